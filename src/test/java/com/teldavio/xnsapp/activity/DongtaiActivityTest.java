/*
 * Checks the followed-users feed screen against the backend from ServerTestBase. After signing in
 * as user 1, it waits for the feed list to fill and inspects the first row the adapter builds. It
 * then clicks that row and reads the intent the activity starts.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Followed users' activity: the entries from the backend, and a tap that opens the lesson. */
@RunWith(RobolectricTestRunner.class)
public class DongtaiActivityTest extends ServerTestBase {

    @Test
    public void listsFollowedUsersLessonsAndOpensOne() throws Exception {
        signIn("1");
        final DongtaiActivity activity = Robolectric.buildActivity(DongtaiActivity.class).setup().get();
        // The feed loads asynchronously, so the test polls until at least one entry has arrived
        // before it reads the adapter's count or builds a row.
        await(() -> activity.dongtaiList.size() > 0);
        assertEquals(2, activity.dongtaiAdapter.getCount()); // lessons 101 and 103, by the two users 1 follows
        View row = activity.dongtaiAdapter.getView(0, null, activity.lvDongtai);
        assertEquals("婚礼策划师", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        // performItemClick calls the list's item-click listener directly, with no touch events.
        activity.lvDongtai.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.teldavio.xnsapp.activity.MainArticleActivity", next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("lesson_id"));
    }
}
