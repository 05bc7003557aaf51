/*
 * Collects the buttons of one row's swipe menu, along with the row's context and its adapter view
 * type.
 */
package com.teldavio.xnsapp.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 菜单项列表
 */
public class SwipeMenu {

    private final Context context;
    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return 该行在adapter中的view type，可按类型创建不同的菜单
     */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, so adding through it has the same effect as addMenuItem.
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to size - 1.
        return items.get(index);
    }
}
