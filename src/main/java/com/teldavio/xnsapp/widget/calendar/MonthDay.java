/*
 * Pairs a Gregorian date with its Chinese lunar month, lunar day and leap-month flag, and renders
 * the lunar part as Chinese text for a calendar cell. The constructor does the conversion once.
 * The text getters only read the stored fields. getLunarText chooses between the month name and
 * the day name.
 */
package com.teldavio.xnsapp.widget.calendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日历中的一天: 公历日期和对应的农历日期
 */
public class MonthDay {

    /**
     * Indexed by lunar month minus one, so index 0 is month 1 and index 11 is month 12.
     */
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Indexed by lunarDay / 10: 0 for days 1–9, 1 for 11–19 and 2 for 21–29. Days 10, 20 and 30
     * are returned before this lookup.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final Calendar calendar;
    private final int lunarMonth;
    private final int lunarDay;
    private final boolean leapMonth;

    /**
     * @param month 公历月份, 从0开始(同Calendar.MONTH)
     */
    public MonthDay(int year, int month, int day) {
        // 中午时刻换算，避免夏令时等把日期推到前一天或后一天
        calendar = new GregorianCalendar(year, month, day, 12, 0, 0);
        // The lunar date is taken at the same instant, in the device's default time zone, so both
        // calendars see the same local day.
        ChineseCalendar chinese = new ChineseCalendar(TimeZone.getDefault());
        chinese.setTimeInMillis(calendar.getTimeInMillis());
        // ICU's ChineseCalendar MONTH is zero-based, so adding one gives 1–12. A leap month
        // carries the same number as the month it repeats, and IS_LEAP_MONTH tells them apart.
        lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return 公历月份, 从0开始
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 农历月份, 1-12
     */
    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }

    /**
     * 农历月名, 如"正月"、"闰四月"、"腊月"
     */
    public String getLunarMonthText() {
        return (leapMonth ? "闰" : "") + LUNAR_MONTHS[lunarMonth - 1] + "月";
    }

    /**
     * 农历日名, 如"初一"、"十五"、"廿三"、"三十"
     */
    public String getLunarDayText() {
        if (lunarDay == 10) return "初十";
        if (lunarDay == 20) return "二十";
        if (lunarDay == 30) return "三十";
        // Example: day 23 gives DAY_TENS[2] "廿" plus DAY_UNITS[2] "三", and day 5 gives "初" plus
        // "五". Days 10, 20 and 30 would need unit index -1, hence the early returns.
        return DAY_TENS[lunarDay / 10] + DAY_UNITS[lunarDay % 10 - 1];
    }

    /**
     * 日历格中显示的农历文字: 初一显示月名，其余显示日名
     */
    public String getLunarText() {
        return lunarDay == 1 ? getLunarMonthText() : getLunarDayText();
    }

    /**
     * @return 形如"2016-05-20"的公历日期
     */
    public String getDateString() {
        // getMonth is zero-based, so one is added; month 4 prints as "05".
        return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDay());
    }
}
