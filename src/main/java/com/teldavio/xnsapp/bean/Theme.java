package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * A theme with its lessons.
 */
public class Theme {

    private List<LessonListEntity> lesson_list;

    public List<LessonListEntity> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<LessonListEntity> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public static class LessonListEntity {

    }
}
