package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.h;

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
		// msg.obj must be an h with a CallState in a and a CallError in b; any other obj throws
		// ClassCastException, a null one NullPointerException.
		h obj = (h) msg.obj;
		EMCallStateChangeListener.CallState state = (EMCallStateChangeListener.CallState) obj.a;
		EMCallStateChangeListener.CallError error = (EMCallStateChangeListener.CallError) obj.b;
		EMLog.d("EMCallManager", "stateChangeHandler handleMessage BEGIN ---- state:" + state);
		EMCallManager._access$100(callManager,state ,error);
		callManager.handleCallStateChange(state,error);
		
		EMLog.d("EMCallManager", "stateChangeHandler handleMessage  END  ----");
    }
}
