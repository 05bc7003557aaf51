/*
 * Drives the question and gather forms end to end under Robolectric, against the Backend rule
 * whose store receives what the forms upload. Most tests put a token from backend.server.store
 * into the user preferences and build the form. They fill its fields and answer each picker it
 * starts (type wheel, date wheel, photo album) by passing a result intent back through
 * receiveResult. They then tap tv_right, wait for the form to finish, and read the stored row. The
 * rule tests check toasts, and check that row counts stay at their seeded size for a missing title
 * or content, an over-long title, no sign-in or a stale token.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.CreateQuestionActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.MultiImageSelectorActivity;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.ui.widget.PickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/** Asking a question (type picker, photos) and posting a gather (date picker, photos). */
@RunWith(RobolectricTestRunner.class)
public class CreateQuestionGatherTest {
    /**
     * Supplies the server and its store; tests read rows back from backend.server.store to see
     * what a form sent.
     */
    @Rule
    public Backend backend = new Backend();

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void signIn(String userId) {
        // Issues a real token for the seeded users row with this user_id and stores it under
        // user_token in the user preferences, where the activities look for the sign-in; commit
        // writes synchronously, so an activity built right after already sees it.
        String token = backend.server.store.issueToken(backend.row("users", "user_id", userId));
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user_token", token).commit();
    }

    /**
     * Sets the text directly with no key events, so only text watchers on the field react, as the
     * title-length warning does.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, such as a shown dialog or a toast,
        // before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two small files standing for photos picked in the album. */
    private ArrayList<String> photos() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Two files, which is why every photo test expects image_arr to hold two entries.
        for (int i = 0; i < 2; i++) {
            File f = new File(app.getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Five bytes whose last is the loop index, so the two files differ in content as
                // well as in name.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** Taps 从相册中选择 in the photo sheet and answers the picker's request as the picker would. */
    private void pickPhotos(Activity activity) throws Exception {
        click(activity, R.id.iv_zhaopian);
        // The photo sheet is the dialog the iv_zhaopian tap just showed; click idled the looper,
        // so it exists by now.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickButton((ViewGroup) sheet.getWindow().getDecorView(), "从相册中选择");
        // The album choice must start MultiImageSelectorActivity for a result; the check fails if
        // the tap started anything else.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Hands the form a select_result list with the two file paths, as the selector would
        // return it, without running the selector.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photos()));
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals the given text; the first
     * match is clicked and true ends the search, while false means none was found.
     */
    private static boolean clickButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                v.performClick();
                return true;
            }
            if (v instanceof ViewGroup && clickButton((ViewGroup) v, text))
                return true;
        }
        return false;
    }

