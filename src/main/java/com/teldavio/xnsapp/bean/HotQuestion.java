/*
 * Wraps a list of Lesson entries, stored and returned as given and null until set.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class HotQuestion {
    private List<Lesson> hot_question;

    public void setHot_question(List<Lesson> hot_question) {
        this.hot_question = hot_question;
    }

    public List<Lesson> getHot_question() {
        return hot_question;
    }
}
