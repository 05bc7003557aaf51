package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The users I follow: the list from the backend; a tap opens the user's page, or from chat the chat. */
@RunWith(RobolectricTestRunner.class)
public class MyGuanzhuActivityTest extends ServerTestBase {

    @Test
    public void listsFollowedUsersAndOpensTheTappedOne() throws Exception {
        signIn("1");
        final MyGuanzhuActivity activity = Robolectric.buildActivity(MyGuanzhuActivity.class).setup().get();
        await(() -> activity.userList.size() > 0);
        assertEquals(2, activity.userAdapter.getCount());
        assertEquals("婚礼策划师", activity.userList.get(0).getNickname());

        activity.lvGuanzhu.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.teldavio.xnsapp.activity.UserHomeActivity", next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user_id"));

        Intent fromChat = new Intent(activity, MyGuanzhuActivity.class).putExtra("where", "chat_fragment");
        final MyGuanzhuActivity chat = Robolectric.buildActivity(MyGuanzhuActivity.class, fromChat).setup().get();
        await(() -> chat.userList.size() > 0);
        chat.lvGuanzhu.performItemClick(null, 0, 0);
        Intent chatting = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.teldavio.xnsapp.activity.ChatActivity", chatting.getComponent().getClassName());
        // the chat id the followed user signs into chat with, as their home page's chat opens it
        assertEquals(server.store.find("users", "user_id", "2").getString("unionid"), chatting.getStringExtra("userId"));

        // what is sent there reaches them when they sign in
        ChatActivityTest.login("xns_g1");
        try {
            ChatActivityTest.send(ChatActivityTest.open(chatting), "档期还有吗");
            ChatActivityTest.login("xns_2");
            EMMessage arrived = EMClient.getInstance().chatManager().getConversation("xns_g1").getLastMessage();
            assertEquals("档期还有吗", ((EMTextMessageBody) arrived.getBody()).getMessage());
        } finally {
            ChatActivityTest.closeChats();
            EMClient.getInstance().logout(true);
        }
    }
}
