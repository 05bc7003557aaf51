/*
 * Backs a list whose first row is a blank spacer and whose other rows come from a subclass, with
 * every position shifted by one. Position 0 is the spacer, and position n maps to items index n-1,
 * so getCount is items.size()+1 and getItem gives null for the spacer. The two view types keep
 * spacer rows and item rows in separate recycling pools, so getRowView is only handed a
 * convertView that was made for an item row.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of a user home page: row 0 is an empty spacer of headerHeight px (the page's header lies
 * over it), then one row per item, made by getRowView.
 */
public abstract class HeaderSpacerAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items;
    private final int headerHeight;

    protected HeaderSpacerAdapter(Context context, List<T> items, int headerHeight) {
        this.context = context;
        this.items = items;
        this.headerHeight = headerHeight;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : items.get(position - 1);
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
            // A recycled spacer gets its layout params and minimum height set again. For example,
            // a headerHeight of 300 gives a full-width row that is 300 px tall.
            spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            spacer.setMinimumHeight(headerHeight);
            return spacer;
        }
        return getRowView(items.get(position - 1), convertView, parent);
    }

    protected abstract View getRowView(T item, View convertView, ViewGroup parent);
}
