/*
 * Robolectric tests for the theme, theme-user, package-collection and package-detail screens, run
 * against the test server that ServerTestBase provides. Each test starts a screen through open
 * with string extras and waits with await until its asynchronous load has filled the fields it
 * checks. It then clicks a row or taps a view, and reads the Intent the screen started to check
 * the target class and the extras passed along. Two tests change the server's store, or sign in,
 * before or during the run to steer which branch the screen takes.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover tab's screens: a theme's lessons and users, a package collection and its detail. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndPackageTest extends ServerTestBase {

    /**
     * The extras are read in key/value pairs, so i steps by 2: ("template_id", "1", "title", "x")
     * gives two extras. An odd count throws at extras[i + 1]. setup() drives the activity through
     * create, start and resume, so its load has already begun when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks row `row` of a list with one header and gives the screen it opened. */
    private static Intent clickRow(Activity activity, ListView list, int row) {
        // ListView positions count header rows too, so the data index is shifted by the header
        // count. With one header, row 1 is clicked at position 2, and the row index is passed as
        // the item id.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        // Takes the most recent Intent the activity started. It is null when the click opened
        // nothing, so the caller's getComponent fails in that case.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensAThemeAndItsLessons() throws Exception {
        ThemeActivity theme = open(ThemeActivity.class, "template_id", "1", "title", "秋日婚礼");
        // The lessons arrive asynchronously, so the list and title can only be checked once the
        // adapter exists.
        await(() -> theme.themeAdapter != null);
        assertEquals(2, theme.themeList.size());
        assertEquals("秋日婚礼", theme.tvTopTitle.getText().toString());
        // Row 1 is the second lesson, which the server's data gives id "102".
        Intent next = clickRow(theme, theme.lvArticle, 1);
        assertEquals(MainArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("lesson_id"));
    }

    @Test
    public void listsTheUsersOfATheme() throws Exception {
        ThemeUserActivity users = open(ThemeUserActivity.class, "template_id", "2");
        // The user list and the header image load separately, so the test waits for both before it
        // checks either.
        await(() -> users.adapter != null && users.headerView.getDrawable() != null);
        assertNotNull(users.headerView.getDrawable());
        assertEquals(2, users.adapter.getCount());
        Intent next = clickRow(users, users.lvUser, 1);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("user_id"));
    }

    @Test
    public void anUnknownThemeShowsTheServersMessage() throws Exception {
        // Template 9 has no theme on the server, so the screen shows the server's error text as a
        // toast instead of a list.
        open(ThemeActivity.class, "template_id", "9");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("主题不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesAPackageCollectionAndOpensADetail() throws Exception {
        PackageActivity collection = open(PackageActivity.class, "id", "2", "title", "森系套系");
        await(() -> collection.packages.size() > 0);
        assertEquals(2, collection.adapter.getCount());
        // getView builds row 1 directly from the adapter, so its summary text can be read without
        // a layout pass.
        View row = collection.adapter.getView(1, null, collection.lvPackage);
        assertEquals("花艺布置", ((TextView) row.findViewById(R.id.tv_summary)).getText().toString());

        Screen.below(collection.appBar, collection.lvPackage);
        // The list has no window size here. Measuring and laying it out at 1080×4000 makes it
        // create child views, which the tap below needs.
        collection.lvPackage.measure(0, 0);
        collection.lvPackage.layout(0, 0, 1080, 4000);
        // Selecting row 1 scrolls it to the top. Idling the main looper runs the layout that
        // selection queues.
        collection.lvPackage.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, not from the adapter start. With row 1
        // first visible, row 1 is child 0.
        Screen.tap(collection.lvPackage.getChildAt(1 - collection.lvPackage.getFirstVisiblePosition())
                .findViewById(R.id.tv_read_more));
        Intent next = shadowOf(collection).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("森系套系", next.getStringExtra("title"));
        // The detail gets the tapped package's own image as its background, so the value is read
        // back from the loaded list.
        assertEquals(collection.packages.get(1).getImage(), next.getStringExtra("package_background"));
    }

    @Test
    public void aPackageWithoutAvatarOffsetsShowsItsPages() throws Exception {
        // An empty avatar_top in the stored package 2 config must still let the detail build its
        // pages.
        server.store.find("packages", "id", "2").getJSONObject("config").put("avatar_top", "");
        PackageDetailActivity detail = open(PackageDetailActivity.class,
                "id", "2", "title", "森系套系", "package_background", "x");
        await(() -> detail.pagerAdapter != null);
        assertEquals(2, detail.pagerAdapter.getCount());
    }

    @Test
    public void aPackagesDetailConsultsTheServiceAccount() throws Exception {
        ArticleTestSupport.cacheServiceConfig();
        PackageDetailActivity detail = open(PackageDetailActivity.class,
                "id", "1", "title", "海岛套系", "package_background", "x");
        await(() -> detail.pagerAdapter != null);
        assertEquals(2, detail.pagerAdapter.getCount());
        // The pager has one indicator per page, so two pages give two children.
        assertEquals(2, detail.groupIndicators.getChildCount());

        // signed out, the last page's entry asks for a login first
        // the last page, shown at once (no frames are drawn here to slide it in)
        detail.mViewpager.setCurrentItem(1, false);
        Screen.below(detail.appBar, detail.mViewpager);
        // The pages are found by tag. The "102" page's parent holds the view_go entry.
        View go = ((View) detail.mViewpager.findViewWithTag("102").getParent()).findViewById(R.id.view_go);
        Screen.tap(go);
        // Signed out, the entry opens LoginActivity for a result rather than the chat.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // After sign-in the same view now opens the chat directly, so performClick is enough
        // without re-laying out the page.
        signIn("1");
        go.performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service", chat.getStringExtra("userId"));
        assertEquals("官方客服", chat.getStringExtra("nick_name"));
        // The opening text the chat receives names the package by its title extra.
        assertEquals("我想了解海岛套系", chat.getStringExtra("schedule_text"));
    }
}
