package com.garvitix.service.utils;

/**
 * Point data structure
 */
public class MobiPoint{
	/**
	 * Unlike MobiNode, there are no initializers; Java defaults both fields to 0.
	 */
	public float x;
	public float y;
}
