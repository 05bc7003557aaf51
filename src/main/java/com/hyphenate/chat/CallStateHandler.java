package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;

import com.hyphenate.util.EMLog;

/**
 * Call state handler 
 *
 */
class CallStateHandler extends Handler{
	
	private final EMCallManager callManager;
	/**
	 * Constructor
	 */
	CallStateHandler(EMCallManager callManager,Looper looper){
		// Messages run on the given looper's thread, one at a time.
		super(looper);
		this.callManager = callManager;
	}
	
	@Override
	public void handleMessage(Message msg)
    {
		// msg.obj must be a Pair with a CallState in first and a CallError in second; any other obj throws
		// ClassCastException, a null one NullPointerException.
		Pair obj = (Pair) msg.obj;
		EMCallStateChangeListener.CallState state = (EMCallStateChangeListener.CallState) obj.first;
		EMCallStateChangeListener.CallError error = (EMCallStateChangeListener.CallError) obj.second;
		EMLog.d("EMCallManager", "stateChangeHandler handleMessage BEGIN ---- state:" + state);
		EMCallManager._access$100(callManager,state ,error);
		callManager.handleCallStateChange(state,error);
		
		EMLog.d("EMCallManager", "stateChangeHandler handleMessage  END  ----");
    }
}
