package com.garvitix.service.utils;

/**
 * This is for b/w video camera. When a camera supports different pixel formats, the enabled flag
 * will not affect other output images
 */
public class SilhouetteConfig {
	public boolean enabled = false;
	public int width = 160;
	/**
	 * widhtStep copies width once at construction (160); changing width later does not update it.
	 */
	public int widhtStep = width;
	public int height = 120;
	public int mode = 0;
	public boolean keepOriginal = false;

	public class Mode {
		public static final int GRAY = 0;
		public static final int ARGB = 1;
		public static final int CONTOUR_POINTS = 2;
	}
}