    /**
     * Feeds a down, one move per middle value and an up, all at x 10 with one timestamp; ys needs
     * at least one value because ys[0] is read first. The call below moves the finger from 200 to
     * 40, 160 pixels up.
     */
    private static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
    }

    @Test
    public void askQuestionWithTypeAndPhotos() throws Exception {
        signIn("1");
        CreatQuestionActivity ask = Robolectric.buildActivity(CreatQuestionActivity.class).setup().get();

        // The type row starts the picker for a result; the test builds QuestionTypePickActivity
        // itself from that request's intent instead of letting Robolectric run it.
        click(ask, R.id.relative_tiwen_type);
        ShadowActivity.IntentForResult typeRequest = shadowOf(ask).getNextStartedActivityForResult();
        QuestionTypePickActivity picker = Robolectric.buildActivity(QuestionTypePickActivity.class, typeRequest.intent).setup().get();
        // four items up: 无 婚宴 婚戒 婚照 婚纱
        drag(picker.findViewById(R.id.pv_tiwen_type), 200, 160, 120, 80, 40);
        click(picker, R.id.btn_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent goes back unchanged, so the tv_tiwen_type check shows how
        // the form reads it.
        shadowOf(ask).receiveResult(typeRequest.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("婚纱", ((TextView) ask.findViewById(R.id.tv_tiwen_type)).getText().toString());

        pickPhotos(ask);
        type(ask, R.id.et_onewords, "婚纱要提前多久订？");
        type(ask, R.id.et_detail, "明年五月的婚礼");
        click(ask, R.id.tv_right);
        // The upload answers on another thread, so the test polls until the form calls finish,
        // which it does once the post has succeeded.
        Backend.await(ask::isFinishing);

        JSONObject question = backend.server.store.table("questions").get(0);
        assertEquals("婚纱要提前多久订？", question.getString("title"));
        // 婚纱 sits at index 4 of the order listed above, the same number the stored cat_id carries.
        assertEquals("4", question.getString("cat_id"));
        assertEquals("明年五月的婚礼", question.getString("summary"));
        assertEquals("1", question.getString("author_id"));
        assertEquals(2, question.getJSONArray("image_arr").size());
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askQuestionWithPhotosInTheProgramsScreen() throws Exception {
        signIn("2");
        // This form takes its type from the type extra instead of a picker, and no detail is
        // typed, so only the title, author and photos are checked.
        CreateQuestionActivity ask = Robolectric.buildActivity(CreateQuestionActivity.class,
                new Intent().putExtra("type", "婚宴")).setup().get();
        pickPhotos(ask);
        type(ask, R.id.et_onewords, "婚宴菜单怎么选？");
        click(ask, R.id.tv_right);
        Backend.await(ask::isFinishing);
        JSONObject question = backend.server.store.table("questions").get(0);
        assertEquals("婚宴菜单怎么选？", question.getString("title"));
        assertEquals("2", question.getString("author_id"));
        assertEquals(2, question.getJSONArray("image_arr").size());
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postGatherWithPlaceTimeAndPhotos() throws Exception {
        signIn("2");
        CreatGatherActivity gather = Robolectric.buildActivity(CreatGatherActivity.class).setup().get();

        // The time row starts DatePickActivity for a result; tapping tv_sure without turning a
        // wheel returns the date it opened on, which the check below expects to be today.
        click(gather, R.id.relative_zhaoji_time);
        ShadowActivity.IntentForResult dateRequest = shadowOf(gather).getNextStartedActivityForResult();
        DatePickActivity date = Robolectric.buildActivity(DatePickActivity.class, dateRequest.intent).setup().get();
        click(date, R.id.tv_sure);
        shadowOf(gather).receiveResult(dateRequest.intent, Activity.RESULT_OK, shadowOf(date).getResultIntent());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the plus one, and no part is padded: month 3 day 5
        // gives year-3-5.
        String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertEquals(day, ((TextView) gather.findViewById(R.id.tv_zhaoji_time)).getText().toString());

        pickPhotos(gather);
        type(gather, R.id.et_title, "周末试妆");
        type(gather, R.id.et_content, "一起去试妆，互相拍照");
        type(gather, R.id.et_address, "上海·静安");
        click(gather, R.id.tv_right);
        Backend.await(gather::isFinishing);

        JSONObject row = backend.server.store.table("gathers").get(0);
        assertEquals("周末试妆", row.getString("title"));
        assertEquals("一起去试妆，互相拍照", row.getString("summary"));
        assertEquals("上海·静安", row.getString("user_lbs"));
        assertEquals(day, row.getString("user_date"));
        assertEquals("6", row.getString("tag"));
        assertEquals(2, row.getJSONArray("image_arr").size());
    }

    @Test
    public void questionTitleRules() throws Exception {
        signIn("1");
        // Row count before the taps; it must be unchanged at the end, showing that no tap posted.
        int seeded = backend.server.store.table("questions").size();
        CreatQuestionActivity ask = Robolectric.buildActivity(CreatQuestionActivity.class).setup().get();
        click(ask, R.id.tv_right);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // Twenty-five characters bring up the tv_max_word warning, and the tv_right tap that
        // follows posts nothing.
        type(ask, R.id.et_onewords, "一二三四五六七八九十一二三四五六七八九十一二三四五");
        assertEquals(View.VISIBLE, ask.findViewById(R.id.tv_max_word).getVisibility());
        click(ask, R.id.tv_right);
        // Four characters hide the warning again.
        type(ask, R.id.et_onewords, "一二三四");
        assertEquals(View.GONE, ask.findViewById(R.id.tv_max_word).getVisibility());
        assertEquals(seeded, backend.server.store.table("questions").size());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void gatherNeedsSignInTitleAndContent() throws Exception {
        // With no token, the publish tap on the empty form starts LoginActivity.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        CreatGatherActivity signedOut = Robolectric.buildActivity(CreatGatherActivity.class).setup().get();
        click(signedOut, R.id.tv_right);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        signIn("2");
        int seeded = backend.server.store.table("gathers").size();
        CreatGatherActivity gather = Robolectric.buildActivity(CreatGatherActivity.class).setup().get();
        // An empty title is reported first; once a title is typed the empty content is reported,
        // and neither tap adds a gathers row.
        click(gather, R.id.tv_right);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(gather, R.id.et_title, "周末试妆");
        click(gather, R.id.tv_right);
        assertEquals("召集内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, backend.server.store.table("gathers").size());
    }

    @Test
    public void refusedUploadKeepsTheForm() throws Exception {
        // a token the server never issued
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user_token", "stale").commit();
        CreatGatherActivity gather = Robolectric.buildActivity(CreatGatherActivity.class).setup().get();
        type(gather, R.id.et_title, "周末试妆");
        type(gather, R.id.et_content, "一起去试妆");
        click(gather, R.id.tv_right);
        // The server refuses the token and the form shows 请先登录; polling for that toast waits out
        // the round trip, after which the form must still be open.
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gather.isFinishing());
    }
}
