package com.teldavio.xnsapp.bean;

/**
 * A video block of an article: its cover and link.
 */
public class Video_wz {

    private String cover;
    private String link;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
