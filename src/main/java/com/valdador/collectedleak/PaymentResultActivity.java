/*
 * Shows a fixed payment-result screen with a title bar and one button that leads back to
 * MainActivity.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valdador.collectedleak.util.Log;

public class PaymentResultActivity extends TitleActivity {

	private static final String TAG = PaymentResultActivity.class.getSimpleName();

	private ImageView payment_go_jianlou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "PaymentResultActivity[onCreate] is invoked !");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_payment_result);


		payment_go_jianlou = (ImageView) findViewById(R.id.payment_go_jianlou);
		payment_go_jianlou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_main = new Intent(PaymentResultActivity.this, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity to the front and closes the screens
				// above it in the task, this one included. If MainActivity is not in the task, a
				// new one starts on top of this screen.
				intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_main);
			}
		});

		initTitle();
	}

	private void initTitle() {
		setTitleText(R.string.payment_result_title, true);
		setRightBtn("", false);
		isShowLeftText(true);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
