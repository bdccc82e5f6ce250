package com.garvitix.core;

/**
 * modeGR takes the codes 0 to 15 listed below, the same values as the MobiGestureMode constants.
 * Both fields default to 0, which is status mode with modePara 0, the large image size. Nothing
 * here checks that a value is in range.
 */
public class MobiGRConfig {

	/** GR mode
	0: Status mode (default mode) -- Get all dynamic arm motions
	1: Mouse mode (Move left hand around chest left + push out right hand) -- Map position of left hand with screen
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
	15: Photo Select 1-6 (img Size: GR_SIZE_MEDIUM)
	*/
	public int modeGR; 
		
	/**GR mode parameter to set size of image for gesture recognition mode. (0 for large, 1 for medium, 2 for small)*/
	public int modePara; 
}
