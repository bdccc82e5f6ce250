package com.garvitix.core;

/**
 * There is no constructor, so x and y start at zero.
 */
public class MobiPoint {

	/** position of point */
	public float x;
	public float y;
}
