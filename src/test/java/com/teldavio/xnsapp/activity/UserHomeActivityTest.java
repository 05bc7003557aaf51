/*
 * Robolectric tests for UserHomeActivity against the ServerTestBase server, with the dynamic
 * config cached and user "1" signed in before each screen is built. Tests seed rows such as
 * follows or photos into the server's store, then build the screen with or without a user_id
 * extra. They wait until its tab fragments and their lists are filled. The tab indicators, the
 * pager and the footer buttons are driven, and the adapters' items, the pager index or the store
 * are checked. page and count reach each fragment's list_view_common and tolerate fragments whose
 * view or adapter is not ready yet, so the await conditions can be evaluated at any moment.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ConversationAdapter;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.bean.Xiangce;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.UserEndpoints;

/** A user's home page: the header and, by its tabs, the pages of their info, lessons, photos and follows; following and unfollowing a user there. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest extends ServerTestBase {

    @Test
    public void certifiedUserShowsEachPageByItsTab() throws Exception {
        // The config has to be cached before the activity is built, because the screen reads it
        // while setting up.
        cacheConfig();
        signIn("1");
        // User 3 follows users 4 and 1, so the follows page shows two rows under the spacer, a
        // count of 3.
        server.store.table("follows").add(JSONObject.parseObject("{\"user_id\":\"3\",\"follow_id\":\"4\"}"));
        server.store.table("follows").add(JSONObject.parseObject("{\"user_id\":\"3\",\"follow_id\":\"1\"}"));
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("user_id", "3")).setup().get();
        // every page fills at once: row 0 of each is the spacer under the header
        await(() -> activity.fragments.size() == 4 && count(activity, 1) == 2 && count(activity, 2) == 3
                && count(activity, 3) == 3);
        assertEquals("摄影师阿杰", activity.tvUsername.getText().toString());
        assertEquals("上海  阿杰影像 | 摄影师", activity.tvUserdata.getText().toString());
        // chat goes to the id the user logs into chat with
        activity.tvFootChat.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The expected id is read from the stored user's unionid, not from the user_id extra "3".
        assertEquals(server.store.find("users", "user_id", "3").getString("unionid"), chat.getStringExtra("userId"));

        activity.indicatorGuanzhu.performClick();
        // The follows indicator selects pager page 3, and the lessons indicator further down
        // selects page 1.
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals("新郎小王", ((UserInfo) page(activity, 3).getAdapter().getItem(1)).getNickname());
        activity.indicatorWenzhang.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("晨光里的誓言", ((Lesson) page(activity, 1).getAdapter().getItem(1)).getTitle());
        // the cert page: company, job and address under the spacer
        activity.indicatorXinxi.performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The cert page's items are plain strings: item 1 is the company and item 3 the address,
        // as the shown assertions read them.
        assertEquals("阿杰影像", page(activity, 0).getAdapter().getItem(1));
        assertEquals("上海", page(activity, 0).getAdapter().getItem(3));
        // the pager turned to the photos page
        activity.viewPager.setCurrentItem(2);
        // The photo URL is checked against server.baseUrl(), so it holds whatever port the server
        // runs on.
        assertEquals(server.baseUrl() + "goods/image?photo=31",
                ((Xiangce.PhotosEntity) page(activity, 2).getAdapter().getItem(1)).getUrl());
    }

    /** My own page without a cert: my lessons first, and 相册, its one tab, shows my photos. */
    @Test
    public void myOwnPageShowsMyPhotosUnderItsTab() throws Exception {
        cacheConfig();
        signIn("1");
        // The stored URL carries a {base} marker. The assertion below expects it to come back as
        // server.baseUrl(), so it is resolved before it reaches the adapter.
        server.store.table("photos").add(JSONObject.parseObject("{\"user_id\":\"1\",\"url\":\"{base}goods/image?photo=11\"}"));
        // Without a user_id extra, the screen shows the signed-in user's own page.
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        // Only three fragments are built here. Page 0 holds one lesson and page 2 one photo, each
        // under the spacer.
        await(() -> activity.fragments.size() == 3 && count(activity, 0) == 2 && count(activity, 2) == 2);
        assertEquals("手作请柬", ((Lesson) page(activity, 0).getAdapter().getItem(1)).getTitle());
        assertEquals(View.VISIBLE, activity.indicatorXiangce.getVisibility());
        // Without a cert there is no follows tab, so its indicator is hidden while the photos
        // indicator shows.
        assertEquals(View.GONE, activity.indicatorGuanzhu.getVisibility());
        activity.indicatorXiangce.performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(server.baseUrl() + "goods/image?photo=11",
                ((Xiangce.PhotosEntity) page(activity, 2).getAdapter().getItem(1)).getUrl());
    }

    /** The footer's label comes from the config the main screen caches. */
    private void cacheConfig() {
        // The first row of the store's official table is turned into a ListBean by a JSON round
        // trip. It is then put in the disk cache under the dynamic-config URL key, the same key
        // the screen reads.
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
    }

    @Test
    public void followsAndUnfollowsFromTheFooter() throws Exception {
        cacheConfig();
        signIn("1");
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("user_id", "4")).setup().get();
        // A guanzhuStatus of "0" means not following. The label and the store are only checked
        // after the status has settled.
        await(() -> "0".equals(activity.guanzhuStatus));
        assertEquals("关注", activity.tvFootGuanzhu.getText().toString());
        activity.tvFootGuanzhu.performClick();
        // The follow request is asynchronous, so the test waits for status "1" before it reads the
        // label and the store.
        await(() -> "1".equals(activity.guanzhuStatus));
        assertEquals("已关注", activity.tvFootGuanzhu.getText().toString());
        // UserEndpoints.follows checks the server's store directly, confirming the request really
        // changed the follow rows.
        assertTrue(UserEndpoints.follows(server.store, "1", "4"));
        activity.tvFootGuanzhu.performClick();
        await(() -> "0".equals(activity.guanzhuStatus));
        assertFalse(UserEndpoints.follows(server.store, "1", "4"));
    }

    /** Messages sent from the chat the home page opens keep naming that user, in the chat list and the share sheet. */
    @Test
    public void chatOpenedFromTheHomePageNamesThatUser() throws Exception {
        cacheConfig();
        signIn("1");
        // The signed-in user's own name is set so the share list can be checked not to show it.
        AppContext.userPrefs.edit().putString("user_name", "新娘小美").commit();
        ChatActivityTest.login("xns_u1");
        try {
            final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class,
                    new Intent().putExtra("user_id", "3")).setup().get();
            await(() -> "摄影师阿杰".equals(activity.tvUsername.getText().toString()));
            activity.tvFootChat.performClick();
            ChatActivity chat = ChatActivityTest.open(shadowOf(activity).getNextStartedActivity());
            ChatActivityTest.send(chat, "你好", "档期还有吗", "五月二十日");
            // The conversation is looked up by "xns_3", the chat id the chat opened from user 3's
            // page uses.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation("xns_3");
            // A ConversationAdapter is built over that single conversation so row 0 shows the name
            // the chat list would display.
            View row = new ConversationAdapter(activity, 1, Collections.singletonList(conversation)).getView(0, null, null);
            assertEquals("摄影师阿杰", ((TextView) row.findViewById(R.id.name)).getText().toString());
            // The share-to-friend history is built fresh so its list reads the conversations the
            // sends above created.
            ListView friends = Robolectric.buildActivity(ShareToFriendHistoryActivity.class).setup().get().findViewById(R.id.lv_friend);
            List<Object> names = new ArrayList<>();
            for (int i = 0; i < friends.getAdapter().getCount(); i++)
                names.add(friends.getAdapter().getItem(i));
            assertTrue(names.contains("摄影师阿杰"));
            assertFalse(names.contains("新娘小美"));
        } finally {
            // The cleanup runs in finally, so even a failed assertion leaves the chats closed and
            // the chat client logged out for later tests.
            ChatActivityTest.closeChats();
            EMClient.getInstance().logout(true);
        }
    }

    private static ListView page(UserHomeActivity activity, int index) {
        View view = activity.fragments.get(index).getView();
        // The fragment's view is null until it has been created, and then there is no list yet.
        return view == null ? null : (ListView) view.findViewById(R.id.list_view_common);
    }

    private static int count(UserHomeActivity activity, int index) {
        ListView list = page(activity, index);
        // Returns 0 while the page or its adapter is missing, so await can keep checking without a
        // null pointer.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
