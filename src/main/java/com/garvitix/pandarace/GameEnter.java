/*
 * Runs at launch before the game. It sends the installed version codes and the OS release to an
 * update service, then either starts MainActivityBundle or offers a download of a newer package.
 * onCreate stores a random UUID on first run, goes fullscreen, reads the ids and the start-from
 * extra, then calls checkUpdate. GetServerAsyncTask returns the server's answer on the UI thread.
 * If the user accepts the offered update, downFile saves it on a worker thread, and down or
 * downFailed post back through handler to either open the installer or start the game.
 */
package com.garvitix.pandarace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameEnter extends Activity {

	private static final String PACKAGE_CHECK_URL   = "http://www.update-server.example/service/package.php?a=package_check";  
	/**
	 * Set in checkUpdate to the package name plus ".apk". Both downFile and update build the same
	 * external-storage path from it, so checkUpdate must run before either.
	 */
	private static String UPDATE_SAVENAME;
	
	/**
	 * Used twice: as the extra name holding a Bundle, and as the key of the boolean inside that
	 * Bundle.
	 */
	public static final String START_FROM_TELIZONE = "start_from_telizone";
	
	// Launched by TeliZone if parameter START_FROM_TELIZONE exists
	public static boolean isStartFromTeliZone = false;
	
	/**
	 * Filled by checkUpdate through UpdateUtil; curTrackerVersionCode is read for a second
	 * installed package named there, not for this app.
	 */
	private int curVersionCode;
	private int curTrackerVersionCode;
	private String curVersionName;
    /**
     * Set from the server response in onPostExecute and read later by the dialog's update button.
     */
    private String m_fileURL;
    /**
     * Created only when the user accepts the update; down and downFailed cancel it on the UI
     * thread.
     */
    private ProgressDialog pBar;
    
    public static GameEnter instance; 
    public static String developerId;
    public static String appId;
    
    /**
     * Created on the UI thread in checkUpdate, so Runnables posted from the download thread run on
     * the main thread, where the dialog and startActivity calls belong.
     */
    private Handler handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        instance = this;
        // Get & init UUID
		SharedPreferences mPref = this.getSharedPreferences("UUID", Context.MODE_PRIVATE);
		String mUUID = mPref.getString("uuid", "");
		// An empty default means no id is stored yet, so one is generated and committed once and
		// reused on every later launch.
		if("".equals(mUUID))
		{
			UUID uuid = UUID.randomUUID();
			SharedPreferences.Editor mEditor = mPref.edit();
			mEditor.putString("uuid", uuid.toString());
			mEditor.commit();
		}
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        
    	// STATUS BAR INITIALIZATION
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        developerId = getResources().getString(R.string.developerid);
        appId = getResources().getString(R.string.appid);
        
        // When the extra is absent, the static flag keeps its current value: false on a fresh
        // process, or whatever an earlier launch in the same process set.
        Bundle startExtraBundle = getIntent().getBundleExtra(START_FROM_TELIZONE);
        if (startExtraBundle!=null)
        {
        	isStartFromTeliZone = startExtraBundle.getBoolean(START_FROM_TELIZONE);
        	System.out.println("dev isStartFromTeliZone :"+isStartFromTeliZone);
        }

        // No layout is set; until checkUpdate either starts the game or shows the dialog, the
        // activity shows nothing of its own.
        checkUpdate();
   }
   private void startGame(){
	   Intent intent = new Intent(GameEnter.this, MainActivityBundle.class);
       startActivity(intent);
       // Finishing here keeps Back in the game from returning to this launcher.
       GameEnter.this.finish();
   }
   private void checkUpdate(){
		handler = new Handler();
		UPDATE_SAVENAME = getPackageName() + ".apk";
    	curVersionCode = UpdateUtil.getVerCode(this, getPackageName());
    	curTrackerVersionCode =  UpdateUtil.getVerCode(this, "com.garvitix.service");
    	curVersionName = UpdateUtil.getVerName(this, getPackageName());
		String m_osVersion = Build.VERSION.RELEASE;
		// Produces for example
		// "&package_name=<package>&package_ver=12&tracker_ver=3&android_ver=4.4", which is handed
		// with the URL to UpdateUtil.
		String mPara = "&package_name=" + getPackageName() + "&package_ver=" + curVersionCode + "&tracker_ver=" + curTrackerVersionCode + "&android_ver=" + m_osVersion;   
		GetServerAsyncTask mCheckfile = new GetServerAsyncTask(PACKAGE_CHECK_URL, mPara);
		mCheckfile.execute();
   }
   class GetServerAsyncTask extends AsyncTask<Integer, Integer, String> {
		private String url;
		private String parameters;
		public GetServerAsyncTask(String str, String para) {
			url = str;
			parameters = para;
		}
		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the UI thread; the returned string is delivered to onPostExecute on the UI
			// thread.
			return UpdateUtil.getServerResponseCode(url, parameters);
		}
		@Override
		protected void onPostExecute(String result) {
			// Trimming drops surrounding whitespace. An empty answer is only logged and then falls
			// through to startGame.
			String m_serverCode = result.trim();
			if(m_serverCode.equals("")){
				System.out.println("dev **************** server's response is empty!");
			}
			// a download URL in the response means a newer version exists
			if(m_serverCode.toLowerCase(Locale.ENGLISH).startsWith("http://")){
				m_fileURL = m_serverCode;
				doNewVersionUpdate();
			}
			else{
				startGame();
			}
		}
	}
   private void doNewVersionUpdate(){
		String verupdateContent = getResources().getString(R.string.update_content);
	    
	    StringBuffer sbm_content = new StringBuffer(verupdateContent);
	    Dialog mDialog = new AlertDialog.Builder(GameEnter.this)
		.setTitle(R.string.update_title)
		.setMessage(sbm_content.toString())
		// update immediately
		.setPositiveButton(R.string.update_btnupdate,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				// Built here so that downFile, which shows it first, always finds it set.
				pBar = new ProgressDialog(GameEnter.this);
				pBar.setTitle(R.string.update_download);
				pBar.setMessage(getResources().getString(R.string.update_wait));
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				downFile(m_fileURL);
				}
		})
		// do not update
		.setNegativeButton(R.string.update_btncancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startGame();
					}
				}).create();// 创建

				// show Dialog
				mDialog.show();
				// Back on key release finishes the activity without starting the game. Returning
				// false still lets the dialog handle the key itself.
				mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								if (event.getAction() == KeyEvent.ACTION_UP) {
										finish();
								}
							}
							return false;
						}
				}); 

    }
    void downFile(final String url) {
    	pBar.show();
    	new Thread() {
	    	public void run() {
		    	HttpClient client = new DefaultHttpClient();
		    	HttpGet get = new HttpGet(url);
		    	HttpResponse response;
			    try {
				    response = client.execute(get);
				    HttpEntity entity = response.getEntity();
				    entity.getContentLength();
				    InputStream is = entity.getContent();
				    FileOutputStream fileOutputStream = null;
			        if (is != null) {
				        // Saved at the root of external storage under UPDATE_SAVENAME, replacing
				        // any file left from an earlier download.
				        File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
				        fileOutputStream = new FileOutputStream(file);
				        byte[] buf = new byte[1024];
				        int ch = -1;
				        int count = 0;
				        // Copies in 1 KB chunks until read returns -1 at end of stream.
				        while ((ch = is.read(buf)) != -1) {
					        fileOutputStream.write(buf, 0, ch);
					        count += ch;
				        }
			        }
				    fileOutputStream.flush();
				    if (fileOutputStream != null) {
					    fileOutputStream.close();
				    }
			    	// Called only after the stream is closed, so the installer is given the
			    	// complete file.
			    	down();
			    } catch (ClientProtocolException e) {
				     e.printStackTrace();
				     // Either failure posts downFailed, so the game still starts with the
				     // installed version.
				     downFailed();
			    } catch (IOException e) {
				     e.printStackTrace();
				     downFailed();
			    }
	    	}
    	}.start(); 
    }
    /**
     * Called from the download thread; posting through handler moves the progress dialog and
     * installer launch onto the UI thread.
     */
    void down() {
    	handler.post(new Runnable() {
	    	public void run() {
	        	pBar.cancel();
	        	update();
	    	}
    	});
    }
    // the download failed: the game goes on with this version
    void downFailed() {
    	handler.post(new Runnable() {
	    	public void run() {
	        	pBar.cancel();
	        	startGame();
	    	}
    	});
    }
    void update() {
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME)),
	    "application/vnd.android.package-archive");
	    startActivity(intent);
    }
}
