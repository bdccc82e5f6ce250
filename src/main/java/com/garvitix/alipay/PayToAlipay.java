package com.garvitix.alipay;

import android.app.Activity;

/**
 * The Alipay payment screen that RechargeAdapter.payToAlipay opens; the app pays through the TV
 * billing service instead, so this screen has nothing of its own.
 */
public class PayToAlipay extends Activity {
}
