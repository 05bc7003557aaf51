/*
 * Callback for moving a list item from one adapter position to another while it is dragged.
 */
package com.teldavio.xnsapp.widget.swap;

/**
 * 列表拖动排序时，item从一个位置移动到另一个位置的回调
 */
public interface ItemSwapListener {
    void onItemMove(int fromPosition, int toPosition);
}
