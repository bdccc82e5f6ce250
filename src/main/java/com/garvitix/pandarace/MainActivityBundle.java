/*
 * Runs a full-screen splash screen that, after about three seconds, shows an environment-check
 * panel and then tests internet access, the heart service license and the camera count in turn on
 * a background thread. Each step's result is posted to the UI thread to update its row of text and
 * icons, and a passed step also readies the next row. When all three pass, the screen opens
 * UnityPluginActivity and finishes; otherwise it shows an exit button. The splash thread is
 * started from onResume, and the tracker callbacks it implements have empty bodies.
 */
package com.garvitix.pandarace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitix.core.MobiBody;
import com.garvitix.core.MobiGesture;
import com.garvitix.service.ITeliDHHeartCallback;
import com.garvitix.service.TeliDHHeartClient;

public class MainActivityBundle extends Activity implements ITeliDHHeartCallback {
	private static final String TAG = MainActivityBundle.class.getSimpleName();
	
	// Heart service client.
	static public TeliDHHeartClient mTeliDHHeartClient = null;
	/**
	 * Number of one-second sleeps SplashRunnable completes before the check panel appears, so 3
	 * gives about three seconds.
	 */
	public static final Integer SPLASH_TIME_DELAY = 3;
	
	// Flip camera or not.
	private Boolean flipCamera;
	
	// Statuses.
	private Boolean statusInternet 	= false;
	/**
	 * Written by the check thread in order: statusLicense becomes true only when
	 * initializeHeartService returns 0, and statusCamera only when the client reports at least one
	 * camera.
	 */
	private Boolean statusLicense 	= false;
	private Boolean statusCamera   	= false;
	

	// Indicator.
	private int[] mFrame = null;
	private Bitmap mBitmap = null;
	/**
	 * Refers to the same ivWebcam view whose image showWebcamStatus replaces.
	 */
	private ImageView mIndicatorView = null;
	
	/**
	 * Created at most once per activity instance, so later onResume calls find it non-null and
	 * start nothing.
	 */
	private Thread splashThread = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// The no-title request must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_splash);
		
		// Kept in a static field so the same client can be reached outside this activity; both the
		// calibration path and the exit path unregister its callback.
		mTeliDHHeartClient = TeliDHHeartClient.getInstance(false);
		
		// Camera is not flipped.
		flipCamera = false;
		
