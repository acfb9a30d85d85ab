/*
 * Drives the latest-announced tab of MainActivity against the stub server. It checks a first page
 * of six rounds in the grid, makes a load of the next page fail by scrolling to the end with the
 * server down, then scrolls again and expects more rows. It next taps the first round and checks
 * the detail intent, and finally pulls to refresh with the network down.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.networkDown;
import static com.valdador.collectedleak.JobSteps.pullDown;
import static com.valdador.collectedleak.host.AppStart.idle;
import static com.valdador.collectedleak.host.AppStart.nextStarted;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.valdador.collectedleak.entity.NewAnnounceMessage;

/** J13: the latest-announced tab pages through the drawn rounds and opens one. */
@RunWith(RobolectricTestRunner.class)
public class LatestAnnouncedTest {
	@Test
	public void roundsLoadPageByPageAndOpenTheirDetail() throws Exception {
		// The server is started before the activity is built, so requests made while it starts up
		// get answers.
		stubserver.StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		main.findViewById(R.id.bottom_announcement).performClick();
		idle(1500);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.new_announcement_gridview);
		assertEquals(6, grid.getAdapter().getCount()); // page size 6

		// a scroll to the end while the network is down leaves page 2 to be asked for again
		ScrollView scroll = (ScrollView) main.findViewById(R.id.new_announcement_scrollView);
		networkDown(() -> scroll.scrollTo(0, scroll.getChildAt(0).getHeight()));
		// Android's scrollTo only reports a change when the position differs, so going back to the
		// top first lets the next scroll to the end count as a new move.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		idle(1500);
		int all = grid.getAdapter().getCount();
		// More than six rows means page 2 arrived on the retry.
		assertEquals(true, all > 6);

		// A null view with position 0 and id 0 is enough to run the grid's item-click listener for
		// the first round.
		grid.performItemClick(null, 0, 0);
		Intent detail = nextStarted(main);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("past", detail.getStringExtra("type"));
		// The gid extra is the first item's id as text, built here by concatenating it with an
		// empty string.
		assertEquals(((NewAnnounceMessage) grid.getAdapter().getItem(0)).getId() + "", detail.getStringExtra("gid"));

		// a pull-down while the network is down: the header goes back once the request fails
		scroll.scrollTo(0, 0);
		View pull = main.findViewById(R.id.main_pull_refresh_view);
		// Without the reset, the toast from the earlier drop would still be the latest, and
		// networkDown's wait would pass before the pull's own request had failed.
		ShadowToast.reset();
		networkDown(() -> pullDown(pull));
		// A scroll offset of 0 means the pull view has put its header away again.
		assertEquals(0, pull.getScrollY());
	}
}
