/*
 * Integer tags naming value types, numbered one to ten with no zero entry.
 */
package com.garvitix.service.utils;

public class DataType {
	/**
	 * Values start at one, so zero matches no type here.
	 */
	public static final int dt_char = 1;
	public static final int dt_uchar = 2;
	public static final int dt_short = 3;
	public static final int dt_int = 4;
	public static final int dt_bool = 5;
	public static final int dt_string = 6;
	public static final int dt_float = 7;
	public static final int dt_double = 8;
	public static final int dt_struct = 9;
	public static final int dt_long = 10;	//64 bits
}
