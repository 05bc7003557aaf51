/*
 * A tab cell: a text line with a 2dp bar under it that appears only when selected.
 * setIndicatorState sets the text colour and bar for any colours; setIndicatorChecked uses the
 * fixed theme purple and dark grey.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签: 文字和其下方的指示条，选中时显示指示条
 */
public class LinearIndicator extends LinearLayout {

    /**
     * Default colours used by the constructor and setIndicatorChecked.
     */
    private static final int CHECKED_COLOR = Color.parseColor("#894eee");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final TextView textView;
    private final View indicatorView;

    public LinearIndicator(Context context) {
        this(context, null);
    }

    public LinearIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(NORMAL_COLOR);
        indicatorView = new View(context);
        indicatorView.setBackgroundColor(CHECKED_COLOR);
        // INVISIBLE rather than GONE keeps the bar's 2dp reserved, so selecting a tab does not
        // shift the text.
        indicatorView.setVisibility(INVISIBLE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Bar height is 2dp truncated to pixels, e.g. 3px at density 1.5.
        int lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    /**
     * Relies on the text view's layout params being this LinearLayout's type, which the
     * constructor gives it.
     */
    public void setTextViewHeight(int height) {
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.height = height;
        textView.setLayoutParams(params);
    }

    /**
     * @param selected      是否选中
     * @param selectedColor 选中时文字和指示条的颜色
     * @param normalColor   未选中时文字的颜色
     */
    public void setIndicatorState(boolean selected, int selectedColor, int normalColor) {
        textView.setTextColor(selected ? selectedColor : normalColor);
        // The bar takes the selected colour even while hidden, so it is already right when shown.
        indicatorView.setBackgroundColor(selectedColor);
        indicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public void setIndicatorChecked(boolean checked) {
        // Unchecked shows dark grey text and a hidden bar.
        setIndicatorState(checked, CHECKED_COLOR, NORMAL_COLOR);
    }

}
