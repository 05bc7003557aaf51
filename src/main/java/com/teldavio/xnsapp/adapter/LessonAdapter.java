package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavio.xnsapp.bean.Lesson;

import java.util.List;

/**
 * A user's lessons on the user home page: row 0 is an empty spacer of headerHeight px (the page's
 * header lies over it), then one title row per lesson.
 */
public class LessonAdapter extends BaseAdapter {

    private Context context;
    private List<Lesson> lessons;
    private int headerHeight;

    public LessonAdapter(Context context, List<Lesson> lessons, int headerHeight) {
        this.context = context;
        this.lessons = lessons;
        this.headerHeight = headerHeight;
    }

    @Override
    public int getCount() {
        return lessons.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : lessons.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            View spacer = convertView != null ? convertView : new View(context);
            spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            spacer.setMinimumHeight(headerHeight);
            return spacer;
        }
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(lessons.get(position - 1).getTitle());
        return tv;
    }
}
