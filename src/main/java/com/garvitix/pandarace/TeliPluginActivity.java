/*
 * Hosts the Unity player full screen and acts as the tracking service's callback, passing gesture
 * ids, body joint positions, calibration info and the camera size to the Unity object named
 * Teli(Clone) through UnitySendMessage. When the enable_tracker resource is "true", onCreate
 * either connects the service through TeliDHServiceManager and registers this activity, leaving
 * onServiceConnected to start the tracker and onServiceStarted to register gestures, or, when not
 * launched from TeliZone, reuses the existing client and registers gestures at once. Leaving the
 * game goes through exitGame, which flushes app data on a background thread and unbinds the
 * service; onPause and forceExitGame then join that thread and kill the process.
 */
package com.garvitix.pandarace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvitix.appdata.TeliDHAppDataManager;
import com.garvitix.service.ITeliDHServiceCallback;
import com.garvitix.service.utils.MobiBody;
import com.garvitix.service.utils.MobiGesture;
import com.garvitix.service.utils.MobiMonitorEvent;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import net.youmi.android.AdView;

public class TeliPluginActivity extends Activity implements ITeliDHServiceCallback {
    private UnityPlayer mUnityPlayer;
    /**
     * Dialog id that onCameraError passes to showDialog.
     */
    public static final int ID_WARNING_CAMERA = 100;

    private AdView adViewTop;
    /**
     * Indicator size that registerGesture requests, 160x120, with a width step equal to the width.
     */
    private final int WIDTH_INDICATOR = 160;
    private final int HEIGHT_INDICATOR = 120;
    private final int WIDTH_RESOLUTION = 320;
    private final int HEIGHT_RESOLUTION = 240;
    /**
     * Latest indicator frame from the service, replaced on each onIndicatorDataUpdate and null
     * until the first one arrives.
     */
    private byte[] indicatorArray;

    private int adViewClickPosx = 0;
    private int adViewClickPosy = 0;
    private int adViewActivePosx = 0;
    private int adViewActivePosy = 0;

    private boolean enableShowAd = true;

    /**
     * Starts false, so the first setTrackerMirror call sends true and the next sends false.
     */
    private boolean isLeftToRight = false;
    /**
     * Created on the first frame that has a tracked body, then cleared and reused on each later
     * one.
     */
    private StringBuffer bodyDataBuffer;

    TeliDHServiceManager serviceManager;
    /**
     * Assigned only in exitGame; waitForFlush joins it, so exitGame has to run before
     * waitForFlush.
     */
    private Thread flushThread;

    // Setup activity layout
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme and title feature are set before setContentView, because Android requires
        // window features to be requested before content is added.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the screen on while the activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mUnityPlayer = new UnityPlayer(this);
        // Reads the GLES mode from the player settings, falling back to 1, and starts the player
        // without 32-bit color.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        final boolean trueColor8888 = false;
        mUnityPlayer.init(glesMode, trueColor8888);
        View playerView = mUnityPlayer.getView();

        // The layout has to be set before findViewById can find the unityview container.
        setContentView(R.layout.mobigame);

        FrameLayout layout = (FrameLayout) findViewById(R.id.unityview);

        // Add the 3D unity view
        layout.addView(playerView);
        // Gives the player view input focus once it is in the layout.
        playerView.requestFocus();

        // Change logId according to different games when start
        int logId = Integer.valueOf(getResources().getString(R.string.logid));
        //Initialize the data manager
        TeliDHAppDataManager.getInstance().init(logId);

        // Starts the session with a body count of 0 in the app data.
        TeliDHAppDataManager.getInstance().setBodyNum(0);

