package com.garvitix.core;

/**
 * mCameraID starts at zero and mCameraName at null until assigned.
 */
public class MobiCameraInfo {

	/** Camera ID */
	public int mCameraID;
	/** Name of camera */
	public String mCameraName;
	
}
