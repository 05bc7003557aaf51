package app.core.base.net.http;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.net.HttpClient;

/**
 * Told the outcome of a request sent by HttpClient. On envelope code 1, onResponse gets the data
 * as JSON text on the request's background thread; by default it hands msg and the parsed data to
 * onSuccess on the main thread. Another code goes to onFailure with msg, a failed connection or an
 * unreadable answer to onError, both on the main thread.
 */
public abstract class HttpCallback {
    /** The envelope's msg of the answer being handled. */
    protected String message;

    public abstract void onSuccess(String message, Object data);

    public abstract void onFailure(String message);

    public abstract void onError(String message);

    public void onResponse(final String data) {
        final Object parsed = data == null ? null : JSON.parse(data);
        final String msg = message;
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(msg, parsed);
            }
        });
    }
}
