/*
 * Tests how XListView handles its header, footer and listeners inside a real activity. An
 * ArrayAdapter holding "a" and "b" sits between one header and the footer, and both the XListView
 * listener and an item-click listener append to one shared list of calls. Taps and drags go in as
 * raw MotionEvents through dispatchTouchEvent, and each test then compares that list, in order.
 */
package com.valdador.collectedleak.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Every callback appends here in order, so one equals check covers both what was called and in
	 * which order.
	 */
	private final List<String> calls = new ArrayList<String>();
	private XListView list;

	@Before
	public void setUp() {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(context, null);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls.add("item " + parent.getItemAtPosition(position));
			}
		});
		context.setContentView(list);
		// Runs pending main-thread work so the list is laid out and has child rows before tap
		// looks them up.
		ShadowLooper.idleMainLooper();
	}

	private void tap(int position) {
		// position counts the header, so it becomes a child index by subtracting the first visible
		// position. With the list at its top, tap(1) takes child 1, the row "a".
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
		// ListView delivers the click through posted main-thread work after ACTION_UP, so the
		// looper must run before calls is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void headerTakesPositionZeroAndFooterTapsLoadMoreOnce() {
		assertEquals(1, list.getHeaderViewsCount());
		// Positions run header 0, "a" 1, "b" 2 and footer 3, which is why the footer taps below
		// use 3.
		assertEquals("a", list.getItemAtPosition(1));
		tap(1);
		tap(3); // the footer: loads more, never an item click
		tap(3); // still loading: no second call
		assertEquals(Arrays.asList("item a", "more"), calls);
		// Ending the load lets the next footer tap load again. After the second stop, turning
		// pull-load off makes a footer tap call nothing.
		list.stopLoadMore();
		tap(3);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		tap(3);
		assertEquals(Arrays.asList("item a", "more", "more"), calls);
	}

	/** Drags down from the top of the list by 240 px and lets go. */
	private void pullDown() {
		long t = SystemClock.uptimeMillis();
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 20 ms apart and y steps 40 px, from 10 to 250, with x fixed at 100.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 100, 10 + step * 40, 0));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void pullDownRefreshesOnceUntilStopped() {
		pullDown();
		pullDown(); // still refreshing: no second call
		list.stopRefresh();
		// After stopRefresh, the same drag must call onRefresh a second time.
		pullDown();
		assertEquals(Arrays.asList("refresh", "refresh"), calls);
	}
}
