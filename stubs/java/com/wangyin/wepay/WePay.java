// Stand-in for JD wepay's pay call (not served): opens WePayActivity, with
// the extra "amount", for a result; it answers the caller's onActivityResult(requestCode,
// RESULT_CANCELED, data) with a TradeResultInfo in the extra "payResult", always unpaid.
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;

public class WePay {
	/** amount in fen */
	public static void pay(Activity activity, String orderNo, String amount, String name, String description, int requestCode) {
		activity.startActivityForResult(new Intent(activity, WePayActivity.class).putExtra("amount", amount), requestCode);
	}
}
