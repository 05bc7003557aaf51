/*
 * Draws every string in data as a vertical list centered on the selected index, shrinking and
 * fading each entry by its distance from the middle. A drag adds to moveOffset and moves selected
 * by one entry whenever the offset passes half an item height. On release the offset resets to
 * zero and the listener receives the selected string. setData always resets the selection to the
 * first entry.
 */
package com.teldavio.xnsapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: 选中项居中放大显示，上下拖动切换，松手后回调onSelectListener
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float textSize;
    private List<String> data = new ArrayList<>();
    private int selected = 0;
    /**
     * Pixels the list is dragged away from rest. A positive value means it is dragged downward.
     */
    private float moveOffset = 0;
    private float lastY;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textSize = 18 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        // The caller's list is used directly, so later changes to it appear on the next draw.
        this.data = data;
        selected = 0;
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indices are ignored and the selection stays as it was.
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, e.g. 5 x 40dp = 600 px at density 3.0, limited by the
        // parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) (itemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Row i sits (i - selected) rows from the center, plus the drag. For example, with
            // selected 2, row 4, 120 px rows and offset 30, the row lands at center + 270.
            float y = centerY + (i - selected) * itemHeight + moveOffset;
            // distance is 0 at the center and 1 at half the view height or beyond.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            // Text scales from 1.2x at the center down to 0.8x at the edges.
            paint.setTextSize(textSize * (1.2f - 0.4f * distance));
            paint.setColor(i == selected ? Color.parseColor("#894eee") : Color.GRAY);
            // Alpha runs from 255 in the middle down to 76 at the edges. Setting it after setColor
            // overrides the color's own alpha.
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centers the glyphs vertically on y, instead
            // of placing the baseline there.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on ACTION_DOWN is what lets this view receive the move and up
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项即换到相邻项，到首尾为止
                if (moveOffset > itemHeight / 2 && selected > 0) {
                    // For example, with 120 px rows, a 70 px downward drag selects the previous
                    // entry and leaves moveOffset at -50, so the text stays under the finger.
                    selected--;
                    moveOffset -= itemHeight;
                } else if (moveOffset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    moveOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                // Fires on every release, including a tap with no movement. It is skipped when
                // data is empty.
                if (selectListener != null && !data.isEmpty()) selectListener.onSelect(data.get(selected));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
