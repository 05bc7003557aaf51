package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** On my own home page: a new nickname, avatar and cover reach the server; an empty nickname is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends ServerTestBase {

    @Test
    public void editsNicknameAvatarAndCover() throws Exception {
        // the footer's label comes from the config the main screen caches
        AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), JSON.parseObject(
                server.store.table("official").get(0).toJSONString(), XnsDynamicConfig.ListBean.class));
        signIn("1");
        final UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        await(() -> "新娘小美".equals(activity.tvUsername.getText().toString()));

        activity.nicknameDialog.show();
        activity.nicknameDialog.getEditText().setText("  ");
        button(activity.nicknameDialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        activity.nicknameDialog.getEditText().setText("小美");
        button(activity.nicknameDialog.getWindow().getDecorView(), "确定").performClick();
        await(() -> "小美".equals(activity.tvUsername.getText().toString()));
        assertEquals("小美", server.store.find("users", "user_id", "1").getString("nickname"));

        // the camera leaves its picture in the file the screen named; the result uploads it
        activity.cameraAvatarFile = picture();
        activity.onActivityResult(activity.REQUEST_CAMERA_AVATAR, Activity.RESULT_OK, null);
        activity.cameraCoverFile = picture();
        activity.onActivityResult(activity.REQUEST_CAMERA_COVER, Activity.RESULT_OK, null);
        await(() -> server.store.find("users", "user_id", "1").containsKey("background")
                && server.store.find("users", "user_id", "1").containsKey("avatar")
                && !server.store.find("users", "user_id", "1").getString("avatar").isEmpty());
        assertTrue(server.store.find("users", "user_id", "1").getString("avatar").contains("avatar_1_"));
        assertTrue(server.store.find("users", "user_id", "1").getString("background").contains("cover_1_"));
        // the store has both pictures before their answers are read: those are handled before the
        // test ends, or their calls stay under way into later tests
        Backend.settle();
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return file;
    }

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
