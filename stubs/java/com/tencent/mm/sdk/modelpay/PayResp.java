// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (not served): the answer
// to a PayReq, of type 5.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
