/*
 * Exercises the app's start under Robolectric, with the server taken from a fresh Backend rule for
 * each test. It covers the splash leading to MainActivity, the five tab slots and their fragments,
 * and the centre slot that opens the arc menu instead of switching tabs. It also covers the unread
 * badge fed by a received chat message, tab-title answers held back by a semaphore while the
 * screen or tab goes away, the release prompt with its download request, and pushes posted as
 * notifications. Tests that check the static XnsOfficial.Xns.service_name clear it first, and the
 * chat client is logged out after each test. Most steps idle the main looper so that posted work
 * runs before the asserts.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.activity.ArticleTestSupport;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.fragment.ChatFragment;
import com.teldavio.xnsapp.fragment.DiscoverFragment;
import com.teldavio.xnsapp.fragment.MainFragment;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.zip.ZipInputStream;

import server.Server;

/** The start: splash, main screen with its tabs and unread badge, the arc menu, the update prompt, pushes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set from the rule before each test; routes and store rows added to it decide what the app
     * receives.
     */
    private Server server;

    /**
     * Being a field, the rule is created anew with each test instance; its server and settle() are
     * used throughout.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void startServer() throws Exception {
        server = backend.server;
    }

    @After
    public void stopServer() {
        // Logging out after every test keeps a login made in one test, such as the unread-badge
        // test, from carrying over through the chat client's shared instance.
        EMClient.getInstance().logout(true);
    }

    @Test
    public void splashLeadsToMainScreenWithFiveTabs() throws Exception {
        // Clearing the static name first means the poll at the end passes only on a value set
        // during this test.
        XnsOfficial.Xns.service_name = null;
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // the almanac copy runs on the app's executor; the splash waits after it
        BaseApplication.executor.submit(() -> { }).get();
        // Advancing the clock by exactly the splash delay lets the delayed start of the next
        // screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomActivity.SPLASH_DELAY));
        assertTrue(new File(welcome.getFilesDir(), "almanac.db").length() > 0);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must both start MainActivity and finish itself.
        assertTrue(welcome.isFinishing());

        // The intent the splash started is reused to build the main screen, so the screen receives
        // whatever the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the tab slots: 首页, 发现, the centre arc-menu slot (no title shown), 聊天, 我
        List<String> titles = new ArrayList<>();
        collectTitles(main.tabHost, titles);
        // The centre slot's indicator text is the literal mid, which appears here because
        // collectTitles reads every tv_text view, shown or not.
        assertEquals(Arrays.asList("首页", "发现", "mid", "聊天", "我"), titles);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页") instanceof MainFragment);
        // the official account comes from the backend
        for (int i = 0; i < 200 && XnsOfficial.Xns.service_name == null; i++) Thread.sleep(10);
        assertEquals("官方客服", XnsOfficial.Xns.service_name);
    }

    /** Tab-title answers wait until the semaphore is released; the permit is passed on to later ones. */
    private Semaphore holdTabTitles() {
        // Starting with no permits makes every tab-title request block in the route handler until
        // the test calls release.
        Semaphore held = new Semaphore(0);
        server.route("home/tab_titles", request -> {
            held.acquireUninterruptibly();
            held.release();
            return new Server.Raw(new JSONObject());
        });
        return held;
    }

    @Test
    public void mainScreenClosedBeforeItsTabTitlesArriveIsLeftAlone() throws Exception {
        Semaphore closed = holdTabTitles();
        // The screen is taken all the way to destroy while its titles request is still held. The
        // late answer is released only afterwards, and with no assertion this test fails only if
        // something thrown surfaces.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        closed.release();
        Backend.settle();
    }

    @Test
    public void homeTabLeftBeforeItsTitlesArriveShowsThemOnReturn() throws Exception {
        Semaphore away = holdTabTitles();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving to tab 1 and running the pending transactions takes the home fragment off screen
        // before its titles are released.
        main.tabHost.setCurrentTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        away.release();
        Backend.settle();
        main.tabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
        // Back on the home tab, the pager must show five pages, so titles delivered while away are
        // not lost.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void tabSwitchKeepsTheUnreadBadgeOfArrivingMessages() throws Exception {
        // The login is made before the main screen is built, with a callback that ignores the
        // outcome.
        EMClient.getInstance().login("xns_1", "123456", new Quiet());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("发现") instanceof DiscoverFragment);
        // the centre slot opens the arc menu and keeps the tab
        main.tabHost.setCurrentTab(2);
        // Selecting slot 2 leaves the current tab at 1, the discover tab, and only opens the menu.
        // The badge starts INVISIBLE because nothing is unread yet.
        assertEquals(1, main.tabHost.getCurrentTab());
        assertTrue(main.mArcMenu.isOpen());
        assertEquals(View.INVISIBLE, main.unreadBadge.getVisibility());

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("xns_2");
        message.addBody(new EMTextMessageBody("你好"));
        // A text message from xns_2 is handed straight to the chat manager; after the looper
        // idles, the badge must show the count 1.
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.unreadBadge.getVisibility());
        assertEquals("1", main.unreadBadge.getText().toString());

        // the chat tab shows the official account as an earlier start cached it
        ArticleTestSupport.cacheServiceConfig();
        main.tabHost.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("聊天") instanceof ChatFragment);
        // the Me tab with no user signed in: back to the home tab, and the login page
        main.tabHost.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.tabHost.getCurrentTab());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arcMenuItemOpensTheCreateScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the centre button over the centre slot opens the menu
        main.mArcMenu.getChildAt(0).performClick();
        assertTrue(main.mArcMenu.isOpen());
        // Child 1 is the first menu item; clicking it must start CreatLessonActivity and close the
        // menu again.
        main.mArcMenu.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreatLessonActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(main.mArcMenu.isOpen());
    }

    @Test
    public void newerReleaseIsPromptedAndDownloaded() throws Exception {
        JSONObject release = new JSONObject();
        release.put("type", "android");
        release.put("version", "2.5.0");
        release.put("apk", "app/xnsapp-2.5.0.apk");
        release.put("description", "新功能");
        // The release row is stored before the screen starts, so the check made during start finds
        // it.
        server.store.table("releases").add(release);
        XnsOfficial.Xns.service_name = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sleeping and idling in turns gives the backend answer time to arrive and the dialog time
        // to be posted, for at most 200 rounds.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(prompt.getWindow().getDecorView(), texts);
        // The prompt's text joins the version and the description with a newline.
        assertTrue(texts.contains("发现新版本2.5.0\n新功能"));

        findButton(prompt.getWindow().getDecorView(), "确定").performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming must queue exactly one download, whose URI is the server's base URL followed
        // by the release's apk path.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.baseUrl() + "app/xnsapp-2.5.0.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // what the download fetches: the release's package
        try (ZipInputStream apk = new ZipInputStream(new URL(server.baseUrl() + "app/xnsapp-2.5.0.apk").openStream())) {
            assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
            // After getNextEntry, readAllBytes reads only the current entry, so the version name
            // must appear in the manifest entry itself.
            assertTrue(new String(apk.readAllBytes(), StandardCharsets.UTF_8).contains("versionName=\"2.5.0\""));
        }
    }

    /** A push that arrives after the start shows with the look the start set; a tap opens the app. */
    @Test
    public void arrivingPushesShowAsNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty title makes receiveNotification use the app's label, which the first title
        // assert compares with the app_name string.
        JPushInterface.receiveNotification(app, "", "您关注的人发布了新文章");
        JPushInterface.receiveNotification(app, "婚博会", "本周六开幕");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        Notification first = shown.get(0);
        assertEquals(R.mipmap.statusbar_icon, first.getSmallIcon().getResId());
        // Masking with FLAG_AUTO_CANCEL checks that one flag alone, whatever other flags the
        // builder set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, first.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(app.getString(R.string.app_name), shadowOf(first).getContentTitle());
        assertEquals("您关注的人发布了新文章", shadowOf(first).getContentText());
        assertEquals("婚博会", shadowOf(shown.get(1)).getContentTitle());
        // The tap intent points at WelcomActivity, the launcher screen the builder resolves
        // through the package manager.
        assertEquals(WelcomActivity.class.getName(),
                shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Depth-first, adds the text of every TextView under view in tree order, buttons included,
     * since Button extends TextView.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Depth-first search for the first Button whose text matches exactly, returned as a View; null
     * when none matches.
     */
    public static View findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The titles of the tab indicators under view, in order. */
    static void collectTitles(View view, List<String> titles) {
        // The match is by id alone, so the cast needs every tv_text view to be a TextView.
        if (view.getId() == R.id.tv_text) titles.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
    }

    /**
     * A chat callback that does nothing on success, error or progress, for calls whose outcome the
     * test does not check.
     */
    static class Quiet implements EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
