package com.garvitix.core;

public class VersionInfo {
	
	/** Indicates API major version */
	public int majorVer;

	/** Indicates API minor version */
	public int minorVer;

	/** Indicates API maintenance version */
	public int maintenance;

	/**
	 * Reports version 1.0.0 until the caller overwrites the fields.
	 */
	public VersionInfo(){
		majorVer = 1;
		minorVer = 0;
		maintenance = 0;
		}
}//VersionInfo
