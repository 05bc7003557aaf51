package com.teldavio.xnsapp.beans;

/**
 * The answer to publishing a lesson; code 0 means success.
 */
public class ResultCommit {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
