// Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent (not served): no update is offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
