/*
 * Wraps one shared MobiHEART tracking engine in a process-wide client. initializeHeartService
 * creates the engine and its config objects, then runs certification in order: createEngine,
 * verifyDevice, verifyApplication. It records success in a static flag, which startHeartService
 * requires before it creates, configures and starts a camera and registers this object for tracker
 * callbacks. Engine callbacks are relayed to one registered ITeliDHHeartCallback. When indicator
 * updates are on, each tracker update also posts a message to a Handler, whose thread reads a
 * silhouette buffer using the stored size settings and hands it to that callback. The engine,
 * silhouette holder, image size and init flag are static, so every caller shares them.
 */
package com.garvitix.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceHolder;

import com.garvitix.core.MobiBTConfig;
import com.garvitix.core.MobiBody;
import com.garvitix.core.MobiCameraInfo;
import com.garvitix.core.MobiGRConfig;
import com.garvitix.core.MobiGesture;
import com.garvitix.core.MobiGestureMode;
import com.garvitix.core.MobiHEART;
import com.garvitix.core.MobiHEARTConfig;
import com.garvitix.core.SilhouetteData;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Implements the engine callback interface so enableTracker can register this instance; its three
 * callback methods only relay to the client callback when one is registered.
 */
public class TeliDHHeartClient implements MobiHEART.MobiHEARTCallback
{
	/**
	 * Defaults used by the one-argument enableIndicatorDataUpdate, which also uses the width as
	 * the row step, so getSilhouette expects a buffersize of 120 * 160 = 19200.
	 */
	public static final int MOBI_INDICATOR_DATA_WIDTH = 160;
	public static final int MOBI_INDICATOR_DATA_HEIGHT = 120;
	
	
	/**
	 * verify maps engine results onto MOBI_SUCCEED, MOBI_SRV_VERIFY_HARDWARE_FAILED and
	 * MOBI_SRV_APPLY_CER_FAILED, but passes other engine codes and -8993 through unchanged, so
	 * callers can receive values outside this list.
	 */
	public static final int MOBI_SUCCEED = 0;
	public static final int MOBI_SRV_CER_KEY_INVALID           = 1;
	public static final int MOBI_SRV_CER_KEY_EXPIRED           = 2;
	public static final int MOBI_SRV_CER_KEY_USED              = 3;
	public static final int MOBI_SRV_CER_APPLICATION_INVALID   = 4;
	public static final int MOBI_SRV_DEVELOPER_KEY_INVALID     = 5;
	public static final int MOBI_SRV_DEVELOPER_KEY_EXPIRED     = 6;
	public static final int MOBI_SRV_VERIFY_HARDWARE_FAILED    = 7;
	public static final int MOBI_SRV_APPLY_CER_FAILED          = 8;
	public static final int MOBI_SRV_ALREADY_STARTED           = 9;
	public static final int MOBI_SRV_NOT_EXIST                 =10;
	public static final int MOBI_SRV_NOT_INITIALIZED           =11;
	public static final int MOBI_SRV_START_FAILED              =12;
	public static final int MOBI_SRV_INTERNET_PROBLEM          =13;
	
	private static final String TAG = "TeliDHHeartClient";
	
	/**
	 * Sent as the first argument of verifyDevice, together with the caller's Android ID.
	 */
	private static final String HARDWARE_ID = "TELIDHSERVICE_DEVICES";
	
	private static TeliDHHeartClient theInstance = null;
	private ITeliDHHeartCallback mHeartClientCallback = null;
	private EventHandler mEventHandler = null;

	private static int CAMERA_ID = 0;
	/**
	 * Static engine handle; configEngine sets it to null after any configuration failure, after
	 * which the null-checked methods report not-initialized until initializeHeartService creates a
	 * new engine.
	 */
	private static MobiHEART mMobiHeart = null;
	
	private boolean mbEnableGestureLayer = false;
	private boolean mbEnableIndicatorDataUpdate = false;
	private boolean mbEnableMouseMappingMode = false;
	
