package com.teldavio.xnsapp.utils;

import android.util.Log;

/**
 * Debug log lines under a tag (the app's tag when none is given), and failures with their stack
 * trace.
 */
public class LogUtils {

    private static final String TAG = "xnsapp";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void p(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void p(Exception e, String message) {
        Log.e(TAG, String.valueOf(message), e);
    }
}
