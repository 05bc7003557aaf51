// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMConnectionListener: told when
// the chat connection comes up or goes down (with an EMError code, e.g. USER_LOGIN_ANOTHER_DEVICE).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
