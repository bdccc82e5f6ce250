/*
 * Integer codes for monitor-mode gestures, grouped by left hand, right hand, both hands, body and
 * other motions, plus palm open and close and a count. These fields are public static but not
 * final, so any code can reassign them at run time, and they cannot serve as switch case labels.
 */
package com.garvitix.core;

public class MobiMonitorEvent {

	/** ---------------- Monitor Mode mode gestures:------------------------ */
    public static int gesGMUndefined			                   =	(-1);

    /** LEFT HAND GESTURES: */
    public static int gesLeftHandLeft			                   =    (27);
    /**
     * Left-hand directions reuse the numbers of MobiGestureEvent's left-hand codes: 27, 28, 31,
     * 32.
     */
    public static int gesLeftHandDown			                   =    (32);
    public static int gesLeftHandRight			                   =    (28);
    public static int gesLeftHandUp				                   =    (31);
    public static int gesLeftHandThrowInner		                   =    (2);
    public static int gesLeftHandThrowOuter		                   =    (3);
    public static int gesLeftHandShakeHorizontal		           =    (4);
    public static int gesLeftHandShakeVertical			           =    (5);
    public static int gesLeftHandCCW			                   =    (6);
    public static int gesLeftHandCW				                   =    (7);
    
    /** RIGHT HAND GESTURES: */
    public static int gesRightHandRight			                   =	(30);
    public static int gesRightHandDown			                   =    (34);
    public static int gesRightHandLeft			                   =    (29);
    public static int gesRightHandUp			                   =    (33);
    /**
     * Each right-hand throw, shake and rotation code is the left-hand one plus 8, e.g. inner throw
     * 2 becomes 10 and CW 7 becomes 15.
     */
    public static int gesRightHandThrowInner	                   =    (10);
    public static int gesRightHandThrowOuter	                   =    (11);
    public static int gesRightHandShakeHorizontal	               =    (12);
    public static int gesRightHandShakeVertical		               =    (13);
    public static int gesRightHandCCW			                   =    (14);
    public static int gesRightHandCW			                   =    (15);
    

	/** BOTH HANDS GESTURES: */
    public static int gesBothHandClose			                   =    (40);
    public static int gesBothHandFar			                   =    (39);
    public static int gesBothHandMovingLeft                        =	(18);
    public static int gesBothHandMovingRight	                   =    (19);
    public static int gesBothHandUp				                   =    (35);
    public static int gesHandsUpDown		                       =    (21);
    public static int gesBothHandShakeHorizontal 	               =    (22);
    public static int gesBothHandShakeVertical		               =    (23);
    
    /** BODY GESTURES: */
    public static int gesBodyTurnLeft			                   =	(37);
    public static int gesBodyTurnRight			                   =    (38);
    public static int gesBodyJump			                       =    (26);
    public static int gesBodySquat		                           =    (41);
    /**
     * 0 here is body-out, while MobiGestureEvent uses 0 for neutral.
     */
    public static int gesBodyOut		                           =    (0);
    
    /** OTHER GESTURES: */
    public static int gesHandStir				                   =	(8);
    public static int gesLeftHandExtend				               =	(43);
    /**
     * Right extend is 1, while left extend is 43.
     */
    public static int gesRightHandExtend		                   =    (1);
    public static int gesBothHandOnChest		                   =    (42);
    

    public static int gesLeftPalmOpen				               =	(50);
    public static int gesLeftPalmClose			                   =	(51);
    public static int gesRightPalmOpen			                   =	(52);
    public static int gesRightPalmClose				               =	(53);
    
    /**
     * 100 is above every code in this table, where the largest is 53; -1 is the only negative
     * code.
     */
    public static int NUM_ALL_GESTURE					           =    (100); 

}// MobiMonitorEvent
