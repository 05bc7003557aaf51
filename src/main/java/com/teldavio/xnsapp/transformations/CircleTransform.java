/*
 * Crops the picture to its centred square, then draws that square as a filled circle onto a new
 * transparent ARGB bitmap. It recycles every intermediate bitmap as it goes.
 */
package com.teldavio.xnsapp.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation for avatars: the largest centred circle of the picture, on a
 * transparent square.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For example, a 300x200 source gives size 200, x 50 and y 0, so 50 px are cut from each
        // side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself, for example when it is already square, so the
        // source is recycled only when a new bitmap was made.
        if (square != source) {
            source.recycle();
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the square's pixels inside the circle, and the antialiased edge
        // smooths the border.
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        square.recycle();
        return output;
    }

    @Override
    public String key() {
        // The key is constant because the transformation has no parameters. Picasso uses it in
        // cache keys.
        return "circle";
    }
}
