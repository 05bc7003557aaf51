/*
 * Draws one dot per ViewPager page, centred in the view, with the selected page in an accent
 * colour and the others grey. setViewPager registers this view as a page listener and reads the
 * starting page. onPageSelected stores the new page and redraws. onDraw reads the page count from
 * the adapter on every draw, so a changed count shows on the next redraw.
 */
package com.teldavio.xnsapp.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器: 每页一个圆点，当前页为实心主题色
 */
public class CirclePagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public CirclePagerIndicator(Context context) {
        super(context);
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setViewPager has been given a pager that has an adapter.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        // Dots sit gap apart around the horizontal centre; with 3 dots and a 10dp gap, the first
        // dot is 10dp left of centre.
        float startX = getWidth() / 2f - gap * (count - 1) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#894eee") : Color.parseColor("#cccccc"));
            canvas.drawCircle(startX + gap * i, cy, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 页数可能在翻页时变化
        invalidate();
    }
}
