/*
 * Splash activity that first waits out a short delay, then checks three things in turn: internet
 * access, certificate verification through TeliDHServiceManager, and camera availability. It shows
 * each result in the flEnvironment panel, then opens TeliPluginActivity or shows an exit button.
 * onCreate gets the manager, initialises it and registers this activity as its callback;
 * onServiceConnected then starts the service. onResume starts SplashRunnable once, which calls
 * showEnvironmentCheckDialog, which runs EnvironmentCheckRunnable on another thread. Those threads
 * write the status fields and route every view change through runOnUiThread.
 */
package com.garvitix.pandarace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitix.service.ITeliDHServiceCallback;
import com.garvitix.service.utils.MobiBody;
import com.garvitix.service.utils.MobiCameraInfo;
import com.garvitix.service.utils.MobiGesture;

import java.util.List;

public class MainActivity extends Activity implements ITeliDHServiceCallback
{
	private static final String TAG = MainActivity.class.getSimpleName();
	
	/**
	 * In seconds: SplashRunnable sleeps one second per count, so 3 gives about three seconds.
	 */
	public static final Integer SPLASH_TIME_DELAY = 3; // second
	
	TeliDHServiceManager serviceManager;
	/**
	 * Written by the check thread. A step runs only if the steps before it set their flag, and
	 * statusCamera alone decides the next screen.
	 */
	private Boolean statusInternet = false;
	private Boolean statusLicense = false;
	private Boolean statusCamera = false;
	
	private List<MobiCameraInfo> cameraList;
	
	/**
	 * Non-null after the first onResume, so later resumes neither restart the splash nor repeat
	 * the checks.
	 */
	private Thread splashThread = null;
	private Boolean flipCamera;
	
	private int[] mFrame = null;
	private Bitmap mBitmap = null;
	private ImageView mIndicatorView = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        serviceManager = TeliDHServiceManager.getInstance();
        serviceManager.initTeliDHService();
        // The service is started later, from onServiceConnected, not here.
        serviceManager.registerTeliDHServiceCallback(this);
        flipCamera = false;
        
