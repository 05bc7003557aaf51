/*
 * A month grid of solar day numbers with a second line from each MonthDay's lunar text, under a
 * row of weekday names. loadMonth builds one MonthDay per day and the first weekday column;
 * onMeasure, onDraw and onTouchEvent all lay cells out from those. pick stores the chosen day,
 * redraws and calls the listener. Months start at 0 and out-of-range values roll over through
 * GregorianCalendar.
 */
package com.teldavio.xnsapp.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 农历月历: 每格显示公历日和农历日，点击一天即选中并回调OnDatePickListener(设置监听时也回调已选中的日)。
 * 月份参数都从0开始(同Calendar.MONTH)；日超出当月时顺延到下个月。
 */
public class LunarView extends View {

    public interface OnDatePickListener {
        void onDatePick(LunarView view, MonthDay monthDay);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int THEME_COLOR = Color.parseColor("#894eee");

    private final Paint solarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * Always the normalised year and month, since loadMonth reads them back from the calendar.
     */
    private int shownYear;
    private int shownMonth;
    /**
     * One entry per day of the shown month; index i is day i + 1.
     */
    private MonthDay[] days = new MonthDay[0];
    /**
     * Column of day 1, 0 for Sunday through 6 for Saturday.
     */
    private int firstColumn;
    /**
     * Can belong to another month than the one shown, in which case no cell is highlighted.
     */
    private MonthDay selected;
    private OnDatePickListener listener;

    public LunarView(Context context) {
        this(context, null);
    }

    public LunarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        solarPaint.setTextAlign(Paint.Align.CENTER);
        solarPaint.setTextSize(16 * density);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setTextSize(10 * density);
        selectPaint.setColor(THEME_COLOR);
        Calendar today = Calendar.getInstance();
        // Starts on the current month with nothing selected.
        loadMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
        // Calling back with the existing selection right away lets a new listener learn the
        // current date.
        if (selected != null) pick(selected);
    }

    /**
     * 显示某年某月，不改变选中日期
     */
    public void setCurrentMonth(int year, int month) {
        loadMonth(year, month);
    }

    public void setDate(int year, int month) {
        setCurrentMonth(year, month);
    }

    public void setDate(int year, int month, int day) {
        setSelectedDate(year, month, day);
    }

    /**
     * 选中某天并显示其所在的月
     */
    public void setSelectedDate(int year, int month, int day) {
        // Lenient fields roll over, e.g. month 0, day 32 becomes the 1st of month 1.
        Calendar c = new GregorianCalendar(year, month, day);
        loadMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        // Indexes the freshly loaded days with the normalised day of month.
        pick(days[c.get(Calendar.DAY_OF_MONTH) - 1]);
    }

    /**
     * 翻到某年某月，选中的日(几号)保持不变，超出该月天数时选该月最后一天
     */
    public void showMonth(int year, int month) {
        // Month -1 or 12 normalises to the neighbouring year here.
        Calendar c = new GregorianCalendar(year, month, 1);
        int day = selected == null ? 1 : selected.getDay();
        // Keeps the selected day number but caps it, e.g. the 31st moving to a 28-day month
        // becomes the 28th.
        day = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day);
    }

    public void showPreviousMonth() {
        // shownMonth - 1 may be -1; showMonth normalises it to the previous year's last month.
        showMonth(shownYear, shownMonth - 1);
    }

    public void showNextMonth() {
        showMonth(shownYear, shownMonth + 1);
    }


    private void loadMonth(int year, int month) {
        Calendar c = new GregorianCalendar(year, month, 1);
        shownYear = c.get(Calendar.YEAR);
        shownMonth = c.get(Calendar.MONTH);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting SUNDAY gives a 0-based column.
        firstColumn = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        days = new MonthDay[count];
        for (int i = 0; i < count; i++) {
            days[i] = new MonthDay(shownYear, shownMonth, i + 1);
        }
        // The row count can change between months, so height is measured again, not only redrawn.
        requestLayout();
        invalidate();
    }

    private void pick(MonthDay day) {
        selected = day;
        invalidate();
        if (listener != null) listener.onDatePick(this, day);
    }

    private int rowCount() {
        // Cells used rounded up to whole weeks, e.g. firstColumn 6 and 31 days gives (6 + 31 + 6)
        // / 7 = 6 rows.
        return (firstColumn + days.length + 6) / 7;
    }

    private float cellHeight() {
        return 48 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 一行星期标题 + 最多6行日期
        int height = (int) (cellHeight() * (rowCount() + 1));
        // Width is taken from the spec as is; height is one 48dp row per week plus the header,
        // subject to the parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        solarPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight * 0.6f, solarPaint);
        }
        for (int i = 0; i < days.length; i++) {
            int cell = firstColumn + i;
            float cx = cellWidth * (cell % 7 + 0.5f);
            // Row index plus one skips the weekday header row.
            float top = cellHeight * (cell / 7 + 1);
            // Matches on year, month and day, so a selection from another month never lights a
            // cell here.
            boolean isSelected = selected != null && selected.getYear() == shownYear
                    && selected.getMonth() == shownMonth && selected.getDay() == i + 1;
            if (isSelected) {
                canvas.drawCircle(cx, top + cellHeight / 2, Math.min(cellWidth, cellHeight) / 2 - 2, selectPaint);
            }
            solarPaint.setColor(isSelected ? Color.WHITE : Color.BLACK);
            // A day whose lunar day is 1 gets the theme colour to mark the start of a lunar month.
            lunarPaint.setColor(isSelected ? Color.WHITE : (days[i].getLunarDay() == 1 ? THEME_COLOR : Color.GRAY));
            canvas.drawText(String.valueOf(i + 1), cx, top + cellHeight * 0.5f, solarPaint);
            canvas.drawText(days[i].getLunarText(), cx, top + cellHeight * 0.85f, lunarPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming the DOWN event is what makes the view receive the matching UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            // Minus one removes the header; a tap in the header gives row -1 and is ignored.
            int row = (int) (event.getY() / cellHeight()) - 1;
            // Maps the grid cell back to a day index; e.g. row 0, column 3 with firstColumn 2 is
            // index 1, the 2nd.
            int index = row * 7 + column - firstColumn;
            // Taps on blank cells before day 1 or after the last day fall outside the range and
            // pick nothing.
            if (row >= 0 && column < 7 && index >= 0 && index < days.length) {
                pick(days[index]);
                // Reports the tap as a click for accessibility and any click listener, only when a
                // day was picked.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
