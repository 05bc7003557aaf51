/*
 * Gives every RecyclerView item a one-line gap below it and paints that gap light grey, spanning
 * the list between its left and right padding.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView列表项之间的分割线(1dp)
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(Context context) {
        // Thickness is the density truncated to whole pixels but never below 1: density 1.5 gives
        // 1px, 3 gives 3px.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the gap below each item; onDraw only paints inside space reserved here.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The child's layout bottom is where its reserved gap begins, so the rect covers
            // exactly that gap.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
