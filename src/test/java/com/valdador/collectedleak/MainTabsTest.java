/*
 * Walks the four non-home tabs of MainActivity in order. After each click it checks that the
 * fragment with that tab's tag is visible and its button selected, then presses back three times.
 * The first back returns to the home tab, the second only shows the exit toast and the third
 * finishes the activity, so the order of the presses matters.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.host.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

/** J2: switching the five main tabs, and leaving with the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	@Test
	public void tabsSwitchAndBackReturnsHomeThenExitsOnSecondPress() {
		stubserver.StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentManager fm = main.getSupportFragmentManager();
		// The arrays run in parallel: a click on tabs[i] must show the fragment tagged tags[i].
		int[] tabs = { R.id.bottom_announcement, R.id.bottom_activity, R.id.bottom_shopping_car, R.id.bottom_mine };
		String[] tags = { "announcement", "huodong", "shopping", "mine" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling lets the fragment transaction commit before visibility is read.
			idle(300);
			assertTrue(tags[i], fm.findFragmentByTag(tags[i]).isVisible());
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
		// No fragment tagged homepage exists after the tabs, while tabs shown earlier stay added
		// but hidden, as the huodong check shows.
		assertNull(fm.findFragmentByTag("homepage"));
		assertTrue(fm.findFragmentByTag("huodong").isHidden());

		back(main);
		assertTrue(fm.findFragmentByTag("homepage").isVisible());
		assertTrue(fm.findFragmentByTag("mine").isHidden());
		assertTrue(main.findViewById(R.id.bottom_jianlou).isSelected());
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	private static void back(MainActivity main) {
		// Sends only the ACTION_DOWN of the back key; the 100 ms idle lets posted work such as the
		// toast run before the next check.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(100);
	}
}
