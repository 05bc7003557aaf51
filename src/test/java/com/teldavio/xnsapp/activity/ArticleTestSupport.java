package com.teldavio.xnsapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.utils.PrefKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import server.Server;

/** The backend stand-in, a signed-in user and waiting for answers, for the article tests. */
public class ArticleTestSupport {
    public final Server server;

    public ArticleTestSupport() throws Exception {
        server = Server.start(0, Server.defaultSeed());
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    public void stop() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Signs the user in as a login does: the session goes to the user preferences. */
    public void signIn(String userId) {
        JSONObject user = server.store.find("users", "user_id", userId);
        AppContext.userPrefs.edit().putString(PrefKeys.key("user_token"), server.store.issueToken(user))
                .putString(PrefKeys.key("user_id"), userId).commit();
    }

    /** The service account settings the main screen keeps in the disk cache (the seed's official account). */
    public static void cacheServiceConfig() throws Exception {
        String seed = new String(Files.readAllBytes(Server.defaultSeed().toPath()), StandardCharsets.UTF_8);
        XnsDynamicConfig.ListBean config = JSON.parseObject(JSON.parseObject(seed).getJSONArray("official")
                .getJSONObject(0).toJSONString(), XnsDynamicConfig.ListBean.class);
        AppContext.diskCache.put(ApiUrls.dynamicConfigUrl(), config);
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the dialog the screen has just shown and presses 确定. */
    public static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(text);
        find(root, Button.class, "确定").performClick();
    }

    public static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString())))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A small picture file, as a picker or camera gives. */
    public static String picture(String name) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
