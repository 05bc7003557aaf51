package com.teldavio.xnsapp.beans;

import java.util.List;

/**
 * A page of a user's articles.
 */
public class Wenzhang {

    private List<com.teldavio.xnsapp.bean.Lesson> list;

    public List<com.teldavio.xnsapp.bean.Lesson> getList() {
        return list;
    }

    public void setList(List<com.teldavio.xnsapp.bean.Lesson> list) {
        this.list = list;
    }
}
