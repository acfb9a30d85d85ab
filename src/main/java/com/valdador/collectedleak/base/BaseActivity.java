/*
 * Sends every Message posted to handler on to the subclass's handleCallBack, on the main thread,
 * so request replies can update views directly.
 */
package com.valdador.collectedleak.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the plain screens: replies of HttpDataRequest come to {@link #handler} and go on to handleCallBack.
 */
public abstract class BaseActivity extends Activity {
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		};
	};

	public abstract void handleCallBack(Message msg);
}