        mBitmap = Bitmap.createBitmap(
				TeliDHServiceManager.SILHOUTTE_WIDTH, TeliDHServiceManager.SILHOUTTE_HEIGHT,
				Bitmap.Config.RGB_565);
		// One int per pixel of the silhouette size, matching mBitmap's dimensions.
		mFrame = new int[TeliDHServiceManager.SILHOUTTE_WIDTH * TeliDHServiceManager.SILHOUTTE_HEIGHT];
		mIndicatorView = (ImageView) findViewById(R.id.ivWebcam);
    }
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    Log.i(TAG, "onResume()");
	    
	    showSplashScreen();
	}
	
	@Override
	protected void onPause()
	{
	    super.onPause();
	    Log.i(TAG, "onPause()");
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    Log.i(TAG, "onStop()");
	}

	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    Log.i(TAG, "onDestroy()");
	}
	
	private void showSplashScreen() {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Checked and assigned on the UI thread, so two resumes in a row cannot both start
				// a splash thread.
				if (splashThread == null)
				{
					splashThread = new Thread(new SplashRunnable());
					splashThread.start();
				}
			}
		});
    }
	
	protected void showEnvironmentCheckDialog()  {
		Log.i(TAG, "showEnvironmentCheckDialog");
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// check tablet internet connection 
				View layoutEnvironment = findViewById(R.id.flEnvironment);
				// Skips the checks when the view is missing or the activity is already finishing,
				// for example after Back during the splash.
				if (layoutEnvironment != null && !isFinishing()) {
					layoutEnvironment.setVisibility(View.VISIBLE);
					// start a thread to check and show status of internet and webcam access
					Thread layoutThread = new Thread(new EnvironmentCheckRunnable());
					layoutThread.start();
				}
			}
		});
	}
	
	public void showInternetStatus(boolean isConnectionStable) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvInternet = (TextView) findViewById(R.id.tvInternet);
				ImageView ivInternet = (ImageView) findViewById(R.id.ivInternet);
				ImageView ivArrow = null;
				// Success also lights the first arrow and moves the license row to its waiting
				// look, ready for the next check.
				if (isConnectionStable) // update success => stable connection
				{
					tvInternet.setText(getResources().getString(R.string.internet_successful));
					ivInternet.setImageResource(R.drawable.internet_yes);
					ivArrow = (ImageView)findViewById(R.id.ivArrow1);
					ivArrow.setImageResource(R.drawable.icon_1);
					
					// change icon to STATUS_WAITING
					TextView tvLicense = (TextView) findViewById(R.id.tvLicense);
					ImageView ivLicense = (ImageView) findViewById(R.id.ivLicense);
					tvLicense.setText(getResources().getString(R.string.license));
					ivLicense.setImageResource(R.drawable.service_default);
				}
				else 
				{
					tvInternet.setText(getResources().getString(R.string.internet_failed));
					ivInternet.setImageResource(R.drawable.internet_no);
				}
			}
		});
	}
	
	public void showNextSteps(Boolean status)
	{
		// the user left with Back during the checks
		if (isFinishing()) {
			return;
		}
		// Reached on the check thread; false comes from whichever check failed first.
		if(status) {
			// create calibration screen and start calibration service
			showCalibrationScreen();
		} else {
			showExitButton();
		}
	}
	
	public void showExitButton()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Button btExit = (Button) findViewById(R.id.btExit);
				btExit.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Puts the three rows back to their waiting icons, dims both arrows, hides the exit button and
	 * restores the panel height from R.dimen.dlg_height.
	 */
	protected void resetCheckingDialog()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvInternet = (TextView) findViewById(R.id.tvInternet);
				TextView tvLicense = (TextView) findViewById(R.id.tvLicense);
				TextView tvWebcam = (TextView) findViewById(R.id.tvWebcam);
				
				tvInternet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.internet_default, 0, 0);
				tvLicense.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.service_wait, 0, 0);
				tvWebcam.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.webcam_wait, 0, 0);
				
				ImageView ivArrow1 = (ImageView)findViewById(R.id.ivArrow1);
				ivArrow1.setImageResource(R.drawable.icon_2);
				
				ImageView ivArrow2 = (ImageView)findViewById(R.id.ivArrow2);
				ivArrow2.setImageResource(R.drawable.icon_2);
				
				Button btExit = (Button) findViewById(R.id.btExit);
				
				btExit.setVisibility(View.GONE);
				
				FrameLayout flEnvironment = (FrameLayout) findViewById(R.id.flEnvironment);
				ViewGroup.LayoutParams params = flEnvironment.getLayoutParams();
				params.height = (int) getResources().getDimension(R.dimen.dlg_height);
				flEnvironment.setLayoutParams(params);
			}
		});
	}
	
	public void showWebcamStatus(boolean isWebcamStable)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvWebcam = (TextView) findViewById(R.id.tvWebcam);
				ImageView ivWebcam = (ImageView) findViewById(R.id.ivWebcam);

				if(isWebcamStable) // webcam working fine
				{
					tvWebcam.setText(getResources().getString(R.string.webcam_successful));
					ivWebcam.setImageResource(R.drawable.webcam_yes);
				}
				else // webcam failure
				{ 
					tvWebcam.setText(getResources().getString(R.string.webcam_failed));
					ivWebcam.setImageResource(R.drawable.webcam_no);
				}
			}
		});
	}
	
	public void showLicenseStatus(boolean isValidLicence) 
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tvLicense = (TextView) findViewById(R.id.tvLicense);
				ImageView ivLicense = (ImageView) findViewById(R.id.ivLicense);
				ImageView ivArrow = null;
				// A valid license lights the second arrow and moves the webcam row to its waiting
				// look.
				if(isValidLicence) { // license valid
					tvLicense.setText(getResources().getString(R.string.license_valid));
					ivLicense.setImageResource(R.drawable.service_yes);
					
					ivArrow = (ImageView)findViewById(R.id.ivArrow2);
					ivArrow.setImageResource(R.drawable.icon_1);
					
					// change icon to STATUS_WAITING
					TextView tvWebcam= (TextView) findViewById(R.id.tvWebcam);
					ImageView ivWebcam= (ImageView) findViewById(R.id.ivWebcam);
					tvWebcam.setText(getResources().getString(R.string.webcam));
					ivWebcam.setImageResource(R.drawable.webcam_default);
				}
				else  { // license not valid 
					tvLicense.setText(getResources().getString(R.string.license_invalid));
					ivLicense.setImageResource(R.drawable.service_no);
				}
			}
		});
	}
	
	public void showCalibrationScreen()
	{
	    Intent intent = new Intent(this, TeliPluginActivity.class);
	    // REORDER_TO_FRONT brings an existing TeliPluginActivity forward instead of stacking a new
	    // one; finish then removes the splash.
	    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(intent);
	    finish();
	}
	
	/**
	 * Takes a View so it can be bound as a click handler from the layout.
	 */
	public void onExit(View source) {
		exitApplication();
	}
	
	private void exitApplication() {
		// Clean up resource
		serviceManager.uninitAppService();
		
		// exit this activity
		finish();
	}
	
    @Override
    public void onServiceConnected() {
    	Log.i(TAG, "onServiceConnected");
    	serviceManager.startTeliDHService();
    }

	@Override
	public void onServiceDisconnected() {
		Log.i(TAG, "onServiceDisconnected");
	}

	public void onTrackerDataUpdate(float[] trackerData, int gestureCode,
			int trackerWarningCode) {
		
		if (gestureCode > 0)
		{
			serviceManager.setEnableUpdateIndicator(
					TeliDHServiceManager.SILHOUTTE_WIDTH, 
					TeliDHServiceManager.SILHOUTTE_HEIGHT, 
					TeliDHServiceManager.SILHOUTTE_WIDTH, 
					0, 
					false, 
					true);
		}
	}

	@Override
	public void onTrackerUpdate(MobiBody[] body, MobiGesture[] gestures,
			int gestureCount) {
		// Not implement in this method
	}
	
	@Override
	public void onMouseMappingUpdate(int mappingType, float offsetX,
			float offsetY, int leftClick) {
		// Not implement in this method
	}
	
	@Override
	public void onIndicatorDataUpdate(byte[] indicatorData)
	{
		// Not implement in this method
	}

	@Override
	public void onServiceStarted(int errorCode) {
		// Not implement in this method
	}
	
	@Override
	public void onCameraError(int tryAgainTime, int totalWaitTime) {
		// Not implement in this method
	}
	
	@Override
	public void onCaptureCompleted() {
		// Not implement in this method
	}

	/**
	 * Each step waits one second first. The license step runs only with internet, and the camera
	 * step only with a valid license. statusLicense becomes true only for code 0, and statusCamera
	 * only for a non-null, non-empty camera list. Any failed step ends in showNextSteps(false). If
	 * the thread is interrupted or the service throws RemoteException, showNextSteps is never
	 * called and the panel stays as it is.
	 */
	class EnvironmentCheckRunnable implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
    	        statusInternet = NetUtils.checkInternetConnection(MainActivity.this);
				showInternetStatus(statusInternet);
			
				Thread.sleep(1000);
				if(statusInternet)
				{
					// Verify License
					if (serviceManager !=null)
					{
						// call to service api to verify user certification
						int code = serviceManager.serviceVerifyCertification();
						Log.i(TAG, "serviceVerifyCertification code:"+code);
						if(code == 0) {
							statusLicense = true;
						}
					}
					
					showLicenseStatus(statusLicense);
					Thread.sleep(1000);
					if(statusInternet && statusLicense)
					{
						// Verify Webcam
						List<MobiCameraInfo> cameraList = serviceManager.mTeliDHServiceClient.getCameraList();
						if(cameraList != null)
						{
							if (cameraList.size() > 0)
							{
								statusCamera = true; 
								Log.i(TAG, "getCameraList size:"+cameraList.size());
								
								serviceManager.setEnableUpdateIndicator(
										TeliDHServiceManager.SILHOUTTE_WIDTH, 
										TeliDHServiceManager.SILHOUTTE_HEIGHT, 
										TeliDHServiceManager.SILHOUTTE_WIDTH, 
										0, 
										false, 
										true);
							}
						}
						
						Thread.sleep(1000);
						showWebcamStatus(statusCamera);
						
						Thread.sleep(1000);
					}
				}
			    showNextSteps(statusCamera);
		    	
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	class SplashRunnable implements Runnable {
		@Override
		public void run() {
			int cnt = 0;
	    	while (cnt < SPLASH_TIME_DELAY)
	    	{
	    		try {
					Thread.sleep(1000);
					// cnt grows only after an uninterrupted sleep, so an interrupt repeats that
					// second instead of shortening the splash.
					cnt ++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	}
	    	
	    	// The loop exits only with cnt equal to SPLASH_TIME_DELAY, so the check dialog always
	    	// follows.
	    	if (cnt >= SPLASH_TIME_DELAY)
	    	{
	    		showEnvironmentCheckDialog();
	    	} 
	    	
		}
	}
}
