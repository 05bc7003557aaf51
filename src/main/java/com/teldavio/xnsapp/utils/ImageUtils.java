package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture files of the profile, chat and lesson screens.
 */
public class ImageUtils {

    public static int[] getImageSize(String path) {
        return BitmapUtils.getImageSize(path);
    }

    /**
     * A new file for a camera shot in the shared Pictures folder (its xnsapp subfolder),
     * named by the time: IMG_20240101_120000.jpg.
     */
    public static File getOutputImageFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xnsapp");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "IMG_" + time + ".jpg");
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPathFromUri(context, uri);
    }

    /**
     * The chat keeps a picture's thumbnail beside it with "th" before the file name:
     * /a/b/c.jpg has /a/b/thc.jpg.
     */
    public static String getThumbnailPath(String path) {
        int slash = path.lastIndexOf('/');
        return path.substring(0, slash + 1) + "th" + path.substring(slash + 1);
    }
}
