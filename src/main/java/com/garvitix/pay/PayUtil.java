/*
 * Shared helpers for the pay flow. A blocking HTTP GET returns the response body or null, and a
 * Wi‑Fi MAC lookup returns an empty string when it fails.
 */
package com.garvitix.pay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * <p>描述:  支付过程中的工具类，包含使用Http网络请求或得远程服务器的数据以及取得本机Mac地址等公共方法
 */
public class PayUtil {
	
	public static boolean isWifiEnabled = false;
	/**
	 * 发送Http GET请求，获得从服务器返回的数据
	 * @param url
	 * @return
	 */
    public static String httpGet(String url) {
    	// This stays null unless the server answers with status 200, and any exception also gives
    	// null, so callers must check for null.
    	String resultXml = null;
    	
		HttpGet httpRequest = new HttpGet(url);
		try {
			// A new client is made for each call and execute blocks, so on Android this must run
			// off the main thread, as PayView does with worker threads.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				resultXml = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultXml = null;
		}
		return resultXml;
    }
    
    /*** 
	 * 获取本机wifi设备mac地址
	 * <p>请务必在已在AndroidManifest中声明：android.permission.ACCESS_WIFI_STATE
	 * <p>修改wifi状态需要：android.permission.CHANGE_WIFI_STATE
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		String macString = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macString = info.getMacAddress();
			if(!isWifiEnabled) {
				wifi.setWifiEnabled(false);
			}
		} catch (Exception e) {
			// Any failure, such as a null Wi‑Fi service or connection info, gives an empty string
			// instead of an exception.
			macString = "";
		}
		return macString;
	}

}
