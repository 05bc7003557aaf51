/*
 * initTitleBar does the work, and the other four public methods only forward to it. It first finds
 * or creates the three TextViews, then styles the two buttons through setButton and styles the
 * title itself. The icon method loads and sizes every drawable, and barText supplies a view when
 * the layout has none with the needed id. The call can be repeated on the same bar: views found by
 * id are reused, and the title's logo is set or cleared each time.
 */
package com.teldavio.xnsapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

/**
 * Fills a screen's title bar: a left button (tv_left), the title (tv_center) and a right button
 * (tv_right). A button shows its icon (26dp) and/or its text (textSize sp); one with neither is
 * hidden (a button the screen hid stays hidden). Both buttons report clicks to the listener, which tells them apart by id. With showLogo
 * and no title, the app icon stands in the middle. Views the bar's layout lacks are added to it.
 * The five names are the one setup, as the screens call it.
 */
public class TitleBarHelper {

    public static void initTitleBar(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                                    String leftText, String rightText, String title, int textSize,
                                    View.OnClickListener listener) {
        // 45dp is the bar's least height, 135px on a 3.0 screen; buttons created by barText get
        // the same height.
        bar.setMinimumHeight(DensityUtils.dp2px(context, 45));
        TextView left = barText(context, bar, R.id.tv_left, RelativeLayout.ALIGN_PARENT_LEFT);
        TextView center = barText(context, bar, R.id.tv_center, RelativeLayout.CENTER_IN_PARENT);
        TextView right = barText(context, bar, R.id.tv_right, RelativeLayout.ALIGN_PARENT_RIGHT);
        // The left flag puts the left button's icon before its text and the right button's icon
        // after its text.
        setButton(context, left, leftIcon, leftText, textSize, true, listener);
        setButton(context, right, rightIcon, rightText, textSize, false, listener);
        center.setTextColor(Color.WHITE);
        center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        center.setText(title);
        // The logo goes in the bottom drawable slot, under the empty text. The else branch removes
        // a logo left by an earlier call that had no title.
        if (showLogo && TextUtils.isEmpty(title)) {
            center.setCompoundDrawables(null, null, null, icon(context, R.mipmap.icon));
        } else {
            center.setCompoundDrawables(null, null, null, null);
        }
    }

    public static void apply(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                             String leftText, String rightText, String title, int textSize,
                             View.OnClickListener listener) {
        initTitleBar(context, bar, showLogo, leftIcon, rightIcon, leftText, rightText, title, textSize, listener);
    }

    public static void init(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                            String leftText, String rightText, String title, int textSize,
                            View.OnClickListener listener) {
        initTitleBar(context, bar, showLogo, leftIcon, rightIcon, leftText, rightText, title, textSize, listener);
    }

    public static void setup(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                             String leftText, String rightText, String title, int textSize,
                             View.OnClickListener listener) {
        initTitleBar(context, bar, showLogo, leftIcon, rightIcon, leftText, rightText, title, textSize, listener);
    }

    public static void setupTitleBar(Context context, ViewGroup bar, boolean showLogo, int leftIcon, int rightIcon,
                                     String leftText, String rightText, String title, int textSize,
                                     View.OnClickListener listener) {
        initTitleBar(context, bar, showLogo, leftIcon, rightIcon, leftText, rightText, title, textSize, listener);
    }

    private static void setButton(Context context, TextView button, int iconId, String text, int textSize,
                                  boolean left, View.OnClickListener listener) {
        // An id of 0 means no icon.
        Drawable icon = iconId != 0 ? icon(context, iconId) : null;
        button.setCompoundDrawables(left ? icon : null, null, left ? null : icon, null);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Hiding returns before the listener is set, and nothing here makes a button visible
        // again, so a button hidden by an earlier call stays gone.
        if (icon == null && TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        // Only a shown button gets styleIcon in white with 52 as its dp size, and the click
        // listener, which may be null.
        ViewUtils.styleIcon(context, button, Color.WHITE, 52);
        button.setOnClickListener(listener);
    }

    private static Drawable icon(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // Every icon is drawn 26dp square whatever its own size: 78px on a 3.0 screen (26 × 3 +
        // 0.5, cut to 78). The bounds must be set because setCompoundDrawables draws a drawable at
        // its bounds.
        int size = DensityUtils.dp2px(context, 26);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    private static TextView barText(Context context, ViewGroup bar, int id, int rule) {
        View view = bar.findViewById(id);
        // A view with this id that is not a TextView is left in place, and a new TextView with the
        // same id is added beside it.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        TextView text = new TextView(context);
        text.setId(id);
        text.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 12);
        text.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 45));
        // The rule pins the new view to the bar's left edge, its centre or its right edge.
        params.addRule(rule);
        bar.addView(text, params);
        return text;
    }
}
