package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for camera shots and the sizes of files and folders.
 */
public class ImageFileUtils {

    /**
     * A new file for a camera shot in the app's own Pictures folder (its files folder when there
     * is no external storage), named by the time: IMG_20240101_120000.jpg.
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "IMG_" + time + ".jpg");
    }

    /** The size of a file in bytes, or of everything in a folder; 0 when it does not exist. */
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * The size of the file or folder at path in the unit sizeType names: 1 bytes, 2 KB, 3 MB,
     * 4 GB (1024 each step). 1.5 MB of cache with sizeType 3 gives 1.5.
     */
    public static double getFolderSize(String path, int sizeType) {
        double size = getFileSize(new File(path));
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }
}
