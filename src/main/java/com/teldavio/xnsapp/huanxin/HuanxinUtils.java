package com.teldavio.xnsapp.huanxin;

import android.os.Environment;

/**
 * Helpers of the chat screens.
 */
public class HuanxinUtils {

    /** Whether external storage is mounted (voice files are recorded there). */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
