package com.teldavio.xnsapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.AppHelper;
import com.teldavio.xnsapp.utils.DiskCache;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import server.Server;

/**
 * For the shop's tests: the backend stand-in on a free port, the app pointed at it and signed in
 * as the seed's user 1; await() lets the main looper run until a condition holds.
 */
public class ShopServer extends ExternalResource {
    Server server;

    @Override
    protected void before() throws Exception {
        server = Server.start(0, Server.defaultSeed());
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(app);
        // what AppContext.onCreate sets up, when the manifest names no Application class
        if (!(app instanceof AppContext)) {
            AppContext.userPrefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
            AppContext.diskCache = DiskCache.create(new File(app.getCacheDir(), "sampleapp"));
        }
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_token", server.store.issueToken(server.store.find("users", "user_id", "1")))
                .putString("user_id", "1").commit();
    }

    @Override
    protected void after() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    /** The stored record of the table whose field has the value. */
    JSONObject row(String table, String field, String value) {
        return server.store.find(table, field, value);
    }

    /** The goods as the detail endpoint answers it. */
    WeddingGoods goods(String id) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "goods/detail?product_id=" + id).build()).execute();
        return JSON.parseObject(JSON.parseObject(r.body().string()).getString("data"), WeddingGoods.class);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
