/*
 * Shows a photo and turns touches into gestures through one GestureDetector that receives every
 * touch event. A double tap switches the view's scale between 1 and 2. A confirmed single tap is
 * reported to the photo listener, as fractions of the shown picture, when it lands on the drawn
 * image. Otherwise it goes to the view listener in pixels. Either listener may be unset.
 */
package com.teldavio.xnsapp.huanxin.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView for a full-size photo: a double tap zooms in or back out, a single tap is reported
 * as a tap on the photo (with its relative position) or on the view around it.
 */
public class PhotoView extends ImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(android.view.View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(android.view.View view, float x, float y);
    }

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down event is what lets the detector see the rest of the gesture.
                // Returning false here would mean no taps or double taps are reported.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The view's scale toggles: any scale above 1 goes back to 1, otherwise it
                // doubles. For example, 1 becomes 2, and 2 becomes 1.
                float scale = getScaleX() > 1f ? 1f : 2f;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable drawable = getDrawable();
                if (drawable != null && photoTapListener != null) {
                    // The drawable's bounds are mapped through the image matrix to where the
                    // picture is drawn, then shifted by the padding so they are in the same
                    // coordinates as the touch.
                    RectF rect = new RectF(drawable.getBounds());
                    getImageMatrix().mapRect(rect);
                    rect.offset(getPaddingLeft(), getPaddingTop());
                    if (rect.contains(e.getX(), e.getY())) {
                        // The position is relative to the drawn picture. For example, a rect with
                        // left 100 and width 400 and a tap at x 300 gives (300 - 100) / 400 = 0.5.
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                }
                // This is reached for taps outside the picture, or when there is no drawable or no
                // photo listener.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector, so ImageView's own touch handling is not used.
        return detector.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }
}
