package com.teldavio.xnsapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.utils.AppHelper;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.Server;

/** Starts the backend stand-in on a free port for each test; signs a seed user in on request. */
public abstract class ServerTestBase {
    @Rule
    public final Backend backendRule = new Backend();
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = backendRule.server;
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Keeps a token of the seed user as the signed-in session, as a login does. */
    protected void signIn(String userId) {
        String token = server.store.issueToken(server.store.find("users", "user_id", userId));
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_id", userId).commit();
    }

    /** Runs the main looper until the condition holds (at most about 10 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
