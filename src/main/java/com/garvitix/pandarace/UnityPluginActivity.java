/*
 * Hosts the Unity game view full screen and connects it to the pay view, the play-data manager
 * and, when the enable_tracker resource is "true", a body-tracking heart client. onCreate builds
 * the player, sets up the data manager, registers this activity as the tracker callback and starts
 * a Home-key watcher. Tracker results and the pay restart are forwarded to the Unity object
 * "Teli(Clone)" through UnitySendMessage. The exit paths share flushThread: exitGame starts it,
 * and the paths that kill the process join it first through waitForFlush.
 */
package com.garvitix.pandarace;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvitix.appdata.TeliDHAppDataManager;
import com.garvitix.core.MobiBody;
import com.garvitix.core.MobiGesture;
import com.garvitix.pay.HomeWatcher;
import com.garvitix.pay.PayUtil;
import com.garvitix.pay.PayView;
import com.garvitix.service.ITeliDHHeartCallback;
import com.garvitix.service.TeliDHHeartClient;
import com.garvitix.service.utils.MobiMonitorEvent;
import com.unity3d.player.UnityPlayer;

import tv.huan.sdk.pay2.jar.HuanPayManager;

public class UnityPluginActivity extends Activity implements ITeliDHHeartCallback {
    /**
     * Set in onCreate; the Home listener finishes the activity through this field.
     */
    public static UnityPluginActivity instance = null;

    private final int WIDTH_INDICATOR = 160;
    private final int HEIGHT_INDICATOR = 120;
    private int adViewClickPosx = 0;
    private int adViewClickPosy = 0;
    private int adViewActivePosx = 0;
    private int adViewActivePosy = 0;
    private boolean enableShowAd = true;

    private HomeWatcher mHomeWatcher;

    private TeliDHHeartClient mTeliDHHeartClient = null;
    private UnityPlayer mUnityPlayer;

    /**
     * Holds the latest array from onIndicatorDataUpdate and stays null until the first update
     * arrives.
     */
    private byte[] indicatorArray;

    public static HuanPayManager mHuanPayManager;

    /**
     * Reused across tracker updates to build the body string; it is created on first use.
     */
    private StringBuffer bodyDataBuffer;

