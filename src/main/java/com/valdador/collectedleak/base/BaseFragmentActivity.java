/*
 * Gives fragment-hosting screens the same routing from handler to handleCallBack as BaseActivity,
 * plus a typed reference to the application set in onCreate.
 */
package com.valdador.collectedleak.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.valdador.collectedleak.MyApplication;

/**
 * Base of the screens that host support fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Null until onCreate; the cast works only while MyApplication is the app's application class.
	 */
	protected MyApplication app;

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
	}

	public abstract void handleCallBack(Message msg);
}
