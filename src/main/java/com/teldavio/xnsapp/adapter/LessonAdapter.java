package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavio.xnsapp.bean.Lesson;

import java.util.List;

/**
 * A user's lessons on the user home page: row 0 is an empty spacer of headerHeight px (the page's
 * header lies over it), then one title row per lesson.
 */
public class LessonAdapter extends HeaderSpacerAdapter<Lesson> {

    public LessonAdapter(Context context, List<Lesson> lessons, int headerHeight) {
        super(context, lessons, headerHeight);
    }

    @Override
    protected View getRowView(Lesson item, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(item.getTitle());
        return tv;
    }
}
