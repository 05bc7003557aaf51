/*
 * Drives ChatSetActivity for one chat partner while signed in both to the app backend and to the
 * Hyphenate chat client. It checks each setting in turn: the loaded name and data, the blacklist
 * switch turned on and then off, a remark set through a dialog, and the report and profile rows
 * starting their screens with the user id as an extra. The @After logout keeps the chat client's
 * session from carrying over into later tests.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.teldavio.xnsapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat settings for user 3 (chat id xns_3), signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class ChatSetActivityTest extends ServerTestBase {

    @After
    public void chatLogout() {
        // This runs after every test, pass or fail, so the next chat login starts from a
        // signed-out client.
        EMClient.getInstance().logout(true);
    }

    @Test
    public void blacklistRemarkReportAndProfile() throws Exception {
        signIn("1");
        ChatActivityTest.login("xns_s1");
        final ChatSetActivity set = Robolectric.buildActivity(ChatSetActivity.class,
                new Intent().putExtra("user_id", "3").putExtra("huanxin_id", "xns_3")).setup().get();
        await(() -> set.tvName.getText().length() > 0);
        assertEquals("摄影师阿杰", set.tvName.getText().toString());
        assertEquals("婚礼摄影", set.tvData.getText().toString());

        // The blacklist is read back straight after each click, so adding and removing must take
        // effect before performClick returns.
        set.switchBlack.performClick();
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("xns_3"));
        set.switchBlack.performClick();
        assertFalse(EMClient.getInstance().contactManager().getBlackListUsernames().contains("xns_3"));

        set.findViewById(R.id.relative_friendnick).performClick();
        ArticleTestSupport.answerDialog("阿杰老师");
        assertEquals("阿杰老师", set.tvFriendnick.getText().toString());

        set.findViewById(R.id.linear_jubao).performClick();
        // getNextStartedActivity hands back started intents in order, so the report intent has to
        // be read before the profile row is clicked.
        Intent report = shadowOf(set).getNextStartedActivity();
        assertEquals(JubaoActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("user", report.getStringExtra("type"));
        assertEquals("3", report.getStringExtra("type_id"));

        set.findViewById(R.id.linear_user).performClick();
        Intent profile = shadowOf(set).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("user_id"));
    }
}
