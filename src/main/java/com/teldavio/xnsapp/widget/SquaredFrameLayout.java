/*
 * A FrameLayout measured as a square with side set by the width.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高度等于宽度的FrameLayout
 */
public class SquaredFrameLayout extends FrameLayout {

    public SquaredFrameLayout(Context context) {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes height follow it, e.g. exactly 300px
        // wide gives 300px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
