/*
 * Loads a local image file off the main thread at a reduced size. It first reads only the image's
 * dimensions, then picks a power-of-two sample size, then decodes. Back on the main thread it
 * hides the progress bar, and unless the activity is finishing it stores the bitmap in
 * ShowBigImage's cache under the file path and shows it.
 */
package com.teldavio.xnsapp.huanxin.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.teldavio.xnsapp.huanxin.ShowBigImage;

/**
 * Decodes a local image, scaled down to about the given size, keeps it in the image cache and
 * shows it.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private Activity activity;
    private String path;
    private ImageView imageView;
    private ProgressBar progressBar;
    private int width;
    private int height;

    public ImageLoadTask(Activity activity, String path, ImageView imageView, ProgressBar progressBar, int width, int height) {
        this.activity = activity;
        this.path = path;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while halving again would still keep both sides at least the
        // target. For example, 4000x3000 with a target of 1000x750 gives 2, then 4 (1000x750),
        // then stops because 500 < 1000, so the decode is 1000x750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden in every case. A null bitmap, for example from an unreadable
        // file, is neither cached nor shown.
        if (bitmap != null && !activity.isFinishing()) {
            ShowBigImage.ImageCache.getInstance().put(path, bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
