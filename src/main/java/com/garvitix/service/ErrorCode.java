/*
 * Defines integer result codes as public static constants: 0 means success and -10000 an unknown
 * failure, and the rest fall into detection-engine, camera and service groups. Several groups
 * reuse the same numbers, so a code is only meaningful together with the layer that reported it.
 * Nothing here maps a value back to its name.
 */
package com.garvitix.service;

/**
 * Error Code를 정의
 * 
 */
public class ErrorCode {
	/** Succeed */
	public static final int ERROR_SUCCEED = 0;
	/**
	 * This value lies well below every other negative range here, so it matches no specific code.
	 */
	public static final int ERROR_UNKNOWN = -10000;
	// Detection engine errors
	public static final int ERROR_MOBIHEART_DETECT_FACE_FAILED = 1;
	public static final int ERROR_MOBIHEART_NOT_FOUND_FACE = 2;
	public static final int ERROR_MOBIHEART_CAPTURED_IMAGE_LOW_QUALITY = 3;
	public static final int ERROR_MOBIHEART_FACE_ANGLE_X_TOO_BIG = 4;
	public static final int ERROR_MOBIHEART_FACE_ANGLE_Y_TOO_BIG = 5;
	public static final int ERROR_MOBIHEART_FACE_ANGLE_Z_TOO_BIG = 6;
	public static final int ERROR_MOBIHEART_FACE_SIZE_TOO_BIG = 7;
	public static final int ERROR_MOBIHEART_FACE_SIZE_TOO_SMALL = 8;
	public static final int ERROR_MOBIHEART_CLOSE_TO_EDGE = 9;
	public static final int ERROR_MOBIHEART_TRACK_FAILED = 10;
	public static final int ERROR_MOBIHEART_OUT_OF_MEMORY = 11;
	public static final int ERROR_MOBIHEART_ARG_INVALID = 12;
	public static final int ERROR_MOBIHEART_NOT_IMPLEMENTED = 13;
	public static final int ERROR_MOBIHEART_FILE_NOT_FOUND = 14;
	public static final int ERROR_MOBIHEART_LICENSE_INVALID = 15;

	/**
	 * This shares the value 12 with ERROR_MOBIHEART_ARG_INVALID and
	 * ERROR_SERVICE_START_CAMERA_FAILED, so a bare comparison with 12 cannot tell them apart.
	 */
	public static final int ERROR_CAMERA_NOT_AVAILABLE = 12;
	
	/**
	 * Engine setup and activation codes fill -8993 to -8999, each value used once.
	 */
	public static final int ERROR_MOBIHEART_NOT_INITIALIZED = -8993;
	public static final int ERROR_MOBIHEART_ACTIVATION_INVALID = -8996;

	public static final int ERROR_MOBIHEART_ACTIVATION_NEEDED = -8998;
	public static final int ERROR_MOBIHEART_INITIALIZE_FAILED = -8999;
	public static final int ERROR_MOBIHEART_RESPONSE_PARAMETER_WRONG = -8997;

	
	public static final int ERROR_MOBIHEART_HARDWARE_ID_INVALID = -8994;
	public static final int ERROR_MOBIHEART_VERIFY_ID_INVALID = -8995;
	
	
	/**
	 * Camera-layer codes fill -9995 to -9999.
	 */
	public static final int ERROR_CAMERA_PARM_INVALID = -9998;
	public static final int ERROR_CAMERA_INITIALIZE_FAILED = -9999;
	public static final int ERROR_CAMERA_POINTER_INVALID = -9995;
	public static final int ERROR_CAMERA_PREVIEW_ERROR = -9997;
	public static final int ERROR_CAMERA_PROPERTY_INVALID = -9996;
	
	/**
	 * Service codes 4 and 7 to 12 overlap engine codes with the same numbers, so callers must know
	 * which layer produced a value.
	 */
	public static final int ERROR_SERVICE_BIND_FAILED                   = 10;
	public static final int ERROR_SERVICE_NOT_INITIALIZED               = 11;
	public static final int ERROR_SERVICE_START_CAMERA_FAILED           = 12;
	public static final int ERROR_SERVICE_HARDWEAR_INVALID              = 7;
	public static final int ERROR_SERVICE_CERTIFICATION_FAILED          = 4;
	public static final int ERROR_SERVICE_STARTED_ALREADY               = 9;
	public static final int ERROR_SERVICE_CER_KEY_INVALID               = 8;

	/**
	 * The offline and wrong-parameter responses differ only by sign, -20 against 20.
	 */
	public static final int ERROR_SERVICE_SERVER_RESPONSE_OFFLINE       = -20;
	public static final int ERROR_SERVICE_SERVER_RESPONSE_PARAMS_WRONG  = 20;
	public static final int ERROR_SERVICE_CAMERA_MSG_ERROR              = 1000;
	/**
	 * Client registration and context codes count down from -1001 to -1005.
	 */
	public static final int ERROR_SERVICE_START_FAILED                  = -1001;
	public static final int ERROR_SERVICE_CLIENT_NOT_REGISTERED         = -1002;
	public static final int ERROR_SERVICE_CLIENT_REGISTERED             = -1003;
	public static final int ERROR_SERVICE_CLIENT_NOT_VALID              = -1004;
	public static final int ERROR_SERVICE_CONTEXT_IS_NULL               = -1005;

}
