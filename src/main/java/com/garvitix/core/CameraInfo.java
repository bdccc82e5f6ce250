package com.garvitix.core;

//constant for camera facing
public class CameraInfo {

	/** camera faces the opposite direction from the screen (Backside) */
	public static final int CAMERA_FACING_BACK = 0; 
	/** camera faces towards the user (Front side)*/
	public static final int CAMERA_FACING_FRONT = 1;
	
	/** the camera faces [CAMERA_FACING_FRONT] or [CAMERA_FACING_BACK] */
	public int facing;
	/** The orientation of the camera image, in degrees. The value is the angle that the camera image needs to be rotated clockwise so it shows correctly on the display in its natural orientation */
	public int orientation;
	
	/**
	 * Defaults to the back camera with no rotation until the caller fills it.
	 */
	public CameraInfo(){
		facing = CAMERA_FACING_BACK;
		orientation = 0;
		}//CameraInfo
}//class CameraInfo
