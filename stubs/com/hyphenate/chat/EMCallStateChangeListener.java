// Stand-in for the Hyphenate (Easemob) call module's com.hyphenate.chat.EMCallStateChangeListener:
// told of each change of a call's state, with the error that came with it.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED
    }

    enum CallError {
        ERROR_NONE, ERROR_UNAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE, REJECTED
    }

    void onCallStateChanged(CallState callState, CallError error);
}
