/*
 * Finger geometry for one hand: a palm size plus tip and root points for each of the five fingers.
 */
package com.garvitix.service.utils;

public class MobiFingers {
	/**
	 * Runs after the field initializers, setting palmSize to 0 again and allocating all ten nodes,
	 * so every point starts at (0, 0) rather than null.
	 */
	public MobiFingers() {
		this.palmSize = 0;
		
		this.tipThumb = new MobiNode();
		this.tipIndex = new MobiNode();
		this.tipMiddle = new MobiNode();
		this.tipRing = new MobiNode();
		this.tipLittle = new MobiNode();
		
		this.rootThumb = new MobiNode();
		this.rootIndex = new MobiNode();
		this.rootMiddle = new MobiNode();
		this.rootRing = new MobiNode();
		this.rootLittle = new MobiNode();
	}

	public double palmSize = 0;

	public MobiNode tipThumb;		
	public MobiNode tipIndex;		
	public MobiNode tipMiddle;	
	public MobiNode tipRing;		
	public MobiNode tipLittle;	

	public MobiNode rootThumb;	
	public MobiNode rootIndex;	
	public MobiNode rootMiddle;	
	public MobiNode rootRing;		
	public MobiNode rootLittle;	
}
