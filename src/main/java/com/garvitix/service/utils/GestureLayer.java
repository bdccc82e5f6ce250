/*
 * Side flags, zero for left and one for right.
 */
package com.garvitix.service.utils;

public class GestureLayer {
	/**
	 * Holds only constants, so no instance is ever needed.
	 */
	public class RegisterFlag {
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
	}
}
