/*
 * Drives ChatFragment, alone in a plain host or as a tab of MainActivity, against the Backend rule
 * and the chat client. Each test logs in through the ChatActivityTest helpers and feeds messages
 * in with receiveMessages. It then reads the pinned service header (name, unread count, last
 * message) and the list rows, checking their order, unread counts, click intents and the delete
 * menu. The main looper is idled wherever tab switches or unread updates are posted rather than
 * run at once. The chat session is logged out after each test.
 */
package com.teldavio.xnsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.ArticleTestSupport;
import com.teldavio.xnsapp.activity.ChatActivityTest;
import com.teldavio.xnsapp.activity.MyGuanzhuActivity;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** The chat tab: the service account pinned on top, then the conversations, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void chatLogout() {
        // Logging out after every test keeps one test's chat session from still being signed in
        // when the next one starts.
        EMClient.getInstance().logout(true);
    }

    /**
     * Builds a received text message carrying the sender's nick and its id, taken as the sender
     * name after its first four characters. For example, "xns_2" gives "2", which is the friend_id
     * extra checked when that row is clicked.
     */
    private static EMMessage arrive(String from, String nick, String text) throws InterruptedException {
        // Each message gets its own time, so the newest-first order of the conversations has no
        // ties.
        Thread.sleep(5);   // distinct message times
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setAttribute("fromxnsnickname", nick);
        message.setAttribute("fromxnsuserID", from.substring(4));
        message.addBody(new EMTextMessageBody(text));
        return message;
    }

    @Test
    public void servicePinnedThenConversationsWithUnreadCounts() throws Exception {
        ChatActivityTest.login("xns_f1");
        // The first "official" row of the backend store is parsed as a ListBean and cached under
        // the dynamic-config URL before the fragment is created.
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                backend.server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        // Two messages from xns_2, one from service, and one from xns_3 last. The service message
        // fills the pinned header (unread "1", "欢迎"). The list then holds the header, xns_3 as the
        // newest, and xns_2 with unread "2" and its latest text "在吗".
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(
                arrive("xns_2", "婚礼策划师", "档期还有吗"), arrive("xns_2", "婚礼策划师", "在吗"),
                arrive("service", "", "欢迎"), arrive("xns_3", "摄影师阿杰", "样片发你了")));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        ChatFragment fragment = new ChatFragment();
        // commitNow attaches the fragment at once, so its view and view fields can be read on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_chat);
        assertEquals("官方客服", text(fragment.nameView));
        assertEquals("1", text(fragment.unreadMsgView));
        assertEquals(View.VISIBLE, fragment.unreadMsgView.getVisibility());
        assertEquals("欢迎", text(fragment.messageView));
        assertEquals(3, list.getCount());   // the header and two conversations
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("摄影师阿杰", text(newest.findViewById(R.id.name)));
        View older = list.getAdapter().getView(2, null, list);
        assertEquals("婚礼策划师", text(older.findViewById(R.id.name)));
        assertEquals("2", text(older.findViewById(R.id.unread_msg_number)));
        assertEquals("在吗", text(older.findViewById(R.id.message)));

        // Position 0 is the header and opens ChatActivity for "service"; position 2 opens xns_2
        // with the nick and id taken from the message attributes.
        list.performItemClick(null, 0, 0);
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("service", service.getStringExtra("userId"));
        list.performItemClick(null, 2, 2);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals("xns_2", chat.getStringExtra("userId"));
        assertEquals("婚礼策划师", chat.getStringExtra("nick_name"));
        assertEquals("2", chat.getStringExtra("friend_id"));

        // the bar's new-chat button lists the users I follow
        fragment.getView().findViewById(R.id.tv_right).performClick();
        Intent follows = shadowOf(host).getNextStartedActivity();
        assertEquals(MyGuanzhuActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals("chat_fragment", follows.getStringExtra("where"));

        // the row's swiped-in 删除 removes the conversation
        ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
        // The row's second child is the swipe menu and its first child the 删除 label. Clicking it
        // drops the row (3 to 2) and the conversation from the chat manager.
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", text(delete));
        delete.performClick();
        assertEquals(2, list.getCount());
        assertNull(EMClient.getInstance().chatManager().getConversation("xns_2"));
        controller.destroy();
    }

    @Test
    public void rowsStayWholeWhenTheTabIsLeftAndShownAgain() throws Exception {
        ChatActivityTest.login("xns_f2");
        ArticleTestSupport.cacheServiceConfig();
        // Three conversations with xns_4 newest, so the list order is xns_4, xns_3, xns_2.
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(arrive("xns_2", "婚礼策划师", "在吗"),
                arrive("xns_3", "摄影师阿杰", "样片发你了"), arrive("xns_4", "化妆师", "明天见")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(R.id.tab_host);
        String[] users = {"xns_4", "xns_3", "xns_2"};
        // Each round leaves the chat tab (tab 3) for tab 0 and then gets a message from the
        // current oldest sender. i = 2 gives xns_2, xns_4, xns_3; i = 3 gives xns_3, xns_2, xns_4;
        // i = 4 gives xns_4, xns_3, xns_2, the order in users.
        for (int i = 2; i <= 4; i++) {   // away, a message comes from the oldest conversation
            tabs.setCurrentTab(3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tabs.setCurrentTab(0);
            EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(arrive("xns_" + i, "", "又一条")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        tabs.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) main.findViewById(R.id.lv_chat);
        // setSelection plus idle scrolls each row into view. ListView only holds visible rows as
        // children, so the row's child index is its position minus the first visible position.
        for (int position = 1; position <= 3; position++) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
            assertEquals(2, row.getChildCount());   // the conversation and its swipe menu
            assertEquals("删除", text(((ViewGroup) row.getChildAt(1)).getChildAt(0)));
            // The click must open the user expected at that position, so rows redrawn after the
            // tab changes still map to the right conversation.
            list.performItemClick(row, position, position);
            assertEquals(users[position - 1], shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
        }
    }

    @Test
    public void messagesSentWhileSignedOutRaiseTheBadgeOnSigningIn() throws Exception {
        // xns_m2 blacklists xns_m3, then xns_m3 sends one message and xns_m1 sends two, all while
        // xns_m2 is signed out. MainActivity is built with nobody signed in, and its badge stays
        // invisible.
        ChatActivityTest.login("xns_m2");
        EMClient.getInstance().contactManager().addUserToBlackList("xns_m3", false);
        ChatActivityTest.login("xns_m3");
        ChatActivityTest.send(ChatActivityTest.open(ChatActivityTest.chatWith("xns_m2")), "广告");
        ChatActivityTest.closeChats();
        ChatActivityTest.login("xns_m1");
        ChatActivityTest.send(ChatActivityTest.open(ChatActivityTest.chatWith("xns_m2")), "在吗", "档期还有吗");
        ChatActivityTest.closeChats();
        EMClient.getInstance().logout(true);
        ArticleTestSupport.cacheServiceConfig();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, main.unreadBadge.getVisibility());

        // Signing in as xns_m2 shows the badge as "2": xns_m1's two messages count, the
        // blacklisted sender's one does not.
        ChatActivityTest.login("xns_m2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.unreadBadge.getVisibility());
        assertEquals("2", text(main.unreadBadge));

        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(R.id.lv_chat);
        assertEquals(2, list.getCount());   // the header and xns_m1, not the blacklisted sender
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("xns_m1", chat.getStringExtra("userId"));
        // The main screen is paused and stopped while the chat screen is opened and closed, then
        // restarted and resumed. After reading xns_m1's chat, the badge must be invisible again.
        controller.pause().stop();
        ChatActivityTest.open(chat);
        ChatActivityTest.closeChats();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, main.unreadBadge.getVisibility());
        Backend.settle();   // what the chat screen asked the backend answers here, not in the next test
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
