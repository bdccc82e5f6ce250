/*
 * Wraps one hand's 2D point, allocated up front so it starts at (0, 0).
 */
package com.garvitix.service.utils;

public class MobiHand{
	public MobiNode node = new MobiNode();
}
