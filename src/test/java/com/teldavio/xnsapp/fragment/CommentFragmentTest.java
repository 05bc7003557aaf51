/*
 * Shows CommentFragment for lesson 101 in a host activity, signed in as user 1 with a token issued
 * by the Backend rule's store. The tests check reading order, liking and unliking, reply taps and
 * pull-to-refresh against that store. showComments waits until the adapter has loaded before any
 * test runs, and rows are taken straight from the adapter's getView. The adapter counts one row
 * more than the comments list: 3 for the two seeded comments, 4 once a third is added.
 */
package com.teldavio.xnsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The comment list of an article (seed lesson 101, two comments), signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    @Rule
    public Backend backend = new Backend();

    public static class Replies {
        final List<ResponseClickEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ResponseClickEvent event) {
            events.add(event);
        }
    }

    private final Replies replies = new Replies();
    private CommentFragment fragment;
    private ListView list;

    @Before
    public void showComments() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // AppHelper is initialised and the "user" preferences hold user 1's token and id before
        // the fragment exists; the like test later finds likes recorded under user_id "1".
        AppHelper.getInstance().init(app);
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_token", backend.server.store.issueToken(backend.row("users", "user_id", "1")))
                .putString("user_id", "1").commit();
        EventBus.getDefault().register(replies);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        // The frame gets an existing id only so the fragment has a container to be added into.
        frame.setId(R.id.frame_comment);
        host.setContentView(frame);
        fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("sort", "0");
        args.putString("type", "lesson");
        args.putString("id", "101");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, fragment).commitNow();
        list = fragment.rootView.findViewById(R.id.lv_comment);
        // Comments load asynchronously, so the tests start only once all three adapter rows are
        // there.
        Backend.await(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(replies);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void readTheCommentsNewestFirst() {
        // Newest first: row 0 is the reply by 婚礼策划师 and row 1 the earlier comment.
        View newest = row(0);
        assertEquals("婚礼策划师", text(newest, R.id.tv_username));
        assertEquals("回复@新娘小美 谢谢喜欢", text(newest, R.id.tv_comment));
        assertEquals("太美了，想要同款场地", text(row(1), R.id.tv_comment));
    }

    @Test
    public void likeACommentAndTakeTheLikeBack() throws Exception {
        // Row 1 is comment 201. The like count shows "1" as soon as it is clicked, before the
        // backend row appears. The second click empties the label, and once pending requests
        // settle the like row is gone.
        View row = row(1);
        row.findViewById(R.id.linear_like).performClick();
        assertEquals("1", text(row, R.id.tv_like_count));
        Backend.await(() -> backend.row("comment_likes", "comment_id", "201") != null);
        assertEquals("1", backend.row("comment_likes", "comment_id", "201").getString("user_id"));

        row.findViewById(R.id.linear_like).performClick();
        assertEquals("", text(row, R.id.tv_like_count));
        Backend.settle();
        assertNull(backend.row("comment_likes", "comment_id", "201"));
    }

    @Test
    public void replyButtonAndCommentTextStartAReply() {
        // The reply button and the comment text each post one event. Each carries the commenter's
        // name as hint, the comment's id 202 as reply_id, and "1" as isHint.
        View row = row(0);
        row.findViewById(R.id.linear_response).performClick();
        row.findViewById(R.id.tv_comment).performClick();
        assertEquals(2, replies.events.size());
        for (ResponseClickEvent event : replies.events) {
            assertEquals("婚礼策划师", event.getHint());
            assertEquals("202", event.getReply_id());
            assertEquals("1", event.getIsHint());
        }
    }

    @Test
    public void pullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        // A third comment, by user 4 and newer than the seeded ones, is added straight to the
        // store, so only a reload can show it.
        JSONObject added = new JSONObject();
        added.put("comment_id", "299");
        added.put("type", "lesson");
        added.put("type_id", "101");
        added.put("user_id", "4");
        added.put("summary", "恭喜");
        added.put("create_time", "2026-10-20 08:00");
        backend.server.store.table("comments").add(added);

        // page is set to 3 so the test can see refresh reset it to 0. After the reload the new
        // comment is first and the comments list holds 3 entries rather than adding to the old
        // ones.
        fragment.page = 3;
        fragment.onRefresh();
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals(0, fragment.page);
        assertEquals("恭喜", text(row(0), R.id.tv_comment));
        assertEquals(3, fragment.comments.size());
    }
}
