/*
 * Maps wheel indices to consecutive integers starting at minValue. When a pattern is given, each
 * value is formatted with String.format, so "%02d" shows 5 as 05.
 */
package com.teldavio.xnsapp.ui.widget.wheel.adapters;

import android.content.Context;

/**
 * 从minValue到maxValue(含)的整数，可按format(如"%02d")格式化
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 items. A maxValue below minValue yields zero
        // or a negative count.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indices outside 0..count-1 return null instead of a number beyond the range.
        if (index < 0 || index >= getItemsCount()) return null;
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
