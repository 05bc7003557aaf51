/*
 * Pairs an int result code with the list of hot search words as strings.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * The hot search words; code 1 means success.
 */
public class HotKeywords {

    private int code;
    /**
     * Null until set; check it before iterating.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
