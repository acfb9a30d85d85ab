// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served): no
// platform app is on this device, so every sign-in answers, on the main thread,
// through the listener's onError as the SDK does when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		notInstalled(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		notInstalled(platform, 1, listener);
	}

	/**
	 * Empty here; in the SDK it hands the result on to the platform's sign-in or share handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void notInstalled(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(platform, action, notInstalled(platform));
			}
		});
	}

	static Throwable notInstalled(SHARE_MEDIA platform) {
		return new IllegalStateException(platform + " is not installed");
	}
}
