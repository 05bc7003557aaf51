package com.teldavio.xnsapp.utils;

import android.content.Context;

/**
 * The same dp-to-pixel conversion as {@link DensityUtils}, under the name the image screens use.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
