/*
 * Gesture result record holding a code, an ID and two five-slot arrays.
 */
package com.garvitix.service.utils;

public class MobiGesture {
	public MobiGesture() {
		gestureCode = (byte)0xFFFFFFFF;
		ID = 0;
		// The arrays have length 4 + 1 = 5, matching this loop's bound; each moniResult slot
		// becomes -1.
		for (int i = 0; i < 5; i++) {
			this.handMapPos[i] = 0;
			this.moniResult[i] = 0xFFFFFFFF;
		}
		numResult = 0;
	}
	
	public byte gestureCode = (byte)0xFFFFFFFF;
	public byte ID = 0;
	public float[] handMapPos = new float[4 + 1];
	public int[] moniResult = new int[4 + 1];	
	public int numResult = 0;
}