	/**
	 * Used both as the engine's image mode and as the multiplier for the row step in startCamera:
	 * 320 * 3 = 960.
	 */
	private static final int IMAGE_COLOR_MODE = 3;
	private static final boolean IMAGE_KEEP_ORIGINAL = false;
	private static final int MAX_BODY_NUMBER = 2;
	
	private MobiHEARTConfig mConfig;
	private MobiBTConfig mConfigBT;
	private MobiGRConfig mConfigGR;

    /**
     * Message code posted by onTrackerUpdate and handled by processMessageCallback on the
     * handler's thread.
     */
    final private int MOBI_HEART_MSG_INDICATOR_UPDATE = 1;
	
	/**
	 * Passed to MobiHEART.getInstance, and also makes verify accept a verifyApplication result of
	 * -20 as success.
	 */
	private static boolean REQ_ONLINE_MODE = true;
	
	/**
	 * Silhouette holder reused across updates; getSilhouette recreates it only when its buffersize
	 * differs from height * row step.
	 */
	private static SilhouetteData m_silhouetteData = null;
	
	private static boolean m_debugMode= false;
	/**
	 * Every getInstance call overwrites both flags, so the most recent caller decides whether
	 * showLog and showLogE print.
	 */
	private static boolean mbShowLog = false; 
	// data properties
	private static int mSilhoutteDataWidth = 0;	        // Silhouette data width
	private static int mSilhoutteDataHeigth = 0;        // Silhouette data height
	private static int mSilhoutteDataWidthstep = 0;		// Silhouette data width Setp
	private static int mSilhoutteDataMode = 0;	        // Silhouette data result mode (Output mode)
	private static boolean mSilhoutteDataOriginal = false;  // Silhouette data original (resolution)
	
	/**
	 * Written only by initializeHeartService; startCamera refuses to run until it is true.
	 */
	private static boolean mbInitialized = false;

	private static int mCurrentTrackerDataIndex = 0;

	/**
	 * configEngine pushes the size to the engine only when IMAGE_WIDTH differs from
	 * OLD_IMAGE_WIDTH. For example, after setCameraResolution(640, 480) the next start sees 640 !=
	 * 320, records 640 and calls setCameraProperty(640, 480); a change of height alone does not
	 * trigger this.
	 */
	private static int IMAGE_WIDTH  =320;
	private static int OLD_IMAGE_WIDTH = 320;
	private static int IMAGE_HEIGHT = 240;
	/**
	 * Camera list cache filled by getCameraList only while it is empty.
	 */
	private ArrayList<MobiCameraInfo> mCameList = new ArrayList<MobiCameraInfo>();

	/**
	 * Binds the event handler to a looper when the singleton is first built, which fixes the
	 * thread that later delivers indicator updates.
	 */
	private TeliDHHeartClient()
	{
		showLog("Get TeliDHHeart Client instance");
		initializeHandler();
		mCameList.clear();
	}
	
	public static TeliDHHeartClient getInstance()
	{
		return getInstance(false);
	}

	/**
	 * Creates the instance on the first call only, but resets both log flags on every call, so the
	 * no-argument getInstance() turns logging off.
	 */
	public static TeliDHHeartClient getInstance(boolean showLog)
	{
		if (theInstance == null)
		{
			theInstance = new TeliDHHeartClient();
		}
		m_debugMode = showLog;
		mbShowLog = showLog;
		return theInstance;
	}
	
	/**
	 * myLooper is null on a thread without a looper, so the handler falls back to the main looper.
	 * If neither exists, the handler stays null and onTrackerUpdate posts nothing.
	 */
	private void initializeHandler()
	{	
	    Looper looper;

	    if ((looper = Looper.myLooper()) != null)
	    {
	        mEventHandler = new EventHandler(this, looper);
	        showLog("Initialized handler");
	    }
	    else if ((looper = Looper.getMainLooper()) != null)
	    {
	    	mEventHandler = new EventHandler(this, looper);
	        showLog("Initialized handler");	    	
	    }
	    else
	    {
	    	mEventHandler = null;
	    	showLog("Can not create Handler - out of service");
	    }	    
	}
	
