/*
 * Opens the booking sheet for user "4" with a nickname, after caching the official config, whose
 * texts the sheet uses to address the service chat. Picking a future date and confirming must
 * start ChatActivity with a prefilled request; today is refused, and back closes the screen. Each
 * test starts with est_time removed from userPrefs.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.widget.calendar.LunarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

/** Asking the service account to book a vendor on a date. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest extends ServerTestBase {

    /**
     * A new sheet is built by openSheet before each test.
     */
    private ScheduleActivity activity;

    @Before
    public void openSheet() {
        // the service account's texts, as the main screen caches them
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        // est_time is removed and committed before launch, so no value left in userPrefs is
        // present when the sheet starts.
        AppContext.userPrefs.edit().remove("est_time").commit();
        // friend_id and nick_name name the vendor; the nickname appears in the request text.
        Intent intent = new Intent().putExtra("nick_name", "新郎小王").putExtra("friend_id", "4");
        activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    /**
     * Passes Calendar's zero-based month straight to the calendar view, then presses confirm.
     */
    private void pick(Calendar day) {
        ((LunarView) activity.findViewById(R.id.lunar_view)).setSelectedDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void pickedDateOpensTheServiceChat() {
        Calendar january = Calendar.getInstance();
        // January 15 of next year is always in the future; set leaves the time of day as it was.
        january.set(january.get(Calendar.YEAR) + 1, Calendar.JANUARY, 15);
        pick(january);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service", chat.getStringExtra("userId"));
        assertEquals("示例婚礼官方", chat.getStringExtra("nick_name"));
        // The request joins the nickname and the date as year-01-15, with the zero-padded month
        // and day.
        assertEquals("我想预约新郎小王在" + (january.get(Calendar.YEAR)) + "-01-15的档期", chat.getStringExtra("schedule_text"));
    }

    /** Today is no date to book; back slides the sheet away and the screen closes. */
    @Test
    public void todayIsRefusedAndBackCloses() {
        pick(Calendar.getInstance());
        // No chat is started when today is picked.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back starts the sheet sliding away; advancing the main looper one second lets the screen
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
