/*
 * A LinearLayout whose children are clipped to a rectangle with 8dp rounded corners.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 四角为圆角的LinearLayout，子View被裁剪在圆角之内
 */
public class InnerCircleLayout extends LinearLayout {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public InnerCircleLayout(Context context) {
        super(context);
    }

    public InnerCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Radius is recomputed on each draw; e.g. 24px at density 3.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The path is rebuilt from the current size every draw, so it follows resizes.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // Clipping is applied around dispatchDraw only, so children are cut but the layout's own
        // background is not.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
