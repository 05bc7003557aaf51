// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.EMLog: the SDK's log, written
// to logcat while EMClient's debug mode is on.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static volatile boolean debugMode = true;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
