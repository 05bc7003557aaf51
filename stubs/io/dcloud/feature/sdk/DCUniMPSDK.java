// Stand-in for the DCloud uni-app mini-program host's io.dcloud.feature.sdk.DCUniMPSDK: no
// mini-program runtime is here, so startApp starts nothing real; it records which mini-program
// runs. It keeps the event callback the app registers; handUniMPEvent is the mini-program's side,
// handing an event (such as "pay" or "pdfPreview") to that callback. Events the app sends to the
// running mini-program are kept in order (getSentEvents).
package io.dcloud.feature.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DCUniMPSDK {
    private static final DCUniMPSDK instance = new DCUniMPSDK();

    private boolean initialized;
    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;
    private String runningAppId;
    private final List<Object[]> sentEvents = new ArrayList<>();

    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public interface IOnUniMPEventCallBack {
        void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback);
    }

    public static DCUniMPSDK getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        this.config = config;
        initialized = true;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public synchronized boolean isInitialize() {
        return initialized;
    }

    public synchronized void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    /** Starts the mini-program appId (nothing real is started). */
    public synchronized void startApp(Context context, String appId) throws Exception {
        if (!initialized) {
            throw new IllegalStateException("DCUniMPSDK is not initialized");
        }
        runningAppId = appId;
    }

    public synchronized String getRunningAppid() {
        return runningAppId;
    }

    /** Sends an event to the running mini-program; false when none runs. */
    public synchronized boolean sendUniMPEvent(String event, Object data) throws Exception {
        if (runningAppId == null) {
            return false;
        }
        sentEvents.add(new Object[]{event, data});
        return true;
    }

    public synchronized List<Object[]> getSentEvents() {
        return new ArrayList<>(sentEvents);
    }

    /**
     * The mini-program's side: hands an event to the callback the app registered; false when no
     * callback is registered.
     */
    public boolean handUniMPEvent(String event, Object data) {
        IOnUniMPEventCallBack callBack;
        synchronized (this) {
            callBack = eventCallBack;
        }
        if (callBack == null) {
            return false;
        }
        callBack.onUniMPEventReceive(event, data, new DCUniMPJSCallback());
        return true;
    }
}
