/*
 * Exercises CollectionActivity against the test server's store. collect adds rows to the
 * collections table, the activity loads them into lessons, and rows are built through
 * adapter.getView so their views can be clicked and read. The first test covers the mixed list, a
 * like sent from a post row, an un-collect and a refresh. The second covers a collected question's
 * summary, and the third covers the failed load while signed out and a retry after signing in.
 * Every check of loaded data goes through await, because the answers arrive after the triggering
 * call returns.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My collections: a post, a product and a video, newest first; liking the post and un-collecting the video; the empty and failed states. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest extends ServerTestBase {

    /**
     * Writes a collection row straight into the server store, so it is there before the activity's
     * first request.
     */
    private void collect(String userId, String type, String typeId) {
        JSONObject c = new JSONObject();
        c.put("user_id", userId);
        c.put("type", type);
        c.put("type_id", typeId);
        server.store.table("collections").add(c);
    }

    @Test
    public void listsMyCollectionsAndUncollectsAVideo() throws Exception {
        signIn("1");
        collect("1", "lesson", "101");
        collect("1", "product", "101");
        collect("1", "video", "601");
        final CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Rows were collected in lesson, product, video order and come back reversed: index 0 is
        // the video, 1 the product, 2 the post.
        await(() -> activity.lessons.size() == 3);
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        assertEquals("video", activity.lessons.get(0).getType());
        View product = activity.adapter.getView(1, null, activity.lvCollection);
        assertEquals("手工喜糖盒", ((TextView) product.findViewById(R.id.tv_goods_name)).getText().toString());
        product.findViewById(R.id.tv_goods_detail).performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("product_id"));
        View post = activity.adapter.getView(2, null, activity.lvCollection);
        assertEquals("小教堂里的秋日婚礼", activity.lessons.get(2).getTitle());
        post.findViewById(R.id.tv_main_content).performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("lesson_id"));
        // a like from the post's row
        TextView like = (TextView) post.findViewById(R.id.tv_comment_like);
        // The like view is driven through touch events, so a down and an up are dispatched at
        // point (1,1) with the same timestamp.
        long now = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> "1".equals(activity.lessons.get(2).getIs_thumbsup()));
        // the list binds its rows again from the answer
        assertEquals("1", ((TextView) activity.adapter.getView(2, null, activity.lvCollection).findViewById(R.id.tv_comment_like)).getText().toString());
        // The like is stored against the post's id 101 for the signed-in user 1.
        assertEquals("1", server.store.find("likes", "type_id", "101").getString("user_id"));

        // Row 0 is the video, and its collect count reads 1 before the click and 0 once the answer
        // is applied.
        TextView collect = (TextView) activity.adapter.getView(0, null, activity.lvCollection).findViewById(R.id.tv_collection);
        assertEquals("1", collect.getText().toString());
        collect.performClick();
        await(() -> "0".equals(activity.lessons.get(0).getIs_collected()));
        assertEquals("0", collect.getText().toString());
        assertNull(server.store.find("collections", "type", "video"));

        // A refresh reloads from the store, which now holds two collections, with the product
        // first.
        activity.onRefresh();
        await(() -> activity.lessons.size() == 2);
        assertEquals("product", activity.lessons.get(0).getType());
    }

    @Test
    public void aQuestionWithAShortSummaryIsListed() throws Exception {
        signIn("1");
        // Copies lesson 101 so the question has every field of a post, changing only its id and
        // giving it a short summary.
        JSONObject question = (JSONObject) server.store.find("lessons", "id", "101").clone();
        question.put("id", "901");
        question.put("summary", "求助");
        server.store.table("lessons").add(question);
        collect("1", "question", "901");
        final CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        await(() -> activity.lessons.size() == 1);
        View row = activity.adapter.getView(0, null, activity.lvCollection);
        assertEquals("xns 求助", ((TextView) row.findViewById(R.id.tv_main_content)).getText().toString());
    }

    @Test
    public void signedOutFailsAndARetryShowsNoCollections() throws Exception {
        final CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Signed out, the first load fails; getChildCount is checked first because the empty
        // layout may not have built its views yet.
        await(() -> activity.emptyLayout.getChildCount() > 0 && "加载失败，点击重试".equals(message(activity)));
        assertEquals("加载失败，点击重试", message(activity));
        signIn("4");
        // Clicking the empty layout retries the load, now as user 4, who has no collections.
        activity.emptyLayout.performClick();
        await(() -> "暂无数据".equals(message(activity)));
        assertEquals("暂无数据", message(activity));
        assertEquals(0, activity.adapter.getCount());
    }

    /**
     * The message is the text view at child 1 of the empty layout.
     */
    private static String message(CollectionActivity activity) {
        return ((TextView) activity.emptyLayout.getChildAt(1)).getText().toString();
    }
}
