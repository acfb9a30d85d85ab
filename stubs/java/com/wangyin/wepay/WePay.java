// Stand-in for JD wepay's pay call (not served, payments are not rebuilt): opens WePayActivity for
// a result; it answers the caller's onActivityResult(requestCode, RESULT_CANCELED, data) with a
// TradeResultInfo in the extra "payResult". Unpaid unless a test's own call sets it paid.
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;

public class WePay {
	static boolean sTestPaid;

	/** Test hook: whether later pays answer paid. */
	public static void setTestPaid(boolean paid) {
		sTestPaid = paid;
	}

	/** amount in fen */
	public static void pay(Activity activity, String orderNo, String amount, String name, String description, int requestCode) {
		Intent intent = new Intent(activity, WePayActivity.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("amount", amount);
		intent.putExtra("name", name);
		intent.putExtra("description", description);
		activity.startActivityForResult(intent, requestCode);
	}
}
