/*
 * Byte warning codes numbered 0 to 12 with no gaps.
 */
package com.garvitix.service.utils;

public class MobiWarning {
	/**
	 * Only WARNING_NORMAL is 0, so any nonzero code names one specific condition.
	 */
	public static final byte WARNING_NORMAL = 0;
	public static final byte WARNING_NO_BODY = 1;
	public static final byte WARNING_CLOSE_TO_CAMERA = 2;
	public static final byte WARNING_FAR_FROM_CAMERA = 3;
	public static final byte WARNING_CLOSE_TOP = 4;
	public static final byte WARNING_CLOSE_BOTTOM = 5;
	public static final byte WARNING_CLOSE_LEFT = 6;
	public static final byte WARNING_CLOSE_RIGHT = 7;
	public static final byte WARNING_BAD_IMAGE_QUALITY = 8;
	public static final byte WARNING_LIGHTING_BRIGHT = 9;
	public static final byte WARNING_LIGHTING_DARK = 10;
	public static final byte WARNING_BAD_BACKGROUND = 11;
	/**
	 * Codes are bytes, so any new code must stay within -128 to 127.
	 */
	public static final byte WARNING_MANY_PEOPLE = 12;
}
