/*
 * Callback that fills a SwipeMenu with its items, based on the row's view type.
 */
package com.teldavio.xnsapp.widget.swipemenulistview;

/**
 * 为列表的每一行创建侧滑菜单的菜单项
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
