package com.garvitix.core;

/**
 * One tracked person. The byte and short fields use -1 to mean not yet reported, and the counters
 * start at 0.
 */
public class MobiBody {

	/** Person ID of user */
	public byte ID;
	/** Skeletal unit */
	//    [BODY]: Person is tracked in default mode. It means all coordinate of joint, face data are available.
	//    [HAND_MAP]: Working in hand-map mode (only hand-map is available).
	//    [UPPER_BODY_MAP]: Working in upper-body-map (only upper body is available).
	//    [FULL_BODY_MAP]: Working in full-body-map mode (only position of head, hand is available).
	//    [ROBUST_HELPER]: Working in special HELPER-mode.
	//    [ILLUMINATION]:Working in special Illumination mode when camera view distance is far
	public short skeletalUnit;
	/** Tracker process code */
	public short mTrackerProcessCode;
	/** Tracker warning code */
	public short mTrackerWarningCode;	
	/** Number of people in the current camera view. */
   	public short mNumPeopleInCameraView;
	/** 1: One body cursor is being drawn in DisplayGL
	    0: One body cursor is being deleted in DisplayGL */
    public int mNumBodyTracked;
	/** If a MobiBody is being overlapped with another,
	    the nOverlapping flag of this MobiBody must set [nOverlapping]=1 */
	public byte nOverlapping;
	/** Node of joint point type, get coordinate of joint in pixel type*/
	public MobiNode face;
	/** Node of joint point type, get coordinate of joint in pixel type */
    public MobiHand handL, handR;
	/** Node of joint point type, get coordinate of joint in pixel type*/
	public MobiNode nodeElbowL, nodeElbowR;
	/** Node of joint point type, get coordinate of joint in pixel type*/
	public MobiNode nodeShoulderL, nodeShoulderR;
	/** Node of joint point type, get coordinate of joint in pixel type*/
	public MobiNode nodeNeck, nodeUpBody, nodeRoot;
	/** The gesture of left/right hand */
	public int palmGesture, iRetMouse;
	/** Position of virtual mouse */
	public float  xMouse, yMouse;

	/**
	 * Every joint and hand is allocated here, so readers never hit null. Each node starts at
	 * (0,0), which is indistinguishable from a real corner position.
	 */
	public MobiBody(){
		ID = -1;
		skeletalUnit = -1;
		mTrackerProcessCode = -1;
		mTrackerWarningCode = -1;
	    mNumPeopleInCameraView = 0;
	    mNumBodyTracked = 0;
		nOverlapping = 0;
		
		face = new MobiNode();
		
		handL = new MobiHand();
		handR = new MobiHand();

		nodeElbowL = new MobiNode();
		nodeElbowR = new MobiNode();

		nodeShoulderL = new MobiNode();
		nodeShoulderR = new MobiNode();
	
		nodeNeck = new MobiNode();
		nodeUpBody = new MobiNode();
		nodeRoot = new MobiNode();
	}
}
