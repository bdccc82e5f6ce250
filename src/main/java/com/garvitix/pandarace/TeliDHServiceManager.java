/*
 * Wraps one TeliDHServiceClient behind a lazily created singleton, built with GameEnter.instance
 * as its context, so the game can connect, start, configure and stop the tracking service through
 * one object. initTeliDHService must run first, because it fills mTeliDHServiceClient; most other
 * methods skip their work while that field is null. The static camera and silhouette fields hold
 * the last sizes read from the service or passed to setEnableUpdateIndicator, and
 * updateEnableUpdateIndicator resends those stored values. Remote and IO failures are caught and
 * logged or printed here, except in serviceVerifyCertification and getCameraList, which pass
 * RemoteException to the caller.
 */
package com.garvitix.pandarace;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.garvitix.service.ITeliDHServiceCallback;
import com.garvitix.service.TeliDHServiceClient;
import com.garvitix.service.utils.MobiCameraInfo;
import com.garvitix.service.utils.MobiMonitorEvent;

import java.io.IOException;
import java.util.ArrayList;

public class TeliDHServiceManager {
    
    private static final String TAG = TeliDHServiceManager.class.getSimpleName();
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static TeliDHServiceManager instance;
    
    public Context context;
    
    /**
     * Defaults to 320x240 and is replaced by the service's reported size when initTeliDHService
     * manages to read it.
     */
    public static int HEART_CAM_WIDTH = 320;
    public static int HEART_CAM_HEIGHT = 240;
    
    /**
     * Indicator settings: setEnableUpdateIndicator overwrites all six of these fields and
     * updateEnableUpdateIndicator resends them, while enableIndicator reads only the width and
     * height.
     */
    public static int SILHOUTTE_WIDTH = 160;
    public static int SILHOUTTE_HEIGHT = 120;
    public static int SILHOUTTE_WIDTH_STEP = 160;
    public static int SILHOUTTE_MODE = 0;
    public static boolean SILHOUTTE_ORIGINAL = false;
    public static boolean SILHOUTTE_ENABLE = false;
    
    //TeliDHService Client from service library
    public TeliDHServiceClient mTeliDHServiceClient = null;
    
    /**
     * The context is kept for connectTeliDHService, which initTeliDHService calls.
     */
    public TeliDHServiceManager(Context appContext){
        context = appContext;
    }
    
    /**
     * GameEnter.instance must already be set on the first call, or the shared manager keeps a null
     * context for as long as it exists.
     */
    public static TeliDHServiceManager getInstance() {
        if (instance == null) {
            instance = new TeliDHServiceManager(GameEnter.instance);
        }

        return instance;
    }
    
    /**
     * Fetches the client singleton, connects it with the app and developer ids from GameEnter, and
     * returns the connect code unchanged so the caller can inspect it, for example with checkCode.
     */
    public int initTeliDHService() {
        mTeliDHServiceClient = TeliDHServiceClient.getTeliDHServiceClientInstance();
        int flag = mTeliDHServiceClient.connectTeliDHService(context, GameEnter.appId, GameEnter.developerId);
        // If either remote size call throws, the earlier HEART_CAM values, 320x240 by default,
        // stay in place without any log.
        try {
            HEART_CAM_WIDTH = mTeliDHServiceClient.serviceGetCameraWidth();
            HEART_CAM_HEIGHT = mTeliDHServiceClient.serviceGetCameraHeight();
        } catch (RemoteException e) {
        }
        Log.i(TAG, "initTeliDHService with code: " + flag);
        return flag;
    }
    
