/*
 * Exercises the mention pickers and the report screen as user 1 against the Backend rule's server.
 * Before each test, signIn writes a store-issued token into the "user" preferences and registers a
 * Mentions subscriber on the default EventBus. unregister removes it afterwards, because the
 * default bus outlives the test and would otherwise keep delivering to old subscribers. Picking a
 * user in AtActivity or AtSearchActivity is checked by the ResponseClickEvent it posts and by the
 * picker finishing. Reports are checked by the row JubaoActivity leaves in the reports table, or
 * by the toast that refuses it.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.bus.ResponseClickEvent;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;
import com.teldavio.xnsapp.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** @mention a followed or searched user, and report content or a user, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class MentionAndReportTest {
    @Rule
    public Backend backend = new Backend();

    /** What the comment screen would get on the bus. */
    public static class Mentions {
        /**
         * Every event posted while registered, in posting order; the tests read index 0.
         */
        final List<ResponseClickEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ResponseClickEvent event) {
            events.add(event);
        }
    }

    private final Mentions mentions = new Mentions();

    @Before
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(app);
        // The token is issued for the stored row of user 1, so requests made from these
        // preferences are made as that user.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_token", backend.server.store.issueToken(backend.row("users", "user_id", "1")))
                .putString("user_id", "1").commit();
        EventBus.getDefault().register(mentions);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(mentions);
    }

    private static void pick(ListView list, int position) {
        // The row is built fresh, and the position is passed as both position and id, so the
        // list's item click listener runs without the list being laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void mentionAUserIFollow() throws Exception {
        AtActivity at = Robolectric.buildActivity(AtActivity.class).setup().get();
        ListView list = at.findViewById(R.id.lv_at);
        // The list of users that user 1 follows loads asynchronously; it holds two of them.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        Screen.below(at.findViewById(R.id.app_bar), list);
        assertEquals("婚礼策划师", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_username)).getText().toString());

        pick(list, 1);
        assertEquals(1, mentions.events.size());
        assertEquals("摄影师阿杰", mentions.events.get(0).getHint());
        // The picked name arrives as the hint, with isHint "0".
        assertEquals("0", mentions.events.get(0).getIsHint());
        assertTrue(at.isFinishing());
    }

    @Test
    public void searchAUserToMention() throws Exception {
        AtSearchActivity search = Robolectric.buildActivity(AtSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.lv_result);
        EditText box = search.findViewById(R.id.et_search);

        // Setting the text alone starts a search; two users match this one character.
        box.setText("新");
        Backend.await(() -> list.getAdapter().getCount() == 2);
        pick(list, 1);
        assertEquals("新郎小王", mentions.events.get(0).getHint());
        assertTrue(search.isFinishing());
    }

    @Test
    public void newSearchTextReplacesResultsAndEmptyTextKeepsThem() throws Exception {
        AtSearchActivity search = Robolectric.buildActivity(AtSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.lv_result);
        EditText box = search.findViewById(R.id.et_search);

        box.setText("婚礼");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // A search with no match settles to an empty list, so the new results replace the earlier
        // one rather than being added to it.
        box.setText("没有这个人");
        Backend.settle();
        assertEquals(0, list.getAdapter().getCount());

        box.setText("阿杰");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        // Empty text starts no search: the "阿杰" result stays in the list and lastKeyword keeps
        // that value.
        box.setText("");
        Backend.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("阿杰", search.lastKeyword);
    }

    /**
     * The reported item is named only by the type and type_id extras.
     */
    private JubaoActivity report(String type, String typeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JubaoActivity.class)
                .putExtra("type", type).putExtra("type_id", typeId);
        return Robolectric.buildActivity(JubaoActivity.class, intent).setup().get();
    }

    @Test
    public void reportAUser() throws Exception {
        JubaoActivity jubao = report("user", "2");
        Screen.below(jubao.findViewById(R.id.app_bar), jubao.findViewById(R.id.rb1));
        // Two reasons are picked, yet the stored row holds a single reason.
        jubao.findViewById(R.id.rb1).performClick();
        jubao.findViewById(R.id.rb3).performClick();
        ((EditText) jubao.findViewById(R.id.et_input)).setText("发广告");
        Screen.tap(jubao.findViewById(R.id.tv_right));

        // The screen finishes only once the report is accepted, so waiting on isFinishing also
        // waits for the server.
        Backend.await(jubao::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = backend.row("reports", "type_id", "2");
        assertEquals("1", stored.getString("user_id"));
        assertEquals("user", stored.getString("type"));
        assertEquals("广告骚扰", stored.getString("reason"));
        assertEquals("发广告", stored.getString("input"));
    }

    @Test
    public void aReportIsRefusedWithoutAReasonOrForAnUnknownUser() throws Exception {
        // With no reason picked, the report is refused with a toast and the screen stays open.
        JubaoActivity noReason = report("lesson", "101");
        noReason.findViewById(R.id.tv_right).performClick();
        Backend.await(() -> "请选择举报原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noReason.isFinishing());

        // An unknown user id is refused with the server's message even with a reason chosen, and
        // neither attempt writes a report row.
        JubaoActivity unknown = report("user", "999");
        unknown.findViewById(R.id.rb2).performClick();
        unknown.findViewById(R.id.tv_right).performClick();
        Backend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
        assertTrue(backend.server.store.table("reports").isEmpty());
    }
}
