/*
 * Base for presenters. Its handler is bound to the constructing thread's looper and hands every
 * message to the subclass's handleCallBack.
 */
package com.valdador.collectedleak.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public abstract class BasePresenter {
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			handleCallBack(msg);
		};
	};

	public abstract void handleCallBack(Message msg);
}
