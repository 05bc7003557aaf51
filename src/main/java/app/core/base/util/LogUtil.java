package app.core.base.util;

import android.util.Log;

/**
 * The app shell's log lines, written through android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "xnsapp";

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