    private PayView view = null;
    /**
     * Assigned only in exitGame; waitForFlush joins it.
     */
    private Thread flushThread;
    /**
     * Given to HuanPayManager in onCreate; every message it receives is only logged.
     */
    private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		System.out.println("van -mHandler>>>>>-22222---------->>>:");
		};
    };
    // Setup activity layout
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPluginActivity.instance = this;

        //消除运行时的黑屏
        this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindowManager().getDefaultDisplay();

        // The player is created before setContentView so that its view can go into the unityview
        // frame of the mobigame layout; init reads gles_mode from the player's settings and falls
        // back to 1.
        mUnityPlayer = new UnityPlayer(this);
        //huan pay
        mHuanPayManager = HuanPayManager.getInstance(this, mHandler);

        this.view = new PayView(this);
        final int defaultGles = mUnityPlayer.getSettings().getInt("gles_mode",1);
        final boolean trueColor8888 = false;
        mUnityPlayer.init(defaultGles, trueColor8888);
        View unityView = mUnityPlayer.getView();
        setContentView(R.layout.mobigame);
        FrameLayout rl = (FrameLayout)findViewById(R.id.unityview);
        rl.addView(unityView);
        unityView.requestFocus();


        String strGameID = getResources().getString(R.string.logid);
        // logid must hold a decimal integer, or Integer.valueOf throws NumberFormatException. A
        // launch from the zone adds 10000, so a logid of "25" becomes 10025.
        int gameID = Integer.valueOf(strGameID);
        if(GameEnter.isStartFromTeliZone){
            TeliDHAppDataManager.getInstance().init(gameID + 10000);
        }else {
            TeliDHAppDataManager.getInstance().init(gameID);
        }
        TeliDHAppDataManager.getInstance().setBodyNum(0);

        // Any value other than the exact string "true" leaves the tracker off. mTeliDHHeartClient
        // then stays null, and exitGame skips stopping it.
        boolean isEnableTracker = getResources().getString(R.string.enable_tracker).equals("true");
        if(isEnableTracker){
            // The client is read from a static field of MainActivityBundle, so that class must
            // have set it before this activity is created.
            mTeliDHHeartClient = MainActivityBundle.mTeliDHHeartClient;

            mTeliDHHeartClient.registerTeliDHHeartCallback(UnityPluginActivity.this);
            mTeliDHHeartClient.startHeartService();

            // w takes the larger of the two constants and h the smaller, giving 160 and 120.
            int w = WIDTH_INDICATOR > HEIGHT_INDICATOR ? WIDTH_INDICATOR : HEIGHT_INDICATOR;
            int h = HEIGHT_INDICATOR < WIDTH_INDICATOR ? HEIGHT_INDICATOR : WIDTH_INDICATOR;
            mTeliDHHeartClient.enableIndicatorDataUpdate(w, h, w, 0, true, true);
            // registerGestures uses the client without a null check, so the call belongs inside
            // this branch.
            registerGestures();
        }

        mHomeWatcher = new HomeWatcher(this);
        // Both kinds of Home press end the game the same way: start the flush and stop the
        // tracker, finish the activity, wait for the flush, then kill the process.
        mHomeWatcher.setOnHomePressedListener(
            new HomeWatcher.OnHomePressedListener () {
                @Override
                public void onHomePressed () {
                    System.out.println("van onHomePressed ---------- ");
                    exitGame();// 退出程序
                    instance.finish();
                    waitForFlush();
                    // Kills this process once the play log is sent, so nothing runs after this line.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    mUnityPlayer.quit();
                }

                @Override
                public void onHomeLongPressed () {
                    System.out.println("van onHomeLongPressed -------------");

                    exitGame();// 退出程序
                    instance.finish();
                    waitForFlush();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    mUnityPlayer.quit();
                }
            }
        );

        mHomeWatcher.startWatch();

    }

    /**
     * Shows the warning view on the UI thread straight away. A background thread then waits 10
     * seconds, hides the view and tells the Unity object to restart, while the caller returns at
     * once.
     */
    public void restartGameAfterPay(){
        System.out.println("van  unityplugin restartGameAfterPay---");
        //使view生效
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("van  unityplugin showWarningView---");
                //使view生效
                view.showWarningView();
            }

        });
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An interrupt cuts the wait short, but the hide and the restart message still
                    // follow.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            System.out.println("van  unityplugin hideWarningView---");
                view.hideWarningView();
                System.out.println("van  unityplugin Teli(Clone) restartGameAfterPay---");
                UnityPlayer.UnitySendMessage("Teli(Clone)","restartGameAfterPay","0");
            }

        }).start();
    }

    /**
     * Sends the camera resolution as "width;height"; for example, 640 by 480 is sent as "640;480".
     */
    private void setCameraSize(){
        int cw = mTeliDHHeartClient.getCameraResolutionWidth();
        int ch = mTeliDHHeartClient.getCameraResolutionHeight();
        System.out.println("van cas:"+cw+";"+ch);
        UnityPlayer.UnitySendMessage("Teli(Clone)","setCameraSize", cw+";"+ch);
    }

    /**
     * Requires mTeliDHHeartClient to be set. The camera size goes to Unity first, then
     * gesture-layer updates are enabled and four hand gestures are registered with the same
     * parameter string.
     */
    private void registerGestures(){
        setCameraSize();
        mTeliDHHeartClient.enableGestureLayerUpdate(true);

        mTeliDHHeartClient.registerGesture(MobiMonitorEvent.gesRightHandLeft, "paraMovingThreshold:0", 0);
        mTeliDHHeartClient.registerGesture(MobiMonitorEvent.gesLeftHandRight, "paraMovingThreshold:0", 0);

        mTeliDHHeartClient.registerGesture(MobiMonitorEvent.gesRightHandUp, "paraMovingThreshold:0", 0);
        mTeliDHHeartClient.registerGesture(MobiMonitorEvent.gesLeftHandUp, "paraMovingThreshold:0", 0);

    }

    /**
     * Encodes the launch flag as a byte: 1 for a launch from the zone and 0 otherwise.
     */
    public byte getIsLaunchFromZone(){
        return (byte)(GameEnter.isStartFromTeliZone ? 1 : 0);
    }

    public void setScore(int score){
       TeliDHAppDataManager.getInstance().setMark(score);
    }

    public void exitGame(){
        // The flush runs on its own thread; only what kills the process waits for it. The heart
        // service stops at once.
        flushThread = new Thread(new Runnable() {

            @Override
            public void run() {
                TeliDHAppDataManager.getInstance().flushDatas();
            }
        });
        // Each call replaces flushThread with a new thread, so a later waitForFlush joins only the
        // latest flush.
        flushThread.start();
        if (mTeliDHHeartClient != null) {
            mTeliDHHeartClient.stopHeartService();
        }
    }

    /**
     * Unlike the Back-key path, this waits for the flush to finish before it kills the process.
     */
    public void forceExitGame(){
        exitGame();
        waitForFlush();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // The play log that exitGame sends would die with the process.
    private void waitForFlush() {
        // flushThread is assigned only in exitGame, so exitGame must run first. An interrupt ends
        // the wait early, and both callers then go on to kill the process.
        try {
            flushThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy () {
    	super.onDestroy();

        // Undoes the startWatch call from onCreate; the static pay manager is released only if it
        // was created.
        mHomeWatcher.stopWatch();

        if(mHuanPayManager!=null) {
        	mHuanPayManager.destory();
        }
        // quit Unity
        mUnityPlayer.quit();
    }

    @Override
    protected void onPause () {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume () {
        super.onResume();
        mUnityPlayer.resume();
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Back is consumed here and ends the game through exitGame and quit; every other key goes
        // to the player, and its result is returned.
        boolean r = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitGame();
            mUnityPlayer.quit();
            r = true;
        }else {
            r = mUnityPlayer.onKeyDown(keyCode, event);
        }
        return r;
    }

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event) {
        // All key-up events, Back included, go to the player.
        return mUnityPlayer.onKeyUp(keyCode, event);
    }




    private String getAndroidID(){
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    @Override
    public void onCameraError(int errCode, int funId) {

    }

    @Override
    public void onIndicatorDataUpdate(byte[] argb) {
        // Keeps the caller's array reference, and getIndicatorData returns that same array.
        indicatorArray = argb;
    }

    public byte[] getIndicatorData(){
        return indicatorArray;
    }

    @Override
    public void onMouseMappingUpdate(int eventType, float eventX, float eventY, int eventFlag) {

    }

    @Override
    public void onTrackerUpdate(MobiBody[] mobiBodyArray,
                                MobiGesture[] mobiGestureArray, int numTracked) {
        // Only the first gesture entry is read. Each of its numResult results goes to Unity as a
        // separate setGestureId message.
        if(mobiGestureArray.length >= 1){
            MobiGesture g = mobiGestureArray[0];

            if(g.numResult > 0){
                int numPara = g.numResult;
                for(int i = 0; i < numPara; i++){
                    UnityPlayer.UnitySendMessage("Teli(Clone)","setGestureId",String.valueOf(g.moniResult[i]));
                }

            }
        }

        // Only the first body is sent, and only when the tracker reports bodies and that entry has
        // at least one tracked body.
        if(numTracked != 0 && mobiBodyArray != null){

            MobiBody m = mobiBodyArray[0];

            if(m.mNumBodyTracked > 0) {
                if(bodyDataBuffer == null){
                    bodyDataBuffer = new StringBuffer();
                }else {
                    // delete clamps its end index to the current length, so passing the capacity
                    // clears the whole buffer.
                    bodyDataBuffer.delete(0, bodyDataBuffer.capacity());
                }
                // Ten points are written in this order: root, upper body, left shoulder, right
                // shoulder, neck, face, left elbow, left hand, right elbow, right hand. Each is
                // written as x then y, cast to int and followed by ";", giving 20 numbers with a
                // trailing semicolon. For example, a root at (120.7, 80.2) starts the string with
                // "120;80;".
                bodyDataBuffer.append((int)(m.nodeRoot.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeRoot.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.nodeUpBody.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeUpBody.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.nodeShoulderL.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeShoulderL.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.nodeShoulderR.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeShoulderR.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.nodeNeck.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeNeck.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.face.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.face.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.nodeElbowL.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeElbowL.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.handL.node.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.handL.node.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.nodeElbowR.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.nodeElbowR.y));
                bodyDataBuffer.append(";");

                bodyDataBuffer.append((int)(m.handR.node.x));
                bodyDataBuffer.append(";");
                bodyDataBuffer.append((int)(m.handR.node.y));
                bodyDataBuffer.append(";");
                UnityPlayer.UnitySendMessage("Teli(Clone)","setBodyData", bodyDataBuffer.toString());
                // The second message is "overlap;warningCode" for the same body.
                UnityPlayer.UnitySendMessage("Teli(Clone)","setCalibraInfo", mobiBodyArray[0].nOverlapping+";"+mobiBodyArray[0].mTrackerWarningCode);
            }
        }
    }

    @Override
    public void onCaptureCompleted() {

    }

    public void initInfosView(){
    	// Builds the info view on the UI thread with false; initRechargeView passes true for the
    	// recharge case.
    	this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				view.initInfosView(false);			
			}

        });
    }
    
    /**
     * 当金币不够时,初始化充值view,否则返回
     */
    public boolean initRechargeView(){
    	// Returns true as soon as the recharge view is queued on the UI thread, before it has been
    	// built; false leaves the view untouched.
    	if(view.isCoinNotEnough()){
    		//充值
        	this.runOnUiThread(new Runnable() {
    			@Override
    	public void run() {	
        			view.initInfosView(true);			
    			}
    			
            });
            return true;
    	}
		return false;
    }

    /**
     * 获取金币数量
     */
	public int getCoinCount() {
		// The value returned is the static PayView.goldCount, read after getInfos. When it is
		// positive, a background thread sends a GET to url_deleteGold, and the method returns
		// without waiting for it.
		view.getInfos();
		if(PayView.goldCount > 0){
			Thread t = new Thread(){
        		@Override
                public void run() {
        			PayUtil.httpGet(view.url_deleteGold);
        		}
        	};
        	t.start();
		}
		return PayView.goldCount;
    }
}
