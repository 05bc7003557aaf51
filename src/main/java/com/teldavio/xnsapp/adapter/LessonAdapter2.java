package com.teldavio.xnsapp.adapter;

import android.content.Context;

import com.teldavio.xnsapp.bean.Lesson;

import java.util.List;

/**
 * Lessons to pick one article card from, by title; the picked row is highlighted.
 */
public class LessonAdapter2 extends PickAdapter<Lesson> {

    public LessonAdapter2(Context context, List<Lesson> lessons) {
        super(context, lessons);
    }

    public Lesson getSelectedLesson() {
        return getSelected();
    }

    @Override
    protected String textOf(Lesson lesson) {
        return lesson.getTitle();
    }
}
