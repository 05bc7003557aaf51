/*
 * Robolectric tests for WebActivity: open calls WebActivity.start from a plain activity, takes the
 * Intent it started and builds WebActivity from it, so the extras go through start's own packing.
 * The tests check the loaded URL, the title bar, the progress bar driven through the chrome
 * client, the back button, a null title, and an empty URL.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page in the shell: WebActivity.start, then the page, its title and load progress. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity open(String url, String title) {
        Activity from = Robolectric.setupActivity(Activity.class);
        // start needs a real Activity to launch from, and the Intent it builds is captured rather
        // than assumed.
        WebActivity.start(from, url, title);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageUnderItsTitle() {
        String url = ApiConfig.url("about.html");
        WebActivity web = open(url, "关于我们");
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.tv_center)).getText().toString());

        // The chrome client is called directly to simulate loading. Below 100 the bar is shown
        // with the given progress.
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 40);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(40, web.progressBar.getProgress());
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
        // At 100 the page has finished loading and the bar is hidden.
        assertEquals(View.GONE, web.progressBar.getVisibility());

        web.findViewById(R.id.tv_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void noTitleShowsAnEmptyBarAndNoUrlCloses() {
        WebActivity untitled = open(ApiConfig.url("about.html"), null);
        // A null title leaves the bar's center text empty instead of failing.
        assertEquals("", ((TextView) untitled.findViewById(R.id.tv_center)).getText().toString());

        WebActivity nowhere = open("", "关于我们");
        // An empty URL makes the screen finish during setup.
        assertTrue(nowhere.isFinishing());
    }
}
