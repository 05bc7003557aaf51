/*
 * An ImageView whose height is set to its measured width.
 */
package com.teldavio.xnsapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度等于宽度的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // ImageView measures normally first, then the height is replaced by that width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
