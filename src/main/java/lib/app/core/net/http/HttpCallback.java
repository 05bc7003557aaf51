package lib.app.core.net.http;

/**
 * Told the outcome of a request sent by HttpHelper, on the request's background thread: on
 * envelope code 1 onSuccess gets the data as JSON text and parsed; otherwise onFailure gets msg
 * (or a short text when the server could not be reached). onComplete follows either, with msg.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String response, Object data);

    public abstract void onFailure(String message);

    public abstract void onComplete(String message);
}
