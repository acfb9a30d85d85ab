/*
 * Opens the main activity against the stub server, switches to the activities tab and checks its
 * list, first with a pull-down while the network is down and then with one while it is up, then
 * follows the first row into its detail page. The test checks the detail's WebView URL and its
 * "Redirect" JavaScript bridge, calling the bridge method through reflection; that call must start
 * the goods detail for the given id.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.networkDown;
import static com.valdador.collectedleak.host.AppStart.idle;
import static com.valdador.collectedleak.host.AppStart.launch;
import static com.valdador.collectedleak.host.AppStart.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.view.XListView;

/** J14: the activities tab lists the promotions; one opens its page, whose link opens a goods. */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {
	@Test
	public void activitiesListOpensDetailPageAndItsGoodsLink() throws Exception {
		stubserver.StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		main.findViewById(R.id.bottom_activity).performClick();
		idle(1500);
		ListView list = (ListView) main.findViewById(R.id.huodong_listview);
		// Header and footer views are subtracted, so only the two activities are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// a pull-down while the network is down closes the loading dialog
		networkDown(() -> ((XListView) list).onFresh());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a pull-down reloads the list and the header stops refreshing when the reply arrives
		((XListView) list).onFresh();
		idle(1500);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		list.performItemClick(null, 1, 0); // row 1 is the first activity, after the list's header
		Intent open = nextStarted(main);
		assertEquals(HuodongDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));

		HuodongDetailActivity detail = (HuodongDetailActivity) launch(open).get();
		WebView page = (WebView) detail.findViewById(R.id.huodong_detail_content);
		assertEquals(FinalContent.jianlou + "/?/app/activities/show/&id=1", shadowOf(page).getLastLoadedUrl());
		Object js = shadowOf(page).getJavascriptInterface("Redirect");
		// The method name goodsDetal is looked up exactly as the bridge declares it; any other
		// spelling throws NoSuchMethodException.
		Method goodsDetal = js.getClass().getMethod("goodsDetal", String.class);
		goodsDetal.setAccessible(true); // the page's script calls it through the private bridge class
		// Calling it with "1" must start GoodsDetailActivity for online goods 1, which is read
		// from the detail's next started intent.
		goodsDetal.invoke(js, "1");
		Intent goods = nextStarted(detail);
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("online", goods.getStringExtra("type"));
		assertEquals("1", goods.getStringExtra("gid"));
		// performClick returns true only when a click listener ran, and the back button must also
		// finish the detail.
		assertTrue(detail.findViewById(R.id.huodong_detail_back).performClick() && detail.isFinishing());
	}
}
