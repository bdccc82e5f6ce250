/*
 * Integer rectangle given by min and max corners, all zero at first.
 */
package com.garvitix.service.utils;

public class MobiRect{
	public int xMin = 0;
	public int yMin = 0;
	public int xMax = 0;
	public int yMax = 0;
}
