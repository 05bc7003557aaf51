/*
 * Wraps one page of Comment objects with the text fields auth and max_page.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments with the page count.
 */
public class Comments implements Serializable {

    private String auth;
    /**
     * max_page is text; parse it before comparing with a page number, e.g. page 3 is the last when
     * max_page is "3".
     */
    private String max_page;
    private List<Comment> comments;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getMax_page() {
        return max_page;
    }

    public void setMax_page(String max_page) {
        this.max_page = max_page;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
