/*
 * Tracks every live activity through lifecycle callbacks so exitApplication can finish them all,
 * and initialises the shared ImageLoader once when the process starts.
 */
package com.valdador.collectedleak;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the list of open activities (for exitApplication) and sets up the image loader.
 */
public class MyApplication extends Application {
	/**
	 * Holds each activity from onActivityCreated until onActivityDestroyed; only the callbacks
	 * below change it.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader needs this init before any screen displays an image, so it runs before any
		// activity exists; the default configuration uses the application context.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** Closes every open activity. */
	public void exitApplication() {
		// Loops over a copy because finishing an activity leads to onActivityDestroyed, which
		// removes entries from the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
