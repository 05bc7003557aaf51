/*
 * Checks the home tab of the main screen. The pager's tabs are built from the backend's
 * tab_titles, and the AllFragment feed pages in tens and resets on refresh. It also covers the
 * certified tab's filter, a page for an unknown tab type, and the like, comment and share buttons
 * of a feed card. openHome must run first, because page and lay read the fields it sets. feedCard
 * wraps the same steps so other tests can reach a lesson's card.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.ServerTestBase;
import com.teldavio.xnsapp.testing.Screen;
import com.teldavio.xnsapp.ui.activity.MainActivity;
import com.teldavio.xnsapp.widget.ShareSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab from the main screen: the server's tab titles and the lesson feeds under them. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends ServerTestBase {
    private MainActivity main;
    private Fragment home;
    private ViewPager pager;

    /**
     * The adapter is set only once the tab titles have loaded, so callers can count pages as soon
     * as this returns.
     */
    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("首页");
        pager = (ViewPager) home.getView().findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
    }

    /**
     * Returns the first child fragment of the home tab that has the given type, or null if the
     * pager has not created one; the pager creates pages only as it needs them.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The main screen's home feed, refreshed and laid out at the card of the lesson (as a user sees it after publishing). */
    public static View feedCard(String lessonId) throws Exception {
        // A fresh instance used only for its fields and helpers, so the caller needs no FeedTest
        // of its own.
        FeedTest feed = new FeedTest();
        feed.openHome();
        AllFragment all = feed.page(AllFragment.class);
        await(() -> !all.lessons.isEmpty());
        // Refreshes, then waits for the refresh to end, so lessons holds the server's current
        // first page.
        all.onRefresh();
        await(() -> !all.isRefreshing);
        int position = 0;
        // A linear search for the lesson; if it is not in the loaded list, get throws
        // IndexOutOfBoundsException.
        while (!all.lessons.get(position).getId().equals(lessonId))
            position++;
        all.recyclerSticky.scrollToPosition(position);
        lay(all);
        // findViewByPosition finds only laid-out rows, which is why lay runs after the scroll.
        return all.recyclerSticky.getLayoutManager().findViewByPosition(position);
    }

    private static void lay(AllFragment all) {
        // Zero specs are UNSPECIFIED. The fixed 1080 by 1920 layout then gives the list a
        // phone-sized area, so its rows get laid out.
        all.recyclerSticky.measure(0, 0);
        all.recyclerSticky.layout(0, 0, 1080, 1920);
    }

    @Test
    public void tabsComeFromTheServerAndTheFeedsPageAndRefresh() throws Exception {
        // twelve more lessons than the seed's three: two pages of the all feed
        for (int i = 0; i < 12; i++) {
            // Makes copies of lesson 102 with ids 2000 to 2011 and dates 2026-09-10 to 2026-09-21;
            // clone leaves the seed row unchanged.
            JSONObject lesson = (JSONObject) server.store.find("lessons", "id", "102").clone();
            lesson.put("id", String.valueOf(2000 + i));
            lesson.put("date", "2026-09-" + (10 + i));
            server.store.table("lessons").add(lesson);
        }
        openHome();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("婚礼人", pager.getAdapter().getPageTitle(1));

        AllFragment all = page(AllFragment.class);
        // The first page holds 10 of the 15 lessons.
        await(() -> all.lessons.size() == 10);
        assertEquals("103", all.lessons.get(0).getId());
        all.recyclerSticky.scrollToPosition(9);
        lay(all);
        // The last row is visible, which is what the scroll listener needs before it loads more.
        assertEquals(9, all.layoutManager.findLastVisibleItemPosition());
        // The listener is called directly with a downward dy of 10 instead of a real scroll. It
        // fetches the second page, which brings the other 5 lessons.
        new AllFragment.AllScrollListener(all).onScrolled(all.recyclerSticky, 0, 10);
        await(() -> all.lessons.size() == 15);
        assertEquals(15, all.lessons.size());
        // A refresh drops the second page and reloads only the first 10.
        all.onRefresh();
        await(() -> all.lessons.size() == 10);
        assertEquals(10, all.lessons.size());

        // the certified tab keeps the certified author's lesson only
        pager.setCurrentItem(1);
        await(() -> page(AuthenFragment.class) != null && page(AuthenFragment.class).lessons.size() == 1);
        assertEquals("3", page(AuthenFragment.class).lessons.get(0).getAuthor_id());
    }

    @Test
    public void aTabOfAnUnknownTypeGetsAPageOfItsOwn() throws Exception {
        JSONObject tab = new JSONObject();
        // A tab type the adapter does not know. The test expects it to become the sixth tab, with
        // an AuthenFragment page.
        tab.put("type", "planner");
        tab.put("title", "策划师");
        server.store.table("tab_titles").add(tab);
        openHome();
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        await(() -> page(AuthenFragment.class) != null && page(AuthenFragment.class).getView() != null);
        assertEquals(5, pager.getCurrentItem());
        assertNotNull(page(AuthenFragment.class).getView());
    }

    @Test
    public void likeAndShareFromAFeedCard() throws Exception {
        signIn("1");
        openHome();
        AllFragment all = page(AllFragment.class);
        await(() -> all.lessons.size() == 3);
        View card = all.recyclerSticky.getLayoutManager().findViewByPosition(0);
        TextView like = (TextView) card.findViewById(R.id.tv_comment_like);
        String before = like.getText().toString();
        // Down and up share one time, so the pair reads as a tap on the like label.
        long now = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> !before.equals(like.getText().toString()));
        // The label shows a count one higher than before.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), like.getText().toString());
        assertNotNull(server.store.find("likes", "type_id", "103"));
        // the author is told
        assertEquals("3", server.store.find("alerts", "alert_message", "赞了你的文章").getString("user_id"));

        // the card's comment and share buttons, once scrolled into view
        View comment = card.findViewById(R.id.tv_comment_pl);
        // Scrolls the list by the button's offset inside the card, so the tap lands on the button.
        all.recyclerSticky.scrollBy(0, comment.getTop());
        Screen.tap(comment);
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("103", comments.getStringExtra("type_id"));
        Screen.tap(card.findViewById(R.id.tv_comment_share));
        // The share sheet goes through the platform fragment manager, not the support one.
        // Executing its pending transactions adds the sheet before the lookup by tag.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentByTag("dialog") instanceof ShareSheetDialog);
    }
}
