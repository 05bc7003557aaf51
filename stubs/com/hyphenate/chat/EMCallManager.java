// Stand-in for the Hyphenate (Easemob) call module's com.hyphenate.chat.EMCallManager, the part
// that CallStateHandler (kept from the first commit) calls: a state change is posted to the
// handler's looper, where the manager records the state and then tells its listeners.
package com.hyphenate.chat;

import android.os.Looper;
import android.support.v4.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final CallStateHandler stateChangeHandler;
    private EMCallStateChangeListener.CallState callState = EMCallStateChangeListener.CallState.IDLE;

    public EMCallManager(Looper looper) {
        stateChangeHandler = new CallStateHandler(this, looper);
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMCallStateChangeListener.CallState getCallState() {
        return callState;
    }

    /** Posts a state change; it is handled on the looper, in the order posted. */
    public void changeCallState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        stateChangeHandler.sendMessage(stateChangeHandler.obtainMessage(0, new Pair<>(state, error)));
    }

    /** The accessor CallStateHandler calls first: records the new state. */
    static void _access$100(EMCallManager manager, EMCallStateChangeListener.CallState state,
                            EMCallStateChangeListener.CallError error) {
        synchronized (manager) {
            manager.callState = state;
        }
    }

    void handleCallStateChange(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
