/*
 * Shows a fullscreen screen with the infos1 dialog. After five seconds it relaunches the app's
 * launch activity with CLEAR_TOP, finishes itself and kills the current process. Because onDestroy
 * removes pending callbacks, an early destroy skips the relaunch.
 */
package com.garvitix.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvitix.pandarace.R;

public class ShowActivity extends Activity {
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	/**
	 * Set by initInfosView_pay_success during onCreate, so closeDialog works only after that.
	 */
	PayDialog initDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen); // 设置无头   
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);     
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_enter);
		
		initInfosView_pay_success();

		// Runs on the main thread after 5000 ms, because the handler belongs to the thread that
		// runs onCreate.
		handler.postDelayed(new Runnable() {
			public void run() {
				closeDialog();
				
				Intent intent = ShowActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(ShowActivity.this.getBaseContext().getPackageName());      
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        ShowActivity.this.startActivity(intent);
		        
				ShowActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the notice and the restart end with this screen
		handler.removeCallbacksAndMessages(null);
	}

	public void initInfosView_pay_success() {
		View view = LayoutInflater.from(this).inflate(R.layout.infos1, null);
		initDialog = new PayDialog(this, R.style.dialog, view, false);
		initDialog.show();
	}
	
	public void closeDialog() {
		initDialog.dismiss();
	}
}
