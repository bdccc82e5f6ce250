package com.garvitix.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Forwards messages to the native service for processing.
 * 
 */
class EventHandler extends Handler {

	/**
	 * The messages are handled on the thread of the looper passed in.
	 */
	private TeliDHServiceNative mService;

	public EventHandler(TeliDHServiceNative service, Looper looper) {
		super(looper);
		mService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mService != null) {
			mService.processMsg(msg);
		}
	}

}
