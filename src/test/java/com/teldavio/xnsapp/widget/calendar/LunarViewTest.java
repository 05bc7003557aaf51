/*
 * Checks LunarView date picking. Each setSelectedDate call or month step reports a MonthDay to the
 * pick listener, and the tests collect these in order. The reported MonthDay carries the lunar
 * month, day and leap flag, with their texts. Months are passed zero-based, so 1 means February.
 */
package com.teldavio.xnsapp.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LunarViewTest {

    /**
     * Filled by the listener of each view the test makes, in pick order.
     */
    private final List<MonthDay> picked = new ArrayList<>();

    private LunarView newView() {
        LunarView view = new LunarView(RuntimeEnvironment.getApplication());
        view.setOnDatePickListener(new LunarView.OnDatePickListener() {
            @Override
            public void onDatePick(LunarView v, MonthDay monthDay) {
                picked.add(monthDay);
            }
        });
        return view;
    }

    private MonthDay last() {
        // Returns the newest pick, so each assert checks the call just before it; with nothing
        // picked the index is -1 and get throws.
        return picked.get(picked.size() - 1);
    }

    @Test
    public void pickingADateGivesItsLunarDate() {
        LunarView view = newView();
        // 2024-02-10 is the Spring Festival: 正月初一
        view.setSelectedDate(2024, 1, 10);
        assertEquals("2024-02-10", last().getDateString());
        assertEquals(1, last().getLunarMonth());
        assertEquals(1, last().getLunarDay());
        assertEquals("正月", last().getLunarText());
        // the day before is New Year's Eve, 腊月三十
        view.setSelectedDate(2024, 1, 9);
        assertEquals("腊月", last().getLunarMonthText());
        assertEquals("三十", last().getLunarDayText());
    }

    @Test
    public void leapMonthsAreMarked() {
        LunarView view = newView();
        // 2023 has a leap second month starting 2023-03-22; 2023-03-21 is still 二月三十
        view.setSelectedDate(2023, 2, 22);
        assertTrue(last().isLeapMonth());
        assertEquals("闰二月", last().getLunarText());
        view.setSelectedDate(2023, 2, 21);
        assertFalse(last().isLeapMonth());
        assertEquals("二月", last().getLunarMonthText());
        assertEquals("三十", last().getLunarDayText());
    }

    @Test
    public void dayPastMonthEndRollsOverAndMonthStepsKeepTheDay() {
        LunarView view = newView();
        // "tomorrow" on the last day of a year
        view.setSelectedDate(2016, 11, 31 + 1);
        assertEquals("2017-01-01", last().getDateString());
        // stepping back to a shorter month keeps the day within that month
        view.setSelectedDate(2017, 2, 31);
        // From 31 March 2017, one month back clamps to the 28th, since 2017 is not a leap year.
        view.showPreviousMonth();
        assertEquals("2017-02-28", last().getDateString());
        // The day carried over is now 28, so February 2016 gives the 28th rather than the 29th,
        // and the next month keeps 28 as well.
        view.showMonth(2016, 1);
        assertEquals("2016-02-28", last().getDateString());
        view.showNextMonth();
        assertEquals("2016-03-28", last().getDateString());
    }
}
