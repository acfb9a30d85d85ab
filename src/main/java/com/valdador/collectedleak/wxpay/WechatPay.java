/*
 * Builds a payment request for one order and sends it through the Tencent SDK. getInstance only
 * keeps the activity and the four order values. weiXinPay creates the API object for the app id,
 * fills a PayReq, and returns whether sendReq accepted it.
 */
package com.valdador.collectedleak.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：结果由微信回调 wxapi/WXPayEntryActivity
 */
public class WechatPay {

	/** 与 WXPayEntryActivity 相同的 app id */
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private final Activity act;
	private final String totalFee;
	private final String body;
	private final String orderNo;
	private final String from;

	private WechatPay(Activity act, String totalFee, String body, String orderNo, String from) {
		this.act = act;
		this.totalFee = totalFee;
		this.body = body;
		this.orderNo = orderNo;
		this.from = from;
	}

	/**
	 * @param totalFee 金额，单位分
	 */
	public static WechatPay getInstance(Activity act, String totalFee, String body, String orderNo, String from) {
		return new WechatPay(act, totalFee, body, orderNo, from);
	}

	public boolean weiXinPay() {
		IWXAPI api = WXAPIFactory.createWXAPI(act, APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.outTradeNo = orderNo;
		req.totalFee = totalFee;
		req.body = body;
		// The from value travels in extData.
		req.extData = from;
		return api.sendReq(req);
	}
}
