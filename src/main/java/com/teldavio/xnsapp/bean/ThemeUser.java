/*
 * Holds five string values and a list of UserInfo items behind plain getters and setters, with
 * every field starting null. setUser_list keeps the caller's list reference, so later changes to
 * that list show through getUser_list.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class ThemeUser {

    private String background_color;
    private String split_color;
    private String poster;
    private String type;
    /**
     * Its setter sits next to its getter further down rather than with the other setters, but it
     * behaves the same way.
     */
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
