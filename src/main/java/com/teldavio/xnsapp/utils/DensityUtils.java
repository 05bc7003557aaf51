package com.teldavio.xnsapp.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels. The four names are the one conversion,
 * as the screens call it.
 */
public class DensityUtils {

    /**
     * dp times the screen density, rounded to the nearest pixel: 10dp on a 3.0 screen is 30px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
