package com.garvitix.core;

/*
 * 	0: Status mode (default mode) -- Get all dynamic arm motions
	1: Mouse mode (Move left hand around chest left + push out right hand)
	2: Motion control 1: (Body action: left, right, left up*, right up*, up, down) -- img Size: GR_SIZE_LARGE
	3: Separate 1:  Get left or right hand in position of positive or negative X from chest certainly -- curNext: 0 for left, 1 for right, 2 for both hands
	4: Motion control 2: (Body action: left, right, left up*, right up*, up, down) -- img Size: GR_SIZE_MEDIUM
	5: Motion control 3: (Body action: left, right, left up*, right up*, up, down) -- img Size: GR_SIZE_SMALL
	6: Motion control 4: (Body action: left, right, left up*, right up*, up, down) -- img Size: GR_SIZE_MEDIUM
	7: Combine mode ( Get all gestures in gesture library) -- img Size: GR_SIZE_SMALL
	8: Combine 1 mode ( Get some gestures in gesture library) -- img Size: GR_SIZE_SMALL -- curNext: 0, 1
	9: Combine 2 mode ( Get some gestures in gesture library) -- img Size: GR_SIZE_SMALL -- curNext: 0, 1
	10: Media Center Mode (img Size: GR_SIZE_LARGE)
	11: Solitaire (img Size: GR_SIZE_LARGE)
	12: Google Earth (img Size: GR_SIZE_LARGE)
	13: Joy Stick (img Size: GR_SIZE_LARGE)
	14: Treasure Hunter (img Size: GR_SIZE_LARGE)
	15: Photo Select
	*/
public class MobiGestureMode {
	
	/**
	 * The constants run 0 to 15 with no gaps, matching the modeGR codes listed in MobiGRConfig.
	 * GR_MOTION_EXT_3 (6) is the entry listed as "Motion control 4".
	 */
	public static final int GR_STATUS					= 0; // STATUS mode.(full gestures and full body)
	public static final int GR_MOUSE					= 1; // MOUSE mode (LEFT HAND)
	public static final int GR_MOTION					= 2; // MOTION mode (BOTH HANDS AND BODY )
	public static final int GR_SEPARATE					= 3; // SEPARATE mode: Determine left or right hand
	public static final int GR_MOTION_EXT_1				= 4; // GR_MOTION mode variant
	public static final int GR_MOTION_EXT_2				= 5; // GR_MOTION mode variant
	public static final int GR_MOTION_EXT_3				= 6; // GR_MOTION mode variant
	public static final int GR_COMBINE					= 7; // Combine mode ( Dual Hand )
	public static final int GR_COMBINE_1				= 8; // GR_COMBINE_1 mode ( Dual Hand )
	public static final int GR_COMBINE_2				= 9; // GR_COMBINE_2 mode ( Dual Hand )
	
	public static final int GR_MEDIA_CENTER				= 10; // Media Center Mode (Left Hand)
	public static final int GR_SOLITAIRE				= 11; // Solitaire (Dual Hand)
	public static final int GR_GOOGLE_EARTH				= 12; // Google Earth (Dual Hand)
	public static final int GR_JOY_STICK				= 13; // Joy Stick (Dual Hand)
	public static final int GR_TREASURE_HUNTER			= 14; // Treasure Hunter (Dual Hand)
	public static final int GR_PHOTO_SELECT				= 15; // Photo (Dual hand+MonitorLib)
	
	/**
	 * getMobiGestureModeName takes its code as an argument, so it never reads this field.
	 */
	public int mobiGestureMode;
    
    /**
     * Maps each of the sixteen constants to its own name. Any value outside 0 to 15 returns
     * "UNKNOW".
     */
    public String getMobiGestureModeName(int mobiGestureMode)
    {
    	String retStr = "UNKNOW";
    	
    	switch(mobiGestureMode)
    	{
    		case GR_STATUS: retStr = "GR_STATUS";
    		   break;
    		case GR_MOUSE: retStr = "GR_MOUSE" ;
    		   break;
    		case GR_MOTION: retStr = "GR_MOTION";
    		   break;
    		case GR_SEPARATE: retStr = "GR_SEPARATE";
    		   break;
    		case GR_MOTION_EXT_1: retStr = "GR_MOTION_EXT_1";
    		   break;
    		case GR_MOTION_EXT_2: retStr = "GR_MOTION_EXT_2";
    		   break;
    		case GR_MOTION_EXT_3: retStr = "GR_MOTION_EXT_3";
    		   break;
    		case GR_COMBINE: retStr = "GR_COMBINE";
    		   break;
    		case GR_COMBINE_1: retStr = "GR_COMBINE_1";
    		   break;
    		case GR_COMBINE_2: retStr = "GR_COMBINE_2";
    		   break;
    		case GR_MEDIA_CENTER: retStr = "GR_MEDIA_CENTER";
    		   break;
    		case GR_SOLITAIRE: retStr = "GR_SOLITAIRE";
    		   break;
    		case GR_GOOGLE_EARTH: retStr = "GR_GOOGLE_EARTH";
    		   break;
    		case GR_JOY_STICK: retStr = "GR_JOY_STICK";
    		   break;
    		case GR_TREASURE_HUNTER: retStr = "GR_TREASURE_HUNTER";
    		   break;
    		case GR_PHOTO_SELECT: retStr = "GR_PHOTO_SELECT";
    		   break;
    	}
    	return retStr;
    }    
}
