/*
 * An ImageView whose height is always 9/16 of the width it is given.
 */
package com.teldavio.xnsapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按16:9的宽高比显示的封面图
 */
@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView {

    private static final float RATIO = 9f / 16f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored; e.g. width 320 gives an exact height of 180
        // (fraction truncated).
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * RATIO), MeasureSpec.EXACTLY));
    }
}
