package app.core.base.util;

import android.util.Log;

/**
 * The app shell's log: debug and info lines under a tag, print under this class's tag.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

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
