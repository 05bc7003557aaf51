/*
 * A pill-shaped on/off switch drawn in code. A tap flips the state, redraws and tells the
 * listener; setOn changes the state and redraws without notifying. Unless sized exactly by its
 * layout it measures 52x32dp.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS风格的开关，点击切换状态并通知监听器
 */
public class ShSwitchView extends View implements View.OnClickListener {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on = false;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view handles its own clicks, so a later setOnClickListener replaces the toggling.
        setOnClickListener(this);
    }

    /**
     * Used for programmatic changes; it does not call the listener.
     */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A disabled switch ignores taps and keeps its state.
        if (!isEnabled()) return;
        setOn(!on);
        if (listener != null) listener.onSwitchStateChange(on);
    }

    /** A 52x32dp switch unless its layout gives an exact size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 52x32dp default under UNSPECIFIED, takes an EXACTLY size, and
        // shrinks to an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(on ? Color.parseColor("#894eee") : Color.parseColor("#dddddd"));
        // Corner radius of half the height makes both ends semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is 2px smaller than half the height, leaving a thin track rim.
        float r = h / 2 - 2;
        // Knob centre is h/2 from the right end when on and from the left when off, e.g. 144 or 48
        // for a 192x96 view.
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
