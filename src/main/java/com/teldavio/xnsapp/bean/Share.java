/*
 * Holds the four strings a share needs: title, sharing_content, sharing_pic and page_url, each
 * null until set.
 */
package com.teldavio.xnsapp.bean;

/**
 * What a share sends: title, text, picture and page URL.
 */
public class Share {

    /**
     * Neither Serializable nor Parcelable, so it cannot go into an Intent as an extra; its strings
     * have to be passed one by one.
     */
    private String title;
    private String sharing_content;
    private String sharing_pic;
    private String page_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSharing_content() {
        return sharing_content;
    }

    public void setSharing_content(String sharing_content) {
        this.sharing_content = sharing_content;
    }

    public String getSharing_pic() {
        return sharing_pic;
    }

    public void setSharing_pic(String sharing_pic) {
        this.sharing_pic = sharing_pic;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
