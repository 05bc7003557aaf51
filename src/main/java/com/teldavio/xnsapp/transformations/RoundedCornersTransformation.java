/*
 * Produces a rounded-corner copy of the source bitmap. It paints a new ARGB_8888 bitmap of the
 * same size through a clamped BitmapShader, inside a rounded rectangle inset by margin. Everything
 * outside that shape stays transparent. The source is then recycled, and key() gives Picasso a
 * separate cache key for each radius and margin pair.
 */
package com.teldavio.xnsapp.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the picture's corners with radius (px), drawn margin px in
 * from each edge on a transparent background.
 */
public class RoundedCornersTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The shader samples the source at the same coordinates, so the image is cropped, not
        // scaled. For example, a 200x100 source with margin 10 fills only the rectangle from 10,10
        // to 190,90.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso expects the input to be recycled when a different bitmap is returned, so source
        // must not be used after this line.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
