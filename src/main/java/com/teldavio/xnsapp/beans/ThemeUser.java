/*
 * Holds five strings named for a background colour, a split colour, a poster, a type and a text
 * colour, plus a list of UserInfo. Every accessor only stores or returns its field, and nothing is
 * parsed or validated.
 */
package com.teldavio.xnsapp.beans;

import java.util.List;

public class ThemeUser {

    /**
     * Colour values stay as raw strings, so this class catches no format problem.
     */
    private String background_color;
    private String split_color;
    private String poster;
    private String type;
    private String text_color;
    private List<UserInfo> user_list;


    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setSplit_color(String split_color) {
        this.split_color = split_color;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Stores the caller's list reference; later changes to that list are seen through
     * getUser_list.
     */
    public void setUser_list(List<UserInfo> user_list) {
        this.user_list = user_list;
    }

    public String getBackground_color() {
        return background_color;
    }

    public String getSplit_color() {
        return split_color;
    }

    public String getPoster() {
        return poster;
    }

    public String getType() {
        return type;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public List<UserInfo> getUser_list() {
        return user_list;
    }

}
