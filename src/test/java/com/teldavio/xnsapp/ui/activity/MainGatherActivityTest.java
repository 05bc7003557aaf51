/*
 * Tests MainGatherActivity on seeded gathers 301 and 302, using the server, signIn and await
 * inherited from ServerTestBase. The first test loads a gather, flips the comment order with
 * rb_new and rb_hot, and checks the title, counts and place. It then likes the gather and follows
 * each footer and bar action to the intent it starts. The second checks an empty place and no
 * answers, and that ShareActivity gets is_collected and copies a link whose page carries the
 * title. The third leaves the screen while the server is held back.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.ServerTestBase;
import com.teldavio.xnsapp.activity.ShareActivity;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A gather: its detail and comments below its bar, liking and collecting it, and the ways to comment on it and chat with its author. */
@RunWith(RobolectricTestRunner.class)
public class MainGatherActivityTest extends ServerTestBase {

    @Test
    public void viewsAGatherWithCommentsAndLikesIt() throws Exception {
        signIn("4");
        // An extra like from user 3 on comment 513 makes it the most liked, so the default order
        // puts it first.
        server.store.table("comment_likes").add(new JSONObject().fluentPut("user_id", "3").fluentPut("comment_id", "513"));
        MainGatherActivity gather = Robolectric.buildActivity(MainGatherActivity.class,
                new Intent().putExtra("gather_id", "301")).setup().get();
        // comments is the activity's own list, filled when the answer comes back.
        await(() -> gather.comments.size() == 2);
        // most liked first, then 最新: newest first
        assertEquals("513", gather.comments.get(0).getComment_id());
        // Polling the head of the list covers a reload from the server as well as a local resort.
        Screen.tap(gather.findViewById(R.id.rb_new));
        await(() -> "514".equals(gather.comments.get(0).getComment_id()));
        // and back to 热门: one choice stays checked
        Screen.tap(gather.findViewById(R.id.rb_hot));
        await(() -> "513".equals(gather.comments.get(0).getComment_id()));
        assertEquals(R.id.rb_hot, ((RadioGroup) gather.findViewById(R.id.rg_sort)).getCheckedRadioButtonId());
        assertFalse(((RadioButton) gather.findViewById(R.id.rb_new)).isChecked());
        assertEquals("周末一起试婚纱", gather.tvTitle.getText().toString());
        assertEquals("2", gather.tvCommentCount.getText().toString());
        // its place and time, and the two users who answered it
        assertEquals("上海·静安 2026-12-19", gather.tvAddress.getText().toString());
        assertEquals(View.VISIBLE, gather.layoutAddress.getVisibility());
        assertEquals("2", gather.tvAddressCount.getText().toString());
        Screen.below(gather.findViewById(R.id.topbar), gather.findViewById(R.id.lv_comment));

        Screen.tap(gather.findViewById(R.id.tv_like));
        // The count is read from the view, so waiting on it waits for the server's answer.
        await(() -> "1".equals(gather.tvLikeCount.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Exactly one likes row for type_id 301 must exist after the single tap.
        assertEquals(1, server.store.table("likes").stream().filter(l -> "301".equals(l.getString("type_id"))).count());

        Screen.tap(gather.findViewById(R.id.tv_pl));
        Intent next = shadowOf(gather).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gather", next.getStringExtra("type"));
        assertEquals("301", next.getStringExtra("type_id"));

        Screen.tap(gather.findViewById(R.id.tv_chat));
        next = shadowOf(gather).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat id is xns_ followed by the author's user_id, which friend_id carries bare.
        assertEquals("xns_1", next.getStringExtra("userId"));
        assertEquals("新娘小美", next.getStringExtra("nick_name"));
        assertEquals("1", next.getStringExtra("friend_id"));

        Screen.tap(gather.findViewById(R.id.tv_collection));
        assertEquals("收藏", ShadowToast.getTextOfLatestToast());

        gather.findViewById(R.id.topbar).findViewById(R.id.tv_right).performClick();
        next = shadowOf(gather).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // Building ShareActivity from that intent checks it can start with the extras it was
        // given.
        Robolectric.buildActivity(ShareActivity.class, next).setup();
    }

    /** A gather with no place, any time and no answer yet; the share sheet knows it collected. */
    @Test
    public void showsAnOpenTimeAndNoAnswersAndSharesItsCollectedState() throws Exception {
        signIn("4");
        // A collections row for user 4 with type_id 302 is what makes the sheet report
        // is_collected 1.
        server.store.table("collections").add(new JSONObject().fluentPut("user_id", "4").fluentPut("type", "question").fluentPut("type_id", "302"));
        MainGatherActivity gather = Robolectric.buildActivity(MainGatherActivity.class,
                new Intent().putExtra("gather_id", "302")).setup().get();
        await(() -> "拼团订喜糖".equals(gather.tvTitle.getText().toString()));
        // With no place and an open time tvAddress shows 不限 alone, and with no answers the count
        // is 0.
        assertEquals("不限", gather.tvAddress.getText().toString());
        assertEquals("0", gather.tvAddressCount.getText().toString());
        gather.findViewById(R.id.topbar).findViewById(R.id.tv_right).performClick();
        Intent sheet = shadowOf(gather).getNextStartedActivity();
        assertEquals("1", sheet.getStringExtra("is_collected"));
        // 复制链接: the gather's link, which serves its page
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, sheet).setup().get();
        share.findViewById(R.id.linear_link).performClick();
        await(() -> "已复制到剪贴板。".equals(ShadowToast.getTextOfLatestToast()));
        String link = ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link is fetched from the test server; the page it serves must contain the
        // gather's title.
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("拼团订喜糖"));
        }
    }

    /** Left with back before the gather arrives: its late answer is let go. */
    @Test
    public void leftBeforeTheGatherArrives() throws Exception {
        ActivityController<MainGatherActivity> screen;
        // the server answers only once the screen is gone
        synchronized (server.store) {
            screen = Robolectric.buildActivity(MainGatherActivity.class,
                    new Intent().putExtra("gather_id", "301")).setup();
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        // Once the lock is released the call completes; no running call means its answer has been
        // handled, and question must still be null.
        await(() -> BaseApplication.httpClient.getDispatcher().getRunningCallCount() == 0);
        assertEquals(null, screen.get().question);
    }
}
