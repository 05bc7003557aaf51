package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavio.xnsapp.bean.Lesson;

import java.util.List;

/**
 * Lessons to pick one article card from; the picked row is highlighted.
 */
public class LessonAdapter2 extends BaseAdapter {

    private Context context;
    private List<Lesson> lessons;
    private int selected = -1;

    public LessonAdapter2(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public Lesson getSelectedLesson() {
        return selected >= 0 && selected < lessons.size() ? lessons.get(selected) : null;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(lessons.get(position).getTitle());
        tv.setBackgroundColor(position == selected ? Color.parseColor("#e0d4fb") : Color.TRANSPARENT);
        return tv;
    }
}
