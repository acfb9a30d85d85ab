// Stand-in for JD wepay's pay screen (not served): there is no JD pay on this machine, so it closes
// at once, answering RESULT_CANCELED with "payResult" = TradeResultInfo, resultStatus 0 (not paid).
// Declared in the manifest.
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WePayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("payResult", new TradeResultInfo()));
		finish();
	}
}
