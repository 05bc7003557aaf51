/*
 * Tests DiscoverFragment, added to a plain host the way the main screen adds it, against the
 * routes of ServerTestBase's server. The first test waits for five sections, then measures and
 * lays out the list and the rows' recycler views by hand so their children exist and can be
 * clicked. It checks the intents for a theme, a package and a section chevron, and follows the
 * chevron into ThemeActivity to see its lessons load. The second test makes discover/list fail,
 * checks the retry message, registers the discover endpoints again and taps the message to load.
 */
package com.teldavio.xnsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.PackageActivity;
import com.teldavio.xnsapp.activity.ServerTestBase;
import com.teldavio.xnsapp.activity.ThemeActivity;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiError;
import server.DiscoverEndpoints;

/** The discover tab's sections come from the backend; a theme and a package open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest extends ServerTestBase {

    /** The tab added to a plain host, as the main screen adds it. */
    private static DiscoverFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        // The frame borrows an existing id only so the fragment has a container.
        frame.setId(R.id.frame_comment);
        host.setContentView(frame);
        DiscoverFragment fragment = new DiscoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsSectionsAndOpensThemeAndPackage() throws Exception {
        final DiscoverFragment fragment = open();
        FragmentActivity host = fragment.getActivity();
        // Sections load asynchronously; nothing is read until all five are in the adapter.
        await(() -> fragment.adapter.getCount() == 5);

        assertEquals(5, fragment.adapter.getCount());
        // Section 0 is the banner, section 3 the theme row titled 婚礼主题, and section 4 the package
        // row with two items.
        assertEquals("banner", fragment.discoverList.get(0).getType());
        assertEquals("婚礼主题", fragment.discoverList.get(3).getTitle());
        assertEquals(2, fragment.discoverList.get(4).getItems().size());

        Screen.below(fragment.appBar, fragment.lvContainer);
        // a theme of the theme row opens its lessons, a package of the package row its collection
        fragment.lvContainer.measure(0, 0);
        fragment.lvContainer.layout(0, 0, 1080, 4000);
        android.support.v7.widget.RecyclerView themes = fragment.lvContainer.getChildAt(3)
                .findViewById(R.id.recycler_find_item);
        themes.measure(0, 0);
        themes.layout(0, 0, 1080, 400);
        // The first theme opens ThemeActivity with template_id "1" and the theme's title.
        themes.getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("template_id"));
        assertEquals("婚礼主题", next.getStringExtra("title"));

        android.support.v7.widget.RecyclerView packages = fragment.lvContainer.getChildAt(4)
                .findViewById(R.id.recycler_find_item);
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 400);
        // The first package opens PackageActivity with id "1" and title 海岛套系.
        packages.getChildAt(0).performClick();
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("海岛套系", next.getStringExtra("title"));

        // the section's chevron opens the theme the section stands for, with its lessons
        fragment.lvContainer.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(fragment.lvContainer.getChildAt(3 - fragment.lvContainer.getFirstVisiblePosition())
                .findViewById(R.id.linear_chevrons));
        // The chevron's intent is used to build a real ThemeActivity, whose list must load three
        // lessons plus its header rows and whose title is the section's.
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView lessons = theme.findViewById(R.id.list_view);
        await(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 3 + lessons.getHeaderViewsCount());
        assertEquals(3 + lessons.getHeaderViewsCount(), lessons.getAdapter().getCount());
        assertEquals("婚礼主题", ((TextView) theme.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void tappingTheFailedMessageLoadsAgain() throws Exception {
        // Every discover/list request fails, so the empty layout's second child shows the retry
        // text instead of the error message.
        server.route("discover/list", request -> { throw new ApiError("服务器繁忙"); });
        final DiscoverFragment fragment = open();
        TextView message = (TextView) fragment.emptyLayout.getChildAt(1);
        await(() -> "加载失败，点击重试".equals(message.getText().toString()));
        assertEquals("加载失败，点击重试", message.getText().toString());

        // With the endpoints registered again, tapping the empty layout loads the five sections
        // and hides the layout.
        DiscoverEndpoints.register(server);
        fragment.emptyLayout.performClick();
        await(() -> fragment.adapter.getCount() == 5);
        assertEquals(5, fragment.adapter.getCount());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }
}
