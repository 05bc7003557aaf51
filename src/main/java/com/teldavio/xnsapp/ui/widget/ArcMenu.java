/*
 * Places the first child as a button at the bottom center and stacks every other child on the
 * button's center. toggleMenu fans those items out along the upper half of a 100dp circle using
 * translation animations only, and pulls them back on close. Click wiring happens in
 * onFinishInflate, so children are expected to come from inflation. The open flag is shared with
 * callers through isOpen. Every toggle rotates the button and reports the new state to
 * ToggleCallBack.
 */
package com.teldavio.xnsapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部居中的弧形菜单: 第一个子View是中心按钮，其余子View是菜单项。
 * 打开时菜单项沿中心按钮上方的半圆展开，关闭时收回到中心按钮处并隐藏。
 * 点击菜单项先关闭菜单，再回调OnMenuItemClickListener(pos为菜单项的子View序号，从1开始)。
 */
public class ArcMenu extends ViewGroup implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * 菜单打开或关闭时的回调
     */
    public interface ToggleCallBack {
        void onToggle(boolean open);
    }

    /**
     * Animation length in milliseconds for toggles started by a click.
     */
    private static final int DEFAULT_DURATION = 300;

    /**
     * Arc radius in pixels: 100dp, e.g. 300 px at density 3.0. It sets both the item offsets and
     * part of the measured height.
     */
    private final int radius;
    private boolean open = false;
    private OnMenuItemClickListener menuItemClickListener;
    private ToggleCallBack toggleCallBack;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setTcb(ToggleCallBack toggleCallBack) {
        this.toggleCallBack = toggleCallBack;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached and items hidden only here. Children added later in code get no
        // click handling and start visible.
        if (getChildCount() > 0) getChildAt(0).setOnClickListener(this);
        for (int i = 1; i < getChildCount(); i++) {
            // Copied into a final local so that each anonymous listener reports its own child
            // index, starting at 1.
            final int pos = i;
            View item = getChildAt(i);
            // Items start hidden to match open == false.
            item.setVisibility(GONE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling first means the menu is already closed, and isOpen() false, when
                    // the item listener runs.
                    toggleMenu(DEFAULT_DURATION);
                    if (menuItemClickListener != null) menuItemClickListener.onClick(v, pos);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        toggleMenu(DEFAULT_DURATION);
    }

    /**
     * 切换菜单的打开/关闭
     */
    public void toggleMenu(int duration) {
        // The flag flips before any animation starts, so the callback and isOpen() already report
        // the target state.
        open = !open;
        // Counts the menu items, excluding the button. With no children this is -1 and the loop
        // does not run.
        int count = getChildCount() - 1;
        for (int i = 1; i <= count; i++) {
            final View item = getChildAt(i);
            float[] offset = itemOffset(i - 1, count);
            if (open) {
                item.setVisibility(VISIBLE);
                // Resetting translation makes each item start from the button center, even if a
                // close animation left it partway.
                item.setTranslationX(0);
                item.setTranslationY(0);
                // withEndAction(null) makes sure the opening animation carries no end action that
                // would hide the item.
                item.animate().translationX(offset[0]).translationY(offset[1]).setDuration(duration).withEndAction(null).start();
            } else {
                // Items stay visible while sliding back and become GONE only when the animation
                // ends, so closed items cannot be tapped.
                item.animate().translationX(0).translationY(0).setDuration(duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        item.setVisibility(GONE);
                    }
                }).start();
            }
        }
        // The button turns 45 degrees when open and back to 0 when closed.
        if (getChildCount() > 0) getChildAt(0).animate().rotation(open ? 45 : 0).setDuration(duration).start();
        if (toggleCallBack != null) toggleCallBack.onToggle(open);
    }

    /**
     * 第index个菜单项(共count个)相对中心按钮的位移: 从左(180°)到右(0°)均分上半圆
     */
    private float[] itemOffset(int index, int count) {
        // A single item points straight up. Otherwise the angles run evenly from pi down to 0. For
        // example, 3 items get pi, pi/2 and 0: left, up and right.
        double angle = count == 1 ? Math.PI / 2 : Math.PI - Math.PI * index / (count - 1);
        // Y is negated because screen Y grows downward. With radius 300 px, the item at pi/2 moves
        // to about (0, -300), directly above the button.
        return new float[]{(float) (radius * Math.cos(angle)), (float) (-radius * Math.sin(angle))};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int buttonHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        // Only child 1's height stands in for every item. For example, 56 + 300 + 40 = 396 px is
        // requested, then resolved against the parent's spec.
        int itemHeight = getChildCount() > 1 ? getChildAt(1).getMeasuredHeight() : 0;
        int height = resolveSize(buttonHeight + radius + itemHeight, heightMeasureSpec);
        // Width is taken straight from the spec, so wrap_content receives the full available
        // width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View button = getChildAt(0);
        // Layout coordinates are relative to this view, so the center is half of r - l and the
        // bottom is b - t.
        int cx = (r - l) / 2;
        int bottom = b - t;
        int bw = button.getMeasuredWidth();
        int bh = button.getMeasuredHeight();
        button.layout(cx - bw / 2, bottom - bh, cx + bw / 2, bottom);
        // cy is the button's vertical center. Items centered on (cx, cy) sit exactly on the button
        // when their translation is zero.
        int cy = bottom - bh / 2;
        // 菜单项都摆在中心按钮处，打开时靠位移展开
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            item.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
    }
}
