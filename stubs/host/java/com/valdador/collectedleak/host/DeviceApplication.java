// Stand-in for the device's part around the app: runs the app's own MyApplication with the media provider registered.
package com.valdador.collectedleak.host;

import org.robolectric.Robolectric;

import com.valdador.collectedleak.MyApplication;

/** Named in robolectric.properties, so the start and every test run on a device that has a media provider. */
public class DeviceApplication extends MyApplication {

	@Override
	public void onCreate() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		super.onCreate();
	}
}
