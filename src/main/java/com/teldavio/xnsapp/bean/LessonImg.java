/*
 * Three Strings, src, ratio and mime, with setters and getters only; ratio is text, so sizing code
 * must parse it and handle null.
 */
package com.teldavio.xnsapp.bean;

public class LessonImg {
    private String src;

    private String ratio;

    private  String mime;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getSrc() {
        return src;
    }

    public String getRatio() {
        return ratio;
    }

    public String getMime() {
        return mime;
    }
}
