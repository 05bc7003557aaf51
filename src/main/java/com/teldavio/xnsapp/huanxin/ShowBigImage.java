/*
 * Shows one image full screen. initViews picks a source from the intent: an existing local file
 * named by "uri" (taken from ImageCache or loaded by ImageLoadTask), else a download of
 * "remotepath" through EMClient into the image directory, else the default image. DownloadCallback
 * updates the dialog and the view on the UI thread and sets resultOk after a good decode, which
 * onBackPressed turns into RESULT_OK. A tap on or beside the photo closes the screen the same way
 * as back.
 */
package com.teldavio.xnsapp.huanxin;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import com.hyphenate.EMCallBack;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.huanxin.task.ImageLoadTask;
import com.teldavio.xnsapp.huanxin.photoview.PhotoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowBigImage extends BaseActivity {
    ProgressDialog progressDialog;
    PhotoView photoView;
    private ProgressBar loadingBar;
    String localPath;
    Bitmap cachedBitmap;
    /**
     * Set only after a downloaded file decodes; closing then returns RESULT_OK.
     */
    boolean resultOk;
    /**
     * Replaced in initViews by the "default_image" extra, or by R.mipmap.defaultavatar when that
     * extra is absent.
     */
    int defaultImageRes = R.drawable.default_image;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_big_image;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        photoView = (PhotoView) findViewById(R.id.image);
        loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
        defaultImageRes = getIntent().getIntExtra("default_image", R.mipmap.defaultavatar);
        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getExtras().getString("remotepath");
        String secretKey = getIntent().getExtras().getString("secret");
        EMLog.d("ShowBigImage", "show big image uri:" + uri + " remotepath:" + remotePath);

        // Only a path that exists as a file counts as local; anything else falls through to the
        // download.
        if (uri != null && (new File(uri.getPath())).exists()) {
            EMLog.d("ShowBigImage", "showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Keyed by file path, the same key DownloadCallback stores under through localPath.
            cachedBitmap = ImageCache.getInstance().get(uri.getPath());
            if (cachedBitmap == null) {  // 本地缓存没加载到，则强制加载
                ImageLoadTask imageLoad = new ImageLoadTask(this, uri.getPath(), photoView, loadingBar, 640, 960);
                // Above API 10 the task runs on the shared thread pool instead of AsyncTask's
                // default executor.
                if (Build.VERSION.SDK_INT > 10) {
                    imageLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    imageLoad.execute();
                }
            } else {
                photoView.setImageBitmap(cachedBitmap);
            }
        } else {
            if (remotePath != null) {
                EMLog.d("ShowBigImage", "download remote image");
                Map<String, String> maps = new HashMap<String, String>();
                // The share-secret header is sent only when a non-empty secret was passed.
                if (!TextUtils.isEmpty(secretKey)) {
                    maps.put("share-secret", secretKey);
                }
                downloadImage(remotePath, maps);
            } else {
                photoView.setImageResource(defaultImageRes);
            }
        }
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
        photoView.setOnViewTapListener(new ViewTapListener(this));
    }

    /**
     * 网络图片的本地地址
     *
     * @param remotePath 远程地址
     * @return 本地路径
     */
    public String getImageLocalPath(String remotePath) {
        // Keeps only the part after the last slash. Example: "a/b/c.jpg" becomes the image
        // directory plus "/c.jpg", and a path with no slash is used whole. Remote paths with the
        // same last part map to the same local file.
        String path;
        if (remotePath.contains("/")) {
            path = remotePath.substring(remotePath.lastIndexOf("/") + 1);
        } else {
            path = remotePath;
        }
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + path;

    }

    /**
     * 从网络下载图片至本地
     *
     * @param remotePath 远程地址
     * @param headers 请求头
     */
    private void downloadImage(String remotePath, Map<String, String> headers) {
        // The dialog must exist before the download starts, because every callback touches it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.Download_the_pictures));
        progressDialog.show();

        // Set before the download, because onSuccess decodes the file from this path and caches it
        // under it.
        localPath = getImageLocalPath(remotePath);
        DownloadCallback callback = new DownloadCallback(this);

        EMClient.getInstance().chatManager().downloadFile(remotePath, localPath,
                headers, callback);
    }

    @Override
    public void onBackPressed() {
        // Back, a photo tap and a view tap all end here.
        if (resultOk) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /** Decoded full-size images by file path. */
    public static class ImageCache {
        private static ImageCache instance;
        /**
         * With LruCache's default size of one per entry, at most 8 bitmaps are kept, and the least
         * recently used one is dropped first.
         */
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8);

        /**
         * Synchronized, so the one shared instance is created only once.
         */
        public static synchronized ImageCache getInstance() {
            if (instance == null) {
                instance = new ImageCache();
            }
            return instance;
        }

        public Bitmap get(String key) {
            return cache.get(key);
        }

        public void put(String key, Bitmap bitmap) {
            cache.put(key, bitmap);
        }
    }

    /** Shows the downloaded image, or the default image when the download failed. */
    static class DownloadCallback implements EMCallBack {
        private final ShowBigImage activity;

        DownloadCallback(ShowBigImage activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    // Decodes on the UI thread. A file that cannot be decoded shows the default
                    // image and leaves resultOk unchanged.
                    Bitmap bitmap = BitmapFactory.decodeFile(activity.localPath);
                    if (bitmap == null) {
                        activity.photoView.setImageResource(activity.defaultImageRes);
                    } else {
                        activity.photoView.setImageBitmap(bitmap);
                        ImageCache.getInstance().put(activity.localPath, bitmap);
                        activity.resultOk = true;
                    }
                }
            });
        }

        @Override
        public void onError(int code, String error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    activity.photoView.setImageResource(activity.defaultImageRes);
                }
            });
        }

        @Override
        public void onProgress(final int progress, String status) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the dialog text with the percentage; for example, 42 shows "42%".
                    activity.progressDialog.setMessage(progress + "%");
                }
            });
        }
    }

    /** A tap on the photo closes the screen. */
    static class PhotoTapListener implements PhotoView.OnPhotoTapListener {
        private final ShowBigImage activity;

        PhotoTapListener(ShowBigImage activity) {
            this.activity = activity;
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            activity.onBackPressed();
        }
    }

    /** A tap beside the photo closes the screen. */
    static class ViewTapListener implements PhotoView.OnViewTapListener {
        private final ShowBigImage activity;

        ViewTapListener(ShowBigImage activity) {
            this.activity = activity;
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            activity.onBackPressed();
        }
    }
}
