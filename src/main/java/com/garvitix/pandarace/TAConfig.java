/*
 * Holds screen width and height as shared statics, zero until assigned.
 */
package com.garvitix.pandarace;

public class TAConfig {
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
}
