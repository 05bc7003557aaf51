/*
 * Sends a request on the program's shared OkHttpClient and reads the answer as a code/msg/data
 * envelope. Every outcome ends in exactly one onSuccess or onFailure, followed by one onComplete,
 * all on OkHttp's callback thread.
 */
package lib.app.core.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app shell's background client: the program's OkHttpClient, with the answers read as the
 * envelope {"code","msg","data"} for an HttpCallback.
 */
public class HttpHelper {
    public static OkHttpClient client = HttpClient.client;

    public static void send(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("网络连接失败");
                callback.onComplete("网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                try {
                    // A body that fastjson rejects (a RuntimeException) becomes null, so it is
                    // reported below with the HTTP status instead of crashing the callback thread.
                    json = JSON.parseObject(response.body().string());
                } catch (IOException e) {
                    callback.onFailure("网络连接失败");
                    callback.onComplete("网络连接失败");
                    return;
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    callback.onFailure("服务器错误(" + response.code() + ")");
                    callback.onComplete("服务器错误(" + response.code() + ")");
                    return;
                }
                String message = json.getString("msg");
                // A missing code reads as 0 through getIntValue.
                if (json.getIntValue("code") == HttpClient.CODE_OK) {
                    Object data = json.get("data");
                    // Gets data re-serialized as JSON text plus the parsed object; both are null
                    // when data is absent.
                    callback.onSuccess(data == null ? null : JSON.toJSONString(data), data);
                } else {
                    callback.onFailure(message);
                }
                // Runs after either branch with msg, which is null when the envelope has none.
                callback.onComplete(message);
            }
        });
    }
}
