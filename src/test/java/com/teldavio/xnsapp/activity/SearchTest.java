/*
 * Two searches against the backend seed data. The first starts from three hot keywords and two
 * saved history entries. It searches by keyword tap and by the keyboard's search action, checks
 * the mixed user and lesson results, the empty state and the close button, then deletes history
 * rows. The second opens the related-users list for a keyword and opens the second user.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: hot keywords, the saved history, users and lessons found; more related users page by page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

    @Test
    public void searchesByHotKeywordAndHistoryAndOpensAFoundUser() throws Exception {
        // History is stored as one comma-separated string with a trailing comma; two entries give
        // the history adapter 2 rows.
        AppContext.configPrefs.edit().putString("history", "请柬,婚礼,").commit();
        final ComplexSearchActivity activity = Robolectric.buildActivity(ComplexSearchActivity.class).setup().get();
        // Hot keywords load asynchronously; their adapter is set only once they arrive.
        await(() -> activity.cgvKeywords.getAdapter() != null);
        assertEquals(3, activity.cgvKeywords.getAdapter().getCount());
        assertEquals(2, activity.historyAdapter.getCount());

        // a hot keyword: users by name or cert (婚礼策划师, 摄影师阿杰's 婚礼摄影), the lesson by title
        activity.cgvKeywords.performItemClick(null, 0, 0);
        // searchAdapter is created when the first results come back.
        await(() -> activity.searchAdapter != null);
        assertEquals("婚礼", activity.etSearch.getText().toString());
        assertEquals(2, activity.users.size());
        assertEquals("小教堂里的秋日婚礼", activity.lessons.get(0).getTitle());
        // linearlv is hidden while results are shown.
        assertEquals(View.GONE, activity.linearlv.getVisibility());
        // In the combined list, position 1 is a user row here and position 2 the lesson row; their
        // intents carry user_id and lesson_id.
        View userRow = activity.searchAdapter.getView(1, null, activity.lvSearch);
        userRow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user_id"));
        activity.searchAdapter.getView(2, null, activity.lvSearch).performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("lesson_id"));

        // close empties the results; a typed search from the keyboard finds what matches
        Screen.tap(activity.ivClose);
        assertEquals(0, activity.users.size());
        activity.etSearch.setText("请柬");
        // IME_ACTION_SEARCH runs the typed search, as the keyboard's search key does.
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.lessons.size() > 0);
        assertEquals("手作请柬", activity.lessons.get(0).getTitle());
        // This keyword matches only a lesson, so no user rows appear.
        assertEquals(0, activity.users.size());

        // nothing found: the no-result view stands in for the list
        activity.ivClose.performClick();
        activity.etSearch.setText("没有这个");
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Even with no result an adapter is set, with zero rows.
        await(() -> activity.lvSearch.getAdapter() != null);
        assertEquals(0, activity.lvSearch.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.linearNosearch.getVisibility());

        // deleting history rows rewrites the saved string, the last one removes it
        activity.removeHistoryItem(0);
        assertEquals("婚礼,", AppContext.configPrefs.getString("history", null));
        activity.removeHistoryItem(0);
        assertEquals(null, AppContext.configPrefs.getString("history", null));
    }

    @Test
    public void moreUsersListsTheRelatedUsers() throws Exception {
        // The keyword travels as an extra; the related users are loaded for it.
        Intent intent = new Intent().putExtra("keyword", "新");
        final SearchMoreUserActivity activity = Robolectric.buildActivity(SearchMoreUserActivity.class, intent).setup().get();
        await(() -> activity.users.size() > 0);
        assertEquals(2, activity.userAdapter.getCount());
        assertEquals(1, activity.pageSize);
        // Position 1 is the second related user, whose id is 4.
        activity.lvUser.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("4", next.getStringExtra("user_id"));
    }
}
