/*
 * Runs the app's HTTP clients against the backend and against a local socket that breaks its
 * answer. Answer turns a ResponseCallback into flags, and its await polls them while idling the
 * main looper so that callbacks posted there get to run. The first test sends the verify-code
 * request and expects the backend's success message. The second sends one request through six
 * client and callback styles and expects each to report the cut-off answer as a failure.
 */
package com.teldavio.xnsapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.api.http.ResultCallback;
import com.teldavio.xnsapp.api.http.ServerError;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.http.AjaxCallBack;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import lib.app.core.net.http.HttpHelper;
import okhttp3.Headers;
import okhttp3.Request;
import server.Server;

/** The app's client classes against the backend stand-in, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ClientServerTest {
    private Server server;

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void startServer() throws Exception {
        // JUnit applies the rule around @Before methods, so the backend is already running here.
        server = backend.server;
    }


    /** The outcome of the request. */
    static class Answer extends ResponseCallback<JSONObject> {
        /**
         * done marks any answer; ok marks success only.
         */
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

        /**
         * Idles the main looper and sleeps 10 ms, up to 1000 times, about 10 s in all. It returns
         * either way and leaves the assertions to catch a missing answer.
         */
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
        // ApiParams.build makes the request from the verify-code URL and the JSON body.
        ApiClient.enqueue(ApiParams.build(ApiUrls.getIdentifyCodeUrl(), json), answer);
        answer.await();
        assertTrue(answer.ok);
        assertEquals("验证码已发送", answer.message);
    }

    @Test
    public void anAnswerCutOffWhileReadIsAFailureForEveryClient() throws Exception {
        // a server that sends the headers and the first byte of a longer body, then hangs up
        ServerSocket socket = new ServerSocket(0);
        Thread cutter = new Thread(() -> {
            // Loops until the test closes the socket. accept on a closed socket throws, the catch
            // swallows that, and then this check ends the loop.
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // Reads the request line and headers up to the blank line, so the whole
                    // request is received before the answer goes out.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    OutputStream out = s.getOutputStream();
                    // Content-Length promises 100 bytes but only one is sent. The socket closes
                    // when the try block ends, which cuts the body short, so the client's read of
                    // the body fails.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                }
            }
        });
        // A daemon thread, so it cannot keep the JVM alive if the socket is never closed.
        cutter.setDaemon(true);
        cutter.start();
        Request request = new Request.Builder().url("http://127.0.0.1:" + socket.getLocalPort() + "/").build();
        // Callbacks can arrive on different threads, hence the concurrent map; Map.equals below
        // compares entries whatever the map's kind.
        Map<String, String> told = new ConcurrentSkipListMap<>();
        // onFailure is overridden without setting done, so this Answer is read only through told.
        ApiClient.enqueue(request, new Answer() {
            @Override
            public void onFailure(String message) {
                told.put("ResponseCallback", message);
            }
        });
        ApiClient.enqueue(request, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure(ServerError error) {
                // toast() gives the message the error would show the user.
                told.put("ResultCallback", error.toast());
            }
        });
        ApiClient.enqueue(request, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                told.put("AjaxCallBack", strMsg);
            }
        });
        ApiClient.enqueue(request, new StringResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String response) {
            }

            @Override
            public void onFinish() {
                // This handler is expected to end in onFinish, so only that name is recorded, not
                // a message.
                told.put("StringResponseHandler", "onFinish");
            }
        });
        app.core.base.net.http.HttpClient.request(request, new app.core.base.net.http.HttpCallback() {
            @Override
            public void onSuccess(String response, Object data) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onError(String message) {
                // For this client the failure is expected through onError; onFailure is left
                // empty.
                told.put("app.core HttpClient", message);
            }
        });
        HttpHelper.send(request, new lib.app.core.net.http.HttpCallback() {
            @Override
            public void onSuccess(String response, Object data) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onComplete(String message) {
                // HttpHelper reports the failure through onComplete, together with its message.
                told.put("HttpHelper", message);
            }
        });
        // Polls up to 300 times, about 3 s, until all six clients have reported.
        for (int i = 0; i < 300 && told.size() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Closing the socket ends the cutter thread's loop.
        socket.close();
        Map<String, String> expected = new TreeMap<>();
        expected.put("AjaxCallBack", "网络连接失败");
        expected.put("HttpHelper", "网络连接失败");
        expected.put("ResponseCallback", "网络连接失败");
        expected.put("ResultCallback", "网络连接失败");
        expected.put("StringResponseHandler", "onFinish");
        expected.put("app.core HttpClient", "网络连接失败");
        // Five clients report 网络连接失败 and StringResponseHandler ends in onFinish; any missing or
        // different report fails this assertion.
        assertEquals(expected, told);
    }
}
