/*
 * Integer codes for command categories; zero marks an unrecognized command.
 */
package com.garvitix.service.utils;

public class CmdType {
	public static final int unknown_cmd = 0;
	public static final int tracker = 1;
	public static final int common = 2;
}
