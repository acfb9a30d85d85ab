/*
 * Builds an order string from the item fields and runs the Alipay PayTask on a new thread. It then
 * hands the raw result string to the caller's Handler with what set to SDK_PAY_FLAG. getInstance
 * returns a new object on every call.
 */
package com.valdador.collectedleak.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：结果以 what=1、obj=支付宝结果字符串 发给调用页面的 handler
 */
public class JianlouAlipay {

	/**
	 * The what value the caller's handler checks to recognise a payment result.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private final Activity act;
	private final Handler handler;

	private JianlouAlipay(Activity act, Handler handler) {
		this.act = act;
		this.handler = handler;
	}

	public static JianlouAlipay getInstance(Activity act, Handler h, String from) {
		return new JianlouAlipay(act, h);
	}

	/**
	 * @param price 金额，单位元
	 */
	public void pay(String subject, String body, String price, String orderNo) {
		// Quoted key="value" pairs joined by &; example: orderNo 42 and price 0.01 give
		// out_trade_no="42"&…&total_fee="0.01".
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		// 支付宝的调用会阻塞，须在子线程中进行
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(act).pay(orderInfo);
				// obtainMessage targets this handler, so the result is handled on the handler's
				// thread, not on this worker.
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
