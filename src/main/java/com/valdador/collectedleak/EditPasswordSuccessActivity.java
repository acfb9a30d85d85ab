/*
 * Final screen of password recovery. It counts down ten seconds and then closes itself with result
 * 301, which the earlier recovery screens pass back as 302 and 303 until all of them close. Either
 * back control sends the same 301 right away. The Timer's ticks are posted to the UI thread, and
 * onDestroy cancels the timer and task so no tick runs after the screen is gone.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class EditPasswordSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView edit_success_back;
	private TextView edit_success_back_text, edit_success_time;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left before closing. The first tick fires at once, so the text reads 10, 9, down to
	 * 1, and the eleventh tick, at about ten seconds, finishes the activity.
	 */
	int count = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password_success);
		initUI();
		startCount();
	}

	private void initUI() {
		edit_success_back = (ImageView) findViewById(R.id.edit_success_back);
		edit_success_back.setOnClickListener(this);
		edit_success_back_text = (TextView) findViewById(R.id.edit_success_back_text);
		edit_success_back_text.setOnClickListener(this);
		edit_success_time = (TextView) findViewById(R.id.edit_success_time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_success_back:
			// Both back controls report 301, the same result as the countdown, so the earlier
			// screens close either way.
			Intent intent = new Intent();
			setResult(301, intent);
			finish();
			break;
		case R.id.edit_success_back_text:
			Intent intent1 = new Intent();
			setResult(301, intent1);
			finish();
			break;
		}
	}

	/**
	 * No requests are made here, so there is no reply to handle.
	 */
	@Override
	public void handleCallBack(Message msg) {
	}

	public void startCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (count > 0) {
							edit_success_time.setEnabled(false);
							edit_success_time.setText(count + "秒后自动返回登录界面");
							count--;
						} else {
							Intent intent = new Intent();
							setResult(301, intent);
							finish();
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onDestroy();
	}

}
