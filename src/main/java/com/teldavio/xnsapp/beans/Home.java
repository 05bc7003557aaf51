package com.teldavio.xnsapp.beans;

import com.teldavio.xnsapp.bean.Lesson;
import java.util.List;

/**
 * A page of the chosen lessons with the number of pages (as text).
 */
public class Home {

    private String pages;
    private List<Lesson> lesson_list;

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<Lesson> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<Lesson> lesson_list) {
        this.lesson_list = lesson_list;
    }
}
