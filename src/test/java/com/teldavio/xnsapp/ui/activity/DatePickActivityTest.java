/*
 * Checks DatePickActivity's answer by setting its year, month and day wheels directly, pressing
 * tvSure or tvNo, and reading the time extra of the result intent.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a date with the year, month and day wheels. */
@RunWith(RobolectricTestRunner.class)
public class DatePickActivityTest {

    @Test
    public void turnedWheelsGiveTheDate() {
        DatePickActivity activity = Robolectric.buildActivity(DatePickActivity.class).setup().get();
        // Year items count from 1900, month and day items from 0: items 128, 1 and 28 stand for
        // 2028, month 2 and day 29, valid because 2028 is a leap year.
        activity.wvYear.setCurrentItem(2028 - 1900);
        activity.wvMonth.setCurrentItem(1);
        activity.wvDay.setCurrentItem(28);
        activity.tvSure.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2028-2-29", shadowOf(activity).getResultIntent().getStringExtra("time"));
    }

    /** A shorter month moves day 31 to its last day; 不限 answers that word. */
    @Test
    public void shorterMonthClampsTheDayAndNoLimitAnswersTheWord() {
        DatePickActivity activity = Robolectric.buildActivity(DatePickActivity.class).setup().get();
        activity.wvYear.setCurrentItem(2027 - 1900);
        activity.wvMonth.setCurrentItem(0);
        // Day item 30 is the 31st of January; moving to month item 1, February of the non-leap
        // 2027, has to pull the day back to 28.
        activity.wvDay.setCurrentItem(30);
        activity.wvMonth.setCurrentItem(1);
        activity.tvSure.performClick();
        assertEquals("2027-2-28", shadowOf(activity).getResultIntent().getStringExtra("time"));

        DatePickActivity other = Robolectric.buildActivity(DatePickActivity.class).setup().get();
        other.tvNo.performClick();
        assertEquals("不限", shadowOf(other).getResultIntent().getStringExtra("time"));
    }
}
