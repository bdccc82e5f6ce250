/*
 * Wraps a native body- and gesture-tracking library behind a lazily created singleton. Before any
 * native call, it loads the native libraries that match the device API level and the camera
 * option. License and partner checks follow one path: a native method builds a code, the code is
 * appended to a fixed server URL and fetched over HTTP, and a non-empty reply is upper-cased and
 * handed back to native code, while an empty reply falls back to serial-number or offline
 * handling. Native code reports events through postEventFromNative, which posts them to a Handler
 * so processMsg can pull tracker results into the body and gesture arrays and pass them to the
 * registered callback. setBTConfig must run before tracker events can be delivered, since it
 * allocates those arrays, and most other public methods pass straight through to one native call.
 */
package com.garvitix.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MobiHEART {
	
	/**
	 * Camera options for getInstance; they decide which native camera and middleware libraries
	 * loadLibs loads.
	 */
	public static final int MOBI_CAM_MTK = 0;
	public static final int MOBI_CAM_HAIER = 1;
	/**
	 * Compared with arg2 of a tracker message in processMsg to decide whether onCaptureCompleted
	 * also fires after the tracker update.
	 */
	public static final int MSG_CAPTURE_COMPLETED = 1;
	
	/**
	 * Status codes returned by the native calls and passed unchanged to callers and to
	 * onTrackerUpdate.
	 */
	public static final int MOBI_SUCCEED = 0;	
    public static final int MOBI_DETECT_FAIL = 1; 	///< detection failed.
    public static final int MOBI_NO_FACE = 2;		///< no face detected in the input frame.
    public static final int MOBI_BAD_IMAGE = 3;		///< cannot get a valid image resource.
    
    public static final int MOBI_BIG_ANGLE_X = 4;	///< the detected face is roated around the x-axis to a big angle.
    public static final int MOBI_BIG_ANGLE_Y = 5;	///< the detected face is roated around the y-axis to a big angle.
    public static final int MOBI_BIG_ANGLE_Z = 6;	///< the detected face is roated around the z-axis to a big angle.
    public static final int MOBI_BIG_FACE = 7;	///< the detected face is too big.
    public static final int MOBI_SMALL_FACE = 8;	///< the detected face is too small.
    public static final int MOBI_CLOSE_TO_EDGE = 9; ///< the detected face is close to the image margins.
    
    public static final int MOBI_TRACK_FAIL = 10;	///< no initialized
    public static final int MOBI_OUT_OF_MEMORY = 11;///< no free memory 
    public static final int MOBI_INVALID_ARG = 12;
    public static final int MOBI_NOT_IMPLEMENTED = 13;
    
    public static final int MOBI_FILE_NOT_FOUND = 14;
    public static final int MOBI_INVALID_LICENSE = 15;
    public static final int MOBI_ACTIVATION_FAILED = 16;
    public static final int MOBI_ACTIVATION_NEEDED = 17;
    
    public static final int MOBI_SERIAL_NUMBER_EXPIRED = 18;
    public static final int MOBI_SDKID_INVALID = 19;
    public static final int MOBI_SRV_RESPONSE_PARAMS_WRONG = 20;
    
    public static final int MOBI_VERIFY_PARTNER_ID_INVALID = 21; //<合作伙伴序列号不正确
    public static final int MOBI_VERIFY_PARTNER_ID_EXPIRED = 22; //<合作伙伴序列号过期
    public static final int MOBI_VERIFY_HARDWARE_ID_INVALID = 23; //<硬件信息不正确
    public static final int MOBI_VERIFY_DEVELOPERID_INVALID = 24;//<开发者注册码不正确
    public static final int MOBI_VERIFY_APP_CERTIFICATION_ID_INVALID = 25;//<应用认证码不正确
    
    /**
     * Lower and upper bounds that setBTConfig clamps the tracked body count to, so the body and
     * gesture arrays hold one or two entries.
     */
    public static final int MAX_BODY_NUM = 1; ///<the maximal number of body that can be tracked be
    public static final int MAX_BODY_NUM_MAX = 2;
    
    private static final String TAG = "MobiHEART";
    
    /**
     * Singleton slot, filled by the first getInstance call and cleared by releaseInstance.
     */
    private static MobiHEART mInstance = null; ///< static instance
    private int mNativeContext;///< pointer to native MobiHEART
    private MobiGesture[] mGestureArray; ///< the tracked gesture information array
    private MobiBody[] mBodyArray; ///< the tracked body array
    private MobiBodyNum mBodyNumberOfTracker;
    private int mBodyNumber;
    private EventHandler mEventHandler = null;
    private MobiHEARTCallback mMobiHeartCallback = null;
    /**
     * Shared by every caller; when false, an empty server reply in verifyDevice and
     * verifyApplication is handled as offline mode instead of as a failure.
     */
    private static boolean mRequestOnline = true;
    /**
     * Prefix put in front of the locally built code when verifyDevice falls back to offline
     * partner verification.
     */
    private static final String OFFLINE_TAG = "OFFLINEVERIFY:";
    
    /**
     * Returned only by verifyApplication, when online mode is on and the server gave no reply.
     */
    private static final int MOBI_SRV_RESPONSE_OFFLINE = -20;
	/**
	 * Base URLs; getServerResponseCode appends the generated code directly after the query
	 * parameter.
	 */
	private final static String SERVER_URL = "http://license.example/service/verify.php?p=";
    private final static String SERVER_PN_VERIFY_URL = "http://license.example/service/verify.php?pv=";
    private final static String SERVER_CER_APP_URL = "http://license.example/service/verify.php?pa=";
    // mobi library  
    private final static String LIB_HEART = "MobiHEART";
    private final static String LIB_HEART_WRAPPER = "MobiHEARTwrapper";
    private final static String LIB_FXCRYPTO = "FXCrypto";   
    // mobi library for android 2.2
    private final static String LIB_CAMERA_2_2_0 = "MobiCamera_R_2.2.0";
    private final static String LIB_MW_2_2_0 = "MobiHEARTNative_R_2.2.0";
    // mobi library for android 4.0
    private final static String LIB_CAMERA_4_0_0 = "MobiCamera_R_4.0.0";    
    private final static String LIB_MW_4_0_0 = "MobiHEARTNative_R_4.0.0";
    // mobi library for android 4.1
    private final static String LIB_CAMERA_4_1_1 = "MobiCamera_R_4.1.1";    
    private final static String LIB_MW_4_1_1 = "MobiHEARTNative_R_4.1.1";
    // mobi library for android 4.2
    private final static String LIB_CAMERA_4_2_1 = "MobiCamera_R_4.2.1";    
    private final static String LIB_MW_4_2_1 = "MobiHEARTNative_R_4.2.1";
    // mobi library for Haier tablet
    private final static String LIB_CAMERA_HAIER_4_0_0 = "MobiCamera_Haier_R_4.0.0";    
    private final static String LIB_MW_HAIER_4_0_0 = "MobiHEARTNative_Haier_R_4.0.0";

    /**
     * Android ID and MAC address are set by the three-argument mobiHEARTInitialize and reused by
     * the one-argument overload to retry activation; sSerialNumber holds the last activation code
     * built from an app folder.
     */
    private static String sMacAddress = "";
    private static String sAndroidId = "";
    private static String sSerialNumber = "";
    
    /**
     * Gates logD, logW and logE; stays off until showLog(true) is called.
     */
    private static boolean m_debugMode = false;

	/**
	 * Uses the first camera option, with online checks off and camera creation on.
	 */
	public static MobiHEART getInstance(){
		return getInstance(MOBI_CAM_MTK); 	
	}
	
	public static MobiHEART getInstance(int MOBI_CAM_OPT){
		return getInstance(MOBI_CAM_OPT, false);
	}
	
	public static MobiHEART getInstance(int MOBI_CAM_OPT,boolean requestOnline){
		return getInstance(MOBI_CAM_OPT, requestOnline, true);
	}
	
	/**
	 * The camera option and createFlag only matter on the first call, when the instance is built;
	 * later calls return the same object but still overwrite the shared online flag, so the most
	 * recent caller's requestOnline value is the one in effect.
	 */
	public static MobiHEART getInstance(int MOBI_CAM_OPT,boolean requestOnline, boolean createFlag){
		if(mInstance==null){
			mInstance = new MobiHEART(MOBI_CAM_OPT, createFlag); //create an instance			
			if(createFlag == true)
				logD("created an instance with camera created!");
			else
				logD("created an instance without camera created!");
		}
		mRequestOnline = requestOnline;
		return mInstance;
	}
	
	/**
	 * Libraries are loaded first because every native method below needs them bound; the handler
	 * is set up before the native instance is created, so events it posts back have somewhere to
	 * go.
	 */
	private void initMobiHEART(int MOBI_CAM_OPT, boolean createFlag){				
		loadLibs(MOBI_CAM_OPT);
		
		mBodyArray= null;
		mGestureArray = null;
		mBodyNumber = 1;
		mMobiHeartCallback = null;
		
		// getInstance overwrites this right after construction, so the flag passed there is the
		// one that holds.
		mRequestOnline = true;
		/* 默认联网验证  */
		
		mBodyNumberOfTracker = null;
		
		initHandler();
		
		// The native side gets a weak reference, so events it posts back through
		// postEventFromNative do not keep this object alive.
		mobiHEARTCreateInstance(new WeakReference<MobiHEART>(this));
		if (createFlag == true){
			// Creates camera 0 right away when asked; with createFlag false no camera is created
			// here.
			mobiHEARTCreateCamera(0);
		}
	}
	
	private MobiHEART(){		
		initMobiHEART(MOBI_CAM_MTK, true);
	}
	
	private MobiHEART(int MOBI_CAM_OPT){
		initMobiHEART(MOBI_CAM_OPT, true);
	}
	
	private MobiHEART(int MOBI_CAM_OPT,boolean createFlag){
		initMobiHEART(MOBI_CAM_OPT, createFlag);
	}
	
	/**
	 * Online activation path: builds an activation code from the key and device IDs and asks the
	 * license server. A reply initializes the tracker in online mode with the upper-cased reply;
	 * an empty reply initializes it offline with the last stored serial number, which is empty
	 * unless the one-argument overload ran first.
	 */
	public int mobiHEARTInitialize(String cert_key, String androidID, String macAddress)
	{
		int ret;
		// IDs longer than 16 characters keep only their first 16, so a 20-character ID loses its
		// last four. A null ID throws here.
		if(androidID.length()>16) androidID = androidID.substring(0,16);
		String verifyCode = mobiHEARTCreateActivateCodeEx(cert_key, androidID, macAddress);
		 
		// Stored before the network call, so the one-argument overload can retry with them even if
		// this attempt fails.
		MobiHEART.sMacAddress = macAddress;
		MobiHEART.sAndroidId = androidID;		
		String code = getServerResponseCode(verifyCode, SERVER_URL);
		
		if ("".equals(code)) {
			ret = mobiHEARTInitializeTracker(sSerialNumber, false);
		} else {
			ret = mobiHEARTInitializeTracker(code.toUpperCase(), true);
		}	
		
		return ret;
	}
	
	/**
	 * Local activation path: the native side returns either an activation code for the folder or
	 * the literal text MOBI_ACTIVATION_NEEDED, which is mapped to status 17 without touching the
	 * tracker.
	 */
	public int mobiHEARTInitialize(String appFolder)
	{
		int ret = 0;
		sSerialNumber = mobiHEARTCreateActivateCode(appFolder);
		// the device has not been activated yet.
		if ("MOBI_ACTIVATION_NEEDED".equals(sSerialNumber)) {			
			ret = MOBI_ACTIVATION_NEEDED;
		}else { // the device was activated

			// If the tracker still needs activation and an earlier three-argument call stored an
			// ID or MAC address, the request is retried online, with the folder passed as the key
			// argument.
			ret = mobiHEARTInitializeTracker(sSerialNumber, true);
			// failed, maybe the user has enrolled before
			if (ret == MobiHEART.MOBI_ACTIVATION_NEEDED
					&& (!"".equals(sMacAddress) || !"".equals(sAndroidId))) {
				// try the stored Android ID and Mac address
				ret = mobiHEARTInitialize(appFolder, sAndroidId,
						sMacAddress);
			}
		}
		return ret;
	}
	
        
    /**
     * Both verification entry points only forward to the public verifyDevice and verifyApplication
     * methods and return their status unchanged.
     */
    public int mobiHEARTPartnerVerify(String hardwareID, String androidID)
    {
		int ret = verifyDevice(hardwareID , androidID);
		return ret;
    }
    
    public int mobiHEARTApplyCertification(String garvitixCerKey, String developerID, String applicationID, String androidID)
    {
		int ret = verifyApplication(garvitixCerKey , developerID, applicationID, androidID);
		return ret;    	
    }
    
	/**
	 * Holds a strong reference to its MobiHEART and hands every message to processMsg on the
	 * looper thread it was built with.
	 */
	private static class EventHandler extends Handler {
		private MobiHEART mMobiHEART;

		public EventHandler(MobiHEART c, Looper looper) {
			super(looper);
			mMobiHEART = c;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mMobiHEART != null) {
				mMobiHEART.processMsg(msg);
			}
		}
	}
	
	/**
	 * Implemented by the app; all three methods are called from processMsg on the handler's looper
	 * thread. The CallBackType values are meant for setCallbackType.
	 */
	public interface MobiHEARTCallback {
		class CallBackType {
			public static final int NO_INFO 		= 0; // nothing filter
			public static final int TRACKER_INFO 	= 1; // get tracker info
			public static final int CAMERA_ERROR	= 2; // camera callback error
		}
		public void onCaptureCompleted();
		public void onTrackerUpdate(int flag, int bodyNum, MobiBody[] bodyArray, MobiGesture[] gestureArray, int[] mouseArray);
		public void onCameraError(int MOBIHEART_CAMERA_ERROR, int status);
	}

	public void setCallback(MobiHEARTCallback cb)
	{
		mMobiHeartCallback = cb;
	}
	
	public void setCallbackType(int type)
	{
		logD("mobiHEARTSetCallbackType...type = " + type);
		mobiHEARTSetCallbackType(type);
	}
	
	/**
	 * Loads the three shared libraries, then one camera and one middleware library chosen by API
	 * level and option. For example, option 0 on API 16 loads the 4.1.1 pair, while option 0 on
	 * API 10 or option 1 on API 17 loads no pair at all.
	 */
	private void loadLibs(int opt)
	{
		try
        {  
			int lever = Build.VERSION.SDK_INT;  			
			System.out.println("Load NATIVE Library at Version: \"" + lever + "\"");
			
			System.out.println(LIB_HEART);
			System.loadLibrary(LIB_HEART);
				
			System.out.println(LIB_HEART_WRAPPER);
			System.loadLibrary(LIB_HEART_WRAPPER);
			
			System.out.println(LIB_FXCRYPTO);
			System.loadLibrary(LIB_FXCRYPTO);
			
			if(opt == MOBI_CAM_MTK)
			{
				if(lever >= 17) // <android4.2>
				{		
					System.out.println(LIB_CAMERA_4_2_1);
					System.loadLibrary(LIB_CAMERA_4_2_1);
					System.out.println(LIB_MW_4_2_1);
					System.loadLibrary(LIB_MW_4_2_1);
				}
				else if(lever == 16) // <android4.1>
				{
					System.out.println(LIB_CAMERA_4_1_1);
					System.loadLibrary(LIB_CAMERA_4_1_1);
					System.out.println(LIB_MW_4_1_1);
					System.loadLibrary(LIB_MW_4_1_1);					
				}
				else if(14 == lever || 15 == lever) // <android4.0>
				{
					System.out.println(LIB_CAMERA_4_0_0);
					System.loadLibrary(LIB_CAMERA_4_0_0);
					System.out.println(LIB_MW_4_0_0);
					System.loadLibrary(LIB_MW_4_0_0);					
				}
				else if(8 == lever) // <android2.2>
				{								
					System.loadLibrary(LIB_CAMERA_2_2_0);
					System.loadLibrary(LIB_MW_2_2_0);
				}	
			}
			else if(MOBI_CAM_HAIER == opt)
			{
				if(14 == lever || 15 == lever) // <android4.0>
				{				
					System.loadLibrary(LIB_CAMERA_HAIER_4_0_0);
					System.loadLibrary(LIB_MW_HAIER_4_0_0);
				}	
			}
        }  
        catch(SecurityException e)  
        {  
        	// A failed load is only printed. The try block stops at the failing library, so later
        	// libraries stay unloaded and native calls that need them throw UnsatisfiedLinkError
        	// when first used.
        	System.out.println(e.getMessage());
        }
        catch(UnsatisfiedLinkError e)  
        {  
        	System.out.println(e.getMessage());
        }          	
	}
	
	/**
     * Called from native code to post an event to the handler.
     */
    private static void postEventFromNative(Object mobiHeart_ref,
            int what, int arg1, int arg2, Object obj)
    {
    	// The native side holds the weak reference created in initMobiHEART; once the object has
    	// been collected, or if no handler exists, the event is dropped.
    	MobiHEART mHeart = (MobiHEART) ((WeakReference) mobiHeart_ref).get();

        if (mHeart == null || mHeart.mEventHandler == null )
        {
            return;
        }
        else
        {        	
        	// Posting moves the event from the calling native thread onto the handler's looper,
        	// where processMsg runs it.
        	Message msg = mHeart.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mHeart.mEventHandler.sendMessage(msg);
        }        
    }
 
    /**
     * Prefers the calling thread's looper, so callbacks come back on the thread that created the
     * instance when that thread has one; otherwise the main looper is used.
     */
    private void initHandler()
    {
    	Looper looper;  
        if ((looper = Looper.myLooper()) != null) 
        {  
        	mEventHandler = new EventHandler(this, looper);
        	logD("initialized handler succeed");
        } 
        else if ((looper = Looper.getMainLooper()) != null) 
        {  
        	mEventHandler = new EventHandler(this, looper);  
        	logD("initialized handler succeed!");
        }
        else
        {
        	mEventHandler = null;  
        	logD("initialized handler failed!");
        }       
    	
    }
       
    /**
     * Dispatches native events by code: 0 reports success with no bodies, 1 pulls fresh tracker
     * data, and 2 passes a camera error with its two arguments; other codes are ignored.
     */
    protected void processMsg(Message msg) 
    {
    	switch(msg.what)
    	{
    	case 0:
    		if (mMobiHeartCallback != null) {
    			mMobiHeartCallback.onTrackerUpdate(MOBI_SUCCEED, 0 , 
    					null, null, null);
    		}
    		break;
    	case 1:
			// Tracker data is read only once setBTConfig has allocated the arrays and the
			// body-count holder; before that, type-1 events are dropped without any callback.
			if (mBodyArray != null && mGestureArray != null) {
				// The first slot is reset before the native read, so a frame where nothing is
				// filled in reports zero bodies, ID -1 and gesture code -1 instead of the previous
				// frame's values.
				mBodyNumberOfTracker.numBody = 0;
				mBodyArray[0].mNumBodyTracked = 0;
				mBodyArray[0].ID = -1;
				
				mGestureArray[0].gestureCode = -1;					
				mGestureArray[0].numResult = 0;
				
				// Fills the preallocated objects in place; the callback gets these same arrays
				// every time, so a listener that keeps them sees them change on the next event.
				int retVal = mobiHEARTGetTrackerInfo(mBodyNumberOfTracker,	mBodyArray, mGestureArray);
				if (mMobiHeartCallback != null) {									
					mMobiHeartCallback.onTrackerUpdate(retVal, mBodyNumberOfTracker.numBody, mBodyArray, mGestureArray, null);									
					// A capture-completed notice only follows a tracker update, and only when a
					// callback is set.
					if (MSG_CAPTURE_COMPLETED == msg.arg2) {
						mMobiHeartCallback.onCaptureCompleted();
					}
				}
			}
    		break;
    	case 2:
    		if (mMobiHeartCallback != null) {
    			mMobiHeartCallback.onCameraError(msg.arg1, msg.arg2);
    		}
    		break;
    	default:
    	}
    }  	
    
    /**
     * Copies twenty shorts as ten x,y pairs into the body at the given slot, in this order: root,
     * upper body, left and right shoulder, neck, face, left elbow, left hand, right elbow, right
     * hand. An index outside 0..1 becomes 0, so index 3 writes slot 0, and the slot's ID is set to
     * the index actually used.
     */
    private void setMobiBody(short[] PointXY, byte index) 
    {
    	short[] p = PointXY;
    	if (index > 1 || index < 0) {
    		index = 0;
    	}        	
    	mBodyArray[index].nodeRoot.x = p[0]; 
    	mBodyArray[index].nodeRoot.y = p[1];	
    	mBodyArray[index].nodeUpBody.x = p[2]; 
    	mBodyArray[index].nodeUpBody.y = p[3];
    	mBodyArray[index].nodeShoulderL.x = p[4]; 
    	mBodyArray[index].nodeShoulderL.y = p[5];
    	mBodyArray[index].nodeShoulderR.x = p[6];
    	mBodyArray[index].nodeShoulderR.y = p[7]; 
    	mBodyArray[index].nodeNeck.x = p[8]; 
    	mBodyArray[index].nodeNeck.y = p[9];
    	mBodyArray[index].face.x = p[10];
    	mBodyArray[index].face.y = p[11];	
    	mBodyArray[index].nodeElbowL.x = p[12];
    	mBodyArray[index].nodeElbowL.y = p[13];
    	mBodyArray[index].handL.node.x = p[14];
    	mBodyArray[index].handL.node.y = p[15];		
    	mBodyArray[index].nodeElbowR.x = p[16];
    	mBodyArray[index].nodeElbowR.y = p[17];
    	mBodyArray[index].handR.node.x = p[18];
    	mBodyArray[index].handR.node.y = p[19];
    	mBodyArray[index].ID = index;        	
    }
    
    /**
     * Native methods implemented in JNI
     */
	private final native int mobiHEARTCreateInstance(Object mobiHeart_this); 
	/**
	 * Each of these bindings needs loadLibs to have loaded the matching library before its first
	 * call, or the call throws UnsatisfiedLinkError.
	 */
	private final native int mobiHEARTInitializeTracker(String serialNumber, boolean online);
    private final native String mobiHEARTCreateActivateCode(String cert_key);
    private final native String mobiHEARTCreateActivateCodeEx(String cert_key, String androidID, String macAddress);      
    private final native int mobiHEARTPartnerVerify(String certificationCode);     
    private final native int mobiHEARTCertificationVerify(String certificationCode);
    
    private final native String mobiHEARTCreatePartnerVerifyCode(String hardwareID, String androidID);     
    private final native String mobiHEARTCreateCertificationCode(String garvitixCerKey, String developerID, String applicationID, String androidID);
    
    private final native int mobiHEARTCreateCamera(int backCameraFlag);
    private final native void mobiHEARTReleaseCamera();
	private final native int mobiHEARTStartCamera(int w);
	private final native void mobiHEARTStopCamera();
	
    private final native int mobiHEARTCreateEngine();
    private final native void mobiHEARTRelaseEngine();
    private final native void mobiHEARTReleaseInstance();

    private final native int mobiHEARTSetImgFormat(int widthStep, int xMargin, int yMargin, int flipMode, boolean is720P);
    private final native int mobiHEARTSetConfig(MobiHEARTConfig config);
    private final native void mobiHEARTGetConfig(MobiHEARTConfig config);
    private final native int mobiHEARTGetTrackerInfo(MobiBodyNum bodyNumberOfTracker, MobiBody[] bodyArray, MobiGesture[] gestureArray);

    private final native int mobiHEARTSetBTConfig(MobiBTConfig config);   
    private final native void mobiHEARTGetBTConfig(MobiBTConfig config);
    
    private final native int mobiHEARTSetGRConfig(MobiGRConfig config);
    private final native void mobiHEARTGetGRConfig(MobiGRConfig config);
    
    private final native void mobiHEARTEnableLegs(boolean isOn);
    private final native void mobiHEARTEnableFingers(boolean isOn);
    private final native void mobiHEARTeMouseMappingMode(boolean isOn);    
    private final native int mobiHEARTGetSilhouette(SilhouetteData data);
    private final native int mobiHEARTGetSilhouetteMeta(SilhouetteData data);
    private final native int mobiHEARTGetFaceIcon(MobiRect rect, int sizeOfBuffer);    
    private final native void mobiHEARTSetGlobalMirror(int mode);
    
    private final native void mobiHEARTEnableGestureMonitoring(boolean isOn);
    
    private final native int mobiHEARTRegisterGesture(int gestureIndex, String meta, int size);
    private final native int mobiHEARTUnregisterGesture(int gestureIndex, int size);
    private final native int mobiHEARTUnregisterAllGestures(int size);
    
    private final native int mobiHEARTGetCameraCount();
    private final native boolean mobiHEARTGetCameraInfo(int cameraId, CameraInfo cameraInfo); 
    private final native boolean mobiHEARTCheckCameraUsable(int cameraID);
    
    
    private final native void setPreviewDisplay(Surface surface);
    /**
     * A null holder is passed on as a null Surface; the cast selects the native overload instead
     * of calling this method again.
     */
    public final void setPreviewDisplay(SurfaceHolder holder) 
    {
        if (holder != null)
        {
            setPreviewDisplay(holder.getSurface());
        }
        else
        {
            setPreviewDisplay((Surface)null);
        }
    }
        
    private final native boolean mobiHEARTSetCameraProperty(int propId, double value);    
    private final native boolean mobiHEARTSetCameraProperty(int width, int height);    
    /**
     * Property IDs come from CameraProperty; the result is whatever the native setter reports.
     */
    public boolean setCameraProperty(int propId, double value)
    {
    	return mobiHEARTSetCameraProperty(propId, value);
    }
    public boolean setCameraProperty(int width, int height)
    {
    	return mobiHEARTSetCameraProperty(width, height);  	    			
    }
    private final native double mobiHEARTGetCameraProperty(int propId);
    private final native String mobiHEARTGetCameraProperties();
    public double getCameraProperty(int propId)
    {
    	return mobiHEARTGetCameraProperty(propId);
    }
    public String getCameraProperties()
    {
    	return mobiHEARTGetCameraProperties();
    }
        
    private final native void mobiHEARTGetVersion(VersionInfo versionInfo);
    
    public final native void mobiHEARTCapturedResource(String fileName, int format, int duration);
    private final native void mobiHEARTSetCallbackType(int type);
    
    public class CaptureFormat
    {
    	public static final int CAPTURE_FORMAT_IMAGE = 0x00;
    	public static final int CAPTURE_FORMAT_VIDEO = 0x01;
    }
    
    /**
     * IDs for setCameraProperty and getCameraProperty, grouped by the value type the inline
     * comments give for each.
     */
    public class CameraProperty 
	{
		// Integer
		public static final int FPS = 4;
	    public static final int EXPOSURE = 5;
	    public static final int FOCAL_LENGTH = 105;
	    
	    // String
	    public static final int SUPPORTED_PREVIEW_SIZES_STRING = 2;//<< (read-only) comma-separated list of mSupportedCameraPreviewSizes
	    public static final int PREVIEW_FORMAT_STRING = 3;
	    
	    // String : "on" / "off"
	    public static final int FLASH_MODE = 101;//<<("on" / "off")
	    
	    // String : "auto" / "locked"
	    public static final int FOCUS_MODE = 102;//<( "auto" / "locked"
	    
	    // String : "auto" / "incandescent" / "fluorescent" / "warm-fluorescent" / "daylight" / "cloudy-daylight" / "twilight" / "shade" 
	    public static final int WHITE_BALANCE = 103;//<< ("auto" / "incandescent" / "fluorescent" / "warm-fluorescent" / "daylight" / "cloudy-daylight" / "twilight" / "shade" )
	    
	    // String : "auto" / "apply" / "disable"
	    public static final int ANTI_BANDING = 104;//<<("auto" / "apply" / "disable" )
		
	    // Float 
	    public static final int FOCUS_DISTANCE_NEAR = 106;
	    public static final int FOCUS_DISTANCE_OPTIMAL = 107; 
	    public static final int FOCUS_DISTANCE_FAR = 108;
	    
	    // Int
	    public static final int FRAME_WIDTH = 0;
	    public static final int FRAME_HEIGHT = 1;
	

	} 

	/**
	 * The three log helpers write nothing unless debug mode is on; the System.out prints in
	 * loadLibs are not gated by it.
	 */
	private static void logD(String message) {
		if (m_debugMode)
			Log.d(TAG, message);
	}

	private static void logW(String message) {
		if (m_debugMode)
			Log.w(TAG, message);
	}

	private static void logE(String message) {
		if (m_debugMode)
			Log.e(TAG, message);
	}

	public static void showLog(boolean on_off) {
		m_debugMode = on_off;
	}

	/**
	 * Sends a GET to the base URL followed by the code and returns the body with each line ending
	 * in the platform line separator, so a one-line reply comes back with a trailing separator.
	 * Any failure, such as an invalid URI or a network error, returns an empty string, which
	 * callers read as no server reply.
	 */
	private String getServerResponseCode(String verifyCode, String srcUrlString) {
		String code = "";
		BufferedReader buf = null;
		try {

			HttpClient httpclient = new DefaultHttpClient();
			// prepare a get request
			HttpGet httpget = new HttpGet();
			// wrap URL
			URI uri = new URI(srcUrlString + verifyCode);
			// set the value to the httpget
			httpget.setURI(uri);
			// from a server
			HttpResponse response = httpclient.execute(httpget);

			logD("response string \"\"" + response.toString() + "\" from \"" + srcUrlString + "\".");
			// ok, get its response string
			buf = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer stringBuffer = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = buf.readLine()) != null) {
				stringBuffer.append(line + NL);
			}
			// The finally block closes the reader again and also covers the paths that throw
			// before this line.
			buf.close();
			return stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return code;

	}
    
    /**
     * Partner check: with a server reply, native code verifies the upper-cased reply. With no
     * reply, offline mode verifies the local code behind the offline prefix, and online mode
     * returns MOBI_SRV_RESPONSE_PARAMS_WRONG, which is 20.
     */
    public int verifyDevice(String hardwareID, String androidID)
    {    	
		if(androidID.length()>16) androidID = androidID.substring(0,16);
		String verifyCode = mobiHEARTCreatePartnerVerifyCode(hardwareID, androidID);
		logD("mobiHEARTCreatePartnerVerifyCode return: " + verifyCode);
		
		String code = getServerResponseCode(verifyCode, SERVER_PN_VERIFY_URL);
		logD("getServerResponseCode [SERVER_PN_VERIFY_URL] return " + code);
    	
    	int retVal = MobiHEART.MOBI_SRV_RESPONSE_PARAMS_WRONG;
		if (!code.equals("")) 
    	{			
			logD("mobiHEARTPartnerVerify...");
			retVal = mobiHEARTPartnerVerify(code.toUpperCase());
    	} 
		else
		{
			if(!mRequestOnline)
			{// offline mode
				System.out.println("OFF MODE");
				retVal = mobiHEARTPartnerVerify(OFFLINE_TAG + verifyCode);
			}
			else
			{
				retVal = MobiHEART.MOBI_SRV_RESPONSE_PARAMS_WRONG;
			}
		}	
    	
    	return retVal;    	
    }
    
    /**
     * Application check: a server reply is verified natively. With no reply, offline mode returns
     * MOBI_SUCCEED without verifying anything, while online mode returns -20.
     */
    public int verifyApplication(String garvitixCerKey, String developerID, String applicationID, String androidID)
    {
    	int retVal = MOBI_SUCCEED;
		
		if(androidID.length()>16) androidID = androidID.substring(0,16);		
		String verifyCode = mobiHEARTCreateCertificationCode(garvitixCerKey, developerID, applicationID, androidID);
		
		logD("getServerResponseCode...");
		String code = getServerResponseCode(verifyCode,SERVER_CER_APP_URL);
		logD("getServerResponseCode [SERVER_CER_APP_URL] return: " + code);

		
		// the server returned a certification response
		if(!code.equals(""))
		{	
			logD("mobiHEARTCertificationVerify...");
			retVal = mobiHEARTCertificationVerify(code.toUpperCase());	
		} 
		else 
		{
			if(!mRequestOnline)
			{// offline mode: nothing to verify
			}
			else
			{
				retVal = MOBI_SRV_RESPONSE_OFFLINE;
			}
		}
		
    	
    	return retVal;
    }
    
    /**
     * Clamps maxNum into 1..2 and writes it back into the caller's config, so 5 becomes 2 and 0
     * becomes 1. New arrays replace the old ones, so arrays handed to a callback earlier are no
     * longer updated.
     */
    public int setBTConfig(MobiBTConfig config)
	{
		// init the bodyNumberOfTracker array
		if(config.maxNum > MAX_BODY_NUM_MAX)
		{
			config.maxNum = MAX_BODY_NUM_MAX;
		}
		if(config.maxNum < MAX_BODY_NUM)
		{
			config.maxNum = MAX_BODY_NUM;
		}
		// These allocations are what processMsg checks before reading tracker data, so this call
		// must come before tracker events are expected.
		mBodyNumber = config.maxNum;
		mBodyNumberOfTracker = new MobiBodyNum();
		mBodyArray = new MobiBody[mBodyNumber];
		mGestureArray = new MobiGesture[mBodyNumber];

		for ( int i = 0; i < mBodyNumber; i++ )
		{
			mBodyArray[i] = new MobiBody();
			mGestureArray[i] = new MobiGesture();
		}
		
		// The arrays are rebuilt even when the native call then returns an error status.
		int iRet =  mobiHEARTSetBTConfig(config);		
		return iRet;	
	}

	public int getCameraCount() 
	{		
		return mobiHEARTGetCameraCount();
	}
	
	public boolean getCameraInfo(int cameraId, CameraInfo cameraInfo)
	{
		return mobiHEARTGetCameraInfo(cameraId, cameraInfo);
	}
	
	public int createCamera(int backCameraFlag)
	{
		return mobiHEARTCreateCamera(backCameraFlag);
	}
	
	public void releaseCamera()
	{
		mobiHEARTReleaseCamera();
	}	

	public int startCamera(int cameraID)
	{
		logD("mobiHEARTStartCamera..." + cameraID);
		return mobiHEARTStartCamera(cameraID);
	}

	public void stopCamera()
	{
		mobiHEARTStopCamera();
	}
    
    public int createEngine()
    {    	
    	return mobiHEARTCreateEngine();
    }
    
    /**
     * Releases the engine before the native instance, then clears the singleton so the next
     * getInstance builds and initializes a new one.
     */
    public void releaseInstance()
    {
    	mobiHEARTRelaseEngine();
    	mobiHEARTReleaseInstance();
    	mInstance = null;
    	System.gc();
    }
    
    public int setImageFormat(int widthStep, int xMargin, int yMargin, int flipMode,
    		boolean is720P) 
	{
		return mobiHEARTSetImgFormat(widthStep, xMargin, yMargin, flipMode, is720P);
	}
    
    public int setConfig(MobiHEARTConfig config)
    {
    	return mobiHEARTSetConfig(config);
    }
    
    public boolean checkCameraUsable(int cameraID)
    {
    	return mobiHEARTCheckCameraUsable(cameraID);
    }
    
    public void getConfig(MobiHEARTConfig config)
    {
    	mobiHEARTGetConfig(config);
    }
	
    public void getBTConfig(MobiBTConfig config){
    	mobiHEARTGetBTConfig(config);
    }
    
    public int setGRConfig(MobiGRConfig config)
    {
    	return mobiHEARTSetGRConfig(config);
    }
    
    public void getGRConfig(MobiGRConfig config)
    {
    	mobiHEARTGetGRConfig(config);
    }
   
    public void enableLegs(boolean isOn)
    {
    	mobiHEARTEnableLegs(isOn);
    }
   
    public void enableFingers(boolean isOn)
    {
    	mobiHEARTEnableFingers(isOn);
    }
    
    public void enableMouseMappingMode(boolean isOn)
    {
    	mobiHEARTeMouseMappingMode(isOn);
    }
    
    public int getSilhouette(SilhouetteData data)
    {
    	return mobiHEARTGetSilhouette(data);
    }
    
    public int getFaceIcon(MobiRect region, int sizeOfBuffer)
    {
    	return mobiHEARTGetFaceIcon(region, sizeOfBuffer);
    }
    
    public void enableGestureLayer(boolean isOn)
    {
    	mobiHEARTEnableGestureMonitoring(isOn);
    }
    
    public int registerGesture(int gestureIndex, String meta, int size)
    {
    	return mobiHEARTRegisterGesture(gestureIndex, meta, size);
    }
    
    public int unregisterGesture(int gestureIndex, int size)
    {
    	return mobiHEARTUnregisterGesture(gestureIndex, size);
    }
    
    public int unregisterAllGestures(int size)
    {
    	return mobiHEARTUnregisterAllGestures(size);
    }
    
	public String getVersion()
	{
		logD("getVersion...");
		VersionInfo version = new VersionInfo();
		
		logD("mobiHEARTGetVersion...");
		mobiHEARTGetVersion(version);
		
		// Joins the three parts with dots; parts 2, 1 and 0 give "2.1.0".
		String retVal = "" + version.majorVer + "." + version.minorVer + "." + version.maintenance;
		logD("mobiHEARTGetVersion return: " + retVal);
		return retVal;
	}
	
	public int getSilhouetteMeta(SilhouetteData data)
	{
		return mobiHEARTGetSilhouetteMeta(data);
	}
	
	public void setGlobalMirror(int mode)
	{
		mobiHEARTSetGlobalMirror(mode);
	}
	
	/**
	 * Makes the same call as the public native method mobiHEARTCapturedResource, with the
	 * arguments unchanged.
	 */
	public void capturedResource(String fileName, int format, int duration)
	{
		mobiHEARTCapturedResource(fileName, format, duration);
	}    
}
