package com.teldavio.xnsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.CalendarActivity;
import com.teldavio.xnsapp.activity.CollectionActivity;
import com.teldavio.xnsapp.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.activity.ServerTestBase;
import com.teldavio.xnsapp.bean.bus.TabChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The Me tab: profile summary, wedding countdown, the marks of alerts and followed users' news, its rows; signed out it asks for the login tab. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends ServerTestBase {

    private FragmentActivity host;

    private MeFragment start() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.frame_comment);
        host.setContentView(frame);
        MeFragment fragment = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsMyProfileCountdownAndMarksAndOpensRows() throws Exception {
        signIn("1");
        AppContext.userPrefs.edit().putString("est_time", LocalDate.now().plusDays(30).toString()).commit();
        final MeFragment fragment = start();
        assertEquals("30", fragment.tvJishi.getText().toString());
        await(() -> "新娘小美".equals(fragment.tvUsername.getText().toString())
                && fragment.ivFriendicon.getVisibility() == View.VISIBLE);
        assertEquals("2", fragment.tvAlertNumber.getText().toString());
        assertEquals(View.VISIBLE, fragment.tvAlertNumber.getVisibility());
        assertEquals(View.VISIBLE, fragment.ivFriendicon.getVisibility());

        fragment.relativeCollection.performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        fragment.appBar.findViewById(R.id.tv_right).performClick();
        assertEquals(ComplexSearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        fragment.relativeAlert.performClick();
        assertEquals(View.GONE, fragment.tvAlertNumber.getVisibility());
    }

    @Test
    public void noWeddingDateForcesTheCalendarAndSignedOutAsksForLogin() throws Exception {
        signIn("4");
        final MeFragment fragment = start();
        Intent calendar = shadowOf(host).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertFalse(calendar.getBooleanExtra("cancelable", true));
        // the server's wedding date becomes the countdown's date
        await(() -> "2027-05-20".equals(AppContext.userPrefs.getString("est_time", "")));
        assertEquals("新郎小王", fragment.tvUsername.getText().toString());

        TabEvents subscriber = new TabEvents();
        EventBus.getDefault().register(subscriber);
        AppContext.userPrefs.edit().clear().commit();
        start();
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, subscriber.events.size());
        assertEquals("MeFragment", subscriber.events.get(0).changeTab);
    }

    public static class TabEvents {
        final List<TabChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(TabChangeEvent event) {
            events.add(event);
        }
    }
}
