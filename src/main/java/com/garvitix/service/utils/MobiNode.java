/*
 * Mutable 2D float point that starts at the origin.
 */
package com.garvitix.service.utils;

public class MobiNode{
	public float x = 0;
	public float y = 0;
}
