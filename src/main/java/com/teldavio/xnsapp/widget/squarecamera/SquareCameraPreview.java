/*
 * Camera preview surface that stretches its longer side to a 4:3 shape and focuses where the user
 * taps. A tap focuses only after setCamera has been given a camera and setIsFocusReady(true) has
 * been called; until then touches are consumed and ignored.
 */
package com.teldavio.xnsapp.widget.squarecamera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览: 按4:3预览比例测量，点按处对焦
 */
public class SquareCameraPreview extends SurfaceView {

    private static final double ASPECT_RATIO = 3.0 / 4.0;
    private static final int FOCUS_AREA_SIZE = 100;

    private Camera camera;
    private boolean focusReady = false;

    public SquareCameraPreview(Context context) {
        super(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setIsFocusReady(boolean ready) {
        focusReady = ready;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean portrait = height > width;
        if (portrait) {
            // Portrait keeps the width and sets the height to 4/3 of it, so 720 wide gives 960
            // high. Landscape does the same with the height.
            height = (int) (width / ASPECT_RATIO);
        } else {
            width = (int) (height / ASPECT_RATIO);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && focusReady && camera != null) {
            focusAt(event.getX(), event.getY());
            performClick();
        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 把触点换算到相机的[-1000, 1000]坐标系后对焦
     */
    private void focusAt(float x, float y) {
        // Maps view pixels onto -1000..1000; a tap at x = 360 in a 720-wide view gives 0, the
        // centre.
        int cx = (int) (x / getWidth() * 2000 - 1000);
        int cy = (int) (y / getHeight() * 2000 - 1000);
        int half = FOCUS_AREA_SIZE / 2;
        // Each edge is clamped separately, so a tap near an edge gives an area narrower than 100
        // units.
        Rect rect = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half), clamp(cy + half));
        try {
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas are set only when the camera reports support for them, but autoFocus
            // runs either way.
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(rect, 1000));
                parameters.setFocusAreas(areas);
                camera.setParameters(parameters);
            }
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
