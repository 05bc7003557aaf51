/*
 * Opens MainArticleActivity for a lesson id against a server run by ArticleTestSupport, waits for
 * loading to end, then checks the article list, the footer actions and the intents they start. The
 * list is the pull-zoom view's root ListView, whose adapter position 0 is the zoom header. For
 * that reason every row index used here is shifted by one. setUp makes a fresh support object and
 * caches the service config, and tearDown stops it. Tests that need a user call signIn on the
 * support, and what an action saved is confirmed by reading its server's store directly.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reading an article (activity/MainArticleActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainArticleActivityTest {
    /**
     * One per test; it owns the running server and the store the assertions read.
     */
    private ArticleTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new ArticleTestSupport();
        ArticleTestSupport.cacheServiceConfig();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private MainArticleActivity open(String lessonId) throws InterruptedException {
        Intent intent = new Intent().putExtra("lesson_id", lessonId);
        ActivityController<MainArticleActivity> controller =
                Robolectric.buildActivity(MainArticleActivity.class, intent).setup();
        final MainArticleActivity activity = controller.get();
        // The wait ends either when the adapter is set or when loading stops without one, so an
        // article that fails to load, such as "999", still returns instead of timing out.
        ArticleTestSupport.await(() -> list(activity).getAdapter() != null || !activity.isLoading);
        return activity;
    }

    private static ListView list(MainArticleActivity activity) {
        return (ListView) activity.pullZoom.getPullRootView();
    }

    /** The text of row `row` of the article list (after the zoom header). */
    private static String rowText(MainArticleActivity activity, int row, int viewId) {
        ListAdapter adapter = list(activity).getAdapter();
        // getView is called with no convertView, so the row is built fresh and need not be on
        // screen; for example rowText(activity, 7, ...) reads adapter position 8.
        View view = adapter.getView(row + 1, null, list(activity));
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    @Test
    public void readsAnArticleWithItsComments() throws Exception {
        MainArticleActivity activity = open("101");

        // place, author, 5 blocks, like/comment summary, 2 comments; plus the zoom header
        assertEquals(1 + 2 + 5 + 1 + 2, list(activity).getAdapter().getCount());
        assertEquals("上海·思南公馆", rowText(activity, 0, R.id.tv_loc));
        assertEquals("婚礼策划师", rowText(activity, 1, R.id.tv_username));
        assertEquals("小教堂里的秋日婚礼", rowText(activity, 2, R.id.tv_content));
        // Rows for article 101 run: place 0, author 1, blocks 2 to 6, the like/comment summary 7,
        // and comments 8 and 9.
        assertEquals("有2条评论", rowText(activity, 7, R.id.tv_comment_count));
        // newest comment first; a reply names whom it answers
        assertEquals("回复@新娘小美 谢谢喜欢", rowText(activity, 8, R.id.tv_comment));
        assertEquals("太美了，想要同款场地", rowText(activity, 9, R.id.tv_comment));
        assertEquals(2, activity.pictureUrls.size());
        // After a successful load the loading overlay is hidden; for a missing article it stays
        // visible.
        assertEquals(View.GONE, activity.relativeLoading.getVisibility());
    }

    @Test
    public void relatedPeopleShowUnderTheSubtitleAndOpenTheirHomePage() throws Exception {
        MainArticleActivity activity = open("101");
        // Position 8, the header plus seven rows, is the summary row. Idling the main looper lets
        // the list lay it out before its related-people views are looked up.
        list(activity).setSelection(1 + 7);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup people = (ViewGroup) list(activity).findViewById(R.id.linear_relate_detail);
        Screen.visible(people);
        assertEquals("这场婚礼的相关人", ((TextView) list(activity).findViewById(R.id.tv_relate)).getText().toString());
        assertEquals(2, people.getChildCount());
        assertEquals("摄影师阿杰", ((TextView) people.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("当天的婚礼摄影", ((TextView) people.getChildAt(0).findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("新娘小美", ((TextView) people.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("这场婚礼的新娘", ((TextView) people.getChildAt(1).findViewById(R.id.tv_reason)).getText().toString());
        // Tapping the first person starts UserHomeActivity with that person's id, "3".
        Screen.tap(people.getChildAt(0));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", home.getStringExtra("user_id"));

        // Article 102 has no related people: scrolling to its end brings the like-count row into
        // view, and the related section there is hidden.
        MainArticleActivity other = open("102");
        list(other).setSelection(list(other).getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.visible(list(other).findViewById(R.id.tv_like_count));
        assertEquals(View.GONE, list(other).findViewById(R.id.relative_relate).getVisibility());
    }

    @Test
    public void likeAndCollectAreStoredAndShownOnReopening() throws Exception {
        // User 1 is not the author, whose id the share intent elsewhere gives as "2".
        support.signIn("1");
        final MainArticleActivity activity = open("101");

        // Like is driven by a touch-down then touch-up pair at time 0 and point 0,0 rather than by
        // performClick; collect uses a plain click.
        activity.footTvLike.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.footTvLike.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        activity.footTvCollection.performClick();
        // Both flags become "1" only after the server answers, so the test waits for them together
        // before checking the toast and the footer count.
        ArticleTestSupport.await(() -> "1".equals(activity.lesson.getIs_thumbsup()) && "1".equals(activity.lesson.getIs_collected()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", activity.footTvLike.getText().toString());
        assertNotNull(support.server.store.find("likes", "user_id", "1"));
        assertNotNull(support.server.store.find("collections", "type_id", "101"));

        // Reopening loads the lesson again from the server, so the flags and the one-like summary
        // show the actions were stored, not only kept on the first screen.
        MainArticleActivity again = open("101");
        assertEquals("1", again.lesson.getIs_thumbsup());
        assertEquals("1", again.lesson.getIs_collected());
        assertEquals("有1人点赞", rowText(again, 7, R.id.tv_like_count));

        // a second tap takes the collection back
        again.footTvCollection.performClick();
        ArticleTestSupport.await(() -> "0".equals(again.lesson.getIs_collected()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Taking a collection back removes its row from the store rather than leaving a flagged
        // row.
        assertTrue(support.server.store.table("collections").isEmpty());
    }

    @Test
    public void contactsTheAuthorByCommentScheduleChatAndShare() throws Exception {
        support.signIn("1");
        MainArticleActivity activity = open("101");

        // The comment button passes the lesson id and the type "lesson" to AllCommentActivity.
        activity.footTvPl.performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("101", comment.getStringExtra("type_id"));
        assertEquals("lesson", comment.getStringExtra("type"));

        assertEquals("咨询", activity.footTvSchedule.getText().toString());
        // The schedule button opens a chat with the "service" user and fills in a message built
        // from the lesson id and title.
        activity.footTvSchedule.performClick();
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("service", schedule.getStringExtra("userId"));
        assertEquals("我想咨询文章101《小教堂里的秋日婚礼》里的服务", schedule.getStringExtra("schedule_text"));

        // The message icon in the bar opens a chat too, this time carrying the nick name to show.
        activity.tvBarMessage.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("官方客服", chat.getStringExtra("nick_name"));

        // Share carries the author's id and the reader's current collected flag, "0" here.
        activity.tvBarRight.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("2", share.getStringExtra("author_id"));
        assertEquals("0", share.getStringExtra("is_collected"));
    }

    @Test
    public void signedOutReaderIsSentToLoginAndTheAuthorCannotCollectOwnArticle() throws Exception {
        // Signed out, both collect and like start LoginActivity instead of reaching the server.
        MainArticleActivity activity = open("101");
        activity.footTvCollection.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.footTvLike.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.footTvLike.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signed in as "2", the article's author, neither collect nor schedule starts anything,
        // and no collection row is written.
        support.signIn("2");
        MainArticleActivity own = open("101");
        own.footTvCollection.performClick();
        own.footTvSchedule.performClick();
        assertEquals(null, shadowOf(own).getNextStartedActivity());
        assertTrue(support.server.store.table("collections").isEmpty());
    }

    @Test
    public void anArticleThatIsGoneShowsTheServersMessage() throws Exception {
        MainArticleActivity activity = open("999");
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
        // When the load fails, the server's message is shown, the overlay stays up and isLoading
        // is cleared, which is what lets open return.
        assertEquals(View.VISIBLE, activity.relativeLoading.getVisibility());
        assertFalse(activity.isLoading);
    }

    @Test
    public void shareDoesNothingForAnArticleThatIsGone() throws Exception {
        MainArticleActivity activity = open("999");
        // With no lesson loaded, the share button starts nothing.
        activity.tvBarRight.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void commentLikeTogglesOnTheServerAndInTheRow() throws Exception {
        support.signIn("2");
        final MainArticleActivity activity = open("101");
        ListAdapter adapter = list(activity).getAdapter();
        // Adapter position 10 is row 9, the older comment, stored with id 201.
        View row = adapter.getView(1 + 9, null, list(activity));
        row.findViewById(R.id.linear_like).performClick();
        TextView count = (TextView) row.findViewById(R.id.tv_like_count);
        // The count changes at once on tap, before the server has answered; the store is checked
        // only after the wait.
        assertEquals("1 赞", count.getText().toString());
        ArticleTestSupport.await(() -> support.server.store.find("comment_likes", "comment_id", "201") != null);
        assertNotNull(support.server.store.find("comment_likes", "user_id", "2"));

        row.findViewById(R.id.linear_like).performClick();
        // Unliking drops the number and keeps only the suffix, so "1 赞" becomes " 赞".
        assertEquals(" 赞", count.getText().toString());
        ArticleTestSupport.await(() -> support.server.store.table("comment_likes").isEmpty());
        assertTrue(support.server.store.table("comment_likes").isEmpty());
    }
}
