// Stand-in for Umeng push's com.umeng.message.PushAgent (not served): there is no
// push service on this machine, so the agent is never registered.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent sInstance;
	private boolean mEnabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void onAppStart() {
	}

	public void enable() {
		mEnabled = true;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Always false here; the SDK answers true once the device has registered.
	 */
	public boolean isRegistered() {
		return false;
	}
}
