package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * A picture or video at the top of a product: type "image" shows url, else poster.
 */
public class WeddingGoodsHead implements Serializable {

    private String type;
    private String url;
    private String poster;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
