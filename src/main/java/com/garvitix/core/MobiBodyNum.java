package com.garvitix.core;

/**
 * Plain holder for one count. numBody stays zero until the caller sets it.
 */
public class MobiBodyNum {

	/** Final number of tracked body in current frame. */
	public int numBody; 
}
