/*
 * Drives the coin screens. The constructor builds server URLs from the package name and a stored
 * device id. Methods fetch account or price data over HTTP on worker threads that the caller
 * joins, then show the results in PayDialog windows. initInfosView shows the user's counts for
 * five seconds and can then pass control to initRechargeView through the handler, and
 * RechargeAdapter renders the recharge list. goldCount, mac and packageNames are static, so
 * RechargeAdapter and other callers read the latest values.
 */
package com.garvitix.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitix.pandarace.R;

public class PayView {
	private Activity context = null;

	private LayoutInflater mInflater = null;

	// 获取用户，广告币、等级等各种信息
	private String url_getInfos = "";
	
	// 获取各种充值项目的内容
	private String url_getRechargeInfo = "";
	
	// 删除广告币信息
	public String url_deleteGold = "";

	private View view = null;
	private View view_gold = null;

	/**
	 * Device id read from shared preferences in the constructor; RechargeAdapter appends it to its
	 * order URLs.
	 */
	public static String mac = "";
	/**
	 * Last coin balance, parsed from field 1 of the info response; it stays unchanged when a
	 * request fails.
	 */
	public static int goldCount = 0;
	public static String packageNames = null;
	

	private LinearLayout linear = null;

	private ListView listview = null;
	private Button btn = null;
	private ImageView img_gold = null;

	private TextView txt_get = null, txt_have = null, txt_use = null;
	private TextView txt_gold = null;
	private TextView txt01 = null;
	private TextView txt02 = null;

	private Animation translateAnimation;

