/*
 * A client-side singleton that binds an Android service through an intent action, calls it over
 * the ITeliDHService binder interface, and drives a TeliDHServiceClientSocket that streams tracker
 * frames back. Callers use connectTeliDHService and then startTeliDHService. A start issued before
 * the binder arrives is remembered and replayed in onServiceConnected. The socket side reports
 * through the protected on* methods, which post Messages to an EventHandler on a looper thread.
 * processTeliDHServiceClientCallback then parses each little-endian tracker frame with a shared
 * static cursor and forwards bodies, gestures, mouse data and indicator bytes to the registered
 * ITeliDHServiceCallback.
 */
package com.garvitix.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceHolder;

import com.garvitix.service.utils.MobiBody;
import com.garvitix.service.utils.MobiCameraInfo;
import com.garvitix.service.utils.MobiGesture;
import com.garvitix.service.utils.ServiceOperation;
import com.garvitix.service.utils.SilhouetteConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Only the private constructor creates instances, and all four static factory methods hand back
 * the one held in theInstance, so its state lasts for the whole process once created.
 */
public class TeliDHServiceClient {
	
	private static final String TAG = "TeliDHServiceClient";
	public static final int MOBI_ACTIVITY = 10;
	
	private static TeliDHServiceClient theInstance = null;
	/**
	 * m_debugMode gates logD, logW and logE, and it is forwarded to the service through enableLog
	 * on connect; mbShowLog gates showLog. Different factory methods set each flag.
	 */
	private static boolean m_debugMode = false;
	private static boolean mbShowLog = false;
	
	
	public static final int MOBI_INDICATOR_DATA_WIDTH = 160;
	public static final int MOBI_INDICATOR_DATA_HEIGHT = 120;
	
	/**
	 * Result codes returned by the connect, start, verify and capture methods. startTeliDHService
	 * passes a non-zero verifyCertification result straight through, so the service's verification
	 * results are compared with these values.
	 */
	public static final int MOBI_SOCKET_EXCEPTION	= -1;	
	public static final int MOBI_SUCCEED = 0;
	public static final int MOBI_SRV_CER_KEY_INVALID  		= 1;
	public static final int MOBI_SRV_CER_KEY_EXPIRED  		= 2;
	public static final int MOBI_SRV_CER_KEY_USED     		= 3;
	public static final int MOBI_SRV_CER_APPLICATION_INVALID= 4;
	public static final int MOBI_SRV_DEVELOPER_KEY_INVALID  = 5;
	public static final int MOBI_SRV_DEVELOPER_KEY_EXPIRED 	= 6;
	public static final int MOBI_SRV_VERIFY_HARDWARE_FAILED	= 7;
	public static final int MOBI_SRV_APPLY_CER_FAILED 		= 8;
	public static final int MOBI_SRV_ALREADY_STARTED 		= 9;
	public static final int MOBI_SRV_NOT_EXIST       		= 10;
	public static final int MOBI_SRV_NOT_INITIALIZED 		= 11;
	public static final int MOBI_SRV_START_FAILED    		= 12;

	public static final int MOBI_SRV_INTERNET_PROBLEM 		= 13;
	public static final int MOBI_SRV_SOCKET_CLOSED			= 14;
	
	/**
	 * Message.what values used between the on* posting methods and the switch in
	 * processTeliDHServiceClientCallback.
	 */
	private static final int MOBI_SOCKET_MSG_TRACKER_PROCESS = 101;
	private static final int MOBI_SOCKET_MSG_START		= 102;
	private static final int MOBI_SOCKET_MSG_CAMERA_ERROR = 103;
	private static final int MOBI_SOCKET_MSG_CAPTURE_RESOURCE = 104;
	private static final int MOBI_SOCKET_MSG_STOP = 105;
	
	
	
	/**
	 * Created by the first startTeliDHService that gets past verification, and kept afterwards.
	 * While it is null, every socket-backed method either does nothing or returns a failure value.
	 */
	private TeliDHServiceClientSocket mClientSocketHandler = null;
	private final static int MAX_BODY_NUMBER = 2;
	/**
	 * Rebuilt for each tracker frame with a positive body count: cleared at the start of that
	 * branch, then copied into arrays for the callback.
	 */
	private Vector<MobiBody>	vMobiBody	 = new Vector<MobiBody>();
	private Vector<MobiGesture> vMobiGesture = new Vector<MobiGesture>();
	
	/**
	 * Used only together with the extra 37 in getMobiBody's guard, so a frame shorter than 59
	 * bytes yields no body.
	 */
	private static final int MOBI_TRACKER_DATA_MIN_LENGHT = 22;
	/**
	 * Set once verifyCertification succeeds and never cleared in this class, so after one success
	 * startTeliDHService skips verification.
	 */
	private boolean mIsVerifiedCetification = false;
	/**
	 * Camera cache filled by getCameraList. stopTeliDHService clears it, so the next start queries
	 * the service again.
	 */
	private ArrayList<MobiCameraInfo> mCameList = new ArrayList<MobiCameraInfo>();
	/**
	 * Kept so that connectTeliDHService can attach its Surface to the start intent and
	 * setPreviewDisplay can report to the service whether a surface is present.
	 */
	private SurfaceHolder mSurfaceHolder = null;
	
	private EventHandler mEventHandler	= null;
	private ITeliDHService mService 	= null;
	private ServiceConnection mConnection = null;
	private ITeliDHServiceCallback mServiceClientCallback = null;
	
	private Context mContext 		= null;
	private String mApplicationName = "";
	private String  mMobiCertificationKey = "";
	private String  mMobiDeveloperKey	  = "";
	/**
	 * True while gesture monitoring is on. It decides which of the two gesture record kinds
	 * processTrackerData keeps, and whether stopping the socket also unregisters gestures.
	 */
	private boolean mbEnableGestureLayer = false;
	
	SilhouetteConfig m_silhouetteConfig = new SilhouetteConfig();
			
	/**
	 * Output buffer reused across frames and passed to onIndicatorDataUpdate. A receiver that
	 * keeps the array sees it overwritten by the next indicator payload of the same size.
	 */
	static private byte[] m_silhouetteData = null;
	/**
	 * Last indicator format requested. getIndicatorData compares height times widthstep with the
	 * incoming length to decide whether the buffer can be reused.
	 */
	private static int mSilhoutteDataWidth 		 = 0;
	private static int mSilhoutteDataHeigth 	 = 0;
	private static int mSilhoutteDataWidthstep   = 0;
	private static int mSilhoutteDataMode 		 = 0;
	private static boolean mSilhoutteDataOriginal= false;
	/**
	 * Read cursor into the current tracker frame. processTrackerData and the getMobi* and
	 * getIndicatorDataSize helpers all advance it, so the order of the helper calls decides where
	 * each field is read.
	 */
	private static int mCurrentTrackerDataIndex	 = 0;
	 
