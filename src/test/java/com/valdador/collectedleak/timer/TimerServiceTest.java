/*
 * Checks that TimerService, started through actionStart, broadcasts "countdown" intents carrying a
 * "time" extra as main-looper time passes. It also checks that those broadcasts end once the
 * service is stopped and destroyed. A receiver on the application collects every broadcast into
 * one list, and the test counts that list after each simulated second.
 */
package com.valdador.collectedleak.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
	@Test
	public void countdownReachesReceiverUntilStopped() {
		Application app = RuntimeEnvironment.getApplication();
		final List<Intent> got = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter("countdown"));

		TimerService.actionStart(app);
		// actionStart only asks for the service. Robolectric records that intent, and the test
		// builds the service from it.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(TimerService.class.getName(), start.getComponent().getClassName());
		ServiceController<TimerService> service = Robolectric.buildService(TimerService.class, start).create()
				.startCommand(0, 1).startCommand(0, 2); // started again while running: still one clock
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Over one simulated second, the bounds accept one tick every 100 ms (10 ticks) down to
		// about one every 33 ms (30 ticks).
		assertTrue("ticks: " + got.size(), got.size() >= 10 && got.size() <= 30);
		assertTrue(got.get(0).hasExtra("time"));

		TimerService.actionStop(app);
		assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Robolectric only records the stop request, so the service is destroyed here by hand.
		service.destroy();
		// Clearing the list first means the next count holds only broadcasts sent after the stop.
		got.clear();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, got.size());
	}
}
