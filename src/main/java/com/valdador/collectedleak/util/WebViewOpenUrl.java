/*
 * Sets an existing WebView's settings and client; getInstence ignores its Context and returns a
 * new object.
 */
package com.valdador.collectedleak.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView whose page was already requested: JavaScript on, fitted to the screen, zoomable,
 * and tapped links open in the same view.
 */
public class WebViewOpenUrl {
	public static WebViewOpenUrl getInstence(Context ctx) {
		return new WebViewOpenUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void openurl(WebView wv) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		// A wide viewport combined with overview mode scales the page to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
