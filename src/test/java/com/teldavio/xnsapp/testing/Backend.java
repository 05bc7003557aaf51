package com.teldavio.xnsapp.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.net.HttpClient;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import server.Server;

/** The backend stand-in started in-process on a free port, the app's base URL pointing at it. */
public class Backend extends ExternalResource {
    public Server server;

    @Override
    protected void before() throws Throwable {
        server = Server.start(0, Server.defaultSeed());
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    public String url(String path) {
        return server.baseUrl() + path;
    }

    public JSONObject row(String table, String field, String value) {
        return server.store.find(table, field, value);
    }

    /** Runs the main looper until the condition holds (fails after 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper until no request of the app's client is under way. */
    public static void settle() throws InterruptedException {
        await(() -> HttpClient.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
