/*
 * Tests AllCommentActivity against the Backend rule's server with user 1 signed in. The session is
 * set by writing a token and user id into the "user" preferences before show builds the screen.
 * show opens the screen on a type and id and waits until the adapter holds the expected comments
 * plus one footer row. Posts go through the send button and are checked in the list count, the
 * toast, the input and the stored comments table. Photo picks are simulated by answering the
 * picker's result intent, and mentions by posting a ResponseClickEvent on the default EventBus.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;
import com.teldavio.xnsapp.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All comments of seed lesson 101, posting a comment with a photo and a reply, as user 1; the
 * comments of a question and of an event.
 */
@RunWith(RobolectricTestRunner.class)
public class AllCommentActivityTest {
    /**
     * The rule provides the server with its store, plus the row lookup, await and settle helpers
     * used below.
     */
    @Rule
    public Backend backend = new Backend();
    /**
     * show reassigns screen, list and input, so after a second show they refer to the newer
     * screen.
     */
    private AllCommentActivity screen;
    private ListView list;
    private EditText input;

    @Before
    public void open() throws Exception {
        // The preferences are written before show, so the screen built there already has user 1's
        // session.
        Context app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(app);
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_token", backend.server.store.issueToken(backend.row("users", "user_id", "1")))
                .putString("user_id", "1").commit();
        // Seed lesson 101 has two comments, so show waits for 3 adapter rows.
        show("lesson", "101", 2);
    }

    /** Opens the screen on an item as its detail screens do, until its comments (and footer) show. */
    private void show(String type, String typeId, int comments) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("type", type).putExtra("type_id", typeId).putExtra("reply_id", "");
        screen = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.lv_comment);
        input = screen.findViewById(R.id.et_pl);
        // The adapter count includes a footer. For example, two comments give 2 + 1 = 3, and the
        // assert repeats the check after the last idle.
        Backend.await(() -> list.getAdapter().getCount() == comments + 1);
        assertEquals(comments + 1, list.getAdapter().getCount());
        Screen.below(screen.findViewById(R.id.topbar), list);
    }

    private String text(int position) {
        // The row is built fresh from the adapter, and only its tv_comment text is returned.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_comment)).getText().toString();
    }

    /** Picks photos the way the picker answers: its result Intent with "select_result". */
    private void pickPhotos(int count) throws Exception {
        // Each file begins with the PNG signature bytes followed by the index i, so files picked
        // in one call differ in content.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = File.createTempFile("photo", ".png", screen.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            paths.add(photo.getAbsolutePath());
        }
        screen.findViewById(R.id.iv_photo).performClick();
        // The photo button must have started MultiImageSelectorActivity for a result. That same
        // intent is answered with RESULT_OK and the paths under "select_result".
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
    }

    /**
     * Rows are filtered by type_id "101" only and kept in store order. The two seed comments sit
     * at indexes 0 and 1, so the first post lands at 2 and the reply at 3.
     */
    private List<JSONObject> stored() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : backend.server.store.table("comments"))
            if ("101".equals(c.getString("type_id")))
                rows.add(c);
        return rows;
    }

    @Test
    public void postACommentWithAPhotoThenAReply() throws Exception {
        pickPhotos(1);
        input.setText("场地在哪里？");
        screen.findViewById(R.id.btn_send).performClick();
        // One new comment gives 3 comments plus the footer, so 4 rows.
        Backend.await(() -> list.getAdapter().getCount() == 4);
        JSONObject posted = stored().get(2);
        assertEquals("场地在哪里？", posted.getString("summary"));
        assertEquals("1", posted.getString("user_id"));
        assertEquals(1, posted.getJSONArray("image_arr").size());
        assertEquals("", input.getText().toString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Clicking the response area of row 1 turns the next send into a reply to that row's
        // author, as the hint shows.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linear_response).performClick();
        assertEquals("回复婚礼策划师", input.getHint().toString());
        input.setText("谢谢");
        screen.findViewById(R.id.btn_send).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 5);
        JSONObject reply = stored().get(3);
        assertEquals("婚礼策划师", reply.getString("reply_to_name"));
        // The reply has no images, so the photo picked for the first comment does not carry over
        // to the next post.
        assertEquals(0, reply.getJSONArray("image_arr").size());
    }

    @Test
    public void emptyTextIsNotSentAndAMentionIsAppended() throws Exception {
        // Text made only of spaces counts as empty. settle then lets any pending request finish,
        // so the unchanged count of 2 shows nothing was sent.
        input.setText("   ");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        assertEquals(2, stored().size());

        input.setText("你好");
        // The mention is appended after the typed text as "@" + name + a space, and the cursor is
        // moved to the end.
        EventBus.getDefault().post(new ResponseClickEvent("摄影师阿杰", "3", "0"));
        assertEquals("你好@摄影师阿杰 ", input.getText().toString());
        assertEquals(input.length(), input.getSelectionStart());
    }

    @Test
    public void atMostFivePhotosAndTheAtButtonOpensMyFollows() throws Exception {
        // Two picks of 2 and 3 photos reach the limit of 5. The next press only shows a toast and
        // starts no picker.
        pickPhotos(2);
        pickPhotos(3);
        screen.findViewById(R.id.iv_photo).performClick();
        assertEquals("已选择最多数量的图片咯", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        screen.findViewById(R.id.iv_at).performClick();
        assertEquals(AtActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readAndAnswerAQuestion() throws Exception {
        // This second show replaces the lesson screen that @Before opened with question 311, which
        // has two comments.
        show("question", "311", 2);
        assertEquals("我们订的五千一桌", text(0));
        input.setText("我们花了五千");
        screen.findViewById(R.id.btn_send).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 4);
        // The new answer appears at position 0, ahead of the existing answers.
        assertEquals("我们花了五千", text(0));
        JSONObject posted = backend.row("comments", "summary", "我们花了五千");
        assertEquals("question", posted.getString("type"));
        assertEquals("311", posted.getString("type_id"));
    }

    /** The collections list opens the screen without a reply_id. */
    @Test
    public void postOnAScreenOpenedWithoutAReplyId() throws Exception {
        // No reply_id extra is put at all.
        screen = Robolectric.buildActivity(AllCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AllCommentActivity.class).putExtra("type", "lesson").putExtra("type_id", "101")).setup().get();
        EditText text = screen.findViewById(R.id.et_pl);
        text.setText("收藏了");
        screen.findViewById(R.id.btn_send).performClick();
        // An emptied input is the sign that the post went through, as it is after each successful
        // post.
        Backend.await(() -> text.length() == 0);
        assertEquals("lesson", backend.row("comments", "summary", "收藏了").getString("type"));
    }

    /** An event's comments come by its own URL, newest first. */
    @Test
    public void anEventsComments() throws Exception {
        // Event 401 has three comments. Position 2 holds the oldest of them.
        show("event", "401", 3);
        assertEquals("需要提前报名吗？", text(0));
        assertEquals("去年去过，很值得", text(2));
    }
}
