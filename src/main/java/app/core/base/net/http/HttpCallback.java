package app.core.base.net.http;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.net.HttpClient;

/**
 * Told the outcome of a request sent by HttpClient. On envelope code 1, onResponse gets the data
 * as JSON text on the request's background thread; by default it hands that text and the parsed
 * data to onSuccess on the main thread. Another code goes to onFailure with msg, a failed
 * connection or an unreadable answer to onError, both on the main thread.
 */
public abstract class HttpCallback {
    public abstract void onSuccess(String response, Object data);

    public abstract void onFailure(String message);

    public abstract void onError(String message);

    public void onResponse(final String data) {
        final Object parsed = data == null ? null : JSON.parse(data);
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(data, parsed);
            }
        });
    }
}
