/*
 * A launch screen that plays a fade animation over a start image and then opens either
 * WelcomeActivity on first launch or MainActivity afterwards. onCreate reads the "shared_first"
 * preference and starts the push agent. onStart builds the offline dialog, then goToMain checks
 * connectivity. When online, the end of the animation leads to inittoMain. That schedules a
 * two-second timer, which posts message 1 to mhandler, and mhandler picks the target activity and
 * finishes this one. When offline, the dialog is shown instead, and its cancel button takes the
 * same timer path.
 */
package com.valdador.collectedleak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valdador.collectedleak.dialog.DefaultDialog;
import com.valdador.collectedleak.util.NetManager;
import com.valdador.collectedleak.util.StaticDialog;
import com.valdador.collectedleak.util.StringUtils;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends Activity {
	private SharedPreferences shared;
	String shared_first;
	/** 加载页面 */
	private View view;
	/** 一个计时器 */
	private MyTimerTask mTimerTask;

	/** 动画效果 */
	private Animation animation;

	private NetManager netManager;

	private PushAgent mPushAgent; // 消息联网推送

	DefaultDialog netdialog;

	Context context;
	public static GuideActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		context = this;
		instance = this;
		LayoutInflater inflater = LayoutInflater.from(this);
		// A second inflated copy of the layout becomes the content view at the end of onCreate, so
		// the background and the animation apply to this copy.
		view = inflater.inflate(R.layout.activity_guide, null);
		netManager = new NetManager(this);
		view.setBackgroundResource(R.drawable.startimage);
		/** 确定是否首次登录 */
		shared = getSharedPreferences("shared_first", 0);
		// This is null until the key is first written, and handleMessage treats an empty value as
		// a first launch.
		shared_first = shared.getString("shared_first", null);
		mPushAgent = PushAgent.getInstance(this); // 消息联网推送
		mPushAgent.onAppStart();
		mPushAgent.enable();
		setContentView(view);
	}

	@Override
	protected void onStart() {
		// The dialog must exist before goToMain, because the offline branch hands netdialog to
		// StaticDialog.
		initdialog();
		goToMain();
		super.onStart();
	}

	public static String content = null;

	private void goToMain() {
		if (content != null) {
			content = "网络好像开小差了，请检查之后再来吧~";
		} else {
			content = null;
			content = "网络好像开小差了，请检查之后再来吧~";
		}

		// Either connection check passing counts as online.
		if (netManager.isOpenNetwork() || netManager.isOpenWifi()) {
			animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
			view.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 开启页面跳转线程
					new Handler().postDelayed(new Runnable() {
						public void run() {
							inittoMain();
						}
					}, 0);
				}
			});
		} else {
			StaticDialog sd = new StaticDialog();
			sd.init_dialog(netdialog);
		}
	}

	private void initdialog() {
		netdialog = new DefaultDialog(context, R.style.MyDialogStyle,
				new DefaultDialog.DialogListener() {
					@Override
					public void onclick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cannel:
							// Cancelling still enters the app, through the same delayed timer
							// path.
							inittoMain();
							netdialog.cancel();
							break;
						case R.id.dialog_determine:
							try {
								String sdkVersion = android.os.Build.VERSION.SDK;
								// Build.VERSION.SDK is the API level as a string. Above 10 this
								// opens the general settings, otherwise the wireless settings. A
								// parse or launch failure only prints the trace and leaves the
								// dialog open.
								if (Integer.valueOf(sdkVersion) > 10) {
									startActivity(new Intent(
											Settings.ACTION_SETTINGS));
								} else {
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
								}
								netdialog.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
	}

	private void inittoMain() {
		Timer timer = new Timer();
		// Cancelling any earlier pending task means only the latest schedule navigates.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new MyTimerTask();
		timer.schedule(mTimerTask, 2000);
	}

	/**
	 * TimerTask runs on a timer thread, so it sends message 1 here to start the next activity on
	 * the thread that created this Handler.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = null;
			switch (msg.what) {
			case 1:
				intent = new Intent();
				// On first launch it stores "second", so later launches take the MainActivity
				// branch.
				if (StringUtils.isEmpty(shared_first)) {
					// 更改second
					SharedPreferences.Editor editor = shared.edit();
					editor.putString("shared_first", "second");
					editor.commit();
					intent.setClass(GuideActivity.this, WelcomeActivity.class);
				} else if (shared_first.equals("second")) {
					intent.setClass(GuideActivity.this, MainActivity.class);

				}

				startActivity(intent);
				finish();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 一个计时类
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			mhandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		content = null;
		// Cancelling the pending task stops a navigation from firing after the activity is
		// destroyed.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (netdialog != null) {
			netdialog = null;
		}
		super.onDestroy();
	}
}
