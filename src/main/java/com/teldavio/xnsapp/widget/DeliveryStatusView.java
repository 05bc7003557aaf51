/*
 * Draws one entry's marker on a delivery timeline: a grey vertical line down the view's centre and
 * a dot 16dp from the top, which setNewest turns into a larger theme-coloured dot and redraws.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 物流详情的时间轴: 一条竖线和一个圆点，最新的一条用主题色的大圆点
 */
public class DeliveryStatusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean newest = false;

    public DeliveryStatusView(Context context) {
        super(context);
    }

    public DeliveryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        // The dot centre is fixed in dp whatever the view's height, e.g. 48px down on a density-3
        // screen.
        float cy = 16 * density;
        paint.setColor(Color.parseColor("#dddddd"));
        paint.setStrokeWidth(1 * density);
        // 最新的一条上方没有线
        canvas.drawLine(cx, newest ? cy : 0, cx, getHeight(), paint);
        paint.setColor(newest ? Color.parseColor("#894eee") : Color.parseColor("#cccccc"));
        // Radius is 6dp for the newest entry and 4dp otherwise.
        canvas.drawCircle(cx, cy, (newest ? 6 : 4) * density, paint);
    }
}
