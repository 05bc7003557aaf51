/*
 * Receives the wheel together with its old and new current-item indices on each change.
 */
package com.teldavio.xnsapp.ui.widget.wheel;

/**
 * 滚轮当前项变化的回调
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
