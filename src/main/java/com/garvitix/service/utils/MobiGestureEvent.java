/*
 * Gesture event codes, plus a lookup that turns a code into its name.
 */
package com.garvitix.service.utils;

public class MobiGestureEvent {
    /**
     * Codes are sparse and declared out of order, ranging from -1 to 80.
     */
    public static final int gesBothDown = 36;
    public static final int gesBodyLeft = 37;
    public static final int gesBodyRight = 38;
    public static final int gesNeutral = 0;
    public static final int gesBothOnChest = 80;
    public static final int gesBothUp = 35;
    public static final int gesHandsClose = 40;
    public static final int gesHandsFar = 39;
    public static final int gesHandsFastClose = 77;
    public static final int gesLeftDown = 32;
    public static final int gesLeftExtend = 75;
    public static final int gesLeftLeft = 27;
    public static final int gesLeftRight = 28;
    public static final int gesLeftUp = 31;
    public static final int gesRightCCW = 73;
    public static final int gesRightDown = 34;
    public static final int gesRightExtend = 74;
    public static final int gesRightLeft = 29;
    public static final int gesRightRight = 30;
    public static final int gesRightShakeHorizontal = 78;
    public static final int gesRightShakeVertical = 79;
    public static final int gesRightUp = 33;
    public static final int gesStir = 76;
    public static final int gesUndefined = -1;
	/**
	 * Instance field; the name lookup does not read it and uses its argument instead.
	 */
	public int mobiGestureEvent;
	
	/**
	 * @param	aMobiGestureEvent mobi gesture event
	 */	
	public String getMobiGestureEventName(int aMobiGestureEvent) {
		if (aMobiGestureEvent == gesUndefined) {
			return "gesUndefined";
		}
		else if (aMobiGestureEvent == gesNeutral) {
			return "gesNeutral";
		}
		else {
			return "UNKNOWN";
		}
	}

};
