/*
 * Holds a theme's name, its memo text and its lessons, each lesson reduced to an id, a title and a
 * poster string. The list is returned as stored, so a caller that changes it changes the theme.
 */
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

    private String name;
    private String memo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The header image's URL. */
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Neither this nested class nor Theme implements Serializable, so a theme cannot go through
     * Java serialization as it stands.
     */
    public static class LessonListEntity {
        private String lesson_id;
        private String title;
        private String poster;

        public String getLesson_id() {
            return lesson_id;
        }

        public void setLesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
        }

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
    }
}
