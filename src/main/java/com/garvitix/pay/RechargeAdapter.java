/*
 * Lists recharge offers, one row per gold|price string, and turns a buy click into an order. A
 * worker thread registers the order with the server, and only the reply success starts the payment
 * manager's pay call on the UI thread. A payment callback with state 1 goes through huanHandler to
 * restart the game. The static maps let click handlers look up each row's coin amount and price by
 * position.
 */
package com.garvitix.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garvitix.alipay.PayToAlipay;
import com.garvitix.pandarace.R;
import com.garvitix.pandarace.UnityPluginActivity;

import java.util.HashMap;
import java.util.Map;

import tv.huan.sdk.pay2.jar.HuanCallback;

/**
 * <p>描述: 支付充值项目列表的适配器，用来显示充值项目并响应用户的单击操作
 */
public class RechargeAdapter extends BaseAdapter {

	/**
	 * These are static, so every adapter instance shares them. Entries are keyed by list position
	 * and overwritten when a row is inflated again.
	 */
	private static Map<Integer, Float> mapPrice = new HashMap<Integer,Float>();
	private static Map<Integer, Integer> mapGold = new HashMap<Integer,Integer>();

	private Context context = null;
	private LayoutInflater mInflater;

	private String[] infos = {};
	
	public RechargeAdapter(Context context, String[] infos) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);

		this.infos = infos;
	}

	public int getCount() {
		return infos.length;
	}

	public Object getItem(int position) {
		return infos[position];
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * One field reused by every getView call; each row's own holder is kept in its view tag.
	 */
	private ViewHolder holder;

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recharge_info_item, null);
			holder = new ViewHolder();
			holder.btn = (Button) convertView.findViewById(R.id.btn_buy);
			holder.txt_recharge_gold = (TextView) convertView
					.findViewById(R.id.txt_recharge_gold);
			holder.txt_recharge_price = (TextView) convertView
					.findViewById(R.id.txt_recharge_price);

			// The bar is escaped because split takes a regex; 100|6.00 shows x 100 and ￥ 6.00 and
			// stores 100 and 6.0.
			String[] info = infos[position].split("\\|");
			holder.txt_recharge_gold.setText("x " + info[0]);
			holder.txt_recharge_price.setText("￥ " + info[1]);
			
			mapGold.put(position, Integer.valueOf(info[0]));
			mapPrice.put(position, Float.valueOf(info[1]));
			holder.btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new Thread(){
						public void run() {
							super.run();
							// String concatenation of the fixed digits, then the current
							// milliseconds, then 888 forms the order number.
							String appSerialNo = "108629689" + System.currentTimeMillis() + 888;
							// The price goes to the server in cents as a float, so 6.0 is sent as
							// 600.0.
							String res = PayUtil.httpGet("http://www.pay-service.example/service_android/alipay/notify_before_coin.php?package_name=" + 
													PayView.packageNames + "&mac=" +
													PayView.mac + "&coin=" + mapGold.get(position) + "&price=" + mapPrice.get(position) *100 + 
													"&out_trade_no=" + appSerialNo);
							// Any other reply, including null from a failed request, ends the
							// click with no payment, and the cast needs the context to be an
							// Activity.
							if("success".equals(res)) {
								((Activity)context).runOnUiThread(new Runnable() {
									public void run() {
										payToHuan(appSerialNo, mapPrice.get(position), mapGold.get(position));
									}
								});
								
							}
						}
					}.start();
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Bound to the thread that built the adapter; any message, whatever its code, restarts the
	 * game.
	 */
	private Handler huanHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UnityPluginActivity.instance.restartGameAfterPay();
		}
	};
	
	private void payToHuan(String appSerialNo, float price, int gold) {
		System.out.println("dbg ------------context--:"+context);
		String appPayKey = "YOUR_APP_PAY_KEY";
		String payParameter = "appSerialNo=" + appSerialNo + "&appPayKey="
				+ appPayKey;
		// productPrice is in whole cents, so 6.0 becomes 600, while the price inside noticeUrl
		// stays as 6.0.
		payParameter += "&productName=阿宝向前冲&productCount=1&productDescribe=阿宝向前冲金币购买&productPrice="
				+ (int)(price * 100)
				+ "&orderType=rmb&paymentType=00&productDetailURL=&noticeUrl=http://www.pay-service.example/service_android/alipay/notify_url_coin.php?package_name="
				+ PayView.packageNames + "&mac=" + PayView.mac + "&coin=" + gold +"&price=" + price
				+ "&extension=no";
		try {
			Log.i("PayDebug", "----payParameter-----" + payParameter);
			System.out.println("dbg ------------UnityPluginActivity.mHuanPayManager.pay--:");
			UnityPluginActivity.mHuanPayManager.pay(payParameter,
					new HuanCallback() {
						@Override
						public void callback(int state, String log) {
							Log.i("PayDebug", "----custom-----");
							Log.i("PayDebug", "state-->" + state);
							Log.i("PayDebug", "log-->" + log);
							System.out.println("dbg ------------HuanCallback--:");
							// 1 表示支付成功
							if (state == 1) {
								// Other states are only logged.
								huanHandler.sendEmptyMessage(0);
							}
						}
					});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes price, gold, package name and device id to the PayToAlipay activity as intent extras.
	 */
	private void payToAlipay(int price, int gold) {
		Intent intent = new Intent(context, PayToAlipay.class);
		intent.putExtra("price", price);
		intent.putExtra("gold", gold);
		intent.putExtra("packageNames", PayView.packageNames);
		intent.putExtra("mac", PayView.mac);

		context.startActivity(intent);
	}

	final class ViewHolder {
		public TextView txt_recharge_gold;
		public TextView txt_recharge_price;
		public Button btn;
	}
}
