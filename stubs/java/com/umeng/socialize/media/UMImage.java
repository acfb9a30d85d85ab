// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (not served): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/**
	 * Both arguments are ignored here.
	 */
	public UMImage(Context context, String url) {
	}
}
