/*
 * Wraps ImageLoader.displayImage with two option sets built once. Goods pictures show the default
 * image while loading, for an empty URI and on failure. Avatars get no placeholder. Both sets
 * cache in memory and on disk, so repeat loads of a URL can be served from the caches.
 */
package com.valdador.collectedleak.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdador.collectedleak.R;

/**
 * Loads pictures from the server into views with the image loader that MyApplication sets up.
 */
public class ImageUtil {
	private static final DisplayImageOptions PIC_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defaultimg).showImageForEmptyUri(R.drawable.defaultimg)
			.showImageOnFail(R.drawable.defaultimg).cacheInMemory(true).cacheOnDisk(true).build();
	private static final DisplayImageOptions USER_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** Goods and activity pictures. */
	public static void displayPicImage(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, PIC_OPTIONS);
	}

	/** Avatars (the view keeps its background until the photo arrives). */
	public static void displayUserImage(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, USER_OPTIONS);
	}

	/** Goods pictures in the record lists. */
	public static void displayclassifyPicImage(String url, ImageView iv) {
		// Uses the same options as displayPicImage, as a separate entry point.
		ImageLoader.getInstance().displayImage(url, iv, PIC_OPTIONS);
	}
}
