/*
 * Two more names for the same title bar setup: both methods pass every argument unchanged to
 * TitleBarHelper.initTitleBar. They behave exactly as it does, including hiding a button that has
 * neither icon nor text and adding views the bar's layout lacks.
 */
package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The title bar setup of {@link TitleBarHelper}, under the names the older screens use.
 */
public class TopBarUtils {

    public static void initTopBar(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                                  String leftText, String rightText, String title, int textSize,
                                  View.OnClickListener listener) {
        // The argument order matches initTitleBar's, so a call can switch between these names with
        // no other change.
        TitleBarHelper.initTitleBar(context, bar, showLogo, leftIcon, rightIcon, leftText, rightText, title, textSize, listener);
    }

    public static void setupTopBar(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                                   String leftText, String rightText, String title, int textSize,
                                   View.OnClickListener listener) {
        TitleBarHelper.initTitleBar(context, bar, showLogo, leftIcon, rightIcon, leftText, rightText, title, textSize, listener);
    }
}
