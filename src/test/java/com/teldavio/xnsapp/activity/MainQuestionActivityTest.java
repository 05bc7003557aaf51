package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A question with its answers; liking and collecting it are stored and shown on reopening. */
@RunWith(RobolectricTestRunner.class)
public class MainQuestionActivityTest extends ServerTestBase {

    private MainQuestionActivity open(String id) throws Exception {
        MainQuestionActivity question = Robolectric.buildActivity(MainQuestionActivity.class,
                new Intent().putExtra("question_id", id)).setup().get();
        await(() -> question.commentsByLike.size() + question.commentsByTime.size() == 4);
        return question;
    }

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

        question.footTvLike.performClick();
        await(() -> "1".equals(question.question.getIs_thumbsup()));
        assertEquals("1", question.footTvLike.getText().toString());
        question.footTvCollection.performClick();
        await(() -> "1".equals(question.question.getIs_collected()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("likes") && stored("collections"));

        MainQuestionActivity again = open("311");
        assertEquals("1", again.question.getIs_thumbsup());
        assertEquals("1", again.question.getIs_collected());
    }
}
