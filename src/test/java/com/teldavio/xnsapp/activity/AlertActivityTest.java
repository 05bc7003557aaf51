/*
 * Drives AlertActivity against the test server through the inherited signIn, await and server. The
 * first test signs in user 1 and waits for the alert list to load. It then reads freshly built row
 * views, presses the follow action and checks the result in the store and in the row. The second
 * test acts as user 4 on UserHomeActivity and AllCommentActivity to create a follow and a comment
 * for user 2. It then signs in as user 2 and checks both alerts and the intent that the comment's
 * reply action starts.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserEndpoints;

/** My notifications: the list from the backend, following the user of a "friend" alert, and the alerts a follow and a comment make. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest extends ServerTestBase {

    @Test
    public void listsMyAlertsAndFollowsFromThere() throws Exception {
        signIn("1");
        final AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        // The list fills only after the server's answer arrives, so the count is read only once
        // alertItems holds something.
        await(() -> activity.alertItems.size() > 0);
        // User 1's seed data gives two alerts: a friend alert at position 0 and a comment alert at
        // position 1, as the checks below read them.
        assertEquals(2, activity.adapter.getCount());

        // A null convertView makes the adapter inflate a new row, so its labels come from the
        // item's current state and not from a reused view.
        View friend = activity.adapter.getView(0, null, activity.lvAlert);
        assertEquals("关注了你", ((TextView) friend.findViewById(R.id.tv_info)).getText().toString());
        TextView operate = friend.findViewById(R.id.tv_operate);
        assertEquals("加关注", operate.getText().toString());
        View comment = activity.adapter.getView(1, null, activity.lvAlert);
        assertEquals("回复", ((TextView) comment.findViewById(R.id.tv_operate)).getText().toString());

        // The follow is sent asynchronously. The test waits on the first item's is_my_friend flag
        // becoming "1", then checks the store and a newly built row that should read 已关注.
        operate.performClick();
        await(() -> "1".equals(activity.alertItems.get(0).getIs_my_friend()));
        // User 4 is the user behind the friend alert at position 0.
        assertTrue(UserEndpoints.follows(server.store, "1", "4"));
        TextView again = activity.adapter.getView(0, null, activity.lvAlert).findViewById(R.id.tv_operate);
        assertEquals("已关注", again.getText().toString());
    }

    @Test
    public void aFollowAndACommentShowInTheOthersAlerts() throws Exception {
        // user 4 follows user 2 from 2's page and comments on 2's lesson
        ArticleTestSupport.cacheServiceConfig();
        // All actions up to the next signIn are made as user 4.
        signIn("4");
        final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("user_id", "2")).setup().get();
        // The follow button is pressed only once the loaded status reads "0". The later wait for
        // "1" confirms that the press turned into a follow.
        await(() -> "0".equals(home.guanzhuStatus));
        home.tvFootGuanzhu.performClick();
        await(() -> "1".equals(home.guanzhuStatus));
        // The empty reply_id is passed the way the detail screens pass it for a plain comment on
        // lesson 101.
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class, new Intent()
                .putExtra("type", "lesson").putExtra("type_id", "101").putExtra("reply_id", "")).setup().get();
        ((EditText) comments.findViewById(R.id.et_pl)).setText("想问问场地");
        comments.findViewById(R.id.btn_send).performClick();
        // The wait is on the store row, because the stored comment is what user 2's alerts are
        // built from.
        await(() -> server.store.find("comments", "summary", "想问问场地") != null);

        // Switching the session to user 2 makes the new AlertActivity load user 2's alerts.
        signIn("2");
        final AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        // Exactly two alerts are expected, the follow first and the comment second, matching the
        // positions read below.
        await(() -> activity.alertItems.size() == 2);
        View follow = activity.adapter.getView(0, null, activity.lvAlert);
        assertEquals("新郎小王", ((TextView) follow.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("关注了你", ((TextView) follow.findViewById(R.id.tv_info)).getText().toString());
        View comment = activity.adapter.getView(1, null, activity.lvAlert);
        assertEquals("评论了你的文章", ((TextView) comment.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("小教堂里的秋日婚礼", ((TextView) comment.findViewById(R.id.tv_lesson_title)).getText().toString());
        // its reply answers that comment
        comment.findViewById(R.id.tv_operate).performClick();
        // getNextStartedActivity returns the intent the reply click started. Its reply_id must
        // equal the stored comment's comment_id.
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(server.store.find("comments", "summary", "想问问场地").getString("comment_id"), reply.getStringExtra("reply_id"));
    }
}
