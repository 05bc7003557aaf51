package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserEndpoints;

/** My notifications: the list from the backend, and following the user of a "friend" alert. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest extends ServerTestBase {

    @Test
    public void listsMyAlertsAndFollowsFromThere() throws Exception {
        signIn("1");
        final AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        await(() -> activity.alertItems.size() > 0);
        assertEquals(2, activity.adapter.getCount());

        View friend = activity.adapter.getView(0, null, activity.lvAlert);
        assertEquals("关注了你", ((TextView) friend.findViewById(R.id.tv_info)).getText().toString());
        TextView operate = friend.findViewById(R.id.tv_operate);
        assertEquals("加关注", operate.getText().toString());
        View comment = activity.adapter.getView(1, null, activity.lvAlert);
        assertEquals("回复", ((TextView) comment.findViewById(R.id.tv_operate)).getText().toString());

        operate.performClick();
        await(() -> "1".equals(activity.alertItems.get(0).getIs_my_friend()));
        assertTrue(UserEndpoints.follows(server.store, "1", "4"));
        TextView again = activity.adapter.getView(0, null, activity.lvAlert).findViewById(R.id.tv_operate);
        assertEquals("已关注", again.getText().toString());
    }
}