	  /**
	   * Runs on the handler's thread. For an indicator message it reads the silhouette using the
	   * settings last stored by enableIndicatorDataUpdate, then passes the result to the client
	   * callback; that result is null when the engine is missing or its getSilhouette call fails.
	   * objMessage is not read.
	   */
	  private void processMessageCallback(int msg, Object objMessage)
	    {
			byte[] silhouette = null;

	    	switch (msg)
	    	{
	    		case MOBI_HEART_MSG_INDICATOR_UPDATE:
	    			silhouette = getSilhouetteData(mSilhoutteDataWidth, mSilhoutteDataHeigth, mSilhoutteDataWidthstep, mSilhoutteDataMode, mSilhoutteDataOriginal);
	    			
	    			if (mHeartClientCallback != null)
	    			{
	    				mHeartClientCallback.onIndicatorDataUpdate(silhouette);
	    			}
	    			break;
	    		default:
	    			break;
	    	}
	    }
	  
	private static void showLog(String log)
	{
		if(mbShowLog)
		{
			Log.d(TAG, log);
		}
	}	
	
	private static void showLogE(String log)
	{
		if(mbShowLog)
		{
			Log.e(TAG, log);
		}
	}
	
	/**
	 * The engine and all three config objects are created together, and only when no engine
	 * exists, so a repeat initializeHeartService reuses both the engine and its configs.
	 */
	private void initializeEngine()
	{
		if (mMobiHeart == null){
			mMobiHeart = MobiHEART.getInstance(CAMERA_ID, REQ_ONLINE_MODE, false);
			
			mConfig = new MobiHEARTConfig();
			mConfigBT =  new MobiBTConfig();
			mConfigGR =  new MobiGRConfig();
		}
	}

	/**
	 * -8993 is the not-initialized result shared with verify and startCamera, unlike the ErrorCode
	 * constant used elsewhere.
	 */
	private int createEngine()
	{

    	if (mMobiHeart == null)
    	{
    		showLog("createEngine failed since heart engine is NOT initialized!");
    		return -8993;
    	}
    	
		return mMobiHeart.createEngine();
	}
	/*
	 * verify = apply certification
	 */
	public int applyHeartCertification(String cerKey, String developerKey, String appID, String androidID)
	{	
		return verify(cerKey, developerKey, appID, androidID);
	}
	
