/*
 * A ViewPager whose swipe paging can be turned off with setNoScroll while setCurrentItem still
 * changes pages.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手势滑动翻页的ViewPager，setCurrentItem仍可翻页
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled it returns false without calling super, so ViewPager never sees the drag.
        return !noScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves touches to the children while paging is off.
        return !noScroll && super.onInterceptTouchEvent(event);
    }
}
