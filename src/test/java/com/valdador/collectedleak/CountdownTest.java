/*
 * Starts the stub server and the main activity, waits for the home goods, then checks that a
 * visible countdown cell in the latest-results strip shows different text after half a second of
 * idling. It then checks that exactly one receiver listens for the "countdown" action while the
 * home tab shows, and that none does once the activities tab has replaced it.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.host.AppStart.idle;
import static com.valdador.collectedleak.host.AppStart.waitForGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * J3: the countdown service (run by the host stand-in) ticks the home tab's latest-result
 * countdowns, and the tab drops its receiver when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
	@Test
	public void countdownCellsTickWhileTheServiceRuns() {
		stubserver.StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForGoods(main);
		TextView counting = null;
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.home_announce);
		// Stops at the first row whose countdown view is visible; if there is none, counting stays
		// null and reading its text below throws.
		for (int i = 0; i < strip.getChildCount() && counting == null; i++) {
			TextView t = (TextView) strip.getChildAt(i).findViewById(R.id.announce_starting);
			counting = t.getVisibility() == View.VISIBLE ? t : null;
		}
		String before = counting.getText().toString();
		idle(500);
		assertNotEquals(before, counting.getText().toString());

		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("countdown")).size());
		main.findViewById(R.id.bottom_activity).performClick();
		idle(100);
		assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("countdown")).size());
	}
}
