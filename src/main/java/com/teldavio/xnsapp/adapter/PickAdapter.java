/*
 * Shows items as plain padded text rows and tracks one picked position. setSelected stores the
 * position and refreshes the list, so getView paints that row lavender and every other row
 * transparent. getSelected maps the position back to its item, and subclasses supply only the row
 * text.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Items to pick one card from, one text row each (textOf); the picked row is highlighted.
 */
public abstract class PickAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    /**
     * A value of -1 means nothing is picked. getSelected returns null for it and for any position
     * outside the current list, e.g. 5 after the list shrank to 3 items.
     */
    private int selected = -1;

    protected PickAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    protected T getSelected() {
        return selected >= 0 && selected < items.size() ? items.get(selected) : null;
    }

    protected abstract String textOf(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setText(textOf(items.get(position)));
        tv.setBackgroundColor(position == selected ? Color.parseColor("#e0d4fb") : Color.TRANSPARENT);
        return tv;
    }
}
