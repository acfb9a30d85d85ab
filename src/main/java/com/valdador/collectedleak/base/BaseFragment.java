/*
 * Sends every Message posted to handler on to the fragment's handleCallBack, on the main thread,
 * so request replies can touch the fragment's views.
 */
package com.valdador.collectedleak.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Base of the fragments: replies of HttpDataRequest come to {@link #handler} and go on to handleCallBack.
 */
public abstract class BaseFragment extends Fragment {
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		};
	};

	public abstract void handleCallBack(Message msg);
}
