package com.teldavio.xnsapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.utils.PrefKeys;

import java.util.function.BooleanSupplier;

import server.Server;

/** The backend stand-in, a signed-in user and waiting for answers, for the article tests. */
class ArticleTestSupport {
    final Server server;

    ArticleTestSupport() throws Exception {
        server = Server.start(0, Server.defaultSeed());
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    void stop() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Signs the user in as a login does: the session goes to the user preferences. */
    void signIn(String userId) {
        JSONObject user = server.store.find("users", "user_id", userId);
        AppContext.userPrefs.edit().putString(PrefKeys.key("user_token"), server.store.issueToken(user))
                .putString(PrefKeys.key("user_id"), userId).commit();
    }

    /** The service account settings the main screen keeps in the disk cache. */
    static void cacheServiceConfig() {
        XnsDynamicConfig.ListBean config = JSON.parseObject("{\"service_name\":\"小助手\",\"service_avartar\":\"\","
                + "\"lesson_list\":{\"service_button_name\":\"咨询\","
                + "\"service_ask_schedule\":\"我想预约文章$#LESSONID#$《$#LESSONNAME#$》\"}}", XnsDynamicConfig.ListBean.class);
        AppContext.diskCache.put(ApiUrls.dynamicConfigUrl(), config);
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
