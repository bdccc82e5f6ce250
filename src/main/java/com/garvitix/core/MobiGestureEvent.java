/*
 * Integer codes for gesture events, grouped as single-hand, both-hands, body, piano and mouse
 * gestures, plus a lookup that names some of them. The codes cover -1 to 77 with no gaps and no
 * repeats: -1 undefined, 0 neutral, 1 to 22 piano, 23 to 26 mouse, 27 to 34 single hands, 35 to 44
 * both hands, 45 to 77 body. Several numbers mean other gestures in MobiMonitorEvent; for example,
 * 41 is gesLeftRightFast here but gesBodySquat there. A code therefore cannot be named without
 * knowing which table it came from.
 */
package com.garvitix.core;

public class MobiGestureEvent {

	/**
	 * Same -1 that MobiGesture's constructor puts into gestureCode.
	 */
	public static final int gesUndefined				= (-1);
	public static final int gesNeutral				        =  (0);
    
    /** LEFT HAND GESTURES */
    public static final int gesLeftUp				        =  (31);
    /**
     * Left-hand codes are not in direction order: up and down are 31 and 32, left and right are 27
     * and 28.
     */
    public static final int gesLeftDown			            =  (32);
    public static final int gesLeftRight			        =  (28);
    public static final int gesLeftLeft			            =  (27);

    /** RIGHT HAND GESTURES */
    public static final int gesRightUp			            =  (33);
    /**
     * Each right-hand code is the matching left-hand code plus 2, e.g. up 31 becomes 33 and left
     * 27 becomes 29.
     */
    public static final int gesRightDown			        =  (34);
    public static final int gesRightLeft			        =  (29);
    public static final int gesRightRight			        =  (30);

	/** BOTH HANDS GESTURES */
    public static final int gesBothUp				        =  (35);
    /**
     * Both-hands and body-turn codes run from 35 to 40 with no gaps.
     */
    public static final int gesBothDown			            =  (36);
    public static final int gesBodyLeft			            =  (37);
    public static final int gesBodyRight			        =  (38);
    public static final int gesHandsFar			            =  (39);
    public static final int gesHandsClose			        =  (40);
	/**
	 * The fast variants continue that run from 41 to 44.
	 */
	public static final int gesLeftRightFast 		        = (41);
	public static final int gesRightLeftFast 		        = (42);
	public static final int gesStopLeftFast 		        = (43);
	public static final int gesStopRightFast 		        = (44);

	/** BODY GESTURES */
    public static final int gesLeftUpShift			        = (45);
    /**
     * Body codes run from 45 to 77, which makes 33 codes.
     */
    public static final int gesRightUpShift		            = (46);
    public static final int gesHeadTilt			            = (47);
    public static final int gesHandsMovingFront             = (48);
	public static final int gesLeftLiftShift		        = (49);
	public static final int gesRightLiftShift	     	    = (50);
	public static final int gesHandsMovingBodyLeft		    = (51);
	public static final int gesHandsMovingBodyRight		    = (52);
	public static final int gesLeftLiftShiftBodyLeft 	    = (53);
	public static final int gesLeftLiftShiftBodyRight 	    = (54);
	public static final int gesRightLiftShiftBodyLeft 	    = (55);
	public static final int gesRightLiftShiftBodyRight 	    = (56);
	public static final int gesLeftHigherRightMiddle 		= (57);
	public static final int gesLeftLowerRightMiddle 		= (58);
	public static final int gesLeftEqualRightMiddle 		= (59);
	public static final int gesLeftHigherRightBottom 		= (60);
	public static final int gesLeftLowerRightBottom 		= (61);
	public static final int gesRightHold 					= (62);
	public static final int gesBothUpChest					= (63);
	public static final int gesRightMiddle					= (64);
	public static final int gesLeftUpRightActive			= (65);
	public static final int gesLeftUpRightNotActive			= (66);
	public static final int gesLeftTilt						= (67);
	public static final int gesRightTilt					= (68);
	public static final int gesHandsMovingFrontStop			= (69);
	public static final int gesCrouch						= (70);
	public static final int gesCrouchUp						= (71);
	public static final int gesBodyHold						= (72);
	public static final int gesRightCCW						= (73);
	public static final int gesRightExtend					= (74);
	public static final int gesLeftExtend					= (75);
	public static final int gesStir						    = (76);
	/**
	 * 77 is the highest code in this table.
	 */
	public static final int gesHandsFastClose				= (77);
	
