package com.teldavio.xnsapp.ui.widget.swap;

import com.teldavio.xnsapp.widget.swap.ItemSwapListener;

/**
 * 拖动排序的回调，与widget.swap.ItemSwapListener相同
 */
public interface OnItemMoveListener extends ItemSwapListener {
}
