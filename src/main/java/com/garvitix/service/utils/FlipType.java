/*
 * Flip codes where FLIP_X_AND_Y (3) equals FLIP_X (1) plus FLIP_Y (2).
 */
package com.garvitix.service.utils;

public class FlipType {
	public static final int FLIP_NONE = 0;
	public static final int FLIP_X = 1;
	public static final int FLIP_Y = 2;
	public static final int FLIP_X_AND_Y = 3;
}
