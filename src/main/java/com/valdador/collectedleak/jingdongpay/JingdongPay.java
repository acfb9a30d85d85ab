/*
 * Wraps a WePay payment call around one Activity. getInstance builds a new wrapper on every call,
 * and pay hands the order to WePay with request code 1.
 */
package com.valdador.collectedleak.jingdongpay;

import android.app.Activity;
import android.os.Handler;

import com.wangyin.wepay.WePay;

/**
 * 京东支付：结果回到调用页面的 onActivityResult(1, RESULT_CANCELED, "payResult")，不经 handler
 */
public class JingdongPay {

	private static final int REQUEST_CODE = 1;

	private final Activity act;

	private JingdongPay(Activity act) {
		this.act = act;
	}

	public static JingdongPay getInstance(Activity act, Handler h, String from) {
		return new JingdongPay(act);
	}

	/**
	 * @param amount 金额，单位分
	 */
	public void pay(String subject, String body, String amount, String orderNo) {
		// WePay.pay takes the order number, amount, subject and body in that order, which differs
		// from this method's own parameter order.
		WePay.pay(act, orderNo, amount, subject, body, REQUEST_CODE);
	}
}
