/*
 * Sequential integer method IDs in which each constant is the previous one plus one, so init is 1
 * and camera_error is 27.
 */
package com.garvitix.service.utils;

/**
 * Method ID transferred between SDK and APPs.
 */
public class MethodType {	
	/**
	 * Zero is reserved for an unrecognized method and sits outside the chain that starts at init.
	 */
	public static final int unknown_method = 0;
	public static final int init = 1;
	/**
	 * Each value derives from the one before, so inserting a constant mid-chain shifts every later
	 * ID by one; appending after camera_error keeps existing numbers unchanged.
	 */
	public static final int uninit = init + 1;
	public static final int set_indicator_format = uninit + 1;
	public static final int get_indicator_format = set_indicator_format + 1;
	public static final int enable_indicator = get_indicator_format + 1;
	public static final int open_camera = enable_indicator + 1;
	public static final int tracker_info = open_camera + 1;
	public static final int start_heart = tracker_info + 1;
	public static final int start_received_tracking_info = start_heart + 1;
	public static final int stop_received_tracking_info = start_received_tracking_info + 1;
	public static final int set_camera_config = stop_received_tracking_info + 1;
	public static final int get_camera_config = set_camera_config + 1;
	public static final int enable_gesture_layer = get_camera_config + 1;
	public static final int register_gesture = enable_gesture_layer + 1;
	/**
	 * stop_heart resolves to 15, not next to start_heart at 8, because numbering follows
	 * declaration order rather than pairing.
	 */
	public static final int stop_heart = register_gesture + 1;
	public static final int close_camera = stop_heart + 1;
	public static final int unregister_gesture = close_camera + 1;
	public static final int unregister_all_gestures = unregister_gesture + 1;
	public static final int get_camera_list = unregister_all_gestures + 1;
	public static final int get_session_id = get_camera_list + 1;
	public static final int get_last_used_camera_index = get_session_id + 1;
	public static final int camera_frame = get_last_used_camera_index + 1;
	public static final int enable_camera_frame = camera_frame + 1;
	public static final int get_version = enable_camera_frame + 1;
	public static final int maccept = get_version + 1;
	public static final int enable_mapping_mouse = maccept + 1;
	/**
	 * Last link of the chain, resolving to 27.
	 */
	public static final int camera_error = enable_mapping_mouse + 1;
}
