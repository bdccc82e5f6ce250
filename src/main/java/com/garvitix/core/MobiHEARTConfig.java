package com.garvitix.core;

/**
 * Each flag defaults to false, so every feature must be switched on explicitly.
 */
public class MobiHEARTConfig {

	/** Register with a tracker by indicating the feature(s)
	 * true for initializing relevant feature */
	/** mode to track and recognize fingers */
	public boolean bFingers;	
	/** mode to track and recognize legs */
	public boolean bLegs;	
	/** mode to recognize gestures */
	public boolean bGR;
	/** mode for tracking bodies */
	public boolean bBT;
	/** mode to transfer image to FFT format image in real time */
	public boolean bFFT;	
	/** mode to recognize faces */
	public boolean bFR;
	
}
