/*
 * Drives a WeChat pay through WechatPay and feeds the activity intent it starts into
 * WXPayEntryActivity. The test checks the result text twice: once for an unpaid answer at launch,
 * and once for a paid answer delivered to the activity that is already running.
 */
package com.valdador.collectedleak.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.wxpay.WechatPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	@After
	public void unpaid() {
		// The paid flag is static, so it is reset after each test to keep a paid answer from
		// reaching later tests.
		WXAPIFactory.setTestPaid(false);
	}

	private static Intent payAnswer(Activity payer) {
		WechatPay.getInstance(payer, "1250", "我爱捡漏充值  ", "o1", "pay").weiXinPay();
		// weiXinPay answers by starting an activity. That started intent is what
		// WXPayEntryActivity is built with, or later receives.
		return shadowOf(payer).getNextStartedActivity();
	}

	@Test
	public void showsThePayAnswerThatArrivesThroughHandleIntent() {
		Activity payer = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(payer)).setup();
		TextView text = (TextView) c.get().findViewById(R.id.pay_result_text);
		assertEquals("支付失败!", text.getText().toString());

		WXAPIFactory.setTestPaid(true);
		// The activity is not rebuilt here, so the same TextView must change in response to the
		// newly delivered intent.
		c.newIntent(payAnswer(payer));
		assertEquals("支付成功!", text.getText().toString());
	}
}