        // Any resource text other than exactly "true" leaves serviceManager null, so no callbacks
        // are registered and exitGame skips unbinding.
        boolean bEnableTracker = getResources().getString(R.string.enable_tracker).equals("true");
        //init tracker and register callback
        if(bEnableTracker){
            // The else branch needs the shared client to exist already, since it unregisters the
            // old callback directly before registering this activity and setting up gestures.
            if(GameEnter.isStartFromTeliZone) {
                serviceManager = TeliDHServiceManager.getInstance();
                serviceManager.initTeliDHService();
                serviceManager.registerTeliDHServiceCallback(this);
            }else{
                serviceManager = TeliDHServiceManager.getInstance();
                serviceManager.mTeliDHServiceClient.unregisterTeliDHServiceCallback();
                serviceManager.registerTeliDHServiceCallback(this);
                registerGesture();
            }
        }
    }

    // Send the camera size to the Unity side
    private void setCameraSize() {
        try {
            int iCamWidth = serviceManager.mTeliDHServiceClient.serviceGetCameraWidth();
            int iCamHeight = serviceManager.mTeliDHServiceClient.serviceGetCameraHeight();
            // The size goes to Unity as width;height, for example "320;240".
            UnityPlayer.UnitySendMessage("Teli(Clone)", "setCameraSize", iCamWidth + ";" + iCamHeight);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnityPlayer.quit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends the game for good: the data flush starts, the player quits, the activity
        // finishes, the flush thread is joined and the process is killed, so the game never
        // resumes from the background.
        exitGame();
        mUnityPlayer.quit();
        finish();
        waitForFlush();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming only needs to resume the player, because a pause always ends in killProcess.
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and does not finish the activity here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Flush data and release the tracker service
            exitGame();
            // Unity game quit
            mUnityPlayer.quit();
            return true;
        }
        // Every other key goes to the player.
        return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyUp(keyCode, event);
    }

    // Track the level active in each game
    public void setActiveLevel(int level) {
        // Stores the level as the current mark in the app data manager.
        TeliDHAppDataManager.getInstance().setMark(level);
    }

    // Flush app data and release the tracker service
    public void exitGame() {
        // Flush collected data in the background
        flushThread = new Thread(new Runnable() {
            public void run() {
                TeliDHAppDataManager.getInstance().flushDatas();
            }
        });
        flushThread.start();

        //Unbind and disconnect tracker
        if (serviceManager != null) {
            // serviceManager is null when the tracker is disabled, so unbinding is skipped then.
            serviceManager.uninitAppService();
        }
    }

    // Service connection
    @Override
    public void onServiceConnected() {
        // The start code is ignored here; gestures are registered once onServiceStarted is called.
        serviceManager.startTeliDHService();
    }

    // Service disconnection
    @Override
    public void onServiceDisconnected() {
    }

    // Get indicator data
    public byte[] getIndicatorData() {
        // Returns the stored array itself, or null before any indicator data has arrived.
        return indicatorArray;
    }

    // Set indicator data
    @Override
    public void onIndicatorDataUpdate(byte[] dataArray) {
        indicatorArray = dataArray;
    }

    /**
     * Sends the camera size to Unity first, then requests 160x120 original indicator data and
     * registers four hand gestures; an IOException skips the steps after it. The gesture set and
     * parameter strings differ from those in TeliDHServiceManager.enableGesLayer.
     */
    private void registerGesture() {
        setCameraSize();
        try {
            serviceManager.mTeliDHServiceClient.serviceEnableIndicatorDataUpdate(WIDTH_INDICATOR, HEIGHT_INDICATOR, WIDTH_INDICATOR, 0, true, true);

            serviceManager.mTeliDHServiceClient.serviceEnableGestureMonitoring(true);

            // right hand to the left
            serviceManager.mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesRightHandLeft, "paraMovingThreshold:0", 0);
            // left hand to the right
            serviceManager.mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesLeftHandRight, "paraMovingThreshold:0", 0);
            // right hand up
            serviceManager.mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesRightHandUp, "paraMovingThreshold:0", 0);

            // left hand up
            serviceManager.mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesLeftHandUp, "paraMovingThreshold:0", 0);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Tracker is started successfully
    @Override
    public void onServiceStarted(int code) {
        // Gestures are registered whatever code the service reports.
        registerGesture();
    }

    // Handle tracker data
    @Override
    public void onTrackerUpdate(MobiBody[] detectedBody, MobiGesture[] detectedGesture2D, int count) {

        // Only the first gesture entry is read, and each of its numResult ids goes to Unity as a
        // separate setGestureId message.
        if (detectedGesture2D.length >= 1 && detectedGesture2D[0].numResult > 0) {
            for (int i = 0; i < detectedGesture2D[0].numResult; i++) {
                UnityPlayer.UnitySendMessage("Teli(Clone)", "setGestureId", String.valueOf(detectedGesture2D[0].moniResult[i]));
            }
        }

        // Only the first body is used, and only when at least one body is tracked.
        if (detectedBody.length >= 1 && detectedBody != null && detectedBody[0].mNumBodyTracked > 0) {
            if (bodyDataBuffer == null)
                bodyDataBuffer = new StringBuffer();
            else
                bodyDataBuffer.delete(0, bodyDataBuffer.capacity());
            // Ten points follow in a fixed order (root, upper body, left and right shoulder, neck,
            // face, left elbow, left hand, right elbow, right hand), each written as truncated
            // x;y, giving 20 values each followed by a semicolon; a root at 120.7, 80.2 starts the
            // string with "120;80;".
            bodyDataBuffer.append((int) detectedBody[0].nodeRoot.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeRoot.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeUpBody.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeUpBody.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeShoulderL.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeShoulderL.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeShoulderR.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeShoulderR.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeNeck.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeNeck.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].face.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].face.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeElbowL.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeElbowL.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].handL.node.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].handL.node.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeElbowR.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].nodeElbowR.y);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].handR.node.x);
            bodyDataBuffer.append(";");
            bodyDataBuffer.append((int) detectedBody[0].handR.node.y);
            bodyDataBuffer.append(";");
            
            UnityPlayer.UnitySendMessage("Teli(Clone)", "setBodyData", bodyDataBuffer.toString());
            // Calibration info is sent as overlap;warning code, taken from the same first body.
            UnityPlayer.UnitySendMessage("Teli(Clone)", "setCalibraInfo", detectedBody[0].nOverlapping + ";" + detectedBody[0].mTrackerWarningCode);
        }
    }

    // Handle mouse mapping info
    @Override
    public void onMouseMappingUpdate(int type, float x, float y, int valid) {
    }

    public void setTrackerMirror() {
        if(serviceManager != null && serviceManager.mTeliDHServiceClient != null) {
            try {
                // The flag is flipped before the remote call, so it still changes if that call
                // throws.
                isLeftToRight = !isLeftToRight;
                serviceManager.mTeliDHServiceClient.serviceSetConvertLeftToRight(isLeftToRight);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    // Show error dialog when camera error occurs
    @Override
    public void onCameraError(int error, int deviceIndex) {
        // Dialog to show error
        showDialog(ID_WARNING_CAMERA);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Pause the game
        mUnityPlayer.pause();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dialog_title));
        builder.setMessage(getWarningMsg(id));
        builder.setNeutralButton(getResources().getString(R.string.dialog_exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Exit game
                forceExitGame();
            }
        });
        AlertDialog alert = builder.create();
        // The action when the dialog destroyed
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Exit game
                forceExitGame();
            }
        });
        return alert;
    }

    /**
     * ID_WARNING_CAMERA maps to the camera error text, and any other id maps to the tracker error
     * text.
     */
    private String getWarningMsg(int id) {
        String errorMsg = null;
        switch (id) {
        case ID_WARNING_CAMERA:
            errorMsg = getResources().getString(R.string.error_camera);
            break;
        default:
            errorMsg = getResources().getString(R.string.error_tracker);
            break;
        }
        return errorMsg;
    }

    // Exit game and release resource
    private void forceExitGame() {
        // If the tracker is running, stop it!
        exitGame();
        // An interruption while waiting is only printed, and the process is killed anyway.
        waitForFlush();

        // To release the resources
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // The data that exitGame flushes would die with the process.
    private void waitForFlush() {
        try {
            // flushThread is set only by exitGame, so every caller runs exitGame first.
            flushThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // Check out whether start from TeliZone
    public byte getIsLaunchFromZone() {
        // Gives 1 when GameEnter.isStartFromTeliZone is set and 0 otherwise, as a byte.
        byte isFromTeliZone = 0;
        if (GameEnter.isStartFromTeliZone) {
            isFromTeliZone = 1;
        }
        return isFromTeliZone;
    }

    /**
     * Capture completion needs no handling here.
     */
    @Override
    public void onCaptureCompleted() {
        // Do nothing!
    }
}
