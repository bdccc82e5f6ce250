/*
 * Gesture mode codes with a lookup from a mode value to its constant's name.
 */
package com.garvitix.service.utils;

public class MobiGestureMode {
	/**
	 * Together the modes cover every integer from 0 to 15 with no gaps, though they are declared
	 * out of order.
	 */
	public static final int GR_COMBINE = 7;
	public static final int GR_COMBINE_1 = 8;
	public static final int GR_COMBINE_2 = 9;
	public static final int GR_GOOGLE_EARTH = 12;
	public static final int GR_JOY_STICK = 13;
	public static final int GR_MEDIA_CENTER = 10;
	public static final int GR_MOTION = 2;
	public static final int GR_MOTION_EXT_1 = 4;
	public static final int GR_MOTION_EXT_2 = 5;
	public static final int GR_MOTION_EXT_3 = 6;
	public static final int GR_MOUSE = 1;
	public static final int GR_PHOTO_SELECT = 15;
	public static final int GR_SEPARATE = 3;
	public static final int GR_SOLITAIRE = 11;
	public static final int GR_STATUS = 0;
	public static final int GR_TREASURE_HUNTER = 14;
	/**
	 * Instance field; the name lookup ignores it and reads its argument.
	 */
	public int mobiGestureMode;
	
	/**
	 * @param	aMobiGestureMode mobi gesture mode
	 */
	public String getMobiGestureModeName(int aMobiGestureMode) {
		// Anything outside 0 to 15, including negatives, gives "UNKNOW", so a new mode needs a
		// branch here too.
		if (aMobiGestureMode == GR_STATUS) {
			return "GR_STATUS";
		}
		else if (aMobiGestureMode == GR_MOUSE) {
			return "GR_MOUSE";
		}
		else if (aMobiGestureMode == GR_MOTION) {
			return "GR_MOTION";
		}
		else if (aMobiGestureMode == GR_SEPARATE) {
			return "GR_SEPARATE";
		}
		else if (aMobiGestureMode == GR_MOTION_EXT_1) {
			return "GR_MOTION_EXT_1";
		}
		else if (aMobiGestureMode == GR_MOTION_EXT_2) {
			return "GR_MOTION_EXT_2";
		}
		else if (aMobiGestureMode == GR_MOTION_EXT_3) {
			return "GR_MOTION_EXT_3";
		}
		else if (aMobiGestureMode == GR_COMBINE) {
			return "GR_COMBINE";
		}
		else if (aMobiGestureMode == GR_COMBINE_1) {
			return "GR_COMBINE_1";
		}
		else if (aMobiGestureMode == GR_COMBINE_2) {
			return "GR_COMBINE_2";
		}
		else if (aMobiGestureMode == GR_MEDIA_CENTER) {
			return "GR_MEDIA_CENTER";
		}
		else if (aMobiGestureMode == GR_SOLITAIRE) {
			return "GR_SOLITAIRE";
		}
		else if (aMobiGestureMode == GR_GOOGLE_EARTH) {
			return "GR_GOOGLE_EARTH";
		}
		else if (aMobiGestureMode == GR_JOY_STICK) {
			return "GR_JOY_STICK";
		}
		else if (aMobiGestureMode == GR_TREASURE_HUNTER) {
			return "GR_TREASURE_HUNTER";
		}
		else if (aMobiGestureMode == GR_PHOTO_SELECT) {
			return "GR_PHOTO_SELECT";
		}		
		else {
			// Returns the text "UNKNOW", which differs from the "UNKNOWN" returned by
			// MobiGestureEvent, so callers comparing strings must handle each form.
			return "UNKNOW";
		}
	}
};
