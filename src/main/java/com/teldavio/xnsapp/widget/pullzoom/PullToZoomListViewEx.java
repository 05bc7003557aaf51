/*
 * Wraps a ListView whose first header is a container holding a zoom view and an optional header
 * view. That container stretches when the user pulls down while the list is at the top.
 * onInterceptTouchEvent takes the gesture once a downward drag from the top passes the touch slop.
 * onTouchEvent then sets the container height from the drag distance, and on release or cancel
 * animates it back to headerHeight.
 */
package com.teldavio.xnsapp.widget.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部可下拉放大的ListView: 列表在顶部时下拉，头部(zoomView)变高放大，松手后弹回原高度
 */
public class PullToZoomListViewEx extends FrameLayout {

    /**
     * Divides the drag distance, so a 200px pull adds 100px of height.
     */
    private static final float FRICTION = 2.0f;

    private final ListView listView;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private int headerHeight;
    /**
     * Y of the last ACTION_DOWN; it is the origin for both the slop check and the height
     * calculation.
     */
    private float startY;
    private boolean zooming;
    private final int touchSlop;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerContainer = new FrameLayout(context);
        listView.addHeaderView(headerContainer);
    }

    public View getPullRootView() {
        return listView;
    }

    public void setZoomView(View zoomView) {
        if (this.zoomView != null) headerContainer.removeView(this.zoomView);
        this.zoomView = zoomView;
        // Index 0 places the zoom view beneath any header view in the container's drawing order.
        headerContainer.addView(zoomView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (this.headerView != null) headerContainer.removeView(this.headerView);
        this.headerView = headerView;
        headerContainer.addView(headerView);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        // Zooming starts only if params.height is a positive pixel size. MATCH_PARENT and
        // WRAP_CONTENT are negative constants, so they leave zooming off.
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    private boolean isAtTop() {
        // At the top means the header row is the first visible position and its top has not
        // scrolled above the list.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the ListView, so from here on
                // events arrive in onTouchEvent.
                if (zoomView != null && headerHeight > 0 && isAtTop() && ev.getY() - startY > touchSlop) {
                    zooming = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zooming) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Drags above startY clamp to zero, so the header never shrinks below its rest
                // height. For example, 60px down with FRICTION 2 adds 30px.
                int height = headerHeight + (int) Math.max(0, (ev.getY() - startY) / FRICTION);
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                smoothReset();
                return true;
        }
        // Other actions are consumed while zooming, so the list does not scroll during a pull.
        return true;
    }

    private void setHeaderHeight(int height) {
        android.view.ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    private void smoothReset() {
        int from = headerContainer.getLayoutParams().height;
        // No animation runs when the header is already at or below its rest height.
        if (from <= headerHeight) return;
        ValueAnimator animator = ValueAnimator.ofInt(from, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
