/*
 * Wraps a List of Lesson under hot_question; the list is stored and returned by reference and
 * stays null until setHot_question is called.
 */
package com.teldavio.xnsapp.beans;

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
