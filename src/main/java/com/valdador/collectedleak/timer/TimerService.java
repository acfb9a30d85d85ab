/*
 * Runs a tick loop on a main-thread Handler. onStartCommand posts the tick once, and each tick
 * broadcasts the count and reposts itself. onDestroy removes the pending tick. Screens drive it
 * through actionStart and actionStop.
 */
package com.valdador.collectedleak.timer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * The countdown clock of the home, announcement and goods screens: while started it sends the
 * "countdown" broadcast (int extra "time", the tick count) every {@link #PERIOD} ms.
 */
public class TimerService extends Service {
	public static final String ACTION = "countdown";
	/** Short enough for countdowns that show hundredths of a second. */
	private static final long PERIOD = 50;

	private final Handler handler = new Handler();
	private boolean running;
	/**
	 * Ticks since this instance started: the first broadcast carries 0, then 1, 2 and so on,
	 * twenty per second; a new instance starts again at 0.
	 */
	private int time;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(ACTION);
			intent.putExtra("time", time++);
			sendBroadcast(intent);
			handler.postDelayed(this, PERIOD);
		}
	};

	public static void actionStart(Context ctx) {
		ctx.startService(new Intent(ctx, TimerService.class));
	}

	public static void actionStop(Context ctx) {
		ctx.stopService(new Intent(ctx, TimerService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Guards repeated startService calls, which would otherwise post a second chain and double
		// the rate.
		if (!running) {
			running = true;
			handler.post(tick);
		}
		// The system does not restart the service after killing it, so ticks stop until
		// actionStart is called again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