	/**
	 * The reflection call sets StrictMode's LAX thread policy, which lifts disk and network checks
	 * on the calling thread; any reflection failure is printed and ignored. The steps then run in
	 * order, createEngine, verifyDevice, verifyApplication, and the first nonzero result ends the
	 * call.
	 */
	private int verify(String cerKey, String developerKey, String appID, String androidID)
	{
		
		try
        {
            Class<?> strictModeClass=Class.forName("android.os.StrictMode");
            Class<?> strictModeThreadPolicyClass=Class.forName("android.os.StrictMode$ThreadPolicy");
            Object laxPolicy = strictModeThreadPolicyClass.getField("LAX").get(null);
            Method method_setThreadPolicy = strictModeClass.getMethod("setThreadPolicy", strictModeThreadPolicyClass);
            method_setThreadPolicy.invoke(null, laxPolicy);
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
		
		if (mMobiHeart == null)
    	{
    		showLog("verify failed since heart engine is NOT initialized!");
    		return -8993;
    	}
		
		int ret = MOBI_SUCCEED;
		showLog("createEngine...");
		ret = createEngine();
		if (ret != 0)
		{
			showLog("verify failed since createEngine failed, return code: " + ret);
			return ret;
		}
		
		// verify device
		showLog("verifyDevice...");
		// A device result of 20 becomes MOBI_SRV_APPLY_CER_FAILED (8), and any other nonzero
		// result becomes MOBI_SRV_VERIFY_HARDWARE_FAILED (7).
		ret = mMobiHeart.verifyDevice(HARDWARE_ID, androidID);
		if (ret !=0)
		{
			showLog("verifyDevice failed!");
			if (ret == 20)
			{
				ret = MOBI_SRV_APPLY_CER_FAILED;
			}
			else
			{
				ret = MOBI_SRV_VERIFY_HARDWARE_FAILED;
			}
			return ret;
		}
		showLog("verifyDevice succeed!");

		// verify certification
		showLog("verifyApplication...");
		ret = mMobiHeart.verifyApplication(cerKey, developerKey, appID, androidID);
		if (ret != 0)
		{
			showLog("verifyApplication failed!");
			// In online mode -20 counts as success, 20 becomes 8, and any other nonzero value is
			// returned as is; for example, -5 returns -5.
			if (ret == -20 && REQ_ONLINE_MODE)
			{
				return  MOBI_SUCCEED;
			}
			
			if (ret == 20)
			{
				return MOBI_SRV_APPLY_CER_FAILED;
			}
			
			return ret;
		}
		showLog("verifyApplication succeed!");

		return  MOBI_SUCCEED;
	}
	
	public int initializeHeartService(String cerKey, String developerKey, String appID, String androidID)
	{
		// The engine must exist before certification, because verify returns -8993 when it is
		// null.
		initializeEngine();

		int ret = applyHeartCertification(cerKey, developerKey, appID, androidID);
		
		if (ret == MOBI_SUCCEED)
		{
			mbInitialized = true;
		}
		else
		{
			// A failed re-initialization clears the flag, which blocks startHeartService even
			// after an earlier success.
			mbInitialized = false;
		}
		
		return ret;
	}
	
	/**
	 * Uses the default camera index; tracker callbacks are switched on only when startCamera
	 * returns 0.
	 */
	public int startHeartService()
	{
    	int err = startCamera(CAMERA_ID);
    	
    	if (err == 0)
    	{
    		enableTracker(true);
    	}
    	
		return err;
	}
	
	public int startHeartService(int cameraID)
	{
    	int err = startCamera(cameraID);
    	
    	if (err == 0)
    	{
    		enableTracker(true);
    	}
    	
		return err;
	}

	/**
	 * Stops and releases the camera but keeps the engine, init flag and callback type, so
	 * startHeartService's checks still pass afterwards.
	 */
	public int stopHeartService()
	{	
    	if (mMobiHeart == null)
    	{
    		showLogE("createCamera failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}
    	
    	showLog("stopCamera...");
		mMobiHeart.stopCamera();
		showLog("releaseCamera...");
		mMobiHeart.releaseCamera();

		return MOBI_SUCCEED;
	}
	
	public void registerTeliDHHeartCallback(ITeliDHHeartCallback cb)
	{
		mHeartClientCallback = cb;
		showLog("Registered callback");
	}
	
	public void unregisterTeliDHHeartCallback()
	{
		mHeartClientCallback = null;
	}
	
	/**
	 * Enabling registers this object as the engine callback and selects TRACKER_INFO. Disabling
	 * only switches to NO_INFO and leaves this object registered.
	 */
	public void enableTracker(boolean enable)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("enableTracker failed since heart engine is NOT initialized!");
    		return;
    	}
		
		if (enable)
		{
	    	showLog("setCallback...");
			mMobiHeart.setCallback(this);
			
	    	showLog("setCallbackType...TRACKER_INFO");
			mMobiHeart.setCallbackType(MobiHEART.MobiHEARTCallback.CallBackType.TRACKER_INFO);
		}
		else
		{
	    	showLog("setCallbackType...NO_INFO");
			mMobiHeart.setCallbackType(MobiHEART.MobiHEARTCallback.CallBackType.NO_INFO);
		}
	}
	
	public void enableGestureLayerUpdate(boolean enable)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("enableGestureLayerUpdate failed since heart engine is NOT initialized!");
    		return;
    	}
		
