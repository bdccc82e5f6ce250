/*
 * Mutable holder for one tracked body: status codes plus 2D points for the face, both hands and
 * upper-body joints. Every point object is allocated by its field initializer, so none starts
 * null.
 */
package com.garvitix.service.utils;

public class MobiBody{
	/**
	 * (byte) 0xFFFFFFFF narrows to -1, and the (short) 0xFFFF casts below also give -1, so these
	 * fields start at -1.
	 */
	public byte ID = (byte) 0xFFFFFFFF;
	public short skeletalUnit = (short) 0xFFFF;
	public short mTrackerProcessCode = (short) 0xFFFF;		//TrackerProcessCode, warning for detection results
	public short mTrackerWarningCode = (short) 0xFFFF;		//TrackerWarningCode, warning for input images
	public short mNumPeopleInCameraView = 0;
	public int mNumBodyTracked = 0;
	/**
	 * Starts as OVERLAP_NONE (0), with the counts above starting at zero.
	 */
	public byte nOverlapping = MobiOverlap.OVERLAP_NONE;
	
	public MobiNode face = new MobiNode();
	public MobiHand handL = new MobiHand();
	public MobiHand handR = new MobiHand();
	public MobiNode nodeElbowL = new MobiNode();
	public MobiNode nodeElbowR = new MobiNode();
	public MobiNode nodeShoulderL = new MobiNode();
	public MobiNode nodeShoulderR = new MobiNode();
	public MobiNode nodeNeck = new MobiNode();
	public MobiNode nodeUpBody = new MobiNode();
	public MobiNode nodeRoot = new MobiNode();
}
