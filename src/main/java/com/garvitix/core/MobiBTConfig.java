package com.garvitix.core;

/**
 * Plain holder. Both ints stay zero until the caller sets them.
 */
public class MobiBTConfig {
	/** Mode for body tracking */
	public int modeBT;
	/** Maximum number of users */
	public int maxNum;
}
