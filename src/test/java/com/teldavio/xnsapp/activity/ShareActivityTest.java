/*
 * Exercises ShareActivity, the sheet built by sheet() from the extras type, type_id, author_id,
 * is_collected and an optional Lesson. Outgoing intents are caught by Robolectric's activity and
 * application shadows. Other apps are faked by install(), which registers an activity and an
 * intent filter with the shadow package manager; without that, a platform button starts nothing.
 * The chat test feeds received messages to the chat client after a login. The server store is read
 * to check collections and deleted lessons.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The share sheet: links and platforms, a chat friend, collect and delete, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends ServerTestBase {

    /**
     * Every sheet opens with is_collected set to 0; author_id and lesson may be null, as for a
     * package.
     */
    private ShareActivity sheet(String type, String typeId, String authorId, Lesson lesson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("type", type).putExtra("type_id", typeId)
                .putExtra("author_id", authorId).putExtra("is_collected", "0").putExtra("lesson", lesson);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static Lesson lesson(String id) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setTitle("小教堂里的秋日婚礼");
        return lesson;
    }

    @Test
    public void copiesTheLinkAndSharesBySms() throws Exception {
        signIn("1");
        ShareActivity share = sheet("lesson", "101", "2", lesson("101"));
        share.findViewById(R.id.linear_link).performClick();
        await(() -> "已复制到剪贴板。".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server base URL plus share/<type>?id=<type_id>, which here gives
        // share/lesson?id=101.
        assertEquals(server.baseUrl() + "share/lesson?id=101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        // A fake app handling ACTION_SENDTO with the smsto scheme gives the SMS entry something to
        // resolve to.
        install("sms.app", sms);
        share = sheet("package", "1", null, null);
        share.findViewById(R.id.linear_shortmessage).performClick();
        final ShareActivity smsSheet = share;
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:"), sent.getData());
        // For a package, the SMS body is the link, a space, and the package name 海岛套系.
        assertEquals(server.baseUrl() + "share/package?id=1 海岛套系", sent.getStringExtra("sms_body"));
        // The sheet closes itself once the SMS intent has gone out.
        await(smsSheet::isFinishing);
    }

    /**
     * Adds the activity <app>.Send if absent and gives it the filter. The DEFAULT category is
     * needed because implicit startActivity resolves only activities with that category.
     */
    private static void install(String app, IntentFilter filter) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(app, app + ".Send"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(app, app + ".Send"), filter);
    }

    @Test
    public void sharesALessonToWechatMomentsAndQZoneApps() throws Exception {
        signIn("1");
        // buttons and apps are paired by index. Two entries share one package, so the second
        // install adds its filter to the same component.
        int[] buttons = {R.id.linear_wechat, R.id.linear_wechatmoments, R.id.linear_qzone};
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.qzone"};
        // with the platform's app missing the stand-in reports an error: nothing opens, the sheet stays
        ShareActivity share = sheet("lesson", "101", "2", lesson("101"));
        // With no app installed for any platform, each click starts nothing and the sheet stays
        // open.
        for (int button : buttons) {
            share.findViewById(button).performClick();
            Backend.settle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(share.isFinishing());
        }
        for (int i = 0; i < buttons.length; i++) {
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addDataType("text/plain");
            install(apps[i], send);
            // A successful share finishes the sheet, so each platform gets a fresh one.
            share = sheet("lesson", "101", "2", lesson("101"));
            share.findViewById(buttons[i]).performClick();
            Backend.settle();
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The send intent goes to the platform's package. Its subject is the lesson title, and
            // its text is a description from the server, a space and the share link.
            assertEquals(apps[i], sent.getPackage());
            assertEquals("小教堂里的秋日婚礼", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("一场只有三十位宾客的婚礼。 " + server.baseUrl() + "share/lesson?id=101", sent.getStringExtra(Intent.EXTRA_TEXT));
            await(share::isFinishing);
        }
    }

    /**
     * Builds a received text message from a chat id, with the sender's nickname and user id as
     * attributes. Handing it to the chat manager gives that sender a conversation.
     */
    private static void receive(String from, String nickname, String userId) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody("你好"));
        message.setAttribute("fromxnsnickname", nickname);
        message.setAttribute("fromxnsuserID", userId);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));
    }

    @Test
    public void sharesALessonToAChatFriend() {
        // The login comes first, so the received conversations belong to a current user.
        EMClient.getInstance().login("me", "x", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
        // Two received messages give two friends in the history list.
        receive("hx_3", "花艺师小林", "3");
        receive("hx_2", "摄影师阿杰", "2");

        ShareActivity share = sheet("lesson", "101", "2", lesson("101"));
        share.findViewById(R.id.linear_share_chat).performClick();
        Intent history = shadowOf(share).getNextStartedActivity();
        ShareToFriendHistoryActivity friends = Robolectric.buildActivity(ShareToFriendHistoryActivity.class, history).setup().get();
        ListView list = friends.findViewById(R.id.lv_friend);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the list order, so it checks which position holds 摄影师阿杰 and clicks
        // that row.
        shadowOf(list).performItemClick("摄影师阿杰".equals(list.getAdapter().getItem(0)) ? 0 : 1);
        assertTrue(friends.isFinishing());

        // The chat screen is started from the share sheet with the friend's chat id, nickname and
        // user id.
        Intent chat = shadowOf(share).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_2", chat.getStringExtra("userId"));
        assertEquals("摄影师阿杰", chat.getStringExtra("nick_name"));
        assertEquals("2", chat.getStringExtra("friend_id"));
        // the chat screen sends the lesson as a card to the picked friend
        org.robolectric.android.controller.ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // Setting up ChatActivity alone sends the card. The last message of the hx_2 conversation
        // carries type article and the lesson id and title.
        EMMessage card = EMClient.getInstance().chatManager().getConversation("hx_2").getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, card.status());
        assertEquals("article", card.getStringAttribute("type", ""));
        assertEquals("101", card.getStringAttribute("type_id", ""));
        assertEquals("小教堂里的秋日婚礼", card.getStringAttribute("title", ""));
        // The chat screen is torn down and the client logged out, so chat state does not carry
        // into later tests.
        screen.pause().stop().destroy();
        EMClient.getInstance().logout(true);
    }

    @Test
    public void collectsAndDeletesMyLesson() throws Exception {
        signIn("1");
        // author_id 1 matches the signed-in user, and this is the case where the delete entry
        // shows; author 2 hides it in the last test.
        ShareActivity share = sheet("lesson", "102", "1", lesson("102"));
        share.findViewById(R.id.linear_shoucang).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("102", server.store.table("collections").get(0).getString("type_id"));

        share = sheet("lesson", "102", "1", lesson("102"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.linear_delete).getVisibility());
        share.findViewById(R.id.linear_delete).performClick();
        await(() -> "删除动态成功。".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes the lesson row from the server store.
        assertNull(server.store.find("lessons", "id", "102"));
    }

    @Test
    public void sheetEntriesFollowTypeAuthorAndSignIn() {
        // A package sheet hides collect, report and delete.
        ShareActivity pack = sheet("package", "1", null, null);
        assertEquals(View.GONE, pack.findViewById(R.id.linear_shoucang).getVisibility());
        assertEquals(View.GONE, pack.findViewById(R.id.linear_jubao).getVisibility());
        assertEquals(View.GONE, pack.findViewById(R.id.linear_delete).getVisibility());

        // For another author's question, delete and chat are hidden; without sign-in, the link
        // entry opens LoginActivity instead of copying.
        ShareActivity other = sheet("question", "5", "2", null);
        assertEquals(View.GONE, other.findViewById(R.id.linear_delete).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.linear_share_chat).getVisibility());
        other.findViewById(R.id.linear_link).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
