/*
 * Holds one event as four strings: title, poster, time and type. Time is kept as text and never
 * parsed, so its format, and any sorting by it, is left to the caller.
 */
package com.teldavio.xnsapp.beans;

/**
 * One event: poster, title, time and type.
 */
public class HuodongDetail {

    private String title;
    private String poster;
    private String time;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
