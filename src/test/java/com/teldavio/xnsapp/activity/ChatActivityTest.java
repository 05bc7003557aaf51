/*
 * Exercises ChatActivity over the Hyphenate EMClient. @Before logs in as xns_1, and @After closes
 * every opened chat screen and then logs out. Most tests log in again under their own id, so each
 * conversation with xns_3 holds only that test's messages. The public static helpers open, send,
 * login, chatWith and closeChats let a test drive a chat; open records each controller in a shared
 * list that closeChats tears down and clears. The tests send text, emoji, album and camera photos,
 * voice, article and name cards, and a service chat's schedule text. They check the message list
 * adapter, the conversation's last message, reloads after a new login and history paging.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.VoiceRecorder;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A chat with a user (user 3's chat id xns_3), signed in to the chat as xns_1. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ServerTestBase {

    @Before
    public void chatLogin() {
        // This login applies to every test, and a test that logs in under another id replaces it.
        login("xns_1");
    }

    @After
    public void chatLogout() {
        // The screens are destroyed before the chat logout, so no screen is still open when the
        // session ends.
        closeChats();
        EMClient.getInstance().logout(true);
    }

    /**
     * The list is static and shared by every open call. closeChats empties it after each test, so
     * no controller survives into the next test.
     */
    private static final List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    /** Opens the chat screen with chatId as a chat partner's screen does. */
    public static ChatActivity open(String chatId) {
        return open(chatWith(chatId));
    }

    /** Opens the chat screen as the Intent of the screen that starts it says. */
    public static ChatActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // are live when it is returned.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Leaves the chat screens opened, so they no longer listen for messages and events. */
    public static void closeChats() {
        for (ActivityController<ChatActivity> controller : opened)
            controller.pause().stop().destroy();
        opened.clear();
    }

    /** Types each text into the chat and sends it. */
    public static void send(ChatActivity chat, String... texts) {
        // Each text is typed and sent on its own, so the chat gets one message per text in
        // argument order.
        for (String text : texts) {
            chat.etSendmessage.setText(text);
            chat.findViewById(R.id.btn_send).performClick();
        }
    }

    public static void login(String user) {
        // The callbacks ignore the outcome. The tests read the chat state afterwards instead of
        // waiting for success.
        EMClient.getInstance().login(user, "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
    }

    public static Intent chatWith(String chatId) {
        // The nick_name, friend_id "3" and empty avatar are fixed, whatever chatId is passed.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", chatId)
                .putExtra("nick_name", "摄影师阿杰").putExtra("friend_id", "3").putExtra("friend_avatar", "");
    }

    @Test
    public void sentTextEmojiPhotoAndVoiceAreShownAgainOnReopening() throws Exception {
        // The title comes from the nick_name extra.
        ChatActivity chat = open("xns_3");
        assertEquals("摄影师阿杰", ((TextView) chat.findViewById(R.id.tv_center)).getText().toString());

        // text with an emoticon from the first page
        chat.etSendmessage.setText("你好");
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled first so the emoticon pager had built its first page. Item 7 of
        // that page appends its code f007 to the text.
        GridView faces = (GridView) chat.expressionViewpager.getChildAt(0).findViewById(R.id.gridview);
        faces.performItemClick(null, 7, 7);
        assertEquals("你好f007", chat.etSendmessage.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();

        // a photo from the album
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_picture).performClick();
        // The album is opened with ACTION_PICK for a result. The test answers with a file Uri of a
        // real 8x8 PNG, which becomes message 1 after the text at 0.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The result's handling is posted to the main looper, so it is idled before the message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) chat.getMessageListView().getAdapter().getItem(1)).getType());

        // two seconds held on press-to-talk (the microphone's bytes written into the clip)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The path comes from the screen's own recorder. The 64 zero bytes make the clip
        // non-empty.
        File clip = new File(recorder(chat).getVoiceFilePath());
        try (RandomAccessFile out = new RandomAccessFile(clip, "rw")) {
            out.write(new byte[64]);
        }
        // Advancing the clock two seconds between press and release gives a two-second voice
        // message, shown below as 2".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Closing the screen, logging out and logging in again makes the reopened screen load the
        // three messages from the chat history instead of from its memory.
        closeChats();

        // signed in again, the chat shows the three messages once more
        EMClient.getInstance().logout(true);
        login("xns_1");
        chat = open("xns_3");
        ListView list = chat.getMessageListView();
        assertEquals(3, list.getAdapter().getCount());
        View text = list.getAdapter().getView(0, null, list);
        CharSequence shown = ((TextView) text.findViewById(R.id.tv_chatcontent)).getText();
        assertEquals("你好f007", shown.toString());
        // The f007 code is rendered as one ImageSpan while the text itself keeps the code.
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) list.getAdapter().getItem(1)).getType());
        View voice = list.getAdapter().getView(2, null, list);
        assertEquals("2\"", ((TextView) voice.findViewById(R.id.tv_chatcontent)).getText().toString());
        EMMessage last = (EMMessage) list.getAdapter().getItem(2);
        // The voice message still points to a file that exists after the re-login.
        assertTrue(new File(((EMVoiceMessageBody) last.getBody()).getLocalUrl()).exists());

        // The settings screen gets user_id from the friend_id extra "3" and huanxin_id from the
        // chat id.
        chat.findViewById(R.id.tv_right).performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSetActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("3", settings.getStringExtra("user_id"));
        assertEquals("xns_3", settings.getStringExtra("huanxin_id"));
    }

    @Test
    public void cameraShotIsSentAndWithoutACameraOnlyTold() throws Exception {
        // No activity answers ACTION_IMAGE_CAPTURE yet, so the first press only shows a toast and
        // starts nothing.
        login("xns_k1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = open("xns_3");
        chat.findViewById(R.id.btn_take_picture).performClick();
        assertEquals("没有找到相机", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivityForResult());

        // Registering a camera activity for ACTION_IMAGE_CAPTURE lets the second press start a
        // capture for a result.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shot";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MediaRows.install();
        chat.findViewById(R.id.btn_take_picture).performClick();
        Intent shot = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The screen chooses the output file through EXTRA_OUTPUT. The test writes the photo there
        // and answers with null data, so the screen has to use the path it chose.
        File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(shot, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The sent image is the conversation's last message, and it is also the last row of the
        // list.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("xns_3").getLastMessage();
        assertEquals(photo.getAbsolutePath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
        ListView list = chat.getMessageListView();
        assertEquals(sent, list.getAdapter().getItem(list.getAdapter().getCount() - 1));
    }

    @Test
    public void olderHistoryPagesInAtTheTopUntilItsStart() throws Exception {
        login("xns_h1");
        List<EMMessage> history = new ArrayList<>();
        // Twenty-five received texts from xns_3 are numbered 第0条 to 第24条 in arrival order.
        for (int i = 0; i < 25; i++) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom("xns_3");
            message.addBody(new EMTextMessageBody("第" + i + "条"));
            history.add(message);
        }
        EMClient.getInstance().chatManager().receiveMessages(history);
        EMClient.getInstance().logout(true);
        login("xns_h1");   // only the last message is loaded again; the screen tops up one page

        ChatActivity chat = open("xns_3");
        ListView list = chat.getMessageListView();
        // The count of 21 is the one message reloaded plus one page topped up, so a page holds 20
        // here.
        assertEquals(21, list.getAdapter().getCount());
        AbsListView.OnScrollListener top = shadowOf(list).getOnScrollListener();
        // An idle scroll state with the list at its start loads the remaining 25 - 21 = 4
        // messages. The oldest is then at the top and no history is left.
        top.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("第0条", ((EMTextMessageBody) ((EMMessage) list.getAdapter().getItem(0)).getBody()).getMessage());
        assertFalse(chat.hasMoreHistory);
    }

    @Test
    public void serviceChatShowsTheAutoReplyTakesCardsAsTextAndOpensTheServicePage() throws Exception {
        login("xns_v1");
        // The official account config is cached under the dynamic config URL before the service
        // chat opens.
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "service")
                .putExtra("nick_name", "官方客服").putExtra("friend_avatar", "")
                .putExtra("schedule_text", "我想预约档期")).setup();
        opened.add(controller);
        ChatActivity chat = controller.get();
        ListView list = chat.getMessageListView();
        // Position 0 is the header row, which shows the auto reply.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("您好，客服稍后回复您", ((TextView) header.findViewById(R.id.tv_chatcontent)).getText().toString());

        // the schedule text the screen was opened with is sent at once
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The schedule text is at position 1 because the header takes position 0.
        TextView asked = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_chatcontent);
        assertEquals("我想预约档期", asked.getText().toString());

        // Posting a UserInfo on the EventBus sends a name card as text in the form "[名片]" +
        // nickname + "," + cert_desc.
        EventBus.getDefault().post(JSON.parseObject("{\"user_id\":\"3\",\"nickname\":\"摄影师阿杰\",\"cert_desc\":\"婚礼摄影\"}", UserInfo.class));
        EMMessage card = EMClient.getInstance().chatManager().getConversation("service").getLastMessage();
        assertEquals("[名片]摄影师阿杰,婚礼摄影", ((EMTextMessageBody) card.getBody()).getMessage());
        // The attribute is read with a default of "", so the assert passes whether xnsnickname is
        // empty or absent.
        assertEquals("", card.getStringAttribute("xnsnickname", ""));

        // The service page opens in WebViewActivity. Its url is fetched from the server, and the
        // whole body is read through the \A delimiter.
        chat.findViewById(R.id.tv_right).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("客服中心", page.getStringExtra("title"));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("有问题随时问我"));
        }
    }

    @Test
    public void serviceChatOpensBeforeTheConfigIsCached() {
        login("xns_w1");
        // The cache is checked empty first, so this test covers a service chat that opens without
        // the config and still shows its single header.
        assertNull(AppContext.diskCache.getAsObject(ApiUrls.getDynamicConfigUrl()));
        ChatActivity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "service").putExtra("nick_name", "官方客服").putExtra("friend_avatar", ""));
        assertEquals(1, chat.getMessageListView().getHeaderViewsCount());
    }

    @Test
    public void aPickedImageTheMediaStoreHasNoRowForIsToldAndNotSent() {
        login("xns_p1");
        // The picked content Uri with id 7 has no media row, so the screen shows
        // cant_find_pictures and sends nothing.
        MediaRows.install();
        ChatActivity chat = open("xns_3");
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(chat.getString(R.string.cant_find_pictures), ShadowToast.getTextOfLatestToast());
        // A plain chat has no header row, so 0 rows means no message was sent.
        assertEquals(0, chat.getMessageListView().getAdapter().getCount());
    }

    @Test
    public void articleAndNameCardPickedFromTheChatAreSentAsCards() throws Exception {
        // The web session (user 1) serves the card screens' lookups, and the chat login xns_c1
        // keeps this conversation separate.
        signIn("1");
        login("xns_c1");
        ChatActivity chat = open("xns_3");
        chat.findViewById(R.id.btn_article).performClick();
        // The card screen is built from the intent the chat started. The test then searches for
        // 请柬, waits for one lesson, picks position 1 and confirms.
        final ChatArticleCardActivity articles = Robolectric.buildActivity(ChatArticleCardActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        articles.searchInput.setText("请柬");
        articles.onEditorAction(articles.searchInput, EditorInfo.IME_ACTION_SEARCH, null);
        await(() -> articles.lessons.size() == 1);
        articles.lvLesson.performItemClick(null, 1, 1);
        articles.findViewById(R.id.tv_right).performClick();

        chat.findViewById(R.id.btn_namecard).performClick();
        final ChatNameCardActivity users = Robolectric.buildActivity(ChatNameCardActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // Two users must load before position 2 is picked and confirmed.
        await(() -> users.userList.size() == 2);
        ((ListView) users.findViewById(R.id.lv_user)).performItemClick(null, 2, 2);
        users.findViewById(R.id.tv_right).performClick();

        ListView list = chat.getMessageListView();
        // The article card is at position 0 and the name card at 1, in the order they were picked.
        assertEquals(2, list.getAdapter().getCount());
        TextView article = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent);
        assertEquals("[文章]手作请柬,新娘小美", article.getText().toString());
        // Clicking the article card opens lesson 102, and clicking the name card opens
        // UserHomeActivity for user 3.
        article.performClick();
        assertEquals("102", shadowOf(chat).getNextStartedActivity().getStringExtra("lesson_id"));
        TextView card = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_chatcontent);
        assertEquals("[名片]摄影师阿杰,婚礼摄影", card.getText().toString());
        card.performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("user_id"));
    }

    /** The screen's recorder: under Robolectric MediaRecorder writes nothing, so the test fills its clip. */
    private static VoiceRecorder recorder(ChatActivity chat) throws Exception {
        // voiceRecorder is a private field, so it is read by reflection after setAccessible.
        Field field = ChatActivity.class.getDeclaredField("voiceRecorder");
        field.setAccessible(true);
        return (VoiceRecorder) field.get(chat);
    }
}
