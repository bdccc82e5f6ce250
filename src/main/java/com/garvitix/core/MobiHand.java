package com.garvitix.core;

public class MobiHand {

	/** Mass center of each hand */
	public MobiNode node;
	
	/**
	 * The node is allocated here, so node is never null. It starts at (0,0).
	 */
	public MobiHand(){
		node = new MobiNode(); 
	}
	
}
