package com.teldavio.xnsapp.api.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.HttpClient;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the server's envelope {"code","msg","data"}. On code 1 the data, converted to the type
 * argument T (left as parsed when T is Object), goes to onSuccess with msg; otherwise msg goes to
 * onFailure. A failed connection or an unreadable answer is a failure too. onStart runs on the
 * calling thread before the request is sent, the others on the main thread.
 */
public abstract class ResponseCallback<T> implements Callback {

    public abstract void onStart(String message);

    public abstract void onSuccess(String message, T data);

    public abstract void onFailure(String message);

    @Override
    public void onFailure(Call call, IOException e) {
        fail("网络连接失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final JSONObject json;
        try {
            json = JSON.parseObject(response.body().string());
        } catch (IOException e) {
            fail("网络连接失败");
            return;
        } catch (RuntimeException e) {
            fail("服务器错误(" + response.code() + ")");
            return;
        }
        if (json == null) {
            fail("服务器错误(" + response.code() + ")");
            return;
        }
        final String message = json.getString("msg");
        if (json.getIntValue("code") != HttpClient.CODE_OK) {
            fail(message);
            return;
        }
        final T data;
        try {
            data = convert(json.get("data"));
        } catch (RuntimeException e) {
            fail("数据错误");
            return;
        }
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(message, data);
            }
        });
    }

    private void fail(final String message) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onFailure(message);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T convert(Object data) {
        Type type = dataType(getClass());
        if (data == null || type == null || type == Object.class)
            return (T) data;
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    /** The T that the callback's class gives ResponseCallback. */
    static Type dataType(Class<?> c) {
        while (c != null && c.getSuperclass() != ResponseCallback.class
                && c.getSuperclass() != ResultCallback.class)
            c = c.getSuperclass();
        if (c == null || !(c.getGenericSuperclass() instanceof ParameterizedType))
            return null;
        Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        return t instanceof Class || t instanceof ParameterizedType ? t : null;
    }
}
