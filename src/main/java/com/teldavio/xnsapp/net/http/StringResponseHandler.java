package com.teldavio.xnsapp.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands the envelope's data, as JSON text, to onSuccess with the HTTP status and headers. A failed
 * connection, an unreadable answer or a code other than 1 goes to onError (the error's message is
 * the envelope's msg). onStart runs before the request is sent; onFinish after either outcome.
 * All but onStart run on the main thread.
 */
public abstract class StringResponseHandler implements Callback {

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, Headers headers, String response);

    public void onError(Request request, Throwable error) {
    }

    public void onFinish() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        error(call.request(), e);
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        final JSONObject json;
        try {
            json = JSON.parseObject(response.body().string());
        } catch (RuntimeException | IOException e) {
            error(call.request(), e);
            return;
        }
        if (json == null || json.getIntValue("code") != HttpClient.CODE_OK) {
            error(call.request(), new IOException(json == null ? "empty answer" : json.getString("msg")));
            return;
        }
        final Object data = json.get("data");
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(response.code(), response.headers(),
                        data instanceof String ? (String) data : JSON.toJSONString(data));
                onFinish();
            }
        });
    }

    private void error(final Request request, final Throwable e) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onError(request, e);
                onFinish();
            }
        });
    }
}
