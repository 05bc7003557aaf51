package com.teldavio.xnsapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.AppHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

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
