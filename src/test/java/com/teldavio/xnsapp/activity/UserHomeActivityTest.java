package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserEndpoints;

/** A certified user's home page: the header and the page of their lessons; following and unfollowing a user there. */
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
        // row 0 is the spacer under the header, then the lesson
        assertEquals("晨光里的誓言", ((Lesson) list(activity).getAdapter().getItem(1)).getTitle());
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
        return (ListView) activity.fragments.get(1).getView().findViewById(R.id.list_view_common);
    }
}