	/**
	 * Shared by initInfosView and initRechargeView, so it holds whichever response came last: the
	 * info line or the price list.
	 */
	private String infos = null;
	private RechargeAdapter rechargeAdapter = null;
	private PayDialog initDialog = null;
	private PayDialog warningDialog = null;
	/**
	 * It is created without a looper argument, so it posts to the thread that built this PayView.
	 * Message 101 lets the timer thread in initInfosView open the recharge list on that thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				txt_gold.setText("x " + goldCount);
				break;
			case 101:
				initRechargeView();
				break;
			}

		}
	};
	public boolean flag = true;
	
	public PayView(Activity context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		
		try { 
			PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(
					context.getApplicationContext().getPackageName(), 0);
			packageNames = info.packageName;
			// Keeps a single .huan suffix, e.g. com.garvitix.pandarace becomes
			// com.garvitix.pandarace.huan, while a name that already contains .huan is kept as it
			// is.
			if(!packageNames.contains(".huan")) {
				packageNames = info.packageName + ".huan";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println(packageNames + "  dbg package name---");
		// 获取金币充值信息的url地址
		url_getRechargeInfo = "http://www.pay-service.example/service/pay_android.php?task=charge_info&package_name="
				+ packageNames;
		
		// 获取mac，以区分用户身份
		mac = context.getSharedPreferences("UUID", Context.MODE_PRIVATE).getString("uuid", "");
		System.out.println("dbg -------------mac "+mac);
		// Without a stored id, the info and delete URLs stay empty.
		if (!"".equals(mac)) {
			// 获取用户信息的url地址
			url_getInfos = "http://www.pay-service.example/service/pay_android.php?task=info&package_name="
					+ packageNames + "&mac=" + mac;
			url_deleteGold = "http://www.pay-service.example/service/pay_android.php?task=delete&package_name=" + packageNames + 
					"&mac=" + mac;
		}
	}

	/**
	 * 获取用户信息并显示出来
	 * @param isRecharge 显示结束后是否打开充值页面
	 */
	public void initInfosView(boolean isRecharge) {
		System.out.println(url_getInfos + "dbg -------222-----" + infos);
		// The request runs on a worker thread, but join blocks the caller until it ends, so infos
		// is set before the layout is filled.
		Thread t = new Thread() {
			public void run() {
				System.out.println(url_getInfos + "dbg ----333--------" + infos);
				infos = PayUtil.httpGet(url_getInfos);
				System.out.println(url_getInfos + "dbg ------455------" + infos);
			};
		};
		t.start();
		try {
			t.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		view = mInflater.inflate(R.layout.infos, null);
		txt01 = (TextView) view.findViewById(R.id.txt01);
		txt02 = (TextView) view.findViewById(R.id.txt02);
		txt_get = (TextView) view.findViewById(R.id.txt_get);
		txt_have = (TextView) view.findViewById(R.id.txt_have);
		txt_use = (TextView) view.findViewById(R.id.txt_use);
		linear = (LinearLayout) view.findViewById(R.id.linear);
		String[] infosStr = null;
		if (infos != null) {
			// The fields are count got, coins held and coins used: 3;12;5 shows x 3, x 12 and x 5
			// and sets goldCount to 12.
			infosStr = infos.split(";");
			if (!isRecharge) {
				Log.i("PayDebug", "---infosStr[1]---" + infosStr[1]);
				// Outside recharge mode, a non-zero field 0 shows the count row, while 0 hides it
				// and shows the two other messages.
				if (!infosStr[0].equals("0")) {
					linear.setVisibility(View.VISIBLE);
					txt02.setVisibility(View.GONE);
					txt01.setText(context.getResources()
							.getString(R.string.pay_info1));
					txt_get.setText("x " + infosStr[0]);
				} else {
					linear.setVisibility(View.GONE);
					txt01.setText(context.getResources()
							.getString(R.string.pay_info2));
					txt02.setVisibility(View.VISIBLE);
					txt02.setText(context.getResources()
							.getString(R.string.pay_info3));
				}
			} else{
				if(infosStr[1].equals("0")) {   //如果广告币为0，也让充值
					linear.setVisibility(View.GONE);
					txt01.setText(context.getResources()
							.getString(R.string.pay_info4));
					txt02.setVisibility(View.VISIBLE);
					txt02.setText(context.getResources()
							.getString(R.string.pay_info5));
				}
			}
			goldCount = Integer.valueOf(infosStr[1]);		
			txt_have.setText("x " + infosStr[1]);
			txt_use.setText("x " + infosStr[2]);
		}

		initDialog = new PayDialog(context, R.style.dialog, view, false);
		initDialog.show();
		
		// After five seconds this thread dismisses the dialog and, only when isRecharge is true,
		// posts 101 so the recharge list follows.
		new Thread() {
			public void run() {
				super.run();
				try {
					sleep(5000);
					initDialog.closeDialog();
					if (isRecharge) {
						handler.sendEmptyMessage(101);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 只是获取用户信息
	 */
	public void getInfos() {
		Thread t = new Thread() {
			public void run() {
				String result = PayUtil.httpGet(url_getInfos);
				if (result != null) {
					String[] adCoins = result.split(";");
					goldCount = Integer.valueOf(adCoins[1]);
				}
			};
		};
		t.start();
		try {
			t.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 判断广告币是否足够
	 * @return 广告币不足时返回true
	 */
	public boolean isCoinNotEnough() {
		// Refreshes goldCount first; if the request fails, the previous value decides, and a
		// balance of 0 or less returns true.
		getInfos();
		return goldCount <= 0;
	}

	public void initRechargeView() {
		Thread t = new Thread() {
			public void run() {
				infos = PayUtil.httpGet(url_getRechargeInfo);
			};
		};
		t.start();
		try {
			t.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		view = mInflater.inflate(R.layout.recharge, null);
		listview = (ListView) view.findViewById(R.id.listView);

		// Each entry separated by ; is one item in gold|price form, which RechargeAdapter parses.
		String[] infoStr = infos.split(";");
		rechargeAdapter = new RechargeAdapter(context, infoStr);
		listview.setItemsCanFocus(true);
		listview.setAdapter(rechargeAdapter);

		// With flag set to true, a back press on the price list also force-exits the game.
		initDialog = new PayDialog(context, R.style.dialog, view, true);
		initDialog.show();
	}

	// 充值页面信息
	public void showWarningView() {
		// Needs an earlier initInfosView or initRechargeView call, because initDialog is dismissed
		// before the warning dialog takes its place.
		initDialog.dismiss();
		View view = LayoutInflater.from(context).inflate(R.layout.infos1, null);
		warningDialog = new PayDialog(context, R.style.dialog, view, false);
		warningDialog.show();

		System.out.println("dbg showWarningView ------ ");

	}

	// 隐藏充值页面
	public void hideWarningView() {
		// Needs showWarningView to have run first.
		warningDialog.dismiss();
		System.out.println("dbg 2222showWarningView ------ ");

	}
}
