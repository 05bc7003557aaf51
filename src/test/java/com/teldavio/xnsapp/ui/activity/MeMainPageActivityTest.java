/*
 * Drives MeMainPageActivity against the test backend of ServerTestBase. The first test signs in as
 * user 1 and checks the profile name and first article. It then clicks the two list indicators and
 * checks the follows and activities lists, saves a nickname through the activity's dialog, and
 * delivers camera results for avatar and cover. Finally it reads the stored user record to confirm
 * that each edit reached the server. The second test stops the server before launch and checks
 * that the loading text turns into a retry prompt. Each step passes a condition to await before
 * asserting on the same views or lists.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.activity.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;


/** Gen c's own page: my profile and articles, the follows and activities tabs, and edits of nickname, avatar and cover. */
@RunWith(RobolectricTestRunner.class)
public class MeMainPageActivityTest extends ServerTestBase {

    @Test
    public void showsMyPageTabsAndSavesEdits() throws Exception {
        // Signing in as user 1 before the activity is built ties the page to the store record with
        // user_id 1, which is read back after the edits.
        signIn("1");
        final MeMainPageActivity activity = Robolectric.buildActivity(MeMainPageActivity.class).setup().get();
        // The three asserts below run only once the article list is non-empty, and by then the
        // loading view is expected to be GONE.
        await(() -> activity.lessons.size() > 0);
        assertEquals("新娘小美", activity.usernameView.getText().toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("手作请柬", activity.lessons.get(0).getTitle());

        // Clicking the indicator view runs the same click handler a user hits, rather than
        // switching tabs directly, and the follows list must then hold exactly two entries.
        activity.findViewById(com.teldavio.xnsapp.R.id.indicator_guanzhu).performClick();
        await(() -> activity.guanzhuList.size() == 2);
        assertEquals("婚礼策划师", activity.guanzhuList.get(0).getNickname());
        activity.findViewById(com.teldavio.xnsapp.R.id.indicator_huodong).performClick();
        await(() -> activity.huodongList.size() == 1);
        assertEquals("周末一起试婚纱", activity.huodongList.get(0).getTitle());

        // The dialog is shown directly and its confirm button is found by its label through
        // button(), so the save goes through the dialog's own click handler.
        activity.nicknameDialog.show();
        activity.nicknameDialog.getEditText().setText("小美");
        button(activity.nicknameDialog.getWindow().getDecorView(), "确定").performClick();
        await(() -> "小美".equals(activity.usernameView.getText().toString()));
        // The await further down reads avatar and background from this same object.
        final JSONObject me = server.store.find("users", "user_id", "1");
        assertEquals("小美", me.getString("nickname"));

        // a picture taken for the avatar becomes the avatar, one for the cover the cover
        activity.avatarPhotoFile = picture();
        // Each file field is filled just before its camera result is delivered with null intent
        // data, and the request code decides which field and which profile key are used.
        activity.onActivityResult(activity.requestAvatarCamera, Activity.RESULT_OK, null);
        activity.coverPhotoFile = picture();
        activity.onActivityResult(activity.requestCoverCamera, Activity.RESULT_OK, null);
        // The wait covers both uploads: background must exist and avatar must be non-empty before
        // the file-name prefixes, which carry user id 1, are checked.
        await(() -> me.containsKey("background") && !me.getString("avatar").isEmpty());
        assertTrue(me.getString("avatar").contains("avatar_1_"));
        assertTrue(me.getString("background").contains("cover_1_"));
    }

    @Test
    public void aFailedProfileOffersARetry() throws Exception {
        // No one signs in here, and stopping the server before launch makes the profile request
        // fail, which should put the retry prompt in the loading text.
        server.stop();
        final MeMainPageActivity activity = Robolectric.buildActivity(MeMainPageActivity.class).setup().get();
        await(() -> "加载失败，点击重试".equals(activity.loadingText.getText().toString()));
        assertEquals("加载失败，点击重试", activity.loadingText.getText().toString());
        // The assert follows the click with no wait, so it checks the immediate reset to the
        // loading message, not the outcome of the new attempt.
        activity.loadingText.performClick();
        assertEquals("正在加载...", activity.loadingText.getText().toString());
    }

    /**
     * Creates a small temp file with fixed leading bytes for the camera-result steps. Nothing
     * deletes it afterwards.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return file;
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals text exactly. It
     * returns null when none matches, so a missing label shows up as a NullPointerException at the
     * click.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null)
                    return b;
            }
        return null;
    }
}
