/*
 * A GridView that measures tall enough to lay out every row at once, so it can sit inside a
 * ListView or ScrollView without scrolling on its own; the width spec passes through unchanged.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ListView/ScrollView中的GridView，高度展开以显示全部内容
 */
public class ChildGridView extends GridView {

    public ChildGridView(Context context) {
        super(context);
    }

    public ChildGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 still fits the size bits of a MeasureSpec; AT_MOST with it lets
        // GridView add up all rows instead of stopping at the parent's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
