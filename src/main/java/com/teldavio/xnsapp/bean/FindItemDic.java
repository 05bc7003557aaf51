/*
 * Holds one item of a discover section as four strings: id, image, summary and thumb_url, each
 * null until set.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * One item of a discover section (article, person, theme, package or banner).
 */
public class FindItemDic implements Serializable {

    /**
     * Serializable and holding only Strings, so it serializes as part of FindNew's items list
     * without extra work.
     */
    private String id;
    private String image;
    private String summary;
    private String thumb_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
