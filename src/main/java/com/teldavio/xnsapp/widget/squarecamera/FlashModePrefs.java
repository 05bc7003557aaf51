/*
 * Reads and stores the last used flash mode in a private SharedPreferences file. It returns auto
 * when nothing has been saved yet.
 */
package com.teldavio.xnsapp.widget.squarecamera;

import android.content.Context;
import android.hardware.Camera;

/**
 * 保存上次使用的闪光灯模式
 */
public class FlashModePrefs {

    private static final String PREFS = "square_camera";
    private static final String KEY_FLASH_MODE = "flash_mode";

    public static String getFlashMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_FLASH_MODE, Camera.Parameters.FLASH_MODE_AUTO);
    }

    public static void saveFlashMode(Context context, String flashMode) {
        // apply writes to disk asynchronously without blocking. The new value is visible to
        // getFlashMode right away.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_FLASH_MODE, flashMode).apply();
    }
}
