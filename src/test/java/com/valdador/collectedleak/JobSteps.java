/*
 * Helpers the job tests share, all built on waitFor, which alternates checking a condition with
 * draining Robolectric's main looper until the condition holds or eight seconds pass. networkDown
 * and waitForToast wrap that wait around a toast check, and login waits the same way for its reply
 * before storing the token. The two next overloads and answer read starts from an activity's
 * shadow. The for-result form parks the request in a one-slot array, and answer later hands the
 * started screen's result back under that same request. row, pullDown and swipeDelete drive list
 * views through hand-made layout passes and touch events.
 */
package com.valdador.collectedleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.LoginModel;
import com.valdador.collectedleak.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Steps the job tests share: waiting for the stand-in backend's replies, signing in, following screens, reading rows. */
final class JobSteps {
	private JobSteps() {
	}

	/** Idles the main looper until the condition holds (replies come from a background thread). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before any idling, so one that already holds returns at once.
		// Otherwise each pass asserts the 8000 ms deadline, drains the main looper and sleeps 20
		// ms, which bounds a hung wait to about 8 s and names the latest toast when it fails.
		for (long end = System.currentTimeMillis() + 8000; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Runs the step while every request fails as when the network drops (the stand-in answers 503),
	 * until the app says so in its toast.
	 */
	static void networkDown(Runnable step) throws Exception {
		// The property is set before the step runs so that the step's own request already fails.
		// It is cleared in the finally so that a thrown step or a timed-out wait does not leave it
		// set for the rest of the JVM.
		System.setProperty("collectedleak.server.down", "true");
		try {
			step.run();
			// The wait matches the exact toast text, so it passes at once if that toast is already
			// the latest one; callers reset toasts first when that matters.
			waitForToast("您当前的网络不稳定，请重试");
		} finally {
			System.clearProperty("collectedleak.server.down");
		}
	}

	static void waitForToast(final String text) throws Exception {
		// text.equals is called on the expected text, so a null latest toast (none shown yet) just
		// keeps the wait going.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signs a user in with the app's own login request and stores the token as LoginActivity does. */
	static void login(String mobile) throws Exception {
		final LoginModel m = new LoginModel(mobile, "123456", "1");
		// A one-element array, because the anonymous Handler can only capture effectively final
		// locals yet must set the flag the wait reads.
		final boolean[] done = new boolean[1];
		// The handler is bound to the main looper, so handleMessage runs only while waitFor idles
		// that looper; any message counts as done.
		HttpDataRequest.postRequest(m, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		// Reads the reply the request left on the model, which is there only once handleMessage
		// has run; that is why this line comes after the wait.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", ((DefaultMessage) m.getResult()).getData());
	}

	static String text(Activity a, int id) {
		// Both overloads throw ClassCastException when the id names a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The intent of the screen that a started next, which must be of class c. */
	static Intent next(Activity a, Class<?> c) {
		// Pops the next start from the shadow's queue, so two calls in a row check two different
		// starts.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Starts the activity that {@code from} started for a result; {@link #answer} hands its result back. */
	static <T extends Activity> T next(Activity from, Class<T> c, IntentForResult[] req) throws Exception {
		// The assignment inside the lambda fills the caller's array, which is how the request
		// later reaches answer. Polling instead of reading once also covers starts that happen
		// only after a reply arrives.
		waitFor(() -> (req[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		assertEquals(c.getName(), req[0].intent.getComponent().getClassName());
		shadowOf(from).getNextStartedActivity(); // the same start, in the list of all starts
		// setup() runs the whole start-up lifecycle with the request's own intent, so the new
		// screen sees the extras the app sent.
		return Robolectric.buildActivity(c, req[0].intent).setup().get();
	}

	static void answer(Activity to, IntentForResult req, Activity from) {
		// Delivers from's stored result code and data to `to`, matched to the request that started
		// from.
		shadowOf(to).receiveResult(req.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Row i of the list as drawn, once the list holds it. */
	static View row(ListView list, int i) throws Exception {
		waitFor(() -> {
			// Robolectric does not lay views out by itself, so each check measures and lays the
			// list out at a fixed 480 by 1600 px. Only then does the ListView create child views
			// for the rows that fit.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
			// i counts drawn children, so a row below the 1600 px fold never appears and the wait
			// times out.
			return list.getChildCount() > i;
		});
		return list.getChildAt(i);
	}

	/** Pulls the view down from near its top and lets go, as a finger does to refresh. */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int step = 0; step < 4; step++) {
			// Events come at 0, 20, 40 and 60 ms and all share down time t and x 100. Down is at y
			// 20, the moves reach y 400 and 800, and up is at y 1200: a 1180 px drag downward.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action[step], 100, step == 0 ? 20 : 400 * step, 0));
		}
	}

	/** Swipes a row of a SwipeMenuListView open and taps its "删除". */
	static void swipeDelete(ListView list, int i) throws Exception {
		View v = row(list, i);
		// The swipe runs along the row's vertical middle in list coordinates, so it hits row i.
		float y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Over seven events 20 ms apart, x runs 470, 410, and so on down to 110: a 360 px
			// swipe to the left.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 470 - step * 60, y, 0));
		}
		ArrayList<View> menu = new ArrayList<View>();
		// The menu text is searched inside the row after the swipe; get(0) throws if nothing
		// matched.
		v.findViewsWithText(menu, "删除", View.FIND_VIEWS_WITH_TEXT);
		menu.get(0).performClick();
	}
}
