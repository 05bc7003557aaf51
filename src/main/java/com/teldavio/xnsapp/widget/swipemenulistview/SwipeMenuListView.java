/*
 * A ListView whose rows can be dragged sideways to uncover a menu. setAdapter wraps the given
 * adapter so that every row comes back as a SwipeMenuLayout holding the item's own view and a
 * SwipeMenu filled by the creator. On a press, onInterceptTouchEvent records the start point and
 * the row under it, and closes any other row left open. The first move that is horizontal past the
 * touch slop claims the gesture, and onTouchEvent then scrolls that row with the finger. On
 * release the row opens or closes depending on whether it passed half the menu width. openRow is
 * shared between this touch handling and the menu click callback built in getView.
 */
package com.teldavio.xnsapp.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可左滑露出菜单的ListView。菜单由SwipeMenuCreator创建，点击菜单项回调OnMenuItemClickListener，
 * 回调返回false时菜单收起。
 */
public class SwipeMenuListView extends ListView {

    /**
     * Called from the row callback made in MenuAdapter.getView, with the adapter position captured
     * when that row view was built.
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position 行在adapter中的位置(不含列表头)
         * @param index    菜单项序号
         * @return true保持菜单打开
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Applied to each fresh SwipeMenu in getView; while null that step is skipped.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * The platform's scaled touch slop in pixels; a move must exceed it horizontally before it
     * counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scrollX at the press, so dragging a row that is already open continues from its
     * open offset instead of jumping back to zero.
     */
    private int startScroll;
    /**
     * True from the move that claims a swipe until UP or CANCEL; while it is true, onTouchEvent
     * moves the row instead of the list.
     */
    private boolean swiping;
    /**
     * Null when the press hits no row, or hits a child that is not a SwipeMenuLayout; in that case
     * no swipe can start.
     */
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped so that clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            // pointToPosition gives an adapter position, but getChildAt counts visible children
            // only, e.g. position 12 with first visible 10 is child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
            // 按下其他行时收起已打开的菜单
            if (openRow != null && openRow != touchedRow) {
                openRow.smoothClose();
                openRow = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null && isHorizontalSwipe(ev)) {
            // Returning true steals the gesture from the row's children (they get CANCEL), and the
            // following events go to onTouchEvent.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Both tests must pass, e.g. slop 16, dx 20 and dy 25 gives false, so a mostly vertical
        // drag is left to the list for scrolling.
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when the move arrives here without interception having claimed it; the swipe is
        // claimed now.
        if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null && isHorizontalSwipe(ev)) {
            swiping = true;
            // A copy is turned into CANCEL so ListView ends its own press or scroll handling; ev
            // itself stays unchanged, and the copy is recycled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll, e.g. start 0, down at 300, now at 220
                // gives swipeTo(80).
                touchedRow.swipeTo(startScroll + (int) (downX - ev.getX()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 200 px menu the threshold is 100: a scroll of 120 opens the row, 90
                // closes it.
                if (touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2) {
                    touchedRow.smoothOpen();
                    openRow = touchedRow;
                } else {
                    touchedRow.smoothClose();
                    // openRow is cleared only when it pointed at this row, so another row's record
                    // is left alone.
                    if (openRow == touchedRow) openRow = null;
                }
                swiping = false;
                break;
        }
        return true;
    }

    /**
     * Passes every call straight to the wrapped adapter except getView, which wraps each row;
     * getWrappedAdapter still exposes the original.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled SwipeMenuLayout gives its inner content back to the wrapped adapter to
            // reuse as convertView.
            View oldContent = convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).getContentView() : null;
            // a recycled row whose content already went to a newer row hands on none
            if (oldContent != null && oldContent.getParent() != convertView) oldContent = null;
            // Android refuses to add a view that still has a parent, so the content is detached
            // before the wrapped adapter can return it for the new layout.
            if (oldContent != null) ((ViewGroup) convertView).removeView(oldContent);
            View content = adapter.getView(position, oldContent, parent);
            // A new menu is built on every call and given the item's view type; it is filled by
            // the creator when one is set.
            final SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
            if (menuCreator != null) menuCreator.create(menu);
            return new SwipeMenuLayout(getContext(), content, menu, new SwipeMenuLayout.OnItemClick() {
                @Override
                public void onClick(SwipeMenuLayout layout, int index) {
                    // With no listener, or with the listener returning false, the row closes.
                    boolean keepOpen = menuItemClickListener != null && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        layout.smoothClose();
                        if (openRow == layout) openRow = null;
                    }
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter directly, so its notifyDataSetChanged reaches
            // the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
