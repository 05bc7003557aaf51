/*
 * Turns an OkHttp response into a typed result for the subclass. The body is read once as bytes
 * and parsed as the JSON envelope; any code other than HttpClient.CODE_OK goes to onFailure with
 * that code and msg. On success, the type argument found by ResponseCallback.dataType picks the
 * form: retrofit's Response rebuilt from the raw answer, the parsed data as is, or the data
 * converted to T. Read and parse errors become code -1 failures.
 */
package com.teldavio.xnsapp.api.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.HttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import retrofit.client.Header;
import retrofit.mime.TypedByteArray;

/**
 * Like ResponseCallback, with the result alone: on envelope code 1 onSuccess gets the data as T,
 * or, when T is retrofit's Response, the whole answer; otherwise onFailure gets a ServerError.
 * Both run on the main thread.
 */
public abstract class ResultCallback<T> implements Callback {

    public abstract void onSuccess(T result);

    public abstract void onFailure(ServerError error);

    @Override
    public void onFailure(Call call, IOException e) {
        fail(new ServerError(-1, "网络连接失败"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) throws IOException {
        final T result;
        try {
            // The bytes are kept so a rebuilt retrofit Response carries the exact body, and the
            // same bytes are decoded as UTF-8 for the JSON parse.
            byte[] body = response.body().bytes();
            JSONObject json = JSON.parseObject(new String(body, "UTF-8"));
            if (json.getIntValue("code") != HttpClient.CODE_OK) {
                fail(new ServerError(json.getIntValue("code"), json.getString("msg")));
                return;
            }
            Type type = ResponseCallback.dataType(getClass());
            if (type == retrofit.client.Response.class) {
                ArrayList<Header> headers = new ArrayList<>();
                for (String name : response.headers().names())
                    headers.add(new Header(name, response.header(name)));
                // The retrofit Response is rebuilt from the request URL, status, headers and raw
                // body, with Content-Type defaulting to application/json when the header is
                // absent.
                result = (T) new retrofit.client.Response(response.request().url().toString(),
                        response.code(), response.message(), headers,
                        new TypedByteArray(response.header("Content-Type", "application/json"), body));
            } else if (type == null || type == Object.class) {
                result = (T) json.get("data");
            } else {
                result = JSON.parseObject(JSON.toJSONString(json.get("data")), type);
            }
        } catch (IOException e) {
            fail(new ServerError(-1, "网络连接失败"));
            return;
        } catch (RuntimeException e) {
            fail(new ServerError(-1, "服务器错误(" + response.code() + ")"));
            return;
        }
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    private void fail(final ServerError error) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }
}
