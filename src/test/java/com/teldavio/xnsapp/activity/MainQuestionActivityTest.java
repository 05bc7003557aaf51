/*
 * Opens MainQuestionActivity for question 311 as user 3 against the ServerTestBase server, waiting
 * until both answer lists are filled. It then likes, collects and opens the comments through taps
 * on the laid-out screen. Finally it reopens the question to read back the stored flags.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A question with its answers below its bar; liking and collecting it are stored and shown on reopening; its comment button opens the comments. */
@RunWith(RobolectricTestRunner.class)
public class MainQuestionActivityTest extends ServerTestBase {

    private MainQuestionActivity open(String id) throws Exception {
        MainQuestionActivity question = Robolectric.buildActivity(MainQuestionActivity.class,
                new Intent().putExtra("question_id", id)).setup().get();
        // The two answer lists fill asynchronously, and only when their sizes add up to four is
        // the screen ready for its assertions.
        await(() -> question.commentsByLike.size() + question.commentsByTime.size() == 4);
        return question;
    }

    /**
     * True when any row of the table belongs to user 3 and points at question 311, so rows are
     * matched without knowing their ids.
     */
    private boolean stored(String table) {
        return server.store.table(table).stream().anyMatch(r -> "3".equals(r.getString("user_id"))
                && "question".equals(r.getString("type")) && "311".equals(r.getString("type_id")));
    }

    @Test
    public void readsAnswersThenLikesAndCollects() throws Exception {
        signIn("3");
        MainQuestionActivity question = open("311");
        // two sections, each a title and the two answers
        assertEquals(6, question.commentAdapter.getCount());
        assertEquals("婚宴一桌大概多少钱？", question.question.getTitle());
        Screen.below(question.findViewById(R.id.topbar), question.lvComment);

        Screen.tap(question.findViewById(R.id.tv_like));
        // The like flag changes only after the server answers, hence the wait before reading the
        // footer count.
        await(() -> "1".equals(question.question.getIs_thumbsup()));
        assertEquals("1", question.footTvLike.getText().toString());
        Screen.tap(question.findViewById(R.id.tv_collection));
        await(() -> "1".equals(question.question.getIs_collected()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("likes") && stored("collections"));
        Screen.tap(question.findViewById(R.id.linear_pl));
        Intent comments = shadowOf(question).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("311", comments.getStringExtra("type_id"));

        // A second screen loads the question again, so its flags come from what the server stored.
        MainQuestionActivity again = open("311");
        assertEquals("1", again.question.getIs_thumbsup());
        assertEquals("1", again.question.getIs_collected());
    }
}
