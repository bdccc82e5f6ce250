/*
 * Operation flags that are each a distinct power of two, so several can combine into one int by
 * bitwise OR.
 */
package com.garvitix.service.utils;

public class ServiceOperation {
	/**
	 * For example, camera open plus heart gives 1 | 2 = 3. These fields are not final.
	 */
	public static int isCameraOpen = 1;
	public static int isStartHeart = 2;
	public static int isSetIndicatorFormat = 4;
	public static int isSetCameraConfig = 8; 
	public static int isEnableGesture = 16;
	public static int isRegisterGestureEvent = 32;
	public static int isEnableCameraFrame = 64;  
	public static int isEnableMouseMapping = 128;  
}
