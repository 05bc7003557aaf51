/*
 * Picasso Transformation that scales a source bitmap to cover a target width and height, then
 * crops the overflow. Horizontally it keeps the centre; vertically it keeps the top, centre or
 * bottom according to cropType. transform computes the scale, places the scaled image in a RectF,
 * draws it onto a new bitmap and recycles the source. key reports the settings, which Picasso uses
 * to tell cached results apart.
 */
package com.teldavio.xnsapp.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class CropTransformation implements Transformation {

    private int width;
    private int height;

    private CropType cropType = CropType.CENTER;

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A zero width or height falls back to the source size; this overwrites the fields, so the
        // first bitmap's size is kept for later calls and for key.
        width = width == 0 ? source.getWidth() : width;
        height = height == 0 ? source.getHeight() : height;

        // Taking the larger ratio makes the scaled image cover the target in both directions: a
        // 200x100 source into 100x100 gives scale = max(0.5, 1.0) = 1.0, a 200x100 image and left
        // = -50, so 50 pixels are cut from each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());

        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = verticalOffset(scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap output = Bitmap.createBitmap(width, height, source.getConfig());

        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, null, targetRect, null);
        // The source is recycled once drawn, so it must not be used after this call.
        source.recycle();

        return output;
    }

    /**
     * Returns the top edge: 0 for TOP, half the overflow for CENTER, the full overflow for BOTTOM;
     * for example, height 100 and scaledHeight 160 give 0, -30 and -60.
     */
    private float verticalOffset(float scaledHeight) {
        float top = 0;

        switch (cropType) {
            case TOP:
                break;
            case CENTER:
                top = (height - scaledHeight) / 2;
                break;
            case BOTTOM:
                top = height - scaledHeight;
                break;
        }

        return top;
    }

    @Override
    public String key() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}
