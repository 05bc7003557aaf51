/*
 * Drives the settings and feedback screens through Robolectric against the test server held by the
 * base class. Each test builds an activity and clicks its views by id. Where the click's work
 * finishes later, it waits with await. It then checks toasts, started intents, files in the app
 * cache, stored server rows or shared preferences. Tests that need a user call signIn first.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings (cache, about page, version check, logout) and feedback, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFeedbackTest extends ServerTestBase {

    /**
     * Runs the full setup lifecycle, so the views and their click listeners exist before any
     * click.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void sendsFeedback() throws Exception {
        // Sign-in comes before the screen is built, because the send path needs a user; the next
        // test shows the login screen opening without one.
        signIn("1");
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望多一些户外婚礼");
        screen.findViewById(R.id.tv_right).performClick();
        // The screen finishes itself only once the send is done, so the toast and the stored row
        // are checked after this wait.
        await(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The typed text is stored under the field input of the first feedbacks row.
        assertEquals("希望多一些户外婚礼", server.store.table("feedbacks").get(0).getString("input"));
    }

    @Test
    public void feedbackWithoutSignInOpensLoginAndEmptyTextSendsNothing() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("你好");
        screen.findViewById(R.id.tv_right).performClick();
        // With no user signed in, the send click starts LoginActivity instead of sending.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        signIn("1");
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("");
        screen.findViewById(R.id.tv_right).performClick();
        assertFalse(screen.progressHud.isShowing());
    }

    @Test
    public void clearsCacheButXnsAndChecksTheVersion() throws Exception {
        // An xns directory and one file in the app cache let the clear be seen removing the file
        // but keeping the directory.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "xns").mkdirs();
        File picture = new File(cache, "picture.jpg");
        assertTrue(picture.createNewFile());
        SettingActivity screen = settings();
        TextView size = screen.findViewById(R.id.tv_cache);
        // The size label is given in megabytes and ends in M, even for an empty file.
        assertTrue(size.getText().toString().endsWith("M"));
        screen.findViewById(R.id.relative_cache).performClick();
        assertFalse(picture.exists());
        assertTrue(new File(cache, "xns").exists());
        // After clearing, the label is an empty string rather than a zero size.
        assertEquals("", size.getText().toString());

        screen.findViewById(R.id.relative_version).performClick();
        // With no release stored, the version check answers with the toast 成功.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // An android release is stored, so the next check toasts its version and description
        // joined by a newline.
        JSONObject release = new JSONObject();
        release.put("type", "android");
        release.put("version", "2.10.0");
        release.put("apk", "app/xnsapp-2.10.0.apk");
        release.put("description", "新的版本");
        server.store.table("releases").add(release);
        screen.findViewById(R.id.relative_version).performClick();
        // The earlier 成功 toast stays the latest until the new answer arrives, so the wait is on
        // the 发现 prefix.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("发现"));
        assertEquals("发现新版本2.10.0\n新的版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensTheWebPage() {
        SettingActivity screen = settings();
        screen.findViewById(R.id.relative_aboutus).performClick();
        // The about row starts WebViewActivity, and the captured intent builds that screen for
        // real.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(ApiConfig.url("weixin/ios/aboutus.php"), shadowOf(web.wvLoad).getLastLoadedUrl());
        assertEquals("关于示例婚礼", ((TextView) web.findViewById(R.id.tv_center)).getText().toString());
        // a link of the page opens in the same view
        String link = ApiConfig.url("share/lesson?id=101");
        // The client returns true and loads the link into the same WebView, so links stay inside
        // the app.
        assertTrue(shadowOf(web.wvLoad).getWebViewClient().shouldOverrideUrlLoading(web.wvLoad, link));
        assertEquals(link, shadowOf(web.wvLoad).getLastLoadedUrl());
        web.findViewById(R.id.tv_left).performClick();
        assertTrue(web.isFinishing());
    }

    /** Log out from Settings: the user and chat are signed out, the main screen comes back on its first tab. */
    @Test
    public void logoutClearsTheUserAndTheChat() {
        // The main screen leaves its first tab and is then paused and stopped, so the later
        // restart shows what it does on return.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabHost tabs = (TabHost) main.get().findViewById(R.id.tab_host);
        tabs.setCurrentTab(1);
        main.pause().stop();
        signIn("1");
        // The chat client logs in as 1 with empty callbacks, so logout has a chat user to clear.
        EMClient.getInstance().login("1", "x", new com.hyphenate.EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
        SettingActivity screen = settings();
        screen.findViewById(R.id.tv_quit).performClick();
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("user_token", null));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(screen.isFinishing());
        // Restarting and resuming the main screen after logout brings it back to tab 0.
        main.restart().resume();
        assertEquals(0, tabs.getCurrentTab());
    }
}
