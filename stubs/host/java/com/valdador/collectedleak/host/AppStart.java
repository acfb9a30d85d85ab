// Stand-in for the Android host (launcher and system): Robolectric runs the app from its launcher activity.
package com.valdador.collectedleak.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.valdador.collectedleak.GuideActivity;
import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.WelcomeActivity;

/**
 * Stands in for the Android host (the launcher and the system that runs activities and
 * services), with Robolectric doing the device's part. Run: mvn -q -B test -Dtest=AppStart
 * It starts the stand-in backend, launches GuideActivity as the launcher does, lets the splash
 * fade and its 2 s timer run to WelcomeActivity (first run), goes on to MainActivity, then
 * launches again (a later run goes straight to MainActivity). Each screen it reaches is saved
 * as a PNG under target/screens/. The tests use its host steps too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	private static final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
	private static Application servicesOf;
	private int shots;

	@Test
	public void start() throws Exception {
		stubserver.StubServer.start();
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}

		// first run: splash, then the introduction pages
		ActivityController<?> guide = launch(launcherIntent());
		shot(guide.get(), "guide");
		ActivityController<?> welcome = follow(guide, WelcomeActivity.class);
		shot(welcome.get(), "welcome");
		((ViewPager) welcome.get().findViewById(R.id.viewpager)).setCurrentItem(2, false);
		idle(200);
		shot(welcome.get(), "welcome-last-page");
		welcome.get().findViewById(R.id.startBtn).performClick();
		ActivityController<?> main = follow(welcome, MainActivity.class);
		waitForGoods(main.get());
		shot(main.get(), "main");
		View grid = main.get().findViewById(R.id.home_page_hot_gridview);
		main.get().findViewById(R.id.home_scrollview).scrollTo(0, grid.getTop() - grid.getHeight() / 4);
		idle(500);
		shot(main.get(), "main-goods");
		close(main);

		// later run: the splash goes straight to the home screen
		ActivityController<?> again = follow(launch(launcherIntent()), MainActivity.class);
		waitForGoods(again.get());
		shot(again.get(), "main-later-run");
		System.out.println("AppStart: screenshots in " + new File("target/screens").getAbsolutePath());
	}

	public static Intent launcherIntent() {
		// A launcher also sets FLAG_ACTIVITY_NEW_TASK on the intent it starts, but this intent
		// carries no flags.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName("com.valdador.collectedleak", GuideActivity.class.getName());
		return intent;
	}

	/** Creates, starts and shows the activity that the intent names. */
	public static ActivityController<?> launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<?> controller = Robolectric.buildActivity(cls, intent).setup();
		idle(100);
		return controller;
	}

	/** The next activity that this one starts, waiting for it up to 15 s (null if none). */
	public static Intent nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		for (int i = 0; i < 300 && next == null; i++) {
			idle(50);
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	/** Launches the activity that from starts, which must be expected, and closes from if it finished. */
	public static ActivityController<?> follow(ActivityController<?> from, Class<?> expected) throws Exception {
		Intent next = nextStarted(from.get());
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError(from.get().getClass().getSimpleName() + " opened " + next + ", not " + expected.getSimpleName());
		}
		// An activity that does not finish stays resumed here, whereas Android would pause and
		// stop it once the new activity covers it.
		if (from.get().isFinishing()) {
			close(from);
		}
		return launch(next);
	}

	public static void close(ActivityController<?> controller) {
		controller.pause().stop().destroy();
		idle(50);
	}

	/** Lets the home tab load from the stand-in backend (up to 15 s), then gives images a moment. */
	public static void waitForGoods(Activity main) {
		for (int i = 0; i < 300; i++) {
			AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_page_hot_gridview);
			if (grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
				break;
			}
			idle(50);
		}
		idle(1000);
	}

	/**
	 * Runs the main thread for about ms: both the looper clock and real time (the app uses
	 * java.util.Timer and worker threads), and runs the services that the app starts and stops.
	 */
	public static void idle(long ms) {
		for (long done = 0; done < ms; done += 50) {
			ShadowLooper.idleMainLooper(Math.min(50, ms - done), TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(Math.min(50, ms - done));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ShadowLooper.idleMainLooper();
			runServices();
		}
	}

	private static void runServices() {
		if (servicesOf != RuntimeEnvironment.getApplication()) {
			services.clear();
			servicesOf = RuntimeEnvironment.getApplication();
		}
		ShadowApplication app = shadowOf(servicesOf);
		for (Intent stop; (stop = app.getNextStoppedService()) != null;) {
			ServiceController<?> running = services.remove(stop.getComponent().getClassName());
			if (running != null) {
				running.destroy();
			}
		}
		for (Intent start; (start = app.getNextStartedService()) != null;) {
			String name = start.getComponent().getClassName();
			if (!services.containsKey(name)) {
				try {
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			// The start id is always 1 here, whereas Android gives each new start of a running
			// service a higher start id.
			services.get(name).startCommand(0, 1);
		}
	}

	private void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