		// Initialize bitmap.
        mBitmap = Bitmap.createBitmap(TeliDHServiceManager.SILHOUTTE_WIDTH, 
        		TeliDHServiceManager.SILHOUTTE_HEIGHT, Bitmap.Config.RGB_565);
        mFrame = new int[TeliDHServiceManager.SILHOUTTE_WIDTH * TeliDHServiceManager.SILHOUTTE_HEIGHT];
        // Show webcam picture.
        mIndicatorView = (ImageView) findViewById(R.id.ivWebcam);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// Runs on every resume, but showSplashScreen starts the splash thread only the first time.
		showSplashScreen();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop()");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()");
	}
	
	private void showSplashScreen() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The null check and the assignment both run on the UI thread, so two quick
				// resumes cannot start two splash threads.
				if ( splashThread == null )
				{
					splashThread = new Thread ( new SplashRunnable() );
					splashThread.start();
				}
			}
		});
	}
	
	class SplashRunnable implements Runnable {
		
		@Override
		public void run() {
			int cnt = 0;
			// An interrupted sleep does not advance cnt, so the loop still waits for three
			// completed one-second sleeps.
			while( cnt < SPLASH_TIME_DELAY ) {
				try {
					Thread.sleep(1000);
					cnt++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			if (cnt >= SPLASH_TIME_DELAY) {
				showEnvironmentCheckDialog();
			}
		}
	}
	protected void showEnvironmentCheckDialog() {
		Log.i(TAG, "showEnvironmentCheckDialog");
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View env_check = findViewById(R.id.flEnvironment);
				// Back during the splash finishes this screen: no checks start then.
				if (env_check != null && !isFinishing()) {
					env_check.setVisibility(View.VISIBLE);
					// The checks sleep between steps, so they run on their own thread and post
					// each UI change back.
					new Thread(new EnvironmentCheckRunnable()).start();
				}
			}
		});
	}

	class EnvironmentCheckRunnable implements Runnable {
		
		@Override
		public void run() {
			// Check connection state.
			
			int retval = 0;
			// An interrupt during any sleep skips every later step, including showNextSteps, and
			// leaves the panel as it is.
			try {
				// Check internet connection.
				Thread.sleep(1000);
            	statusInternet = NetUtils.checkInternetConnection(MainActivityBundle.this);
            	showInternetStatus(statusInternet);
            	
            	Thread.sleep(1000);
            	// With no internet, the license and camera steps are skipped, statusCamera stays
            	// false, and showNextSteps shows the exit button.
            	if (statusInternet)
            	{
            		// Check license. 
            		if (mTeliDHHeartClient != null) {
                		// Passes the app and developer ids from string resources, a fixed package
                		// name and this device's Android ID; only a return of 0 marks the license
                		// valid.
                		retval = mTeliDHHeartClient.initializeHeartService(getResources().getString(R.string.appid), 
									getResources().getString(R.string.developerid), 
									"com.garvitix.heartTest", getAndroidID());

            			Log.i(TAG, "serviceVerifyCertification code:" + retval);
            			if (retval == 0)
                			statusLicense = true;
					}
            		
            		// Check camera.
            		showLicenseStatus(statusLicense);
            		Thread.sleep(1000);
            		// statusInternet is already true here, so the outcome depends on the license;
            		// a null client leaves statusLicense false and skips the camera check.
            		if (statusInternet && statusLicense) {
            			int cameraCount = mTeliDHHeartClient.getCameraCount();
            			if (cameraCount > 0)
                			statusCamera = true;
                		
            			Thread.sleep(1000);
            			showWebcamStatus(statusCamera);
            			Thread.sleep(1000);
            		}
            	}
            	
            	// Next steps.
            	showNextSteps(statusCamera);
            	
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String getAndroidID() {
		
		// ANDROID_ID is a per-device identifier string, which is sent to the heart service during
		// license checking.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public void showInternetStatus(final boolean isConnectionStable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvInternet = (TextView)findViewById(R.id.tvInternet);
				ImageView ivInternet = (ImageView)findViewById(R.id.ivInternet);
				
				// On success the license row is also set to its default text and icon and the
				// first arrow is switched, ready for the next step.
				if (isConnectionStable) {
					tvInternet.setText(getResources().getString(R.string.internet_successful));
					ivInternet.setImageResource(R.drawable.internet_yes);
					
					ImageView ivArrow1 = (ImageView)findViewById(R.id.ivArrow1);
					ivArrow1.setImageResource(R.drawable.icon_1);
					
				    TextView tvLicense = (TextView)findViewById(R.id.tvLicense);
				    ImageView ivLicense = (ImageView)findViewById(R.id.ivLicense);
				    
				    tvLicense.setText(getResources().getString(R.string.license));
                	ivLicense.setImageResource(R.drawable.service_default);
                    
				} else {
					tvInternet.setText(getResources().getString(R.string.internet_failed));
					ivInternet.setImageResource(R.drawable.internet_no);
				}
			}
		});
	}
	
	/**
	 * Called on the check thread, with status true only when internet, license and camera have all
	 * passed.
	 */
	public void showNextSteps(Boolean status) {
		// Back during the checks finishes this screen: the game is not opened then.
		if (isFinishing())
			return;
		if(status)
			showCalibrationScreen();
		else
			showExitButton();
	}
	
	public void showExitButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button bt_exit = (Button)findViewById(R.id.btExit);
				bt_exit.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Returns the check panel to its waiting state: waiting or default icons above each row's
	 * text, both arrows back to icon_2, the exit button gone and the panel height reset to
	 * dlg_height.
	 */
	protected void resetCheckingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvInternet = (TextView)findViewById(R.id.tvInternet);
				tvInternet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.internet_default, 0, 0);
				
				TextView tvLicense = (TextView)findViewById(R.id.tvLicense);
				tvLicense.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.service_wait, 0, 0);
                
                TextView tvWebcam = (TextView)findViewById(R.id.tvWebcam);
                tvWebcam.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.webcam_wait, 0, 0);
                
                ImageView ivArrow1 = (ImageView)findViewById(R.id.ivArrow1);
                ivArrow1.setImageResource(R.drawable.icon_2);
                
                ImageView ivArrow2 = (ImageView)findViewById(R.id.ivArrow2);
                ivArrow2.setImageResource(R.drawable.icon_2);
                
                Button bt_exit = (Button)findViewById(R.id.btExit);
                bt_exit.setVisibility(View.GONE);
                
                FrameLayout flCheckDlg = (FrameLayout)findViewById(R.id.flEnvironment);
                ViewGroup.LayoutParams params = flCheckDlg.getLayoutParams();
                // getDimension returns pixels as a float, so the cast drops any fraction.
                params.height = (int)getResources().getDimension(R.dimen.dlg_height);
                flCheckDlg.setLayoutParams(params);
			}
		});
	}
	
	public void showWebcamStatus(final boolean isWebcamStable)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvWebcam = (TextView)findViewById(R.id.tvWebcam);
				ImageView ivWebcam = (ImageView)findViewById(R.id.ivWebcam);
				
				if (isWebcamStable) {
					tvWebcam.setText(getResources().getString(R.string.webcam_successful));
					ivWebcam.setImageResource(R.drawable.webcam_yes);
				} else {
					tvWebcam.setText(getResources().getString(R.string.webcam_failed));
					ivWebcam.setImageResource(R.drawable.webcam_no);
				}
			
			}
		});
	}

	public void showLicenseStatus(final boolean isValidLicence)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvLicense = (TextView)findViewById(R.id.tvLicense);
				ImageView ivLicense = (ImageView)findViewById(R.id.ivLicense);
				
				// A valid license also readies the webcam row with its default text and icon and
				// switches the second arrow, as showInternetStatus does for the license row.
				if (isValidLicence) {
					tvLicense.setText(getResources().getString(R.string.license_valid));
					ivLicense.setImageResource(R.drawable.service_yes);
					
					ImageView ivArrow2 = (ImageView)findViewById(R.id.ivArrow2);
					ivArrow2.setImageResource(R.drawable.icon_1);
					
					TextView tvWebcam = (TextView)findViewById(R.id.tvWebcam);
	                ImageView ivWebcam = (ImageView)findViewById(R.id.ivWebcam);
	                tvWebcam.setText(getResources().getString(R.string.webcam));
	                ivWebcam.setImageResource(R.drawable.webcam_default);
	                
				} else {
					tvLicense.setText(getResources().getString(R.string.license_invalid));
					ivLicense.setImageResource(R.drawable.service_no);
				}
			}
		});
	}
	
	public void showCalibrationScreen()
	{
		// Unregister callback firstly and then go to the certain activity.
		mTeliDHHeartClient.unregisterTeliDHHeartCallback();
		
		Intent i = new Intent(this, UnityPluginActivity.class);
		// REORDER_TO_FRONT brings an existing UnityPluginActivity forward instead of stacking a
		// new copy, and finish then removes this screen from the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}
	
	/**
	 * The public method with a single View parameter fits an android:onClick handler declared in a
	 * layout.
	 */
	public void onExit(View view) {
		exitApplication();
	}
	
	private void exitApplication ()
	{
		// Unregister callback firstly and then exit this application.
		mTeliDHHeartClient.unregisterTeliDHHeartCallback();
		finish();
	}

	/**
	 * This screen uses the client only for its checks, so the callback methods here all have empty
	 * bodies.
	 */
	@Override
	public void onTrackerUpdate(MobiBody[] newbodys, MobiGesture[] newgestures, int ts) {}

	@Override
	public void onCaptureCompleted() {}

	@Override
	public void onCameraError(int camera_id, int errno) {}

	@Override
	public void onIndicatorDataUpdate(byte[] indicatorData) {}

	@Override
	public void onMouseMappingUpdate(int curMode, float x, float y, int click) {}

}
