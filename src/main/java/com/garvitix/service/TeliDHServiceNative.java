package com.garvitix.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The tracker service's native side: its events reach the callback on the thread of the looper
 * that was current when this was made (else the main one).
 */
public class TeliDHServiceNative {

	private EventHandler mEventHandler = null;
	private TeliDHServiceNativeCallback mCallback = null;

	TeliDHServiceNative(TeliDHServiceNativeCallback callback) {
		mCallback = callback;
		Looper looper = Looper.myLooper();
		mEventHandler = new EventHandler(this, looper != null ? looper : Looper.getMainLooper());
	}

	/**
	 * Called from native code to post an event to the handler.
	 */
	static void postEventFromNative(Object service_ref, int what, int arg1, int arg2, Object obj) {
		TeliDHServiceNative service = (TeliDHServiceNative) ((WeakReference) service_ref).get();
		if (service == null || service.mEventHandler == null) {
			return;
		}
		Message msg = service.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		service.mEventHandler.sendMessage(msg);
	}

	void processMsg(Message msg) {
		if (msg.what == TeliDHServiceNativeCallback.CallBackType.SOCKET_CALLBACK && mCallback != null) {
			mCallback.onSocketServiceStarted(msg.what, msg.arg1);
		}
	}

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

	/**
	 * Callback for events from the native service.
	 * 
	 */
	interface TeliDHServiceNativeCallback {

		/**
		 * SOCKET_CALLBACK is the only callback type defined here.
		 */
		public class CallBackType {
			public static final int SOCKET_CALLBACK = 0;
		}

		/**
		 * socket service has started
		 */
		void onSocketServiceStarted(int callbackType, int data);

	}
}
