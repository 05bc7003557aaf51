package com.teldavio.xnsapp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream (an asset) as UTF-8 text, and makes files for camera shots.
 */
public class StreamUtils {

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static String readToString(InputStream in) throws IOException {
        return readString(in);
    }

    public static String streamToString(InputStream in) throws IOException {
        return readString(in);
    }

    public static File createImageFile(Context context) {
        return ImageFileUtils.createImageFile(context);
    }
}
