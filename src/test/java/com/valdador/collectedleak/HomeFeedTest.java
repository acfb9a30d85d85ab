/*
 * Loads the home feed from the stub server and checks its parts in order: the banner dots and
 * pager, the latest-results strip, the goods grid's two sort buttons, paging at the bottom of the
 * scroll view, a header refresh, and the banners after a pause and resume. The helpers read
 * through the shared main field and idle for a second after each click, so replies arrive before
 * the next check.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.host.AppStart.idle;
import static com.valdador.collectedleak.host.AppStart.waitForGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.fragment.JianLouFragment;

/** J4: the home feed from the stand-in backend: banners, tickers, latest results, goods grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
	private MainActivity main;

	@Test
	public void feedLoadsSortsPagesAndReloads() {
		stubserver.StubServer.start();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		waitForGoods(main);
		// The dots share one parent; counting the visible ones gives one per banner.
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.dot_0).getParent();
		int shown = 0;
		for (int i = 0; i < dots.getChildCount(); i++) {
			shown += dots.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(3, shown); // one dot per banner
		// The banner pager holds a single child view.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.index_viewpager)).getChildCount());
		assertEquals(6, count(R.id.home_announce)); // latest results strip
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_page_hot_gridview);
		int goods = count(R.id.home_page_hot_gridview);
		assertTrue(goods > 1);

		// 最新 sorts newest first; 总需 twice sorts by total, smallest first
		click(R.id.jianlou_new);
		for (int i = 1; i < goods; i++) {
			// Ids must fall strictly, so two goods with equal ids would fail the check.
			assertTrue(item(grid, i - 1).getId() > item(grid, i).getId());
		}
		click(R.id.count_need_button);
		click(R.id.count_need_button);
		for (int i = 1; i < goods; i++) {
			// Totals are strings parsed as ints; equal totals may sit next to each other.
			assertTrue(Integer.parseInt(item(grid, i - 1).getZongrenshu()) <= Integer.parseInt(item(grid, i).getZongrenshu()));
		}

		// all goods fit one page: scrolling to the end loads nothing more, and a reload replaces the list
		ScrollView scroll = (ScrollView) main.findViewById(R.id.home_scrollview);
		// Scrolling to the height of the content triggers the end-of-list load; with a single page
		// the count stays the same and the more indicator is gone.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		idle(1000);
		assertEquals(goods, count(R.id.home_page_hot_gridview));
		assertEquals(View.GONE, main.findViewById(R.id.jianlou_more).getVisibility());
		((JianLouFragment) main.getSupportFragmentManager().findFragmentByTag("homepage")).onHeaderRefresh(null);
		idle(1000);
		assertEquals(goods, count(R.id.home_page_hot_gridview));

		// back from another screen: the banners come again in place of the old ones
		c.pause().resume();
		idle(1000);
		// Still one child after the resume, so the banners replace the old pager child rather than
		// add to it.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.index_viewpager)).getChildCount());
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle(1000);
	}

	private int count(int id) {
		return ((AdapterView<?>) main.findViewById(id)).getAdapter().getCount();
	}

	private static GoodInfoMessage item(AdapterView<?> grid, int i) {
		return (GoodInfoMessage) grid.getAdapter().getItem(i);
	}
}
