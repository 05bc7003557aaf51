/*
 * Holds one block of an article as a type code plus optional text, image path, cover and link.
 * Nothing ties the filled fields to the type, so unused ones simply stay null.
 */
package com.teldavio.xnsapp.bean;

/**
 * One block of an article being written: type 1 text, 2 image (imgPath), 3 video (cover, link).
 */
public class Writing {

    private int type;
    private String text;
    private String imgPath;
    private String cover;
    private String link;
    /**
     * Leaves type at 0, which matches none of the three block kinds until setType is called.
     */
    public Writing() {
    }
    
    /**
     * Arguments go type, text, imgPath, cover, link, so a text block is new Writing(1, "Hello",
     * null, null, null).
     */
    public Writing(int type, String text, String imgPath, String cover, String link) {
        this.type = type;
        this.text = text;
        this.imgPath = imgPath;
        this.cover = cover;
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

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
