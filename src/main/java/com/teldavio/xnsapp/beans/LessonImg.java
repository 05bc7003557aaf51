/*
 * Holds one image entry as three strings, src, ratio and mime; ratio is text, so it must be parsed
 * before use as a number, and any unset field is null.
 */
package com.teldavio.xnsapp.beans;

public class LessonImg {

    private String src;
    private String ratio;
    private String mime;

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
