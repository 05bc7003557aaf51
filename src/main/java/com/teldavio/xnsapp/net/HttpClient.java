package com.teldavio.xnsapp.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.http.StringResponseHandler;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The program's HTTP client: one OkHttpClient and one background executor. Requests run
 * asynchronously; the callbacks (ResponseCallback, ResultCallback, AjaxCallBack,
 * StringResponseHandler, ParsedCallback) parse the answer and hand it to the screen on the main
 * thread.
 *
 * The server answers in a JSON envelope {"code":1,"msg":"...","data":...}: code 1 is success,
 * any other code a failure described by msg. The token travels as the "user_token" parameter.
 */
public class HttpClient {
    public static final int CODE_OK = 1;

    public static OkHttpClient client = newClient();
    /** Other names the screens use for the same client and executor. */
    public static OkHttpClient httpClient = client;
    public static OkHttpClient instance = client;
    public static ExecutorService executor = Executors.newCachedThreadPool();
    public static ExecutorService taskExecutor = executor;

    private static Handler mainHandler;

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /** Called when the application starts; the client is already made when this class loads. */
    public static void init() {
    }

    /** Runs r on the main thread. */
    public static void runOnMain(Runnable r) {
        synchronized (HttpClient.class) {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** A call of the request, for the caller to enqueue or cancel. */
    public static Call newCall(Request request) {
        return client.newCall(request);
    }

    public static Call enqueue(Request request, Callback callback) {
        if (callback instanceof ResponseCallback)
            ((ResponseCallback<?>) callback).onStart(request.url().toString());
        else if (callback instanceof StringResponseHandler)
            ((StringResponseHandler) callback).onStart();
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public static Call request(Request request, Callback callback) {
        return enqueue(request, callback);
    }

    public static Call send(Request request, Callback callback) {
        return enqueue(request, callback);
    }

    /** GET of the url, which carries its params (ApiParams.buildUrl). */
    public static Call request(String url, Callback callback) {
        return enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    public static Call fetch(String url, Callback callback) {
        return request(url, callback);
    }

    /** The same client under the name the program imports it by. */
    public static class ApiClient extends HttpClient {
    }

    /**
     * Parses the whole answer into a T and hands it to apiResponse on the main thread. An answer
     * that cannot be read is dropped.
     */
    public static abstract class ParsedCallback<T> implements Callback {
        private final Class<T> type;

        public ParsedCallback(Class<T> type) {
            this.type = type;
        }

        public abstract void apiResponse(T t);

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                final T t = JSON.parseObject(response.body().string(), type);
                if (t != null)
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            apiResponse(t);
                        }
                    });
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
