/*
 * Integer rectangle bounds, all zero until the caller sets them.
 */
package com.garvitix.core;

public class MobiRect 
{
	/** Rectangle bounds */
	public int xMin,yMin,xMax,yMax;

	public MobiRect(){
		xMin = 0;
		yMin = 0;
		xMax = 0;
		yMax = 0;
	}
}// MobiRect
