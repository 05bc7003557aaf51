/*
 * Sends a request on the program's shared OkHttpClient and turns the answer into one HttpCallback
 * call. The body is parsed as a JSON object. A body that can't be read or parsed, or that parses
 * to null, goes to onError. A code other than CODE_OK goes to onFailure with msg. Otherwise the
 * data field is written back to JSON text and passed to onResponse. onError and onFailure are
 * posted to the main thread through runOnMain, while onResponse is called on OkHttp's callback
 * thread.
 */
package app.core.base.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app shell's client: the program's OkHttpClient (com.teldavio.xnsapp.net.HttpClient), with
 * the answers read as the envelope {"code","msg","data"} for an HttpCallback.
 */
public class HttpClient {

    public static void init() {
        com.teldavio.xnsapp.net.HttpClient.init();
    }

    public static void request(Request request, final HttpCallback callback) {
        // enqueue returns at once, and both methods below run on OkHttp's background thread, so
        // each callback is either posted to the main thread or left to onResponse to post.
        com.teldavio.xnsapp.net.HttpClient.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JSONObject json;
                try {
                    // A body that isn't valid JSON makes fastjson throw a RuntimeException, which
                    // is reported together with the HTTP status; a null result is handled below.
                    json = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    error(callback, "服务器错误(" + response.code() + ")");
                    return;
                } catch (IOException e) {
                    error(callback, "网络连接失败");
                    return;
                }
                if (json == null) {
                    error(callback, "服务器错误(" + response.code() + ")");
                } else if (json.getIntValue("code") != com.teldavio.xnsapp.net.HttpClient.CODE_OK) {
                    final String message = json.getString("msg");
                    com.teldavio.xnsapp.net.HttpClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(message);
                        }
                    });
                } else {
                    // data is turned back into text so the callback can parse it again; missing or
                    // null data is passed on as null and isn't parsed.
                    Object data = json.get("data");
                    callback.onResponse(data == null ? null : JSON.toJSONString(data));
                }
            }
        });
    }

    /**
     * Used for connection, read and parse failures, and posts onError to the main thread.
     */
    private static void error(final HttpCallback callback, final String message) {
        com.teldavio.xnsapp.net.HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }
}