    	showLog("enableGestureLayerUpdate... " + enable);
		mMobiHeart.enableGestureLayer(enable);
	}
	
	/**
	 * Only stores settings, which the handler thread reads at each later update. The width doubles
	 * as the row step, which gives a 160x120 buffer.
	 */
	public void enableIndicatorDataUpdate(boolean enable)
	{
		mbEnableIndicatorDataUpdate = enable;
		mSilhoutteDataWidth = MOBI_INDICATOR_DATA_WIDTH;
		mSilhoutteDataHeigth = MOBI_INDICATOR_DATA_HEIGHT;
		mSilhoutteDataWidthstep = MOBI_INDICATOR_DATA_WIDTH;
		mSilhoutteDataMode = 0;
		mSilhoutteDataOriginal = false;
	}
	
	public void enableIndicatorDataUpdate(int width, int height, int widthstep, boolean enable)
	{
		mbEnableIndicatorDataUpdate = enable;
		mSilhoutteDataWidth = width;
		mSilhoutteDataHeigth = height;
		mSilhoutteDataWidthstep = widthstep;
		mSilhoutteDataMode = 0;
		mSilhoutteDataOriginal = false;
	}
	//Here we allow developer could set draw format on the fly
	public void enableIndicatorDataUpdate(int width, int height, int widthstep, int mode, boolean original, boolean enable)
	{
		mbEnableIndicatorDataUpdate = enable;
		mSilhoutteDataWidth = width;
		mSilhoutteDataHeigth = height;
		mSilhoutteDataWidthstep = widthstep;
		mSilhoutteDataMode = mode;
		mSilhoutteDataOriginal = original;
	}
	
	private int createCamera(int cameraID)
	{
		int ret = 0;
		
    	if (mMobiHeart == null)
    	{
    		showLogE("createCamera failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}
    	
    	ret = mMobiHeart.createCamera(cameraID);

		return ret;
	}
	
	/**
	 * Applies image format, feature config, body-tracking config and gesture config in that order,
	 * then the camera size if the width changed. Any failure releases the engine, nulls it and
	 * returns the engine's code, so a failed start needs a fresh initializeHeartService.
	 */
	private int configEngine(int imgWidth, int imgWidthStep, int imgHeight, int imgMode, boolean keepOriginal)
	{
		int ret = MOBI_SUCCEED;
		showLog("setImageFormat... imgWidthStep = " + imgWidthStep + ", imgHeight = " + imgHeight + ", imgWidth = " + imgWidth + ", imgMode = " + imgMode + ", original = " + keepOriginal);
		// The engine takes the row step first, then the height, then the width.
		ret = mMobiHeart.setImageFormat(imgWidthStep, imgHeight, imgWidth, imgMode, keepOriginal);
		if (ret !=0)
		{
			showLogE("setImageFormat failed, error: " + ret);
			
			mMobiHeart.releaseInstance();
			mMobiHeart = null;

			return ret;
		}
		
		// Turns on body tracking and gesture recognition and turns off the other features.
		mConfig.bBT =  true;
		mConfig.bGR =  true;
		mConfig.bFFT = false;
		mConfig.bFR = false;
		mConfig.bFingers = false;
		mConfig.bLegs = false;
		
		showLog("setConfig...");
		ret = mMobiHeart.setConfig(mConfig);
		if (ret !=0)
		{
			showLogE("setConfig failed: error=" + ret);
			mMobiHeart.releaseInstance();
			mMobiHeart = null;

			return ret;
		}

		mConfigBT.maxNum = 1;//Here we set default max support user number as 1.
		mConfigBT.modeBT = 0;//Here we set default tracking mode.
		showLog("setBTConfig...");
		ret = mMobiHeart.setBTConfig(mConfigBT);
		if (ret !=0)
		{
			showLogE("setBTConfig failed: error=" + ret);
			mMobiHeart.releaseInstance();
			mMobiHeart = null;

			return ret;
		}

		// Resets gesture mode on every start, overwriting any values stored earlier by
		// setGestureMode.
		mConfigGR.modeGR = MobiGestureMode.GR_MOTION_EXT_1;
		mConfigGR.modePara = 0;
		showLog("setGRConfig...");
		ret = mMobiHeart.setGRConfig(mConfigGR);
		if (ret !=0)
		{
			showLogE("setGRConfig failed: error=" + ret);
			mMobiHeart.releaseInstance();
			mMobiHeart = null;

			return ret;
		}

		if(IMAGE_WIDTH != OLD_IMAGE_WIDTH)
		{
			OLD_IMAGE_WIDTH = IMAGE_WIDTH;
			mMobiHeart.setCameraProperty(IMAGE_WIDTH, IMAGE_HEIGHT);
		}

		return ret;
	}
	
	/**
	 * Needs both a live engine and a successful initialization. The steps are: create the camera,
	 * configure the engine with a row step of width * 3, then start the camera.
	 */
	private int startCamera(int cameraID)
	{
		int ret = MOBI_SUCCEED;
		
    	if (mMobiHeart == null || mbInitialized == false)
    	{
    		showLogE("startCamera failed since heart engine is NOT initialized!");
    		return -8993;
    	}
    	showLog("createCamera: index = " + cameraID);
		ret = createCamera(cameraID);
		if (ret != 0)
		{
			showLogE("createCamera failed, return code: " + ret);
			return ret;
		}
		int imageWidthStep = IMAGE_WIDTH * IMAGE_COLOR_MODE;
		showLog("configEngine...");
		ret = configEngine(IMAGE_WIDTH, imageWidthStep, IMAGE_HEIGHT, IMAGE_COLOR_MODE, IMAGE_KEEP_ORIGINAL);
		if (ret != 0)
		{
			showLogE("config engine failed since config heart engine failed!");
			return ret;
		}
		
		showLog("startCamera: index = " + cameraID);
		ret = mMobiHeart.startCamera(cameraID);

		return ret;
	}

	private  byte[] getSilhouetteData( int nWidth,  int nHeight,  int nWidthStep,  int nMode, boolean bOrigin)
    {
		return getSilhouette(nWidth, nHeight, nWidthStep, nMode, bOrigin);
    }

	/**
	 * Example: the default 160x120 buffer has buffersize 19200; switching to 320x240 with row step
	 * 320 expects 76800, so the holder is rebuilt. The holder is rebuilt before the engine null
	 * check, so it can be replaced even when null is returned.
	 */
	private byte[] getSilhouette( int nWidth,  int nHeight,  int nWidthStep,  int nMode, boolean bOrigin)
	{
		if (m_silhouetteData == null){
			m_silhouetteData = new SilhouetteData(nWidth, nHeight, nWidthStep, nMode, bOrigin);
		}else if(m_silhouetteData.buffersize != nHeight * nWidthStep){//the memory buffer size mismatch
			 showLog("buffer size MISMATCH! m_silhouetteData.buffersize: " + m_silhouetteData.buffersize);
			 m_silhouetteData = null;
			 System.gc();
		 	 m_silhouetteData = new SilhouetteData(nWidth, nHeight, nWidthStep, nMode, bOrigin);
		}

        if (mMobiHeart == null)
    	{
    		showLogE("getSilhouetteBuffer failed since heart engine is NOT initialized!");
    		return null;
    	}
        
        m_silhouetteData.bOrigin = bOrigin;
        int iRet = mMobiHeart.getSilhouette(m_silhouetteData);
        if (iRet != 0)
        {

        	return null;
        }
               
        // Returns the cached holder's pBuffer field itself, not a copy.
        return m_silhouetteData.pBuffer;
	}

	/**
	 * Builds the cache only when it is empty, probing indices 0 to count-1 and keeping each usable
	 * camera under the name "Camera" plus its index. If no camera qualifies, the list stays empty
	 * and the next call probes again.
	 */
	public ArrayList<MobiCameraInfo> getCameraList()  throws RemoteException
	{
		if(mCameList.size()<= 0 )
		{
			int camNum = getCameraCount();
			for(int i=0; i< camNum; i++)
			{
				if( checkCameraUsable(i) )
				{
					MobiCameraInfo camInfo = new MobiCameraInfo();
					camInfo.mCameraID = i;
					camInfo.mCameraName = "Camera"+i;
					mCameList.add(camInfo);
				}
			}
			return mCameList;
		}else
		{
			return mCameList;
		}
	}

	public int getCameraCount()
	{
		int camNum = 0;
		if (mMobiHeart == null)
    	{
    		showLogE("getCameraCount failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}

		camNum =  mMobiHeart.getCameraCount();

        return camNum;
	}

	public void setCameraFPS(int val)
	{
		if (mMobiHeart == null)
	    {
	    	showLogE("setCameraFPS failed since heart engine is NOT initialized!");
			return;
	    }

		// Frame rate is set through the engine's generic property call as a double.
		mMobiHeart.setCameraProperty(MobiHEART.CameraProperty.FPS, (double) val);

	}

	public int getCameraFPS() throws RemoteException
	{
		int camFPS = 0;
		if (mMobiHeart == null)
	    {
	    	showLogE("getCameraFPS failed since heart engine is NOT initialized!");
	    	return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}

		camFPS = (int) mMobiHeart.getCameraProperty(MobiHEART.CameraProperty.FPS);
		return camFPS;
	}

	public boolean checkCameraUsable(int iCameraID)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("checkCameraUsable failed since heart engine is NOT initialized!");
			return false;
    	}
		return mMobiHeart.checkCameraUsable(iCameraID);
	}

	/**
	 * Stores the size for the next start and also pushes it to the engine at once.
	 */
	public void setCameraResolution(int width, int height)
	{
		if (mMobiHeart == null)
	    {
	    	showLogE("setCameraResolution failed since heart engine is NOT initialized!");
			return;
	    }
		IMAGE_WIDTH = width;
		IMAGE_HEIGHT = height;
		mMobiHeart.setCameraProperty(width, height);

	}


	/**
	 * Returns 0 when the engine is missing, not the ErrorCode value that getCameraCount returns.
	 */
	public int getCameraResolutionWidth()
	{
		int cameraWidth = 0;
		if (mMobiHeart == null)
    	{
    		showLogE("getCameraResolutionWidth failed since heart engine is NOT initialized!");
    	}
    	else
    	{
    		showLog("getCameraProperty...FRAME_WIDTH");
    		cameraWidth =(int) mMobiHeart.getCameraProperty(MobiHEART.CameraProperty.FRAME_WIDTH);
    	}
                	
		return cameraWidth;
	}

	public int getCameraResolutionHeight()
	{
		int cameraHeight = 0;
		if (mMobiHeart == null)
    	{
    		showLogE("getCameraResolutionHeight failed since heart engine is NOT initialized!");
    		return 0;
    	}
    	
    	showLog("getCameraProperty...FRAME_HEIGHT");
		cameraHeight = (int) mMobiHeart.getCameraProperty(MobiHEART.CameraProperty.FRAME_HEIGHT);
		                	
		return cameraHeight;
	}
	
	public int registerGesture(int gesID, String gesParam, int regFlag)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("Body " + regFlag + " try to registerGesture " + gesID + " failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}
    	
    	showLog("registerGesture...gesID = " + gesID);
		// Gesture ID, parameter and flag pass straight to the engine, which supplies the result
		// code.
		return mMobiHeart.registerGesture(gesID, gesParam, regFlag);
	}
	/**
	 * @param modeGR gesture mode
	 * @param modePara gesture mode parameter
	 * @return error code.
	 */
	public int setGestureMode(int modeGR, int modePara)
	{
		// The values set here last only until the next startHeartService, whose configEngine
		// resets them.
		if (mMobiHeart == null)
    	{
    		showLogE("setGestureMode failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}
		mConfigGR.modeGR = modeGR;
		mConfigGR.modePara = modePara;
		
		int ret = mMobiHeart.setGRConfig(mConfigGR);
		return ret;	
	}

	public int unregisterGesture(int gesID, int regFlag)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("Body " + regFlag + " try to unregisterGesture " + gesID + " failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}
    	
		return mMobiHeart.unregisterGesture(gesID, regFlag);
	}

	public int unregisterAllGestures(int regFlag)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("Body " + regFlag + " try to unregisterAllGestures failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	} 
    	
		return mMobiHeart.unregisterAllGestures(regFlag);
	}
	
	/**
	 * The flag changes only when an engine exists; onTrackerUpdate reads it to decide on mouse
	 * mapping.
	 */
	public void enableMouseMappingMode(boolean enable)
	{
		if (mMobiHeart == null)
    	{
    		showLogE("enableMouseMappingMode failed since heart engine is NOT initialized!");
    		return;
    	}
		mbEnableMouseMappingMode = enable;
		mMobiHeart.enableMouseMappingMode(mbEnableMouseMappingMode);
	}

	public void setPreviewDisplay(SurfaceHolder holder)
	{
		if (mMobiHeart != null )
		{
			mMobiHeart.setPreviewDisplay(holder);
		}
	}

	public int capturedResource(String filePath, int nFormat, int seconds)
	{
    	if (mMobiHeart == null)
    	{
    		showLogE("Capture resource failed since heart engine is NOT initialized!");
    		return ErrorCode.ERROR_MOBIHEART_NOT_INITIALIZED;
    	}
    	
    	showLog("capturedResource...filePath = \"" + filePath + "\", format = " + nFormat + ", durationInSeconds = " + seconds);
		// The engine's capture result is not read: success is returned once the request is handed
		// over, and completion arrives through onCaptureCompleted.
		mMobiHeart.capturedResource(filePath, nFormat, seconds);
		return MOBI_SUCCEED;
	}
	
	// HEART callback

	@Override
	public void onTrackerUpdate(int errorCode, int bodyNum, MobiBody[] arBody, MobiGesture[] arGesture, int[] frame)
	{
		// Relays bodies, gestures and count. Mouse mapping reads only arBody[0], so the array must
		// hold at least one body when mapping is on.
		if (mHeartClientCallback != null)
		{
			mHeartClientCallback.onTrackerUpdate(arBody, arGesture, bodyNum);
			
			if (mbEnableMouseMappingMode)
			{
				int iMouseRet = arBody[0].iRetMouse;
				float mouseX = arBody[0].xMouse;
				float mouseY = arBody[0].yMouse;
				int mouseGesID = arBody[0].palmGesture;
				
				mHeartClientCallback.onMouseMappingUpdate(iMouseRet, mouseX, mouseY, mouseGesID);
			}
		}
		
		// post the indicator data update to the handler's thread
		if (mbEnableIndicatorDataUpdate && mEventHandler != null)
		{
			// Only posts a message; the silhouette is fetched later, when the handler thread
			// processes it, not inside this engine callback.
			Message m =  mEventHandler.obtainMessage(MOBI_HEART_MSG_INDICATOR_UPDATE);
			mEventHandler.sendMessage(m);
		}
	}


	@Override
	public void onCaptureCompleted()
	{
		// Dropped silently when no client callback is registered.
		if (mHeartClientCallback != null)
		{
			mHeartClientCallback.onCaptureCompleted();
		}
	}
	
	@Override
	public void onCameraError(int msgType, int err)
	{
		// Message type and error code pass to the client unchanged.
		if(mHeartClientCallback != null)
		{
			mHeartClientCallback.onCameraError(msgType, err);
		}
	}
	
	/**
	 * Handler that processes tracker callback messages on the thread of its looper.
	 */
	private static class EventHandler extends Handler
    {   		
		/**
		 * Holds the client so messages can reach its private processMessageCallback.
		 */
		private TeliDHHeartClient mHeartClient = null;

        public EventHandler(TeliDHHeartClient mMH, Looper mainLooper)
        {
        	super(mainLooper);
            mHeartClient = mMH;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            if(mHeartClient != null) 
            {
	        	// Forwards the message code and payload; the payload is not read further on.
	        	mHeartClient.processMessageCallback(msg.what, msg.obj); // process message in HEART
            }
        }
    }
}
