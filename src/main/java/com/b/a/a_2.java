package com.b.a;

import android.util.Log;

/**
 * Logger (a renamed class): b(value) writes a value to the Android debug log.
 */
public class a_2 {
    private static final String TAG = "a";

    public static void b(Object value) {
        Log.d(TAG, String.valueOf(value));
    }
}
