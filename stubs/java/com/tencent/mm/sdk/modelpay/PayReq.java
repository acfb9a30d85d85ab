// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (not served): a pay request
// for an order, the amount in fen.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String outTradeNo;
	public String totalFee;
	public String body;
	public String extData;
}
