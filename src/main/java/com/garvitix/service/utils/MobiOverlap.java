/*
 * Overlap codes in which OVERLAP_BOTH (3) is OVERLAP_LEFT (1) OR OVERLAP_RIGHT (2) as bits.
 */
package com.garvitix.service.utils;

public class MobiOverlap {
	public static final byte OVERLAP_NONE = 0;
	public static final byte OVERLAP_LEFT = 1;
	public static final byte OVERLAP_RIGHT = 2;
	public static final byte OVERLAP_BOTH = 3;
}
