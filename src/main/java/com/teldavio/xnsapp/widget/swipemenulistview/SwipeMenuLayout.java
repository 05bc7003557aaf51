/*
 * Places a row's content view at full width and a strip of menu buttons just past its right edge,
 * and reveals the strip by scrolling the whole layout left. Each button is a TextView built from a
 * SwipeMenuItem and reports its index through OnItemClick. swipeTo follows a drag, and smoothOpen
 * and smoothClose animate the scroll over 200 ms. isOpen reads the scroll offset.
 */
package com.teldavio.xnsapp.widget.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行: 内容View占满宽度，菜单排在其右侧，向左滑动(scrollX)露出菜单
 */
class SwipeMenuLayout extends ViewGroup {

    private final View contentView;
    private final LinearLayout menuView;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final OnItemClick onItemClick) {
        super(context);
        this.contentView = contentView;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            itemView.setTextSize(item.getTitleSize());
            itemView.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) itemView.setBackground(item.getBackground());
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onClick(SwipeMenuLayout.this, index);
                }
            });
            // Each button gets its item's width and the full row height.
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(contentView);
        addView(menuView);
    }

    interface OnItemClick {
        void onClick(SwipeMenuLayout layout, int index);
    }

    View getContentView() {
        return contentView;
    }

    int getMenuWidth() {
        // Meaningful only after a measure pass; before one it is 0, so swipeTo and smoothOpen do
        // not scroll.
        return menuView.getMeasuredWidth();
    }

    boolean isOpen() {
        // Any positive scroll counts as open, including a partly revealed menu.
        return getScrollX() > 0;
    }

    /**
     * 跟随手指，把露出的宽度限制在0和菜单宽度之间
     */
    void swipeTo(int offset) {
        // Example: with a 180px menu, an offset of 250 gives 180 and -20 gives 0.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    void smoothOpen() {
        smoothScroll(getMenuWidth());
    }

    void smoothClose() {
        smoothScroll(0);
    }

    private void smoothScroll(int target) {
        // Starts from the current scroll offset, so it can finish a partial swipe in either
        // direction.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // Measuring the width unconstrained lets each button take its own width, while the height
        // exactly matches the content.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // Laid out past the measured width, the menu stays off screen until scrollX brings it in.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}
