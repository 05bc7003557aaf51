/*
 * Drives the Me tab through Robolectric against the server that ServerTestBase provides. The first
 * test uses the real main screen. It logs in, then leaves for the calendar, the user's own home
 * page and another user's home page, and resumes the main screen after each one so the fragment
 * reloads. It then checks the fragment's labels against the server's tables. The second test hosts
 * the fragment alone in a bare FragmentActivity through start(), for the wedding-date and
 * signed-out cases. Each secondary screen is built from the intent the main screen recorded as
 * started, so every step depends on the one before it.
 */
package com.teldavio.xnsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.teldavio.dialogs.InputDialog;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.CalendarActivity;
import com.teldavio.xnsapp.activity.CollectionActivity;
import com.teldavio.xnsapp.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.activity.InstallmentListActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.ServerTestBase;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.bean.bus.TabChangeEvent;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;
import com.teldavio.xnsapp.ui.activity.MainActivity;
import com.teldavio.xnsapp.ui.activity.StartTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** The Me tab: profile summary, wedding countdown, the marks of alerts and followed users' news, its rows; signed out it asks for the login tab. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends ServerTestBase {

    /**
     * The activity that start() built last; shadowOf(host) reads the intents the fragment started
     * from it.
     */
    private FragmentActivity host;

    /**
     * Hosts a new MeFragment in a fresh activity whose only view is a frame carrying the id the
     * fragment is added to. commitNow runs the fragment's creation before returning, so its views
     * exist when the caller reads them.
     */
    private MeFragment start() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.frame_comment);
        host.setContentView(frame);
        MeFragment fragment = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, fragment).commitNow();
        return fragment;
    }

    /** Signed out, 我 asks for the login page; signed in there, each return to 我 shows the server's state anew. */
    @Test
    public void showsMyProfileAfterLoginAndEachChangeWhenTheTabComesBack() throws Exception {
        // the user home page's footer label comes from the config the main screen caches
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        // Removes user 1's follows so the news mark starts hidden, which both the GONE check below
        // and the VISIBLE check after following user 3 depend on.
        server.store.table("follows").removeIf(row -> "1".equals(row.getString("user_id")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabHost tabs = main.get().findViewById(R.id.tab_host);
        // Tab 4 is the 我 tab. Signed out, the switch is refused: after idling, the host is back on
        // tab 0 and has started the login screen that is built below.
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getCurrentTab());
        // Pausing the main screen before another screen comes up, and resuming it once that screen
        // finishes, gives the fragment the return it reloads on, which each later await waits for.
        main.pause();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Polls until the login call has answered and the login screen has closed itself.
        await(login::isFinishing);
        main.resume();
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        final MeFragment fragment = (MeFragment) main.get().getSupportFragmentManager().findFragmentByTag("我");
        await(() -> "新娘小美".equals(fragment.tvUsername.getText().toString()));
        assertEquals("新娘小美", fragment.tvUsername.getText().toString());
        // With no wedding date the countdown reads 0, and the fragment forces the calendar checked
        // next.
        assertEquals("0", fragment.tvJishi.getText().toString());
        assertEquals("2", fragment.tvAlertNumber.getText().toString());
        assertEquals(View.GONE, fragment.ivFriendicon.getVisibility());

        // no wedding date yet: the calendar, where a day of next month is tapped
        Intent forced = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), forced.getComponent().getClassName());
        main.pause();
        final CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, forced).setup().get();
        Screen.tap(calendar.findViewById(R.id.iv_month_right));
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(15);
        // Index of the 15th in a grid that starts on Sunday. getValue gives 1 for Monday through 7
        // for Sunday, so % 7 is the first day's column, and the 15th sits 14 cells after it. If
        // the 1st is a Wednesday, cell is 3 + 14 = 17, which is column 3, row 2.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + 14;
        float cellHeight = 48 * calendar.getResources().getDisplayMetrics().density;
        View days = calendar.findViewById(R.id.lunar_view);
        // Centre of that cell. x divides the view into 7 columns; y uses 48 dp rows and lands one
        // row lower than the row index, so row 2 gives 3.5 cell heights.
        float x = days.getWidth() / 7f * (cell % 7 + 0.5f), y = cellHeight * (cell / 7 + 1.5f);
        // A down and an up at one point are dispatched instead of a click, so the view picks the
        // day from the coordinates.
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        calendar.findViewById(R.id.tv_right).performClick();
        await(calendar::isFinishing);
        main.resume();
        // Whole days from today to the chosen day, the figure the countdown label must show.
        String countdown = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), day));
        await(() -> countdown.equals(fragment.tvJishi.getText().toString()));
        assertEquals(countdown, fragment.tvJishi.getText().toString());
        // Once a date is set, returning to the tab starts no other screen.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());

        // a new nickname on my own page
        fragment.relativeUser.performClick();
        main.pause();
        final UserHomeActivity mine = Robolectric.buildActivity(UserHomeActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        await(() -> "新娘小美".equals(((TextView) mine.findViewById(R.id.tv_username)).getText().toString()));
        Screen.tap(mine.findViewById(R.id.iv_update));
        // The edit button opens a menu dialog. Its 修改昵称 button brings up the InputDialog, which is
        // read next as the latest dialog.
        StartTest.findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改昵称").performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.getEditText().setText("小美");
        StartTest.findButton(input.getWindow().getDecorView(), "确定").performClick();
        // Waits on the server's users table rather than the screen, so the resume below reloads
        // only after the change is stored.
        await(() -> "小美".equals(server.store.find("users", "user_id", "1").getString("nickname")));
        main.resume();
        await(() -> "小美".equals(fragment.tvUsername.getText().toString()));
        assertEquals("小美", fragment.tvUsername.getText().toString());

        // following a user with lessons marks the news row
        main.pause();
        final UserHomeActivity other = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtra("user_id", "3")).setup().get();
        final TextView follow = other.findViewById(R.id.tv_guanzhu);
        // Waits for the bar that holds the follow button to become visible before tapping it.
        await(() -> other.findViewById(R.id.linear_bottom).getVisibility() == View.VISIBLE);
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        main.resume();
        await(() -> fragment.ivFriendicon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment.ivFriendicon.getVisibility());

        // the user has installment plans: 分期 lists them
        fragment.relativeStaging.performClick();
        assertEquals(InstallmentListActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        fragment.relativeCollection.performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        fragment.appBar.findViewById(R.id.tv_right).performClick();
        assertEquals(ComplexSearchActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        fragment.relativeAlert.performClick();
        // Opening alerts hides the count at once, with no wait on the server.
        assertEquals(View.GONE, fragment.tvAlertNumber.getVisibility());
        // the last return's user info answers here, not in the next test
        Backend.settle();
    }

    @Test
    public void noWeddingDateForcesTheCalendarAndSignedOutAsksForLogin() throws Exception {
        signIn("4");
        final MeFragment fragment = start();
        // The calendar is forced as soon as the fragment starts, before the server's answer fills
        // est_time.
        Intent calendar = shadowOf(host).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The default is true, so this assertion passes only if the fragment explicitly put false.
        assertFalse(calendar.getBooleanExtra("cancelable", true));
        // the server's wedding date becomes the countdown's date
        await(() -> "2027-05-20".equals(AppContext.userPrefs.getString("est_time", "")));
        assertEquals("新郎小王", fragment.tvUsername.getText().toString());

        TabEvents subscriber = new TabEvents();
        EventBus.getDefault().register(subscriber);
        // commit writes synchronously, so the second start() finds the prefs empty, which is the
        // signed-out state.
        AppContext.userPrefs.edit().clear().commit();
        start();
        // Unregistered before asserting, so a failing check does not leave the subscriber on the
        // shared default bus.
        EventBus.getDefault().unregister(subscriber);
        // Exactly one event: the signed-out fragment asks once for a tab switch and names itself
        // in changeTab.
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
