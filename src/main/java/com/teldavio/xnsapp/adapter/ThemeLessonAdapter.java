/*
 * Binds each lesson of a theme to a row inflated from list_theme_lesson, showing its poster and
 * title. The row is reused when the list passes one back, and the item id is the position.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Theme;

import java.util.List;

/**
 * The lessons of a theme: poster and title.
 */
public class ThemeLessonAdapter extends BaseAdapter {
    private Context context;
    private List<Theme.LessonListEntity> lessons;
    private LayoutInflater inflater;

    public ThemeLessonAdapter(Context context, List<Theme.LessonListEntity> lessons) {
        this.context = context;
        this.lessons = lessons;
        inflater = LayoutInflater.from(context);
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
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_theme_lesson, parent, false);
        Theme.LessonListEntity lesson = lessons.get(position);
        // Glide loads the poster center-cropped and shows the placeholder shape until it arrives.
        // Loading into a recycled image view replaces any load still pending there for the earlier
        // item.
        Glide.with(context).load(lesson.getPoster()).centerCrop()
                .placeholder(R.drawable.shape_placeholder).into((ImageView) convertView.findViewById(R.id.iv_poster));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(lesson.getTitle());
        return convertView;
    }
}