    //Stop the service and unbind from it
    public void uninitAppService() { 
        // Stop runs before disconnect, and both share one try, so a throw from stop means
        // disconnect is never reached.
        try {
        	mTeliDHServiceClient.stopTeliDHService();
        	mTeliDHServiceClient.disconnectTeliDHService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public TeliDHServiceClient getTeliDHServiceClient() {
        return mTeliDHServiceClient;
    }
    
    /**
     * A null callback is only logged, and any exception from registration, including one caused by
     * a null client, is caught and logged.
     */
    public void registerTeliDHServiceCallback(ITeliDHServiceCallback callback){
	    try{
	        if(callback != null){
	            Log.i(TAG, "Resiger the callback");
	            mTeliDHServiceClient.registerTeliDHServiceCallback(callback);
	        }else{
	            Log.i(TAG, "callback is null");
	        }
	    }catch(Exception e){
        	Log.i(TAG, "Can not register callback");
	    }
    }
    
    // Log the meaning of a service start code
    public void checkCode(int code) {
        // For example, code 8 logs the application verification failure, and an unlisted code such
        // as 3 logs the generic message with the number in brackets.
        if(code == 0){
        	Log.i(TAG, "Started TeliDHService successfully");
        }else if(code == 12){
        	Log.i(TAG, "Started TeliDHService failed, no camera or camera is in used.");
        }else if(code == 8){
        	Log.i(TAG, "Started TeliDHService failed, application verify failed.");
        }else if(code == 7){
        	Log.i(TAG, "Started TeliDHService failed, hardware verify failed.");
        }else if(code == 4){
        	Log.i(TAG, "Started TeliDHService failed, cer key is invalid, cer verify failed.");
        }else{
        	Log.i(TAG, "Started TeliDHService failed:["+code+"]");
        }
    }
    
    public int startTeliDHService() {
        // Returns MOBI_SRV_NOT_EXIST when the remote call throws, e.g. the service died.
        int flag = 0;
        try {
            // flag is set on both paths, so the initial 0 is never what gets returned.
            flag = mTeliDHServiceClient.startTeliDHService();
            Log.i(TAG, "startTeliDHService with code: " + flag);
        } catch (RemoteException e) {
            flag = TeliDHServiceClient.MOBI_SRV_NOT_EXIST;
            Log.i(TAG, "Start service failed:" + e.toString());
        }
        return flag;
    }
    
    /**
     * Runs the same stop-then-disconnect steps as uninitAppService, but logs the exception text
     * instead of printing the stack trace.
     */
    public void stopTeliDHService(){       
        try {
            Log.i(TAG, "stopTeliDHService");
            mTeliDHServiceClient.stopTeliDHService();
            mTeliDHServiceClient.disconnectTeliDHService();
        } catch (RemoteException e) {
            Log.i(TAG, "stopTeliDHService cause exception:" + e.toString());
        }
    }
    
    public void enableIndicator() {
        if(mTeliDHServiceClient != null){
            // Because the mode is 0, the width step stays equal to the stored width, so 160x120
            // sends a step of 160; the call asks for non-original data with updates enabled.
            int iIndicatorMode = 0;
            
            int iIndicatorWidth = SILHOUTTE_WIDTH;
            int iIndicatorHeight = SILHOUTTE_HEIGHT;
            int iIndicatorWidthStep = SILHOUTTE_WIDTH;
            if (iIndicatorMode == 1) {
                iIndicatorWidthStep *= 4;
            }
            try {
                mTeliDHServiceClient.serviceEnableIndicatorDataUpdate(iIndicatorWidth, iIndicatorHeight, iIndicatorWidthStep, iIndicatorMode, false, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Forwards the flag as is, and does nothing before initTeliDHService has set the client.
     */
    public void enableTracker(boolean bEnable) {
        if(mTeliDHServiceClient != null){
            try {
                mTeliDHServiceClient.serviceEnableTracker(bEnable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Turns on gesture monitoring and then registers seven gestures, each with its parameter
     * string and 0 as the last argument; an IOException at any step skips the registrations that
     * follow it.
     */
    public void enableGesLayer() {
        try {
            if(mTeliDHServiceClient != null){
                mTeliDHServiceClient.serviceEnableGestureMonitoring(true);
    
                // right hand to the left
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesRightHandLeft, "paraAngleThreshold:0", 0);
                // left hand to the right
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesLeftHandRight, "paraAngleThreshold:0", 0);
                // hand up
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesRightHandUp, "paraAngleThreshold:0", 0);
    
                // hand down
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesLeftHandDown, "paraAngleThreshold:0", 0);
    
                // hands far
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesBothHandFar, "paraAngleThreshold:60", 0);
                // Lift hand, wave 3 times
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesLeftHandShakeHorizontal, "paraShakeTime:3", 0);
                // Lift hand, wave 3 times
                mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesRightHandShakeHorizontal, "paraShakeTime:3", 0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns -1 when there is no client yet.
     */
    public int serviceVerifyCertification() throws RemoteException {
        if (mTeliDHServiceClient != null)
            return mTeliDHServiceClient.serviceVerifyCertification();
        else 
            return -1;
    }
    
    /**
     * Joins id,name pairs with semicolons, so cameras (0, Front) and (1, Back) give
     * "0,Front;1,Back"; with no client, a null list or an empty list the result is an empty
     * string.
     */
    public String getCameraList() throws RemoteException {
        String strCamList = "";
        if (mTeliDHServiceClient != null) {
            ArrayList<MobiCameraInfo> deviceNameList = mTeliDHServiceClient.getCameraList();
            if (deviceNameList != null) {
                for (int i = 0; i < deviceNameList.size(); i++) {
                    // An empty result marks the first entry, so no leading semicolon is written.
                    if ("".equals(strCamList)) {
                        strCamList = deviceNameList.get(i).mCameraID + "," + deviceNameList.get(i).mCameraName;
                    } else {
                        strCamList += ";" + deviceNameList.get(i).mCameraID + "," + deviceNameList.get(i).mCameraName;
                    }
                }
            }
        }
        return strCamList;
    }
    
    public void setConvertLeftToRight(boolean bLeftToRight) {
        if(mTeliDHServiceClient != null){
            try {
                mTeliDHServiceClient.serviceSetConvertLeftToRight(bLeftToRight);
            } catch (RemoteException e) {
            }
        }
    }
    
    /**
     * All six arguments are stored before the remote call, so they are kept for
     * updateEnableUpdateIndicator even if that call throws; with no client nothing is stored.
     */
    public void setEnableUpdateIndicator(int indicatorWidth, int indicatorHeight, int indicatorWidthStep, int indicatorMode, boolean bOriginalIndicator, boolean bEnable) {
        if(mTeliDHServiceClient != null){
            SILHOUTTE_WIDTH = indicatorWidth;
            SILHOUTTE_HEIGHT = indicatorHeight;
            SILHOUTTE_WIDTH_STEP = indicatorWidthStep;
            SILHOUTTE_MODE = indicatorMode;
            SILHOUTTE_ORIGINAL = bOriginalIndicator;
            SILHOUTTE_ENABLE = bEnable;
            try {
                mTeliDHServiceClient.serviceEnableIndicatorDataUpdate(indicatorWidth, indicatorHeight, indicatorWidthStep, indicatorMode, bOriginalIndicator, bEnable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The client must already be set by initTeliDHService, as this method does not check it for
     * null before resending the stored settings.
     */
    public void updateEnableUpdateIndicator() {
        Log.d(TAG, "Update enable indicator: " + SILHOUTTE_ENABLE);
        try {
            mTeliDHServiceClient.serviceEnableIndicatorDataUpdate(SILHOUTTE_WIDTH, SILHOUTTE_HEIGHT, SILHOUTTE_WIDTH_STEP, SILHOUTTE_MODE, SILHOUTTE_ORIGINAL, SILHOUTTE_ENABLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
