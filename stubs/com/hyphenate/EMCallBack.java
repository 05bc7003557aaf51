// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMCallBack: the result of an
// asynchronous chat operation (log in, log out, send, download).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
