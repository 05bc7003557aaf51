/*
 * Exercises HuodongActivity against the Backend rule's seeded event 401 and its comments. Most
 * tests open the event by event_id and wait for relative_loading to be GONE. They then inspect the
 * list adapter directly, binding rows anew with getView and a null convertView, as the list would
 * after a scroll. The list holds the header at position 0, two detail rows, the counts row at 3
 * and the comments from 4 on. Joins and comment likes are checked in the store's tables, not only
 * on screen.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.adapter.EventDetailAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;
import com.teldavio.xnsapp.widget.ShSwitchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** An event: its detail and comments, joining and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class HuodongActivityTest {
    @Rule
    public Backend backend = new Backend();

    private HuodongActivity open(String eventId) {
        return Robolectric.buildActivity(HuodongActivity.class, new Intent().putExtra("event_id", eventId)).setup().get();
    }

    /** Opens the event with seed user 1 signed in. */
    private HuodongActivity openSignedIn(String eventId) {
        // Signs in seed user 1 with a token issued by the store, written where the activity reads
        // the sign-in.
        String token = backend.server.store.issueToken(backend.row("users", "user_id", "1"));
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("user_token", token).commit();
        return open(eventId);
    }

    /**
     * Finds the user's row in event_joins for event 401, the event these tests open; null means
     * that user has not joined.
     */
    private JSONObject joinOf(String userId) {
        for (JSONObject j : backend.server.store.table("event_joins"))
            if (userId.equals(j.getString("user_id")) && "401".equals(j.getString("type_id")))
                return j;
        return null;
    }

    /** The opened event's list, once loaded. */
    private ListAdapter loaded(HuodongActivity event) throws Exception {
        // The loading cover goes once the detail has arrived, which is when the adapter holds the
        // event.
        Backend.await(() -> event.findViewById(R.id.relative_loading).getVisibility() == View.GONE);
        ListAdapter adapter = ((ListView) event.lvZoom.getPullRootView()).getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping lets the tests count and bind the event rows themselves.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Whether the header, bound again as after a scroll, shows the event joined. */
    private static boolean headerJoined(HuodongActivity event, ListAdapter adapter) {
        // A fresh view for position 0, so the joined state must come from the adapter's data, not
        // from the switch already on screen.
        View header = adapter.getView(0, null, (ListView) event.lvZoom.getPullRootView());
        return ((ShSwitchView) header.findViewById(R.id.switch_join)).isOn();
    }

    private static String commentText(HuodongActivity event, ListAdapter adapter, int position) {
        View row = adapter.getView(position, null, (ListView) event.lvZoom.getPullRootView());
        return ((TextView) row.findViewById(R.id.tv_comment)).getText().toString();
    }

    @Test
    public void viewEventThenJoinAndLeave() throws Exception {
        HuodongActivity event = openSignedIn("401");
        ListAdapter adapter = loaded(event);
        Screen.below(event.findViewById(R.id.topbar), event.lvZoom);
        // header, two detail rows, the counts row, and every comment of the answer, newest first
        assertEquals(1 + 2 + 1 + 3, ((EventDetailAdapter) adapter).getCount());
        // Position 4 is the newest of the three comments and 6 the oldest.
        assertEquals("需要提前报名吗？", commentText(event, adapter, 4));
        assertEquals("去年去过，很值得", commentText(event, adapter, 6));
        View header = adapter.getView(0, null, (ListView) event.lvZoom.getPullRootView());
        assertEquals("冬季婚博会", ((TextView) header.findViewById(R.id.tv_eventname)).getText().toString());

        // The live header's switch, not a rebound copy, is what gets tapped.
        View join = event.lvZoom.getPullRootView().findViewById(R.id.switch_join);
        Screen.tap(join);
        // Waits for the join row in the store and for the switch to take taps again before the
        // header is bound afresh.
        Backend.await(() -> joinOf("1") != null && join.isEnabled());
        // the header bound again keeps the answer
        assertTrue(headerJoined(event, adapter));
        Screen.tap(join);
        // The second tap must delete the join row.
        Backend.await(() -> joinOf("1") == null && join.isEnabled());
        assertFalse(headerJoined(event, adapter));
    }

    @Test
    public void aLikedCommentStaysLikedWhenBoundAgainAndItsTextIsNoLike() throws Exception {
        HuodongActivity event = openSignedIn("401");
        ListAdapter adapter = loaded(event);
        ListView list = (ListView) event.lvZoom.getPullRootView();
        // Likes are counted for this comment_id only, so likes on other comments do not move the
        // count.
        String commentId = backend.row("comments", "summary", "需要提前报名吗？").getString("comment_id");
        Supplier<Long> likes = () -> backend.server.store.table("comment_likes").stream()
                .filter(l -> commentId.equals(l.getString("comment_id"))).count();
        // before comes from the store, so likes already seeded on this comment are allowed for.
        long before = likes.get();
        adapter.getView(4, null, list).findViewById(R.id.linear_like).performClick();
        Backend.await(() -> likes.get() == before + 1);
        View again = adapter.getView(4, null, list);
        // The rebound row shows the new count followed by 赞, such as 1 赞 where there were none.
        assertEquals((before + 1) + " 赞", ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        // a tap on the text likes nothing, so the like row's next tap takes the like back
        again.findViewById(R.id.tv_comment).performClick();
        again.findViewById(R.id.linear_like).performClick();
        // A taken-back like leaves no new row to poll for, so the test waits until the HTTP client
        // has no running call, then expects the count back at before.
        Backend.await(() -> BaseApplication.httpClient.getDispatcher().getRunningCallCount() == 0);
        assertEquals(before, (long) likes.get());
    }

    @Test
    public void writeACommentFromTheEventPage() throws Exception {
        HuodongActivity event = openSignedIn("401");
        ListAdapter adapter = loaded(event);
        // the counts row's 写评论 opens the comment page on this event
        adapter.getView(3, null, (ListView) event.lvZoom.getPullRootView()).findViewById(R.id.tv_writecomment).performClick();
        // AllCommentActivity is built from the intent the event page started, carrying whatever
        // extras it put there.
        AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class,
                shadowOf(event).getNextStartedActivity()).setup().get();
        ListView list = comments.findViewById(R.id.lv_comment);
        // The adapter holds the three comments plus one more item; sending must raise the count by
        // one and put the new comment at position 0.
        Backend.await(() -> list.getAdapter().getCount() == 3 + 1);
        ((TextView) comments.findViewById(R.id.et_pl)).setText("我们也去");
        Screen.tap(comments.findViewById(R.id.btn_send));
        Backend.await(() -> list.getAdapter().getCount() == 4 + 1);
        assertEquals("我们也去", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment)).getText().toString());
        // The stored row's type ties the comment to an event.
        assertEquals("event", backend.row("comments", "summary", "我们也去").getString("type"));
    }

    @Test
    public void aSingleReplyIsShownWithWhomItAnswers() throws Exception {
        // the event's only comment answers another
        backend.server.store.table("comments").removeIf(c -> "event".equals(c.getString("type")) && !"503".equals(c.getString("comment_id")));
        // Makes comment 503 a reply to user 2, 小林, so its row prefixes 回复@ and that name to the
        // text.
        backend.row("comments", "comment_id", "503").fluentPut("reply_to_id", "2").fluentPut("reply_to_name", "小林");
        // Opened signed out: showing the comments needs no token.
        HuodongActivity event = open("401");
        ListAdapter adapter = loaded(event);
        // Header, two details, the counts row and the one remaining comment.
        assertEquals(1 + 2 + 1 + 1, adapter.getCount());
        assertEquals("回复@小林 需要提前报名吗？", commentText(event, adapter, 4));
    }

    @Test
    public void unknownEventTellsTheFailure() throws Exception {
        // 999 is not in the store: the failure toast shows, the loading cover stays up and no join
        // row is made.
        HuodongActivity event = open("999");
        Backend.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, event.findViewById(R.id.relative_loading).getVisibility());
        assertNull(joinOf("1"));
        assertNotNull(event.lvZoom);
    }
}
