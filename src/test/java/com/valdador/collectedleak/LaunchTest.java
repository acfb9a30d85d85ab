/*
 * Follows the app from its launcher intent through the AppStart helpers. The first launch routes
 * to WelcomeActivity, finishes itself and writes a first-run flag, and the next launch in the same
 * test routes to MainActivity instead. A second case presses back on the splash once its routing
 * timer runs and checks that nothing starts afterwards. A third removes the active network so that
 * the splash shows its dialog, whose cancel button still routes on.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.host.AppStart.close;
import static com.valdador.collectedleak.host.AppStart.idle;
import static com.valdador.collectedleak.host.AppStart.launch;
import static com.valdador.collectedleak.host.AppStart.launcherIntent;
import static com.valdador.collectedleak.host.AppStart.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.valdador.collectedleak.dialog.DefaultDialog;

/** J1: from the launcher icon to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstRunOpensWelcomeAndLaterRunsOpenMain() throws Exception {
		Activity guide = launch(launcherIntent()).get();
		assertEquals(WelcomeActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The flag sits in a preferences file and under a key that are both named shared_first;
		// its value second is what the second launch below finds.
		assertEquals("second", guide.getSharedPreferences("shared_first", 0).getString("shared_first", null));

		// Robolectric keeps shared preferences for the whole test method, so this launch sees the
		// flag the first one wrote.
		guide = launch(launcherIntent()).get();
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() throws Exception {
		ActivityController<?> guide = launch(launcherIntent());
		idle(1200); // the fade has ended: the 2 s routing timer runs
		guide.get().onBackPressed();
		// Closing the controller after back takes the splash through its teardown. The 3000 ms
		// idle then outlasts the 2 s timer, so a missing start shows the timer led nowhere.
		close(guide);
		idle(3000);
		assertNull(shadowOf(guide.get()).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTheDialogShowsAndCancelStillRoutes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network set, the splash finds itself offline from the moment it launches.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity guide = launch(launcherIntent()).get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The instanceof check ensures the text lookup below reads the app's own dialog.
		assertTrue(dialog instanceof DefaultDialog && dialog.isShowing());
		assertEquals("网络好像开小差了，请检查之后再来吧~", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());

		// dialog_cannel is the id as the layout spells it; clicking it must still lead to
		// WelcomeActivity, as on any first run.
		dialog.findViewById(R.id.dialog_cannel).performClick();
		assertEquals(WelcomeActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
	}
}
