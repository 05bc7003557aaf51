package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * A picture a user attached, by its URL.
 */
public class UserFile implements Serializable {

    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
