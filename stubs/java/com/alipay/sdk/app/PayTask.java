// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served):
// Alipay is not on this machine, so pay() answers, like a pay the user cancelled, with the result
// string resultStatus={6001}. Only a test's own call to setTestPaid(true) makes it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean sTestPaid;

	/** Test hook: whether later pays answer paid. */
	public static void setTestPaid(boolean paid) {
		sTestPaid = paid;
	}

	/**
	 * The activity is ignored here, whereas the library's PayTask shows the pay through it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks until the pay ends; call it off the main thread. */
	public String pay(String orderInfo) {
		if (sTestPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
