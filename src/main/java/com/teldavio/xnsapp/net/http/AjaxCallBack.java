package com.teldavio.xnsapp.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the envelope's data, as JSON text, to onSuccess; a failed connection, an unreadable
 * answer or a code other than 1 goes to onFailure with the envelope's msg. Both run on the main
 * thread. Nothing here calls onLoading.
 */
public abstract class AjaxCallBack<T> implements Callback {

    public void onLoading(long count, long current) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t, String strMsg);

    @Override
    public void onFailure(Call call, IOException e) {
        fail(e, "网络连接失败");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) throws IOException {
        final JSONObject json;
        try {
            json = JSON.parseObject(response.body().string());
        } catch (IOException e) {
            fail(e, "网络连接失败");
            return;
        } catch (RuntimeException e) {
            fail(e, "服务器错误(" + response.code() + ")");
            return;
        }
        if (json == null || json.getIntValue("code") != HttpClient.CODE_OK) {
            fail(null, json == null ? "服务器错误" : json.getString("msg"));
            return;
        }
        Object data = json.get("data");
        final T t = (T) (data instanceof String ? data : JSON.toJSONString(data));
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(t);
            }
        });
    }

    private void fail(final Throwable e, final String message) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onFailure(e, message);
            }
        });
    }
}
