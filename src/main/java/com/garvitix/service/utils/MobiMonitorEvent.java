/*
 * Monitor gesture codes held as static fields. Because they are not final, any code can reassign
 * them at runtime, and they cannot serve as switch case labels.
 */
package com.garvitix.service.utils;

/**
 * MobiMonitorEvent
 */
public class MobiMonitorEvent {
	/**
	 * Codes are sparse. Some match MobiGestureEvent values; for example, gesLeftHandLeft and
	 * gesLeftLeft are both 27. Others do not: gesBodyOut takes 0, the value gesNeutral uses there.
	 */
	public static int gesGMUndefined = -1;
	public static int gesLeftHandLeft = 27;
	public static int gesLeftHandDown = 32;
	public static int gesLeftHandRight = 28;
	public static int gesLeftHandUp = 31;
	public static int gesLeftHandThrowInner = 2;
	public static int gesLeftHandThrowOuter = 3;
	public static int gesLeftHandShakeHorizontal = 4;
	public static int gesLeftHandShakeVertical = 5;
	public static int gesLeftHandCCW = 6;
	public static int gesLeftHandCW = 7;
	public static int gesRightHandRight = 30;
	public static int gesRightHandDown = 34;
	public static int gesRightHandLeft = 29;
	public static int gesRightHandUp = 33;
	public static int gesRightHandThrowInner = 10;
	public static int gesRightHandThrowOuter = 11;
	public static int gesRightHandShakeHorizontal = 12;
	public static int gesRightHandShakeVertical = 13;
	public static int gesRightHandCCW = 14;
	public static int gesRightHandCW = 15;
	public static int gesBothHandClose = 40;
	public static int gesBothHandFar = 39;
	public static int gesBothHandMovingLeft = 18;
	public static int gesBothHandMovingRight = 19;
	public static int gesBothHandUp = 35;  
	public static int gesHandsUpDown = 21;  
	public static int gesBothHandShakeHorizontal = 22;
	public static int gesBothHandShakeVertical = 23;
	public static int gesBodyTurnLeft = 37;
	public static int gesBodyTurnRight = 38;
	public static int gesBodyJump = 26;  
	public static int gesBodySquat = 41; 
	public static int gesBodyOut = 0;   	
	public static int gesHandStir = 8;
	public static int gesLeftHandExtend = 43;
	public static int gesRightHandExtend = 1;
	public static int gesBothHandOnChest	= 42	;
	public static int gesLeftPalmOpen = 50		;													
	public static int gesLeftPalmClose = 51		;													
	public static int gesRightPalmOpen = 52		;													
	public static int gesRightPalmClose = 53	;
	/**
	 * At 100, this exceeds the largest code here (53), so an array of that length can be indexed
	 * by any non-negative code in this class.
	 */
	public static int NUM_ALL_GESTURE = 100;
}
