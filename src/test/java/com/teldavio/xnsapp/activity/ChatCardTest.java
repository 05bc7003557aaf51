/*
 * Checks that picking a followed user in ChatNameCardActivity posts that user's UserInfo on the
 * default EventBus and then closes the screen. The test signs in as user 1 and waits for the
 * two-user list to load. It then registers itself so that onEvent collects each posted UserInfo
 * into posted, clicks a row and the confirm view, and unregisters in finally so the static bus
 * never keeps hold of this test instance.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The chat's name-card picker, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardTest extends ServerTestBase {
    /**
     * Filled only while the test is registered on the bus; exactly one entry is expected for one
     * pick.
     */
    private final List<UserInfo> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(UserInfo info) {
        posted.add(info);
    }

    @Test
    public void pickedFollowedUserIsPostedAsNameCard() throws Exception {
        signIn("1");
        final ChatNameCardActivity activity = Robolectric.setupActivity(ChatNameCardActivity.class);
        await(() -> activity.userList.size() == 2);
        assertEquals(2, activity.userList.size());

        EventBus.getDefault().register(this);
        try {
            ListView list = (ListView) activity.findViewById(R.id.lv_user);
            // Because of the header, position 2 is the second loaded user.
            list.performItemClick(null, 2, 2);   // the search header is row 0
            activity.findViewById(R.id.tv_right).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, posted.size());
        assertEquals("摄影师阿杰", posted.get(0).getNickname());
        assertTrue(activity.isFinishing());
    }
}
