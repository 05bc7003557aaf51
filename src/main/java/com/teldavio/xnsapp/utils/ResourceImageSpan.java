package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon from the resources set into a line of text, centred on the line's height (a plain
 * ImageSpan sits on the baseline).
 */
public class ResourceImageSpan extends ImageSpan {

    public ResourceImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int shift = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, shift);
        drawable.draw(canvas);
        canvas.restore();
    }
}
