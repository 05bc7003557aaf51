package com.applog.core;

import android.util.Log;

import java.util.Arrays;

/**
 * The application's log settings: whether logging is on, and the tag it writes under.
 */
public class Logger {
    public static boolean enabled;
    public static String tag = "app";

    public static void init(boolean enabled, String tag) {
        Logger.enabled = enabled;
        Logger.tag = tag;
    }

    /** Writes the message and the values when logging is on. */
    public static void log(String message, Object... values) {
        if (enabled)
            Log.d(tag, message + " " + Arrays.toString(values));
    }
}
