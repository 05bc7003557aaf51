package com.teldavio.xnsapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/** The app's client classes against the backend stand-in, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ClientServerTest {
    private Server server;

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void startServer() throws Exception {
        server = backend.server;
    }


    /** The outcome of the request. */
    static class Answer extends ResponseCallback<JSONObject> {
        boolean done, ok;
        String message;

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            this.message = message;
            ok = done = true;
        }

        @Override
        public void onFailure(String message) {
            this.message = message;
            done = true;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void verifyCodeRequestIsAnswered() throws Exception {
        // the request LoginActivity.sendVerifyCode builds
        JSONObject json = new JSONObject();
        json.put("phone", "13900000000");
        Answer answer = new Answer();
        ApiClient.enqueue(ApiParams.build(ApiUrls.getIdentifyCodeUrl(), json), answer);
        answer.await();
        assertTrue(answer.ok);
        assertEquals("验证码已发送", answer.message);
    }
}
