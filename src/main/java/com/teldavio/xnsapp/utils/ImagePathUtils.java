package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The picked picture path of {@link FileUtils#getPathFromUri}, under the names the older screens
 * use.
 */
public class ImagePathUtils {

    public static String getImagePath(Context context, Uri uri) {
        return FileUtils.getPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtils.getPathFromUri(context, uri);
    }
}
