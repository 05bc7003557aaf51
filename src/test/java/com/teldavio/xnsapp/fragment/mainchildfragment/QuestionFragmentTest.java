/*
 * Tests the question tab hosted alone in a bare activity. It covers the hot and latest lists the
 * backend returns, a like sent from a row of the latest list, and opening a hot question. It also
 * checks that the next page loads when the list is scrolled to its end.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.MainQuestionActivity;
import com.teldavio.xnsapp.activity.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The question tab: hot and latest questions from the backend, liking one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest extends ServerTestBase {

    /**
     * The same hosting as the other fragment tests: a frame carrying the id the fragment is added
     * to, committed now so the fragment's views exist on return.
     */
    private static QuestionFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.frame_comment);
        host.setContentView(frame);
        QuestionFragment fragment = new QuestionFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsHotAndLatestAndLikesAQuestion() throws Exception {
        signIn("3");
        final QuestionFragment fragment = open();
        FragmentActivity host = fragment.getActivity();
        // answers is the latest list and lessons the hot one, as the adapter positions below show.
        await(() -> fragment.answers.size() == 2);
        // 热门提问, two hot, 最新提问, two latest
        assertEquals(2, fragment.lessons.size());
        // 2 headers plus 2 hot rows plus 2 latest rows.
        assertEquals(6, fragment.adapter.getItemCount());

        RecyclerView list = fragment.recyclerSticky;
        list.measure(0, 0);
        // 8000 px tall, so all 6 rows are bound and findViewHolderForAdapterPosition finds each
        // one.
        list.layout(0, 0, 1080, 8000);
        // Position 4 is the first latest question: 0 is the hot header, 1 and 2 are the hot rows,
        // and 3 is the latest header.
        View latest = list.findViewHolderForAdapterPosition(4).itemView;
        TextView like = latest.findViewById(R.id.tv_comment_like);
        long t = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> "1".equals(fragment.answers.get(0).getIs_thumbsup()));
        String id = fragment.answers.get(0).getId();
        // Exactly one like row exists for this question by user 3.
        assertEquals(1, server.store.table("likes").stream()
                .filter(l -> id.equals(l.getString("type_id")) && "3".equals(l.getString("user_id"))).count());
        assertEquals("1", like.getText().toString());

        // Position 1 is the first hot question.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relative_container).performClick();
        assertEquals(MainQuestionActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Ten latest questions come first; scrolling to the end brings the next page of questions. */
    @Test
    public void scrollingBringsTheNextPageOfQuestions() throws Exception {
        JSONObject seeded = server.store.table("questions").get(1);
        // Eleven copies of the second seeded question, with ids 900 to 9010, each inserted at the
        // front of the table.
        for (int i = 0; i < 11; i++)
            server.store.table("questions").add(0, ((JSONObject) seeded.clone()).fluentPut("id", "90" + i));
        final QuestionFragment fragment = open();
        await(() -> fragment.answers.size() == 10);
        assertEquals(10, fragment.answers.size());

        RecyclerView list = fragment.recyclerSticky;
        list.measure(0, 0);
        // A short 600 px list, so a large scrollBy reaches its end and fires the scroll listener.
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);
        // 10 from the first page plus 3 from the second.
        await(() -> fragment.answers.size() == 13);
        assertEquals("312", fragment.answers.get(12).getId());
        assertEquals("question", fragment.answers.get(11).getType());
    }
}
