// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient: no chat server is
// reached. Logging in takes the app's own account (the name and password the app passes) and
// remembers the current user; that user's conversations live in memory (EMChatManager).
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private Context context;
    private EMOptions options;
    private String currentUser;
    private boolean connected;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        PathUtil.getInstance().initDirs(this.context, null);
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        synchronized (this) {
            currentUser = userName;
            connected = true;
        }
        if (context != null) {
            PathUtil.getInstance().initDirs(context, userName);
        }
        chatManager.onLogin();
        EMLog.d("EMClient", "logged in as " + userName);
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** Returns 0 once logged out. */
    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
            connected = false;
        }
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * The connection's side: the link to the chat service is lost with the given EMError code
     * (USER_LOGIN_ANOTHER_DEVICE when the account signed in elsewhere, USER_REMOVED...). The
     * user stays remembered until the app logs out, as with the SDK.
     */
    public void disconnect(int errorCode) {
        synchronized (this) {
            connected = false;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
