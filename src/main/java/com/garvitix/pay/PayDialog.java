/*
 * Builds a modal, centred dialog around a view supplied by the caller, for the pay screens. One
 * constructor fixes the window at 520×600 pixels and blocks cancelling. The other sizes the window
 * from the screen and, when its flag is set, makes a back press also force the Unity game to exit.
 * showDialog and closeDialog only show and dismiss the dialog.
 */
package com.garvitix.pay;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvitix.pandarace.UnityPluginActivity;

/**
 *
 * <p>描述:  支付提示对话框，用于显示用户在游戏中的广告币数量，同时提供充值功能
 */
public class PayDialog extends Dialog {
	
	/**
	 * True only when set through the four-argument constructor, and checked in onBackPressed.
	 */
	private boolean flag = false;

	// 默认使用dialog样式的构造函数
	public PayDialog(Context context, int theme, View view) {
		super(context, theme);
		setContentView(view);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// These are fixed pixel sizes, so the size on screen changes with screen density.
		lp.width = 520;
		lp.height = 600;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
	}
	
	public PayDialog(Context context, int theme, View view, boolean flag) {
		super(context, theme);
		setContentView(view);
		this.setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager)context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The size is a fraction of the full display, e.g. 1920×1080 gives 779×907 pixels.
		lp.width = (int) (screenWidth * 0.406);
		lp.height =  (int) (screenHeight * 0.84);
		
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		this.flag = flag;
	}
	
	@Override
    public void onBackPressed() {
		// The dialog cancels here only if it is cancelable, but the forced exit below runs
		// whenever flag is true.
		super.onBackPressed();
		if(flag) {
			UnityPluginActivity.instance.forceExitGame();
		}
    }
	
	public void showDialog() {
		this.show();
	}
	
	public void closeDialog() {
		this.dismiss();
	}

}
