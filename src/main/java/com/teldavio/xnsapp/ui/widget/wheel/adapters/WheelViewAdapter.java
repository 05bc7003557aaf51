/*
 * Supplies a wheel with its item count and the text for each index, from 0 to count - 1.
 */
package com.teldavio.xnsapp.ui.widget.wheel.adapters;

/**
 * 滚轮的数据: 项数和每项显示的文字
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * @return 第index项的文字，index越界时为null
     */
    CharSequence getItemText(int index);
}
