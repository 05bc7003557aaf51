/*
 * Lays an adapter's items side by side in one horizontal LinearLayout, the scroll view's only
 * child, and rebuilds that row whenever the adapter reports a change. setAdapter registers the
 * observer and fills the row at once. Each item's click handler looks up the listener only when
 * clicked, so setOnItemClickListener can come before or after setAdapter.
 */
package com.teldavio.xnsapp.ui.widget.xnshorizontalscrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的一行: adapter的每一项依次排开，点击项回调OnItemClickListener。
 * setIsNormal(true)表示该行不用滚动列表(内容另行摆放)，此时隐藏。
 */
public class XnsHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The single child a HorizontalScrollView allows; every item view is added here, and nothing
     * else is.
     */
    private final LinearLayout container;
    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Runs when the adapter's notifyDataSetChanged is called, and refills the whole row from the
     * adapter's current items.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public XnsHorizontalScrollView(Context context) {
        this(context, null);
    }

    public XnsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setIsNormal(boolean isNormal) {
        setVisibility(isNormal ? GONE : VISIBLE);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering the previous adapter keeps its later changes from refilling this row. The
        // new adapter must not be null, because it is registered at once.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populate();
        scrollTo(0, 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void populate() {
        // Every item view is built anew with no view to reuse, so each change creates getCount()
        // new views.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, container);
            // The index is copied into a final local so each click handler reports its own
            // position, not the loop's last value.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, position);
                }
            });
            container.addView(item);
        }
    }
}
