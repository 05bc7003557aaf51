// Stand-in for the Scissors library's com.lyft.android.scissors.CropView: an ImageView that
// shows its image filling the view (centre crop) and lets the user drag it; crop() returns the
// part of the image that is visible, as a bitmap of the view's size.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropView extends ImageView {
    private float offsetX, offsetY, lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Scale that makes the image cover the view. */
    private float scale(Drawable d) {
        return Math.max(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
    }

    /** Centres the image, moved by the drag offset but never so far that the view shows an edge. */
    private void place() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        float s = scale(d);
        float spareX = (d.getIntrinsicWidth() * s - getWidth()) / 2;
        float spareY = (d.getIntrinsicHeight() * s - getHeight()) / 2;
        offsetX = Math.max(-spareX, Math.min(spareX, offsetX));
        offsetY = Math.max(-spareY, Math.min(spareY, offsetY));
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate(-spareX + offsetX, -spareY + offsetY);
        setImageMatrix(m);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        offsetX = offsetY = 0;
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            offsetX += event.getX() - lastX;
            offsetY += event.getY() - lastY;
            place();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** The visible part of the image, or null when there is no image or the view has no size yet. */
    public Bitmap crop() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.concat(getImageMatrix());
        d.draw(canvas);
        return out;
    }
}
