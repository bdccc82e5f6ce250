package com.garvitix.core;

public class MobiFingers {

	/** Palm size of each hand */
	public double palmSize;
	/** Positions of fingertip for each hand */
	public MobiNode tipThumb, tipIndex, tipMiddle, tipRing, tipLittle;
	/** Positions of finger roots for each hand */
	public MobiNode rootThumb, rootIndex, rootMiddle, rootRing, rootLittle;

	/**
	 * All ten finger nodes are allocated at (0,0) and palmSize is 0, so no field is ever null.
	 */
	public MobiFingers( ){
		palmSize = 0.0;
		tipThumb =  new MobiNode();
		tipIndex =  new MobiNode();
		tipMiddle =  new MobiNode();
		tipRing =  new MobiNode();
		tipLittle =  new MobiNode();
		
		rootThumb =  new MobiNode();
		rootIndex =  new MobiNode();
		rootMiddle =  new MobiNode();
		rootRing =  new MobiNode();
		rootLittle =  new MobiNode();
	}
}
