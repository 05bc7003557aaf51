package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.EventDetailAdapter;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An event: its detail and comments, joining and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class HuodongActivityTest {
    @Rule
    public Backend backend = new Backend();

    private HuodongActivity open(String eventId) {
        return Robolectric.buildActivity(HuodongActivity.class, new Intent().putExtra("event_id", eventId)).setup().get();
    }

    private JSONObject joinOf(String userId) {
        for (JSONObject j : backend.server.store.table("event_joins"))
            if (userId.equals(j.getString("user_id")) && "401".equals(j.getString("type_id")))
                return j;
        return null;
    }

    @Test
    public void viewEventThenJoinAndLeave() throws Exception {
        String token = backend.server.store.issueToken(backend.row("users", "user_id", "1"));
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("user_token", token).commit();
        HuodongActivity event = open("401");
        Backend.await(() -> event.findViewById(R.id.relative_loading).getVisibility() == View.GONE);
        Screen.below(event.findViewById(R.id.topbar), event.lvZoom);

        ListAdapter adapter = ((ListView) event.lvZoom.getPullRootView()).getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // header, two detail rows, the counts row, and the comments after the first of the answer
        assertEquals(1 + 2 + 1 + 2, ((EventDetailAdapter) adapter).getCount());
        View header = adapter.getView(0, null, (ListView) event.lvZoom.getPullRootView());
        assertEquals("冬季婚博会", ((TextView) header.findViewById(R.id.tv_eventname)).getText().toString());

        header.findViewById(R.id.switch_join).performClick();
        Backend.await(() -> joinOf("1") != null && header.findViewById(R.id.switch_join).isEnabled());
        header.findViewById(R.id.switch_join).performClick();
        Backend.await(() -> joinOf("1") == null && header.findViewById(R.id.switch_join).isEnabled());
    }

    @Test
    public void unknownEventTellsTheFailure() throws Exception {
        HuodongActivity event = open("999");
        Backend.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, event.findViewById(R.id.relative_loading).getVisibility());
        assertNull(joinOf("1"));
        assertNotNull(event.lvZoom);
    }
}
