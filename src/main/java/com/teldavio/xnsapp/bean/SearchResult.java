/*
 * Pairs an int result code with two lists from one search: UserInfo users and Lesson items.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * A search answer: users and lessons; code 1 means success.
 */
public class SearchResult {

    private int code;
    /**
     * Either list is null until set, so check each before showing results.
     */
    private List<UserInfo> user;
    private List<Lesson> lesson;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserInfo> getUser() {
        return user;
    }

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }

    public List<Lesson> getLesson() {
        return lesson;
    }

    public void setLesson(List<Lesson> lesson) {
        this.lesson = lesson;
    }
}
