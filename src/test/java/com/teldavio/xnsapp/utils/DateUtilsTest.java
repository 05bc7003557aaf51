/*
 * Checks that daysBetween counts calendar days between two yyyyMMdd strings, is negative when the
 * first date is later, and gives 0 for a date that does not exist or a string in another form.
 */
package com.teldavio.xnsapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void countsCalendarDaysAcrossMonthsYearsAndLeapDays() {
        // In the leap year 2024, 31 days of January plus 29 of February give 60, against 59 in
        // 2023.
        assertEquals(60, DateUtils.daysBetween("20240101", "20240301"));
        assertEquals(59, DateUtils.daysBetween("20230101", "20230301"));
        assertEquals(1, DateUtils.daysBetween("20231231", "20240101"));
        assertEquals(0, DateUtils.daysBetween("20240520", "20240520"));
    }

    @Test
    public void aPastDateIsNegativeAndAnImpossibleDateCountsZero() {
        assertEquals(-9, DateUtils.daysBetween("20240310", "20240301"));
        assertEquals(0, DateUtils.daysBetween("20240101", "20240230"));
        assertEquals(0, DateUtils.daysBetween("20240101", "2024-3-1"));
    }
}
