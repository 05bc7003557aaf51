/*
 * Draws adapter texts as a vertical wheel around currentItem and scrolls it by touch. A drag feeds
 * scrollBy, which adds to scrollOffset and moves currentItem by whole items once the offset rounds
 * past half an item. Release animates the leftover offset back to zero. setCurrentItem is the one
 * place the index changes: it wraps or clamps the index and notifies listeners only on a real
 * change. Nothing is drawn, and touches are refused, until the adapter has items.
 */
package com.teldavio.xnsapp.ui.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldavio.xnsapp.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下拖动滚动，松手后停在最近的一项；当前项变化时通知WheelChangedListener。
 * cyclic时首尾相接循环滚动。
 */
public class WheelView extends View {

    /**
     * Rows of height the wheel asks for. Drawing covers one extra row above and below these.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private boolean cyclic = false;
    private int currentItem = 0;
    /** 拖动中相对当前项的偏移(px)，向上拖为正 */
    private float scrollOffset = 0;
    private float lastY;
    /**
     * Kept so that a new touch or a new snap can cancel a settle animation that is still running.
     */
    private ValueAnimator snapAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        // 项数变少时(如换到较短的月份)当前项落到最后一项
        if (count > 0 && currentItem >= count) {
            // Goes through setCurrentItem, so listeners are told about the forced change.
            setCurrentItem(count - 1);
        }
        invalidate();
    }


    public void setCyclic(boolean cyclic) {
        // Only the wrapping rule changes here; currentItem is not re-normalized.
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        // A listener added twice is notified twice.
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the call does nothing, so an index set before the adapter is lost.
        if (count == 0) return;
        if (cyclic) {
            // The double modulo keeps negative values in range. With 12 items, -1 becomes 11 and
            // 13 becomes 1.
            index = ((index % count) + count) % count;
        } else {
            // For example, -3 becomes 0 and 20 becomes count - 1.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // An unchanged index sends no notification, but the view still redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) return;
        float centerY = getHeight() / 2f;
        // half is 3 with five visible rows, so seven rows from -3 to +3 are drawn. This lets
        // partly scrolled rows slide in from the edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Subtracting scrollOffset moves the texts up as the finger moves up.
            float y = centerY + i * itemHeight - scrollOffset;
            // Measured in units of half * itemHeight. For example, a row one item from the center
            // gets 1/3, giving alpha 170.
            float distance = Math.abs(y - centerY) / (itemHeight * half);
            // Only the center row is black, and only while the drag is under half an item.
            paint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            // Alpha never drops below 51, which is 20% of 255.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(viewAdapter.getItemText(index)), getWidth() / 2f,
                    y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.parseColor("#894eee"));
        paint.setAlpha(255);
        // These two lines mark the one-item-tall selection band around the center.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no items leaves the whole gesture to other views.
        if (getItemsCount() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) snapAnimator.cancel();
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastY minus the new Y is positive when the finger moves up, which matches
                // scrollOffset's sign.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 滚过半项以上即换到下一项，非循环时到首尾为止
     */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        // Whole items passed, using half an item as the threshold. For example, 36 px rows and an
        // offset of 20 give steps 1.
        int steps = Math.round(scrollOffset / itemHeight);
        if (steps != 0) {
            int count = getItemsCount();
            int target = currentItem + steps;
            if (!cyclic) target = Math.max(0, Math.min(target, count - 1));
            // moved is how far currentItem actually advanced, which can be less than steps at the
            // ends. Cyclic wheels always move the full steps because setCurrentItem wraps.
            int moved = cyclic ? steps : target - currentItem;
            setCurrentItem(target);
            // Removing the consumed items keeps the text under the finger: an offset of 20 minus
            // 36 leaves -16.
            scrollOffset -= moved * itemHeight;
            if (!cyclic) {
                // 到头后不再继续偏移
                float limit = itemHeight / 2;
                // At the first or last item the leftover offset is held to at most half an item,
                // so overscroll stops there.
                scrollOffset = Math.max(-limit, Math.min(scrollOffset, limit));
            }
        }
        invalidate();
    }

    private void snap() {
        if (snapAnimator != null) snapAnimator.cancel();
        // Animates from wherever the drag left the offset back to 0 over 150 ms. currentItem was
        // already updated during the drag, so only the drawing moves.
        ValueAnimator animator = ValueAnimator.ofFloat(scrollOffset, 0);
        snapAnimator = animator;
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
