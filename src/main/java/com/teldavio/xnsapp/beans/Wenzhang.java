/*
 * Wraps one page of a user's articles as a list of Lesson objects, which stays null until set.
 */
package com.teldavio.xnsapp.beans;

import com.teldavio.xnsapp.bean.Lesson;
import java.util.List;

/**
 * A page of a user's articles.
 */
public class Wenzhang {

    private List<Lesson> list;

    public List<Lesson> getList() {
        return list;
    }

    public void setList(List<Lesson> list) {
        this.list = list;
    }
}