	/**
	 * Orientation cached while the binder is absent. onServiceConnected applies it only when it is
	 * non-zero.
	 */
	private int mDisplayOrientation			=0;
	
	/**
	 * mbServiceStarted prevents starting the socket twice. mbStartRequestPendding marks a start
	 * requested before binding. mbServiceConnected makes a second connect return early.
	 */
	private boolean mbServiceStarted		=false;
	private boolean mbStartRequestPendding 	=false;
	private boolean mbServiceConnected 		=false;
		
	/**
     * private Constructor. 
     * This Class is singleton for accessing from Anywhere in the application
     */
    private TeliDHServiceClient(){
    	showLog("Get TeliDHService client instance");    	    	
		
    	// The handler is created first, so that socket events are delivered on the looper of the
    	// thread that first asks for the instance.
    	initializeHandler();    	    	    	    	
		
		mCameList.clear();
		
    	showLog("Create the connection");    	    	    	
    	// Binding is asynchronous: mService stays null until onServiceConnected runs, and the
    	// remote calls in this class check it first.
    	mConnection = new ServiceConnection() {		
			@Override
			public void onServiceConnected(ComponentName arg0, IBinder service) {									
				showLog("TeliDHService connected");				
		  		mService = ITeliDHService.Stub.asInterface(service);
		  		if(mService == null)
		  		{ 			    			
		  			logW("service is null");
		  		}
		  		else
		  		{
		  			logD("service is initialized!:" +mService);
		  			
		  			// An orientation set before binding is replayed here. Zero is the field's
		  			// default and is never sent.
		  			if (mDisplayOrientation != 0)		  				
		  			{
		  				try
		  				{
		  					mService.setDisplayOrientation(mDisplayOrientation);
		  				}
		  				catch(RemoteException e)
		  				{
		  					
		  				}
		  			}
		  			
					// Replays a start deferred by startTeliDHService. It runs before
					// mbServiceConnected becomes true and before the app's callback hears of the
					// connection, so the socket is already started, or has failed, when
					// onServiceConnected reaches the app. A RemoteException leaves code at -1 for
					// the log.
					if(mbStartRequestPendding)
					{			
						int code = MOBI_SOCKET_EXCEPTION;
						try {
							code = startTeliDHService();
						} catch (RemoteException e) {}
						showLog("Pending start request called with code ["+code+"]");
						mbStartRequestPendding = false;
					}
					mbServiceConnected = true;
					if(mServiceClientCallback != null)
					{
						mServiceClientCallback.onServiceConnected();
					}
					
					try
					{
						// Forwards the debug flag last given to getInstance; a failure here is
						// ignored.
						mService.enableLog(m_debugMode);
					}
					catch(Exception e)
					{}
					
		  		}
			}
			
			// Only the connected flag and the app callback are touched here; mService keeps its
			// reference.
			@Override
			public void onServiceDisconnected(ComponentName arg0) {				
				showLog("Service disconnected");
				mbServiceConnected = false;
				if(mServiceClientCallback != null)
				{
					mServiceClientCallback.onServiceDisconnected();
				}
			}
			
		};
		
    }
    
    /**
     * Returns the shared instance with debug logging off. Each getInstance call overwrites
     * m_debugMode, so the last caller's choice wins.
     */
    public static TeliDHServiceClient getInstance() {
    	return getInstance(false);
    }
    
    public static TeliDHServiceClient getInstance(boolean showLog) {
        if(theInstance == null) {
            theInstance = new TeliDHServiceClient();
        }
        
        m_debugMode = showLog;
        
        return theInstance;
    }
    
    /**
     * Resets mbShowLog to false on every call, which silences showLog output that an earlier call
     * had enabled.
     */
    public static TeliDHServiceClient getTeliDHServiceClientInstance() {	
    	if(theInstance == null) {
    		theInstance = new TeliDHServiceClient();
    	}
    	
    	mbShowLog = false;
    	return theInstance;
    }
    
    /**
     * Sets the flag before construction, so the constructor's showLog messages already follow it.
     */
    public static TeliDHServiceClient getTeliDHServiceClientInstance(boolean bShowLog) {
    	mbShowLog = bShowLog;
    	if(theInstance == null) {
    		theInstance = new TeliDHServiceClient();
    	}
    	
    	return theInstance;
    }
    
    
    /**
     * A static nested class holding an explicit client reference. Each message it receives goes to
     * processTeliDHServiceClientCallback on this handler's looper thread.
     */
    private static class EventHandler extends Handler
	{
		private TeliDHServiceClient mServiceClient = null;    
		
		public EventHandler(TeliDHServiceClient client, Looper looper) {
			super(looper);
			this.mServiceClient = client;
		}
	
		@Override
		public void handleMessage(Message msg) {
			if (mServiceClient != null)
				mServiceClient.processTeliDHServiceClientCallback(msg.what, msg.obj);
		}
	}
    
    /**
     * 
     * Initialize the handler with the current thread's looper or the main looper
     */
    
