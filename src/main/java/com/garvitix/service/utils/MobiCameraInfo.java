/*
 * Pairs a camera's integer ID, default 0, with its name, default null.
 */
package com.garvitix.service.utils;

public class MobiCameraInfo {
	public int mCameraID;
	public String mCameraName;
}
