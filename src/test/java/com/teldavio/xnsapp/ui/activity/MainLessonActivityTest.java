/*
 * Tests MainLessonActivity against a fresh ArticleTestSupport per test, which holds the server and
 * is stopped after each one. open() starts lesson 101 and waits until the pull list has an
 * adapter. The tests count and read list rows and like the lesson from the footer. They follow the
 * chat and schedule actions to the intents they start, send a signed-out reader to LoginActivity,
 * and check that a missing lesson has nothing to share.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ArticleTestSupport;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.ScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reading a lesson on gen c's screen (ui/activity/MainLessonActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainLessonActivityTest {
    private ArticleTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new ArticleTestSupport();
    }

    @After
    public void tearDown() {
        // Stops what setUp started, once per test, so each test begins from its own support.
        support.stop();
    }

    private MainLessonActivity open() throws InterruptedException {
        final MainLessonActivity activity = Robolectric.buildActivity(MainLessonActivity.class,
                new Intent().putExtra("lesson_id", "101")).setup().get();
        // The adapter is set once the lesson arrives, so a non-null adapter means the rows can be
        // read.
        ArticleTestSupport.await(() -> ((ListView) activity.lvZoom.getPullRootView()).getAdapter() != null);
        return activity;
    }

    @Test
    public void readsALessonLikesItAndContactsTheAuthor() throws Exception {
        support.signIn("1");
        final MainLessonActivity activity = open();
        ListView list = (ListView) activity.lvZoom.getPullRootView();
        // zoom header, place, author, 5 blocks, summary, 2 comments
        assertEquals(11, list.getAdapter().getCount());
        // Position 9 is the first of the two comments, a reply, so its text starts with 回复@ and
        // the name.
        View comment = list.getAdapter().getView(9, null, list);
        assertEquals("回复@新娘小美 谢谢喜欢", ((TextView) comment.findViewById(R.id.tv_comment)).getText().toString());

        // The like is driven by raw down and up touch events with zero times and coordinates
        // rather than by performClick.
        activity.footTvLike.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.footTvLike.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ArticleTestSupport.await(() -> activity.isLiked);
        assertEquals("1", activity.footTvLike.getText().toString());
        // A stored likes row with type_id 101 shows the server took the like.
        assertNotNull(support.server.store.find("likes", "type_id", "101"));

        activity.footTvChat.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The author's chat id is xns_ plus the author's user id.
        assertEquals("xns_2", chat.getStringExtra("userId"));
        assertEquals("婚礼策划师", chat.getStringExtra("nick_name"));
        activity.footTvSchedule.performClick();
        assertEquals(ScheduleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutReaderIsSentToLogin() throws Exception {
        // No signIn here, so the chat button sends the reader to LoginActivity.
        MainLessonActivity activity = open();
        activity.footTvChat.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A lesson that is gone: the share button has nothing to share. */
    @Test
    public void shareDoesNothingWithoutALesson() throws Exception {
        MainLessonActivity activity = Robolectric.buildActivity(MainLessonActivity.class,
                new Intent().putExtra("lesson_id", "999")).setup().get();
        // Any toast means the failed lookup has come back; after that, tv_right must start
        // nothing.
        ArticleTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        activity.findViewById(R.id.tv_right).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