    private void initializeHandler() {
    	// Looper.myLooper is null on a thread that has no looper, and then the main looper is used
    	// instead. If no handler can be made, every on* method drops its event.
    	Looper looper = null;
		looper = Looper.myLooper();
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
			showLog("Initialized handler");
        }
		else {
			looper = Looper.getMainLooper();
			if (looper != null) {
	            mEventHandler = new EventHandler(this, looper);
	            showLog("Initialized handler");
	        } else {
	            mEventHandler = null;
	            showLog("Can not create Handler - out of service");
	        }
        }
	}
    
    /**
     * Connect TeliDH service through the action
     * com.garvitix.TELIDH_TRACKERSERVICE
     * @param appContext : application context that call TeliDHService.
     * @param mobiCertificationKey is the product (license) key
     * @param mobiDeveloperKey is the developer (SDK) key
	 */			
	public int connectTeliDHService	(		
							Context appContext,
							String mobiCertificationKey,
							String mobiDeveloperKey)   {
		// A second connect while bound returns MOBI_SRV_ALREADY_STARTED (9) without binding again.
		if(mbServiceConnected) {
				showLog("TeliDHService is already connected");
				return MOBI_SRV_ALREADY_STARTED;
		}
					
		if(appContext == null)	{
			return MOBI_SRV_CER_APPLICATION_INVALID;
		}					
	
		// The application context is stored, so the stored context outlives any single activity.
		// Its package name is the application name later sent with verifyCertification.
		mContext = appContext.getApplicationContext();	
		mApplicationName = mContext.getApplicationInfo().packageName;
		mMobiCertificationKey = mobiCertificationKey;
		mMobiDeveloperKey     = mobiDeveloperKey;			
				
		// The same intent both binds with BIND_AUTO_CREATE and starts the service. MOBI_SUCCEED
		// only means that startService resolved a component, not that the binder has arrived.
		Intent serviceIntent = new Intent("com.garvitix.TELIDH_TRACKERSERVICE");					
		
		mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);									
		
		// The surface extra is put on the intent after bindService and before startService.
		if(mSurfaceHolder != null){
			serviceIntent.putExtra("MOBI_SURFACE", mSurfaceHolder.getSurface());					
		}
				
		ComponentName cn = mContext.startService(serviceIntent);
		if (cn != null){
			showLog("Service intialized");
			return MOBI_SUCCEED;
		}				
		showLog("Service intialize failed.");
		return MOBI_SRV_NOT_EXIST;
	}				
	
		
	
	/**
	 * Set the preview surface; null tells the service that there is no preview surface
	 * @param surfaceHolder the surface to excute preview
	 */
	public void setPreviewDisplay(SurfaceHolder surfaceHolder)   {
		
		 // The holder is stored even when unbound, so the next connect can pass its surface. The
		 // service is only told 1 for a surface present or 0 for none.
		 mSurfaceHolder = surfaceHolder;
		 try
		 {
			 if(mService != null){				  			
		  			if(mSurfaceHolder == null)
		  				mService.setPreviewDisplay(0);
		  			else
		  				mService.setPreviewDisplay(1);
		  		}
		 }
		 catch(RemoteException e)
		 {	 } 		
	}
	
	
	
	public void disconnectTeliDHService() throws RemoteException  {				
		showLog("disconnectTeliDHService");				
		
		// stop the socket client before unbinding
		stopTeliDHServiceSocket();
		
		if(mContext != null)
			mContext.unbindService(mConnection);	
		
		mbServiceConnected  = false;
		mbStartRequestPendding = false;	
		mbServiceStarted	= false;		
		mContext = null;				
		System.gc();
		showLog("disconnectTeliDHService end");
	}
	
	public boolean killService() {
		// mService is cleared only after the remote killService returns. A RemoteException leaves
		// mService set and skips the disconnect. The method returns true in every case.
		if(mService != null) {
			try {
				logD("killService...");
				mService.killService();
				mService = null;
				// unbind, so that a later connect binds anew
				disconnectTeliDHService();
				System.gc();
			} catch (RemoteException e) {
				e.printStackTrace();
			}				
		}
		return true;
	}
	
	
	
	/**
	 * startTeliDHService to start the heart engine inside the service.
	 * If the service is not connected yet, the start is done once it connects.
	 * @return int value of the operation. Return 0 if success otherwise return error code
	 */
	public int startTeliDHService() throws RemoteException    {
		// Without a binder the request is recorded and replayed from onServiceConnected. The
		// caller gets MOBI_SRV_NOT_INITIALIZED (11) now, and the replayed call's result is only
		// logged.
		if(mService == null) {				
			mbStartRequestPendding = true;
			showLog("TeliDH Service not initialized. will start for some seconds later");
			return MOBI_SRV_NOT_INITIALIZED;
	    }
	
		int code = MOBI_SUCCEED;
		
		// A failed verification returns its code unchanged and leaves the flag false, so the next
		// start tries verification again.
		if (mIsVerifiedCetification == false) {			
			
			code = mService.verifyCertification(mMobiCertificationKey, 
					mMobiDeveloperKey, mApplicationName);
			if (code != MOBI_SUCCEED) {
				showLog("TeliDH Service client verify certification failed:" + code);
				return code;
			} else {	    			
				mIsVerifiedCetification = true;
			}
				    		
		}	    	
	   // create the socket client
		if(mClientSocketHandler == null){	    		
			mClientSocketHandler = new TeliDHServiceClientSocket();
			mClientSocketHandler.setTeliDHServiceClient(this);
		}
		
		// If the socket is already started, the call returns MOBI_SUCCEED without touching it.
		// Otherwise the code only reflects whether a socket client existed to start.
		mbStartRequestPendding = false;
		if(mbServiceStarted == false)
		{
			mbServiceStarted = startTeliDHServiceSocket();	    		
			if (mbServiceStarted)
				code = MOBI_SUCCEED;
			else
				code = MOBI_SRV_START_FAILED;
					
	    	showLog("TeliDH Service start socket client:" + code);	    			    		
	    }	
	
		return code;
	}
	

	/**
	 * The binder is needed only as a readiness check. The method stops the socket, then clears the
	 * started flag and the camera cache, so the next start reads the cameras again.
	 */
	public void stopTeliDHService() throws RemoteException {		
		if(mService == null){				
			showLog("TeliDH Service not initialized.");
	    	return;
	    }
		stopTeliDHServiceSocket();
		
		mbServiceStarted = false;
		mCameList.clear();
		showLog("TeliDH Service stop.");	
	}
	
	/**
	 * Enable or disable the indicator data update with the last set format
	 * @param enable means enable the update of indicator data
	 */
	
	public void serviceEnableIndicatorDataUpdate(boolean enable) throws IOException  {
		
		// Reuses the width, height, widthstep and mode stored by the last format call, and passes
		// false for original. Before any format call, all four are 0.
		if(mService == null){				
			showLog("TeliDH Service not initialized.");
	    	return;
	    }
		if(mClientSocketHandler != null){
	    	mClientSocketHandler.enableIndicatorDataUpdate(mSilhoutteDataWidth, 
	    			mSilhoutteDataHeigth, mSilhoutteDataWidthstep, mSilhoutteDataMode,
	    			false, enable);
		}
		
	}
	
	/**
	 * 
	 * @param width in pixel you need return
	 * @param height
	 * @param widthstep
	 * @param enable means enable the update of indicator data
	 */
	
	public void serviceEnableIndicatorDataUpdate(int width, int height, int widthstep, boolean enable) throws IOException {
		if(mService == null) {		
			showLog("TeliDH Service not initialized.");
	    	return;
		} else {	    	
			// This overload always uses mode 0 and original false, and stores them so that the
			// boolean-only overload reuses them.
			mSilhoutteDataWidth 	= width;
			mSilhoutteDataHeigth	= height;
			mSilhoutteDataWidthstep = widthstep;
			mSilhoutteDataMode		= 0;
			mSilhoutteDataOriginal  = false;
		   
			if(mClientSocketHandler != null){
		    	mClientSocketHandler.enableIndicatorDataUpdate(width, height, widthstep, 
		    			mSilhoutteDataMode, mSilhoutteDataOriginal,	enable);
			}
		}
		
	}
	
	/**
	 * severEnableIndicatorDataUpdate in which will set up the format of indicator data
	 * 
	 * @param width in pixel you need return
	 * @param height
	 * @param widthstep
	 * @param mode the data format
	 * @param original whether to use the original silhouette size
	 * @param enable will enable or disable the update of indicator data
	 */
		
	public void serviceEnableIndicatorDataUpdate(int width, int height, int widthstep, int mode, boolean original, boolean enable) throws IOException  {
		if(mService == null) {		
			showLog("TeliDH Service not initialized.");
	    	return;
		} else {
			Log.d(TAG, "TeliDH Service serviceEnableIndicatorDataUpdate.");
			// The stored values also drive the buffer check in getIndicatorData. They are saved
			// even when no socket client exists yet, though nothing is sent in that case.
			mSilhoutteDataWidth 	= width;
			mSilhoutteDataHeigth 	= height;
			mSilhoutteDataWidthstep = widthstep;
			mSilhoutteDataMode		= mode;
			mSilhoutteDataOriginal	= original;
	    
			
			if (mClientSocketHandler != null) {
				mClientSocketHandler.enableIndicatorDataUpdate(width, height, widthstep, mode, original, enable);
				Log.d(TAG, "TeliDH Service serviceEnableIndicatorDataUpdate END.");
			}
		}
		
	}
	
	/**
	 * Enable or disable the tracker
	 * @param enable 
	 */
	
	public void serviceEnableTracker(boolean enable) throws IOException {
		// Returns silently when either the binder or the socket client is missing.
		if(mService == null) {		
			showLog("TeliDH Service not initialized.");
	    	return;
		}
		else
		{
			if(mClientSocketHandler != null){
		    	mClientSocketHandler.enableTracker(enable);
			}
		}
	}
	
	/**
	 * serviceVerifyCertification to verify whether the certification is OK or old session is expired
	 * @return 0 means sucess
	 */
	public int serviceVerifyCertification() throws RemoteException {
		// Unlike startTeliDHService, this always calls the service, even after an earlier success,
		// and it only ever sets the flag to true.
		if(mService == null){				
			showLog("TeliDH Service not initialized.");
	    	return MOBI_SRV_NOT_INITIALIZED;
  		}
	  		else {
	  			int code = mService.verifyCertification(mMobiCertificationKey,mMobiDeveloperKey,mApplicationName);
	  			if (code == MOBI_SUCCEED)
	  				mIsVerifiedCetification = true;	  		
	  			return code;
	  		}
	}
	
	/**
	 * start the socket client of TeliDHService
	 */
	private boolean startTeliDHServiceSocket(){				
			
		// The camera list is refreshed from the service before the socket starts, and the first
		// usable camera becomes the default. A RemoteException leaves the default unset, and the
		// start continues.
		if(mClientSocketHandler != null) {
			try {
				mCameList = getCameraList();
				if (mCameList.size() > 0) {
					mClientSocketHandler.setDefaultCameraIndex(mCameList.get(0).mCameraID);
				}
			} catch (RemoteException e) {}
			
			Log.i(TAG, "startTeliDHServiceSocket...BEGINE");
			
			mClientSocketHandler.startSocketService();
			
			Log.i(TAG, "startTeliDHServiceSocket...END");
			
			// True only means that a socket client existed, not that the socket connected.
			return true;
		}	
		return false;
	}	
	
	
	/**
	 * stop the socket client of TeliDHService
	 * @return whether operator successful
	 */
	private boolean stopTeliDHServiceSocket(){
		
		// The steps run in this order: tracker off; gestures off and unregistered, only when the
		// gesture layer was on; camera closed; socket stopped. An IOException from any step skips
		// the steps after it.
		if(mClientSocketHandler != null) {
			
			try {
				mClientSocketHandler.enableTracker(false);
				if (mbEnableGestureLayer == true) {
					mClientSocketHandler.enableGestureMonitoring(false);	
					mClientSocketHandler.unRegisterAllGesture(0);
					mbEnableGestureLayer = false;
				}				
				mClientSocketHandler.closeCamera();				
				mClientSocketHandler.stopSocketService();
			} catch (IOException e) {}
			return true;
		}
		return false;
	}
    	
	public void serviceSetGestureMode(int gestureMode, int gestureParam) throws RemoteException{
		synchronized(this) {
		}	
	}
	

	/**
	 * Enable Gesture Monitoring 
	 */
	public  void serviceEnableGestureMonitoring(boolean bGesMonitoring) throws IOException{							
		// The flag changes only when a socket client exists. processTrackerData reads it to choose
		// between per-body gesture codes and gesture-layer records.
		if(mClientSocketHandler != null){
			mbEnableGestureLayer = bGesMonitoring;
			mClientSocketHandler.enableGestureMonitoring(bGesMonitoring);        	
        }
	}
	
	/**
	 * This and the two unregister methods return MOBI_SOCKET_EXCEPTION (-1) when no socket client
	 * exists, and the socket client's result otherwise.
	 */
	public  int serviceRegisterGesture(int gesID, String gesPara, int regLeft)throws IOException{							
		if(mClientSocketHandler != null){												
			return mClientSocketHandler.registerGesture(gesID, gesPara, regLeft);
        }		
		return MOBI_SOCKET_EXCEPTION;
	}
	
	public  int serviceUnRegisterGesture(int gesID,int regLeft)throws RemoteException{							
		if(mClientSocketHandler != null){												
			return mClientSocketHandler.unRegisterGesture(gesID, regLeft);
		}
		return MOBI_SOCKET_EXCEPTION;
	}
	
	public  int serviceUnRegisterAllGesture(int regLeft)throws IOException{							
		if(mClientSocketHandler != null){												
			return mClientSocketHandler.unRegisterAllGesture(regLeft);
		}
		return MOBI_SOCKET_EXCEPTION;
	}
	
	
	public String getVersion() throws RemoteException{	
		if (mService != null){
			return mService.getVersion();
		}
		return "";
	}
	
	/**
	 * Without a binder, the camera getters return fixed defaults instead of calling the service:
	 * height 240, width 320 and 25 fps.
	 */
	public int serviceGetCameraHeight() throws RemoteException {	
		final int DEFAULT_CAM_HEIGTH = 240;
		if(mService != null) {
			return mService.getCameraResolutionHeight();
		}
		else
			return DEFAULT_CAM_HEIGTH;
		
	}
	
	public int serviceGetCameraWidth() throws RemoteException {	
		final int DEFAULT_CAM_WIDTH = 320; 
		if(mService != null) {
			return mService.getCameraResolutionWidth();			
		}
		else
			return DEFAULT_CAM_WIDTH;
	}
	
	public void setCameraResolution(int w, int h) throws RemoteException {		
		if(mService != null) {
			mService.setCameraResolution(w, h);
		}		
	}
	
	public int serviceGetCameraFrameRate() throws RemoteException	{
		final int DEFAULT_CAM_FRAMERATE = 25; 
		if(mService != null)			
			return mService.getCameraFPS();
		else
			return DEFAULT_CAM_FRAMERATE;
	}
	
	public void serviceSetConvertLeftToRight(boolean value) throws RemoteException {	
		if(mService != null) {		
			mService.setConvertLeftToRight(value);		
		}		
	}
	
	/**
	 * 
	 * @param filePath: absolute path of where the recored video is stored
	 * @param format: format of the recorded video
	 * @param durationInSeconds: duration of the recorded video
	 * @return MOBI_SRV_NOT_INITIALIZED: service not initialized, otherwise the result of the service
	 * @throws RemoteException
	 */
	public int capturedResource(String filePath, int format, int durationInSeconds) throws RemoteException {
		
	    // nRet is always overwritten before it is returned. The result is either
	    // MOBI_SRV_NOT_INITIALIZED or the service's own result.
	    int nRet = MOBI_SOCKET_EXCEPTION;
	    
	    if (mService == null) {
			showLog("Capture resource failed since heart engine is NOT initialized!");
			return MOBI_SRV_NOT_INITIALIZED;
		}
		
		showLog("capturedResource...filePath = \"" + filePath + "\", format = " + format + ", durationInSeconds = " + durationInSeconds);
		nRet = mService.capturedResource(filePath, format, durationInSeconds);
		
		return nRet;
	}
	
	/**
	 * 
	 * @param filePath: absolute path of where the recored video is stored
	 * @param outWitdh: width for output video
	 * @param outHeight: height for output video
	 * @param format: format of the recorded video
	 * @param durationInSeconds: duration of the recorded video
	 * @return MOBI_SRV_NOT_INITIALIZED: service not initialized, otherwise the result of the service
	 * @throws RemoteException
	 */
	public int capturedResource(String filePath, int outWitdh, int outHeight, int format, int durationInSeconds) throws RemoteException {
	    int nRet = MOBI_SOCKET_EXCEPTION;
	    if (mService == null) {
			showLog("Capture resource failed since heart engine is NOT initialized!");
			return MOBI_SRV_NOT_INITIALIZED;
		}
		
		showLog("capturedResource...filePath = \"" + filePath + "\", format = " + format + ", durationInSeconds = " + durationInSeconds);		
		// Same check as the other overload, but the output width and height go to the service
		// through capturedResource2.
		nRet = mService.capturedResource2(filePath, outWitdh, outHeight, format, durationInSeconds);
		
		return nRet;
	}
	
	/**
	 * Returns -1 when unbound, which makes the loop in getCameraList run zero times.
	 */
	private int serviceGetCameraCount() throws RemoteException
	{
		if(mService == null)
			return -1;
		else
			return mService.getCameraCount();
	}
	
	
	public ArrayList<MobiCameraInfo> getCameraList() throws RemoteException
	{		
		// A non-empty cache is returned as is, so changes in cameras are seen only after
		// stopTeliDHService clears it. The list returned is the cache object itself. Example: a
		// count of 3 with camera 1 unusable gives entries with IDs 0 and 2, named Camera0 and
		// Camera2.
		if(mCameList.size()> 0) return mCameList;
						
        int cameraNum = serviceGetCameraCount();
        
        for(int i=0; i < cameraNum; i++){
        	
        	if (serviceCheckCameraUsable(i) == true) {
        		MobiCameraInfo camInfo = new MobiCameraInfo();
            	camInfo.mCameraID = i;
            	camInfo.mCameraName = "Camera" +i;       	
            	mCameList.add(camInfo);        		
        	}   	
        	
        }

        return mCameList;
	}
	
	private boolean serviceCheckCameraUsable(int cameraID) throws RemoteException
	{
		if(mService == null)
			return false;
		else
			return mService.checkCameraUsable(cameraID);
		
	}
	
	
	public  boolean serviceEnableMouseMappingMode(boolean bMouseMode)throws IOException{							
		if(mClientSocketHandler != null){					
			return mClientSocketHandler.enableMouseMappingMode(bMouseMode);
        }		
		return false;
	}
	
	
	/**
	 * Returns true only when the remote call completed. An unbound service or a RemoteException
	 * gives false.
	 */
	public boolean pressKey(int keyCode) {
		if(mService != null) {
			try {
				mService.pressKey(keyCode);
				return true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public boolean mouseClick(int x, int y) {
		if(mService != null) {	
			try {
				mService.getVersion();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public void registerTeliDHServiceCallback(ITeliDHServiceCallback cb) {
		 mServiceClientCallback = cb;
		 showLog("Registered callback");
	}
	
	public void unregisterTeliDHServiceCallback() {
		 mServiceClientCallback = null;
	}
	
	/**
	 * False when no socket client exists; otherwise the socket client's result.
	 */
	public boolean restartCamera(int cameraID)
	{
		boolean rs = false;
		if(mClientSocketHandler != null){
			rs = mClientSocketHandler.restartCamera(cameraID);			
        }
		return rs;
	}
	
	
	/**
	 * These on* methods hand events to mEventHandler, so app callbacks run on the handler's looper
	 * thread rather than the calling thread. With no handler the event is dropped. Start and stop
	 * codes travel as decimal strings.
	 */
	protected void onSocketClientStarted(int errCode)
	{
		if(mEventHandler != null)
		{
			String sCode = "" + errCode;
			Message m = mEventHandler.obtainMessage(MOBI_SOCKET_MSG_START, sCode);
			mEventHandler.sendMessage(m);	
		}
	}
	
	protected void onSocketClientStopped(int errCode)
	{
		if(mEventHandler != null)
		{
			String sCode = "" + errCode;
			Message m = mEventHandler.obtainMessage(MOBI_SOCKET_MSG_STOP, sCode);
			mEventHandler.sendMessage(m);	
		}
	}
	
	/**
	 * Both ints are packed into a two-element array, which processTeliDHServiceClientCallback
	 * unpacks in the same order.
	 */
	protected void onCameraError(int msgType, int errorCode)
	{
		if(mEventHandler != null)
		{
			
			int [] params = new int[2];
			params[0] = msgType;
			params[1] = errorCode;
			
			Message m = mEventHandler.obtainMessage(MOBI_SOCKET_MSG_CAMERA_ERROR, params);
			mEventHandler.sendMessage(m);	
		}
	}
	
	protected void onCaptureCompleted(int msgType, int errorCode){
		if(mEventHandler != null)
		{
			
			int [] params = new int[2];
			params[0] = msgType;
			params[1] = errorCode;
			
			Message m = mEventHandler.obtainMessage(MOBI_SOCKET_MSG_CAPTURE_RESOURCE, params);
			mEventHandler.sendMessage(m);	
		}
	}
	
	/**
	 * Null frames are not posted. The handler parses this same array later, so any change to it
	 * before then shows up in the parse.
	 */
	protected void onProcessTrackerData(byte[]trackerData)
	{
		if(mEventHandler != null)
		{			
			if (trackerData != null)
			{
				Message m = mEventHandler.obtainMessage(MOBI_SOCKET_MSG_TRACKER_PROCESS, trackerData);
				mEventHandler.sendMessage(m);
			}
		}
	}
	
	private void processTeliDHServiceClientCallback(int callbackType, Object data)
	{
			
		// Runs on the handler's looper thread. Tracker frames are always parsed, but their results
		// reach the app only through the registered callback.
		switch (callbackType) 		
	    {
	    	case MOBI_SOCKET_MSG_TRACKER_PROCESS:		    		
	    		if (data != null)
	    		{
	    			byte[] trackerData = (byte[])data;	    			
	    			processTrackerData(trackerData);
	    		}	    		
	    			break;
	    	case MOBI_SOCKET_MSG_START:			
	    		String sCode  = (String)data;	    		
	    		showLog("MOBI_SOCKET_MSG_START:" +sCode);
	    		if(mServiceClientCallback != null){
	    			// parseInt reverses the string conversion done in onSocketClientStarted.
	    			int code = Integer.parseInt(sCode);
	    			mServiceClientCallback.onServiceStarted(code);
	    			
	    		}	    		
	    			break;	    	
	    	case MOBI_SOCKET_MSG_CAMERA_ERROR:
	    		int [] params = (int[])data; 
	    		if (params != null && params.length >= 2) {
	    			showLog("MOBI_SOCKET_MSG_CAMERA_ERROR:" +params[0]);
	    			
	    			if(mServiceClientCallback != null) {
	    				mServiceClientCallback.onCameraError(params[0], params[1]);
	    			}
	    		}
	    		break;
	    	case MOBI_SOCKET_MSG_CAPTURE_RESOURCE:
	    		showLog("MOBI_SOCKET_MSG_CAPTURE_RESOURCE");
	    		if(mServiceClientCallback != null) {
    				mServiceClientCallback.onCaptureCompleted();
    			}
	    		break;
	    	// A stop is only logged; no app callback is made.
	    	case MOBI_SOCKET_MSG_STOP:
	    		sCode  = (String)data;
	    		showLog("MOBI_SOCKET_MSG_STOP:" +sCode);	    		
	    		break;
	    	default:	    		
	    		showLog("Unknow TeliDHService Callback Function");
	    	break;		
	    	}
	    }
	
	/**
	 * Frame layout, little-endian. Byte 2 is the operator bit mask. The process code, warning code
	 * and people count are shorts at offsets 3, 5 and 7, and the body count is an int at 9, which
	 * leaves the cursor at 13. Then come body records, one gesture byte per body, optional mouse
	 * data, optional gesture-layer records and optional indicator data, in that order. Each
	 * section starts where the previous helper left the cursor.
	 */
	private synchronized void processTrackerData(byte[]trackerData)
	{
		int operator = trackerData[2];		
		mCurrentTrackerDataIndex  = 3;
		
		short trackerCode 			= bytesToShort(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 2;	
		
		short trackerWarningCode	= bytesToShort(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 2;
		
		short trackerPeopleNumber	= bytesToShort(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 2;
		
		int bodyNumber    = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex  += 4;
		
		// Compares the count with the bytes left after the 13-byte header. Example: a 120-byte
		// frame allows at most 107 bodies here. A zero or negative count goes to the else branch.
		if (bodyNumber > trackerData.length - mCurrentTrackerDataIndex) {
			showLog("Tracker data body number out of range: " + bodyNumber);
			return;
		}
		
		if(bodyNumber > 0 )
		{	
			// bodyId stores each body's ID so the later gesture loops can tag records with the
			// same body. A slot stays 0 when its body could not be read.
			byte[] bodyId = new byte[bodyNumber] ;			
			
			vMobiBody.clear();
			vMobiGesture.clear();
			
			// Each body record is 92 bytes: an ID byte, a skeletalUnit short, 8 skipped bytes, an
			// overlap byte and ten x/y float pairs. Example: two bodies with no flags fill bytes
			// 13 to 196, and their gesture bytes are 197 and 198. A null body does not move the
			// cursor.
			for (int index = 1; index <= bodyNumber; index++) 
			{
				MobiBody mobiBody = getMobiBody(trackerData, mCurrentTrackerDataIndex);				
				if (mobiBody == null)
					continue;
				bodyId[index - 1] = mobiBody.ID;
				
				mobiBody.mTrackerProcessCode = trackerCode;
				mobiBody.mNumPeopleInCameraView = trackerPeopleNumber;
				mobiBody.mTrackerWarningCode = trackerWarningCode;
				mobiBody.mNumBodyTracked = bodyNumber;
						
				if(mobiBody != null) {	
					vMobiBody.add(mobiBody);				
				}					
			}
			

			// One gesture byte per body is always consumed here so the cursor stays aligned, but
			// these records are kept only while the gesture layer is off.
			for (int index = 1; index <= bodyNumber; index++) 
			{
				MobiGesture gesture = getMobiGesture(trackerData, mCurrentTrackerDataIndex, bodyId[index - 1]);
				
				if (gesture == null || mbEnableGestureLayer == true)
					continue;
				
				vMobiGesture.add(gesture);					
			}

			
			// The mouse block is 16 bytes (int code, float x, float y, int palm gesture) and is
			// read only when the mouse-mapping bit of the operator is set.
			if ((ServiceOperation.isEnableMouseMapping & operator) > 0) {
				int palmMouseCode = bytesToInt(trackerData, mCurrentTrackerDataIndex);
				mCurrentTrackerDataIndex += 4;

				float xMouse = bytesToFloat(trackerData,mCurrentTrackerDataIndex);
				mCurrentTrackerDataIndex += 4;

				float yMouse = bytesToFloat(trackerData,mCurrentTrackerDataIndex);
				mCurrentTrackerDataIndex += 4;

				int palmGesture = bytesToInt(trackerData, mCurrentTrackerDataIndex);
				mCurrentTrackerDataIndex += 4;

				if (mServiceClientCallback != null) {
					mServiceClientCallback.onMouseMappingUpdate(palmMouseCode, xMouse, yMouse, palmGesture);
				}

			}
			
			// Gesture-layer records are 44 bytes each and follow only when the gesture bit is set.
			// They are kept only while the gesture layer is on, so vMobiGesture holds one kind of
			// record or the other, never both.
			if ((ServiceOperation.isEnableGesture & operator) > 0) {
				for (int index = 1; index <= bodyNumber; index++) {
					MobiGesture gesture = getMobiGestureLayer(trackerData, mCurrentTrackerDataIndex, bodyId[index - 1]);
					
					if (gesture == null || mbEnableGestureLayer == false)
						continue;
					
					vMobiGesture.add(gesture);
				}
			}

				
			// Bodies and gestures go out before the indicator data. The gesture array can be
			// shorter than the body array, for example empty when the layer is on but the gesture
			// bit is not set.
			if(mServiceClientCallback != null && vMobiBody.size()>0 ) 
	    	{
				MobiBody[] mobiBodyArr = new MobiBody[vMobiBody.size()];
				vMobiBody.toArray(mobiBodyArr);
				
				MobiGesture[] mobiGestureArr = new MobiGesture[vMobiGesture.size()];
				vMobiGesture.toArray(mobiGestureArr);
				
				mServiceClientCallback.onTrackerUpdate(mobiBodyArr, mobiGestureArr, vMobiBody.size());			
	    	}				
				
			// Indicator data is the last section, so its parser leaves the shared cursor where it
			// is.
			if((ServiceOperation.isSetIndicatorFormat & operator) > 0)
			{		    	
				byte[] indicatorFrame = getIndicatorData(trackerData, mCurrentTrackerDataIndex);
				
				if(mServiceClientCallback != null && indicatorFrame != null)
				{
					mServiceClientCallback.onIndicatorDataUpdate(indicatorFrame);
				}
			}						
		}
		    
		else
		{
		    	
			// With no bodies, one synthetic body carrying only the header fields is sent, along
			// with one gesture coded -1. The mouse and indicator sections start right after the
			// 13-byte header. Nothing here is parsed unless a callback is registered.
			if(mServiceClientCallback != null) 
			{
				MobiBody mobiBody = new MobiBody();
				
				mobiBody.mTrackerProcessCode 		= trackerCode;
	    		mobiBody.mNumPeopleInCameraView 	= trackerPeopleNumber;
	    		mobiBody.mTrackerWarningCode 		= trackerWarningCode;
	    		mobiBody.mNumBodyTracked   			= bodyNumber;
							    	
				
				if ((ServiceOperation.isEnableMouseMapping & operator) > 0) {
					int palmMouseCode = bytesToInt(trackerData, mCurrentTrackerDataIndex);
					mCurrentTrackerDataIndex += 4;

					float xMouse = bytesToFloat(trackerData,mCurrentTrackerDataIndex);
					mCurrentTrackerDataIndex += 4;

					float yMouse = bytesToFloat(trackerData,mCurrentTrackerDataIndex);
					mCurrentTrackerDataIndex += 4;

					int palmGesture = bytesToInt(trackerData, mCurrentTrackerDataIndex);
					mCurrentTrackerDataIndex += 4;

					if (mServiceClientCallback != null) {
						mServiceClientCallback.onMouseMappingUpdate(palmMouseCode, xMouse, yMouse, palmGesture);
					}

				}
				
				if((ServiceOperation.isSetIndicatorFormat & operator) > 0)
				{		    	
					byte[] indicatorFrame = getIndicatorData(trackerData, mCurrentTrackerDataIndex);
										
					if(mServiceClientCallback != null && indicatorFrame != null)
		    		{
						mServiceClientCallback.onIndicatorDataUpdate(indicatorFrame);
		    		}
				}
				
				MobiBody[] mobiBodyArr     = {mobiBody};
				MobiGesture[] mobiGestureArr = new MobiGesture[1];
				MobiGesture mobiGesture = new MobiGesture();
				mobiGesture.gestureCode = -1;
				
				mobiGestureArr[0] = mobiGesture;
				
    			// The count passed is the raw header value, so receivers get 0, or a negative
    			// count, alongside a one-element array.
    			mServiceClientCallback.onTrackerUpdate(mobiBodyArr, mobiGestureArr, bodyNumber);
				
			}				
		}	
		
	}	
	
		
	/**
	 * Reinterprets four little-endian bytes as IEEE 754 float bits; for example, bytes 00 00 80 3F
	 * give 1.0f.
	 */
	private float bytesToFloat(byte[] data,	int offset){
		int asInt = bytesToInt(data, offset);
    	return Float.intBitsToFloat(asInt);
	}
	
	/**
	 * The indicator header is 13 bytes: int width, int height, one format byte and an int length,
	 * followed by a payload of that length. Only the length decides what is copied.
	 */
	private byte[] getIndicatorData(byte[] trackerData, int offset) {
				
		int index = offset;
				
		int indicatorWidth   = bytesToInt(trackerData, index);
		index += 4;
		
		int indicatorHeight  = bytesToInt(trackerData, index); 
		index += 4;
		
		int indicatorFormat  = trackerData[index]; 
		index += 1;
		
		int indicatorLen	 = bytesToInt(trackerData, index);
		index += 4;
		
		// A negative length, or one that runs past the end of the frame, returns null, so no
		// indicator callback is made for that frame.
		if (indicatorLen < 0 || indicatorLen > trackerData.length - index) {
			showLog("Indicator data length out of range: " + indicatorLen);
			return null;
		}
		
		// The buffer is reallocated when the length differs from either the stored height times
		// widthstep or the buffer's own size. Example: height 120 with widthstep 160 expects
		// 19200. A 19200-byte payload going into a 19200-byte buffer reuses it, while a 9600-byte
		// payload allocates a new one.
		if(m_silhouetteData == null){
			m_silhouetteData = new byte[indicatorLen];			
		}
		else{
			int size = mSilhoutteDataHeigth * mSilhoutteDataWidthstep;
			if(indicatorLen != size || indicatorLen != m_silhouetteData.length){
				m_silhouetteData = null;
				System.gc();
				m_silhouetteData = new byte[indicatorLen];
			}
		}
		
		System.arraycopy(trackerData, index, 
				m_silhouetteData, 0, indicatorLen);
	
	
		return m_silhouetteData;
	
	}
	
	/**
	 * When unbound, the value is cached for onServiceConnected. When bound, it is sent at once and
	 * not cached, so a later rebind does not apply it again.
	 */
	public void setDisplayOrientation(int nMirror) throws RemoteException{
		if(mService != null) {
			mService.setDisplayOrientation(nMirror);
		}else{
			mDisplayOrientation = nMirror;
		}
	}
	
	/**
	 * Steps over the 9 bytes of width, height and format, reads the length, and leaves the shared
	 * cursor on the first payload byte without reading the payload.
	 */
	private int getIndicatorDataSize(byte[] trackerData, int offset){
		
		int index = offset;					
		index += (4 + 4 + 1);
		
		int indicatorLen	 = bytesToInt(trackerData, index);
		index += 4;		
		
		mCurrentTrackerDataIndex = index;
		
		return indicatorLen;
	}
	
	/**
	 * Reads a 44-byte record (five floats into handMapPos, five ints into moniResult, and an int
	 * count) and moves the shared cursor past it. The gesture code is the low byte of
	 * moniResult[0].
	 */
	private MobiGesture getMobiGestureLayer(byte[] trackerData, int offset, byte bodyId) {
		MobiGesture gesture = null;
		
		if (trackerData == null || trackerData.length < offset) {
			return gesture;
		}
		
		mCurrentTrackerDataIndex = offset;
		gesture = new MobiGesture();
	
		gesture.ID = bodyId;
		gesture.handMapPos[0] = bytesToFloat(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.handMapPos[1] = bytesToFloat(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.handMapPos[2] = bytesToFloat(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.handMapPos[3] = bytesToFloat(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.handMapPos[4] = bytesToFloat(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.moniResult[0] = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.moniResult[1] = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.moniResult[2] = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.moniResult[3] = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.moniResult[4] = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.numResult = bytesToInt(trackerData, mCurrentTrackerDataIndex);
		mCurrentTrackerDataIndex += 4;
		
		gesture.gestureCode = (byte)gesture.moniResult[0];
		
		return gesture;
	}
	
	/**
	 * Reads one gesture-code byte at offset and sets the shared cursor just past it.
	 */
	private MobiGesture getMobiGesture(byte[] trackerData, int offset, byte bodyId) {
		
		MobiGesture gesture = null;
		
		if (trackerData == null || trackerData.length < offset) {
			return gesture;
		}
		
		int index = offset;
		gesture = new MobiGesture();
		
		byte gestureCode = trackerData[index];
		gesture.gestureCode = gestureCode;
		gesture.ID = bodyId;
		
		index += 1;
		mCurrentTrackerDataIndex = index;
		
		return gesture;
	}
	
	
	/**
	 * Works with a local index and writes the shared cursor only at the end, so the cursor lands
	 * 92 bytes after offset. The length guard looks at the whole frame, not at offset.
	 */
	private MobiBody getMobiBody(byte[] trackerData, int offset){		
				
		if (trackerData == null || trackerData.length < (MOBI_TRACKER_DATA_MIN_LENGHT + 37)) {
			return null;
		}
	
		int index = offset;
		MobiBody mBody = new MobiBody();
				
		mBody.ID			= trackerData[index];
		index ++;
		
		mBody.skeletalUnit		= bytesToShort(trackerData, index);		
		index += 2;
				
		// 8 bytes not read
		index += 8;
		
		mBody.nOverlapping		= trackerData[index];
		index += 1;
		
		mBody.face.x		= bytesToFloat(trackerData, index);
		index += 4;
		mBody.face.y		= bytesToFloat(trackerData, index);
		index += 4;
		
		mBody.handL.node.x	= bytesToFloat(trackerData, index);
		index += 4;
		mBody.handL.node.y	= bytesToFloat(trackerData, index);
		index += 4;
		
		mBody.handR.node.x	= bytesToFloat(trackerData, index);
		index += 4;
		mBody.handR.node.y	= bytesToFloat(trackerData, index);
		index += 4;
		
		mBody.nodeElbowL.x	= bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeElbowL.y	= bytesToFloat(trackerData, index);
		index += 4;
		
		mBody.nodeElbowR.x	= bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeElbowR.y	= bytesToFloat(trackerData, index);
		index += 4;
		
		mBody.nodeShoulderL.x = bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeShoulderL.y = bytesToFloat(trackerData, index);		
		index += 4;
		
		mBody.nodeShoulderR.x = bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeShoulderR.y = bytesToFloat(trackerData, index);
		
		index += 4;
		mBody.nodeNeck.x = bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeNeck.y = bytesToFloat(trackerData, index);
		
		index += 4;
		mBody.nodeUpBody.x = bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeUpBody.y = bytesToFloat(trackerData, index);
		
		index += 4;
		mBody.nodeRoot.x = bytesToFloat(trackerData, index);
		index += 4;
		mBody.nodeRoot.y = bytesToFloat(trackerData, index);
		
		index += 4;				
				
		mCurrentTrackerDataIndex = index;
			
		return mBody;
		
	}
		


	
	/**
	 * Assembles four bytes in little-endian order: bytes 01 00 00 00 give 1, and FF FF FF FF give
	 * -1. An offset within three bytes of the end throws ArrayIndexOutOfBoundsException.
	 */
	private  int bytesToInt(byte[] data, int offset) {

		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		bb.put(data[offset]);
		bb.put(data[offset + 1]);
		bb.put(data[offset + 2]);
		bb.put(data[offset + 3]);
		
		return bb.getInt(0);
	}
	
	
	/**
	 * Two-byte little-endian short: bytes 34 12 give 0x1234, which is 4660.
	 */
	private  short bytesToShort(byte[] data, int offset) {

		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		bb.put(data[offset]);
		bb.put(data[offset + 1]);
		
		return bb.getShort(0);
	}	
	
	/**
	 * Gated by mbShowLog, while logD, logW and logE are gated by m_debugMode.
	 */
	private static void showLog(String msg){
		if (mbShowLog) {
			Log.d(TAG, msg);
		}
	}
	
	private static void logD(String text) {
	   if (m_debugMode) Log.d(TAG, text);
	}
	
	private static void logW(String text) {
	   if (m_debugMode) Log.w(TAG, text);
	}
	
	private static void logE(String text) {
	   if (m_debugMode) Log.e(TAG, text);
	}

}