	/** PIANO GAME GESTURES: (1->22) */
	public static final int gesL5R7					        =  (1);
	/**
	 * Piano codes fill 1 to 22, between neutral 0 and the first mouse code 23.
	 */
	public static final int gesL5R1					        =  (2);
	public static final int gesL5R6					        =  (3);
	public static final int gesL4R8					        =  (4);
	public static final int gesL1R8					        =  (5);
	public static final int gesL3R8					        =  (6);
	public static final int gesL4R7					        =  (7);
	public static final int gesL1R7					        =  (8);
	public static final int gesL4R1					        =  (9);
	public static final int gesL1R1					        =  (10);
	public static final int gesL3R7					        =  (11);
	public static final int gesL3R1					        =  (12);
	public static final int gesL4R6					        =  (13);
	public static final int gesL1R6					        =  (14);
	public static final int gesL3R6					        =  (15);
	public static final int gesL1R2					        =  (16);
	public static final int gesL2R1					        =  (17);
	public static final int gesL2R6					        =  (18);
	public static final int gesL2R7					        =  (19);
	public static final int gesL3R2					        =  (20);
	public static final int gesL4R2					        =  (21);
	public static final int gesL5R2					        =  (22);
	
    /** MOUSE GESTURES: (23->26) */
    public static final int gesMouseMove			        =  (23);
    /**
     * Mouse codes 23 to 26 sit just below the first left-hand code, 27.
     */
    public static final int gesMouseClick			        =  (24);
    public static final int gesMouseDBClick		            =  (25);
    public static final int gesMouseLeftDown		        =  (26);
    
    /**
     * Holds one event code; getMobiGestureEventName does not read it and takes its code as an
     * argument.
     */
    public int mobiGestureEvent;
    
	/**
	 * Returns a name only for -1, 0 and the piano codes 1 to 22. Any other value, including
	 * every hand, body and mouse gesture, returns "UNKNOW".
	 */
	public String getMobiGestureEventName(int gestureEvent) {
		// Kept for every code without a case, e.g. 24 (gesMouseClick) returns "UNKNOW".
		String retStr = "UNKNOW";

		// The constants can serve as case labels only because they are static final ints
		// initialised with constants.
		switch (gestureEvent) {
		case gesUndefined:
			retStr = "gesUndefined";
			break;
		case gesNeutral:
			retStr = "gesNeutral";
			break;
		case gesL5R7:
			retStr = "gesL5R7";
			break;
		case gesL5R1:
			retStr = "gesL5R1";
			break;
		case gesL5R6:
			retStr = "gesL5R6";
			break;
		case gesL4R8:
			retStr = "gesL4R8";
			break;
		case gesL1R8:
			retStr = "gesL1R8";
			break;
		case gesL3R8:
			retStr = "gesL3R8";
			break;
		case gesL4R7:
			retStr = "gesL4R7";
			break;
		case gesL1R7:
			retStr = "gesL1R7";
			break;
		case gesL4R1:
			retStr = "gesL4R1";
			break;
		case gesL1R1:
			retStr = "gesL1R1";
			break;
		case gesL3R7:
			retStr = "gesL3R7";
			break;
		case gesL3R1:
			retStr = "gesL3R1";
			break;
		case gesL4R6:
			retStr = "gesL4R6";
			break;
		case gesL1R6:
			retStr = "gesL1R6";
			break;
		case gesL3R6:
			retStr = "gesL3R6";
			break;
		case gesL1R2:
			retStr = "gesL1R2";
			break;
		case gesL2R1:
			retStr = "gesL2R1";
			break;
		case gesL2R6:
			retStr = "gesL2R6";
			break;
		case gesL2R7:
			retStr = "gesL2R7";
			break;
		case gesL3R2:
			retStr = "gesL3R2";
			break;
		case gesL4R2:
			retStr = "gesL4R2";
			break;
		case gesL5R2:
			retStr = "gesL5R2";
			break;
		}
		return retStr;
	}// getMobiGestureEventName
}
