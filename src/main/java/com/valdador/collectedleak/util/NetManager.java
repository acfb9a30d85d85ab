/*
 * Queries ConnectivityManager on every call, so results follow the current state; getInstance
 * builds a fresh object each time.
 */
package com.valdador.collectedleak.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. isOpenNetwork is true for any active connection, isOpenWifi for a Wi-Fi one.
 */
public class NetManager {
	private final Context context;

	public NetManager(Context ctx) {
		context = ctx;
	}

	public static NetManager getInstance(Context ctx) {
		return new NetManager(ctx);
	}

	private NetworkInfo active() {
		// getActiveNetworkInfo returns null when there is no default network, which both checks
		// treat as offline.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public boolean isOpenNetwork() {
		NetworkInfo info = active();
		// isConnected is false for a network that is still connecting.
		return info != null && info.isConnected();
	}

	public boolean isOpenWifi() {
		NetworkInfo info = active();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
