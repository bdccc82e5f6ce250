package com.garvitix.core;

//coordinate of each node
public class MobiNode {

	/** x, y position of node */
	public float x, y;
	
	/**
	 * Starts at (0,0). There is no separate unset marker, unlike the -1 fields in MobiBody.
	 */
	public MobiNode(){
		x = 0;
		y = 0;
	}
}
