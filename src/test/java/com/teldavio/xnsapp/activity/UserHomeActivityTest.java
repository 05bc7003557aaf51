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
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserEndpoints;

/** A certified user's home page: the header and the pages of their lessons, photos and follows; following and unfollowing a user there. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest extends ServerTestBase {

    @Test
    public void certifiedUserShowsTheirLessons() throws Exception {
        // the footer's label comes from the config the main screen caches
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        signIn("1");
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("user_id", "3")).setup().get();
        await(() -> activity.fragments.size() == 4 && activity.fragments.get(1).getView() != null
                && list(activity).getAdapter().getCount() == 2);
        assertEquals("摄影师阿杰", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        // the cert page: company, job and address under the spacer
        assertEquals("阿杰影像", page(activity, 0).getAdapter().getItem(1));
        assertEquals("上海", page(activity, 0).getAdapter().getItem(3));
        assertEquals("上海  阿杰影像 | 摄影师", activity.tvUserdata.getText().toString());
        // row 0 is the spacer under the header, then the lesson
        assertEquals("晨光里的誓言", ((Lesson) list(activity).getAdapter().getItem(1)).getTitle());
        // chat goes to the id the user logs into chat with
        activity.tvFootChat.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(server.store.find("users", "user_id", "3").getString("unionid"), chat.getStringExtra("userId"));

        // the photos and follows pages fill as the pager reaches them
        server.store.table("follows").add(JSONObject.parseObject("{\"user_id\":\"3\",\"follow_id\":\"4\"}"));
        server.store.table("follows").add(JSONObject.parseObject("{\"user_id\":\"3\",\"follow_id\":\"1\"}"));
        activity.viewPager.setCurrentItem(3);
        // row 0 of each page is the spacer
        await(() -> count(activity, 2) == 3 && count(activity, 3) == 3);
        assertEquals(3, count(activity, 2));
        assertEquals("新郎小王", ((UserInfo) page(activity, 3).getAdapter().getItem(1)).getNickname());
    }

    @Test
    public void followsAndUnfollowsFromTheFooter() throws Exception {
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        signIn("1");
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("user_id", "4")).setup().get();
        await(() -> "0".equals(activity.guanzhuStatus));
        assertEquals("关注", activity.tvFootGuanzhu.getText().toString());
        activity.tvFootGuanzhu.performClick();
        await(() -> "1".equals(activity.guanzhuStatus));
        assertEquals("已关注", activity.tvFootGuanzhu.getText().toString());
        assertTrue(UserEndpoints.follows(server.store, "1", "4"));
        activity.tvFootGuanzhu.performClick();
        await(() -> "0".equals(activity.guanzhuStatus));
        assertFalse(UserEndpoints.follows(server.store, "1", "4"));
    }

    private static ListView list(UserHomeActivity activity) {
        return page(activity, 1);
    }

    private static ListView page(UserHomeActivity activity, int index) {
        View view = activity.fragments.get(index).getView();
        return view == null ? null : (ListView) view.findViewById(R.id.list_view_common);
    }

    private static int count(UserHomeActivity activity, int index) {
        ListView list = page(activity, index);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
