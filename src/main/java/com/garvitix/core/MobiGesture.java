package com.garvitix.core;

public class MobiGesture {

	/** Code of gesture. */
	public byte gestureCode;
	/** Gesture ID in body which is performing gesture */
	public byte ID;
	/** Initialize array length. */
	public final static int ARRAY_LENGTH = 5;
	/** Hand map positions */
	public float handMapPos[];
	/** Array store result of monitor library */
	public int moniResult[];
	/** Number of gesture */
	public int numResult;
	/**
	 * moniResult uses -1 as its empty slot. Both arrays have a fixed length of ARRAY_LENGTH, which
	 * is 5.
	 */
	public MobiGesture(){
		gestureCode = -1;
		ID = 0;
		handMapPos = new float[ARRAY_LENGTH];
		moniResult = new int[ARRAY_LENGTH];
		numResult = 0;
		for(int i = 0; i< ARRAY_LENGTH; i++){
			handMapPos[i] = 0;
			moniResult[i] = -1;
		}
	}
}
