/*
 * Checks ChoiceLocationActivity against its history, which is one preferences string under
 * "location" with a semicolon after each place. open writes that string before the activity is
 * built, so the history is read at creation. The tests then pick a history row, type a new place,
 * and delete rows, asserting on the result intent, the finishing state and the rewritten
 * preference.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking a place for an article (activity/ChoiceLocationActivity); the history is kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceLocationActivityTest {

    /**
     * With null nothing is written; commit writes at once, so the value is in place before the
     * activity reads it during setup.
     */
    private static ChoiceLocationActivity open(String history) {
        if (history != null)
            AppContext.configPrefs.edit().putString("location", history).commit();
        return Robolectric.buildActivity(ChoiceLocationActivity.class).setup().get();
    }

    @Test
    public void picksAPlaceFromHistory() {
        ChoiceLocationActivity activity = open("上海·外滩;杭州·西湖;");
        assertEquals(2, activity.lvHistory.getAdapter().getCount());
        // No header sits above the history rows here, so position 1 returns the second stored
        // place.
        activity.lvHistory.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州·西湖", shadowOf(activity).getResultIntent().getStringExtra("location"));
    }

    @Test
    public void aTypedPlaceIsReturnedAndAddedToTheHistory() {
        ChoiceLocationActivity activity = open(null);
        assertEquals(View.GONE, activity.lvHistory.getVisibility());
        // Confirming with an empty field must neither finish the screen nor touch the history.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("还没有添加地点", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.etLoc.setText("苏州·拙政园");
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("苏州·拙政园", shadowOf(activity).getResultIntent().getStringExtra("location"));
        // A single new place is saved with its trailing semicolon, the same format that open
        // seeds.
        assertEquals("苏州·拙政园;", AppContext.configPrefs.getString("location", ""));
    }

    @Test
    public void deletingEntriesRewritesTheHistoryAndTheLastOneClearsIt() {
        ChoiceLocationActivity activity = open("上海·外滩;杭州·西湖;");
        // getView builds a fresh row for position 0, so its delete icon can be clicked without
        // laying out the list.
        View row = activity.lvHistory.getAdapter().getView(0, null, activity.lvHistory);
        row.findViewById(R.id.iv_delete).performClick();
        assertEquals("杭州·西湖;", AppContext.configPrefs.getString("location", ""));
        assertEquals(1, activity.lvHistory.getAdapter().getCount());

        activity.lvHistory.getAdapter().getView(0, null, activity.lvHistory).findViewById(R.id.iv_delete).performClick();
        // Deleting the last entry removes the key instead of storing an empty string, and the list
        // is hidden again.
        assertFalse(AppContext.configPrefs.contains("location"));
        assertEquals(View.GONE, activity.lvHistory.getVisibility());
    }
}
