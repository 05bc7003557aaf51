/*
 * Shows one list of region names as plain TextViews built in code, highlighting at most one row in
 * the theme colour and the rest in grey. Callers move the highlight through setSelectedPosition,
 * which redraws the list.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.List;

/**
 * The region names of one level of the address picker; the chosen one shows in the theme colour.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    /** -1 for none. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Makes visible rows rebind, so the old row loses the highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews created below, so the cast holds; padding and text
        // size are set only when a view is first made.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int padding = DensityUtils.dp2px(context, 12);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        tv.setText(names.get(position));
        // The colour is set on every bind, so a recycled row that was highlighted goes back to
        // grey.
        tv.setTextColor(position == selectedPosition ? Color.parseColor("#894eee") : Color.parseColor("#616161"));
        return tv;
    }
}
