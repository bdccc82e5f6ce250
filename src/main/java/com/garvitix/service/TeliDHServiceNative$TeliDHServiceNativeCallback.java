package com.garvitix.service;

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
