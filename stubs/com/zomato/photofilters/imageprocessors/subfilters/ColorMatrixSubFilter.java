// Part of the stand-in for the AndroidPhotoFilters library's sub-filters: the pixel work shared
// by the brightness, contrast and saturation sub-filters, a 4x5 colour matrix (as in
// android.graphics.ColorMatrix) applied to every pixel.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

abstract class ColorMatrixSubFilter implements SubFilter {
    /** Row-major 4x5 matrix over r, g, b, a (0..255) and a constant. */
    abstract float[] matrix();

    @Override
    public Bitmap process(Bitmap image) {
        float[] m = matrix();
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float[] c = {Color.red(p), Color.green(p), Color.blue(p), Color.alpha(p)};
            int[] o = new int[4];
            for (int row = 0; row < 4; row++) {
                float v = m[row * 5 + 4];
                for (int col = 0; col < 4; col++) {
                    v += m[row * 5 + col] * c[col];
                }
                o[row] = Math.max(0, Math.min(255, Math.round(v)));
            }
            pixels[i] = Color.argb(o[3], o[0], o[1], o[2]);
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        return image;
    }
}
