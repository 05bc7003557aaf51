/*
 * Four names for one call: each method passes its arguments unchanged to ViewUtils.styleIcon.
 * Changing that method therefore changes all four, and any of them can replace another.
 */
package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.view.View;

/**
 * The icon touch feedback of {@link ViewUtils#styleIcon}, under the names the older screens use.
 */
public class IconUtils {

    /**
     * The arguments keep styleIcon's order: context, view, color, then size in dp.
     */
    public static void applyIcon(Context context, View view, int color, float sizeDp) {
        ViewUtils.styleIcon(context, view, color, sizeDp);
    }

    public static void setupIcon(Context context, View view, int color, float sizeDp) {
        ViewUtils.styleIcon(context, view, color, sizeDp);
    }

    public static void styleIcon(Context context, View view, int color, float sizeDp) {
        ViewUtils.styleIcon(context, view, color, sizeDp);
    }

    public static void setIconSize(Context context, View view, int color, float sizeDp) {
        ViewUtils.styleIcon(context, view, color, sizeDp);
    }
}
