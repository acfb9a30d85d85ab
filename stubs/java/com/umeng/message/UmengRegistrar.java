// Stand-in for Umeng push's com.umeng.message.UmengRegistrar (not served): no push registration
// on this machine, so the device token is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
