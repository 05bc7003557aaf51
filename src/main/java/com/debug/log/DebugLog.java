package com.debug.log;

import android.util.Log;

/**
 * Debug log: writes a tagged value to the Android log.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void print(String name, Object value) {
        Log.d(TAG, name + ": " + value);
    }
}
