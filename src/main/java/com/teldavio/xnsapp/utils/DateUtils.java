package com.teldavio.xnsapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day counts between dates written yyyyMMdd, as the wedding countdown uses them.
 */
public class DateUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The whole days from start to end: 20240101 to 20240301 is 60, and an end before the start
     * gives a negative count. 0 when either date is not a real yyyyMMdd date.
     */
    public static int daysBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // UTC has no daylight saving, so every day is 24 hours long.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            Date from = format.parse(start);
            Date to = format.parse(end);
            return (int) ((to.getTime() - from.getTime()) / DAY);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
