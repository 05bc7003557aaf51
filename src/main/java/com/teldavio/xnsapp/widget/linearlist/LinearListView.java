/*
 * Lays out every item of a ListAdapter as a child of a LinearLayout, without recycling views.
 * setAdapter moves one DataSetObserver from the old adapter to the new one. A data change, a new
 * adapter or a new click listener each rebuild all children through populate.
 */
package com.teldavio.xnsapp.widget.linearlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用LinearLayout逐个摆放adapter的所有item(不回收)，可放在ScrollView或列表头中
 */
public class LinearListView extends LinearLayout {

    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding this view after it
        // has been replaced.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        populate();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        populate();
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter must create a fresh view for every item
            // on each rebuild.
            View child = adapter.getView(i, null, this);
            final int position = i;
            // Disabled items get no click listener. The listener receives a null parent because no
            // AdapterView is involved.
            if (itemClickListener != null && adapter.isEnabled(i)) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                });
            }
            addView(child);
        }
    }
}
