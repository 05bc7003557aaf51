package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

/**
 * Gives an icon button its touch feedback: a round ripple of the given colour, as wide as the
 * given size in dp (52 for title bar buttons, 48 for icons in a page). The screens call this one
 * rule under several names.
 */
public class ViewUtils {

    public static void styleIcon(Context context, View view, int color, float sizeDp) {
        // The ripple is drawn at a quarter of the colour's opacity, so an opaque white stays a
        // light flash over the bar.
        int rippleColor = Color.argb(Color.alpha(color) / 4, Color.red(color), Color.green(color), Color.blue(color));
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null);
        if (Build.VERSION.SDK_INT >= 23) {
            ripple.setRadius(DensityUtils.dp2px(context, sizeDp) / 2);
        }
        view.setBackground(ripple);
        view.setClickable(true);
    }

    public static void applyColor(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void applyStyle(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void applyTextStyle(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void setRoundedBackground(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void setSize(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void setViewShadow(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void styleLeftIcon(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void styleRightIcon(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }

    public static void tintImage(Context context, View view, int color, float sizeDp) {
        styleIcon(context, view, color, sizeDp);
    }
}
