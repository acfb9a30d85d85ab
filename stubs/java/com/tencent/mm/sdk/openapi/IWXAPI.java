// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Sends a request to WeChat; its answer comes back to the app's wxapi entry screen. */
	boolean sendReq(BaseReq req);

	/** Hands the answer carried by an intent to the handler; false if it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
