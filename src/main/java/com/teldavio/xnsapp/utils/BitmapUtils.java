package com.teldavio.xnsapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads picture files: their size, or a bitmap scaled down to about the size it is shown at.
 */
public class BitmapUtils {

    /** {width, height} of the picture at path, read without decoding it; {-1, -1} if unreadable. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The picture decoded at the largest power-of-two reduction that still keeps it at least
     * width x height: a 1000x1000 file for 200x200 is read at a quarter (250x250).
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
