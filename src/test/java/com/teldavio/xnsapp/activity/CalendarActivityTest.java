/*
 * Drives CalendarActivity and checks which date it shows and where it saves it. Opened without the
 * "cancelable" extra, it hides the left button, starts on tomorrow and shows tomorrow's year and
 * month. Tapping the right button saves the date to user 4's wedding_date on the server and to the
 * est_time preference, then finishes. Opened with "cancelable" and no user token, it starts on
 * est_time, consumes the back key, refuses to save with a toast, stays open and leaves est_time
 * unchanged.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

/** Setting the wedding date on the lunar calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest extends ServerTestBase {

    /**
     * The year comes from the current clock, so the saved date in the second test is always in the
     * future.
     */
    private static int nextYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    /** Forced, it opens on tomorrow with its year, month and lunar day shown; done saves that day. */
    @Test
    public void preselectedDateIsSavedOnTheServerAndKept() throws Exception {
        signIn("4");
        // With est_time removed, the screen has no saved date and opens on tomorrow.
        AppContext.userPrefs.edit().remove("est_time").commit();
        final CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, activity.tvLeft.getVisibility());
        Screen.below(activity.appBar, activity.lunarView);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertEquals(tomorrow.getYear() + "年", activity.tvYear.getText().toString());
        assertEquals(tomorrow.getMonthValue() + "月", activity.tvMonth.getText().toString());
        assertTrue(activity.tvDate.getText().toString().contains("月"));
        Screen.tap(activity.tvRight);
        // Finishing marks the end of the save, so the checks after it see the stored values.
        await(activity::isFinishing);
        // LocalDate.toString gives the yyyy-MM-dd form that both the server and the preference are
        // compared against.
        String date = tomorrow.toString();
        assertEquals(date, server.store.find("users", "user_id", "4").getString("wedding_date"));
        assertEquals(date, AppContext.userPrefs.getString("est_time", ""));
    }

    /** Cancelable opens on the saved future date (a year back, then its November); back is swallowed; a signed-out save is refused and nothing is kept. */
    @Test
    public void opensOnSavedDateAndRefusesWithoutSignIn() throws Exception {
        // Removing user_token signs the user out, while est_time is set to October 1 of next year.
        AppContext.userPrefs.edit().remove("user_token").putString("est_time", nextYear() + "-10-01").commit();
        final CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class,
                new Intent().putExtra("cancelable", true)).setup().get();
        assertEquals(View.VISIBLE, activity.tvLeft.getVisibility());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(nextYear() + "年", activity.tvYear.getText().toString());
        assertEquals("10月", activity.tvMonth.getText().toString());
        // With next year written as Y, one year back and one month forward turn Y-10-01 into
        // (Y-1)-11-01.
        Screen.tap(activity.ivYearLeft);
        Screen.tap(activity.ivMonthRight);
        assertEquals((nextYear() - 1) + "-11-01", activity.selectedDate);
        activity.tvRight.performClick();
        // The refusal arrives as a toast, so the test waits for any toast and then checks its
        // text.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(nextYear() + "-10-01", AppContext.userPrefs.getString("est_time", ""));
    }
}
