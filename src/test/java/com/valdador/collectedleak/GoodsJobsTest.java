/*
 * Drives the goods screens one at a time against the stub server. Each test builds an activity
 * with Robolectric, waits through waitFor for its asynchronous reply, then reads views, adapters,
 * toasts, dialogs and the next started intent. The helpers build on each other: start builds an
 * activity from alternating extra keys and values, detail adds a wait for the goods name, and list
 * waits for the goods list to report its page size. setUp runs before every test, restarting the
 * server and emptying the cart table, so the cart counts asserted below start from zero.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.next;
import static com.valdador.collectedleak.JobSteps.text;
import static com.valdador.collectedleak.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.sqlite.SearchHistoryDBDao;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J5-J12: search, categories, goods list, goods detail, cart adding, buying, results, past rounds, calculation. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
	/**
	 * Cart table shared with the app; the tests read per-goods quantities from it through
	 * getgoods_num.
	 */
	ShoppingcarDBDao cart;

	@Before
	public void setUp() throws Exception {
		stubserver.StubServer.start();
		cart = new ShoppingcarDBDao(RuntimeEnvironment.getApplication());
		cart.deletetable();
	}

	static void awaitText(final Activity a, final int id) throws Exception {
		// Takes any non-empty text in the view as the sign that the reply has been bound to it.
		waitFor(() -> text(a, id).length() > 0);
	}

	static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		// Extras come as key, value pairs, so ("type", "online", "gid", "1") sets two string
		// extras; an odd count reads past the end and throws ArrayIndexOutOfBoundsException.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static GoodsListActivity list(Intent i) throws Exception {
		final GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, i).setup().get();
		// Takes a positive perpage as the sign that the first page has arrived.
		waitFor(() -> a.perpage > 0);
		return a;
	}

	static GoodsDetailActivity detail(String type, String gid) throws Exception {
		GoodsDetailActivity a = start(GoodsDetailActivity.class, "type", type, "gid", gid);
		// The goods name is the field the tests wait on before they read any other part of the
		// detail screen.
		awaitText(a, R.id.goods_detail_name);
		return a;
	}

	@Test
	public void j5_searchStoresKeywordAndListsMatches() throws Exception {
		SearchHistoryDBDao history = new SearchHistoryDBDao(RuntimeEnvironment.getApplication());
		history.deletetable();
		SearchGoodsActivity s = start(SearchGoodsActivity.class);
		((EditText) s.findViewById(R.id.search_goods_topsearch)).setText(" iPhone ");
		s.findViewById(R.id.search_goods_button).performClick();
		assertEquals("iPhone", history.getAllhistory().get(0).getHistoryname());
		Intent i = next(s, GoodsListActivity.class);
		assertEquals("iPhone", i.getStringExtra("keywords"));
		assertTrue(s.isFinishing());
		GoodsListActivity l = list(i);
		assertEquals(1, l.adapter.getCount());
		// Search results hide the goods count in the title, unlike the category list in j6, which
		// shows "(1)".
		assertEquals(View.INVISIBLE, l.findViewById(R.id.title_goods_num).getVisibility());
		assertEquals("奖品搜索", text(l, R.id.title_name));
		// a Chinese keyword is sent percent-encoded and finds its goods
		assertEquals(1, list(new Intent(i).putExtra("keywords", "小米")).adapter.getCount());
		// reserved characters stay in the keyword: "15+" is not read as "15 " (which finds the iPhone)
		assertEquals(0, list(new Intent(i).putExtra("keywords", "15+")).adapter.getCount());

		// The stored keyword is listed on return; a tap searches it again, an empty keyword is not stored.
		s = start(SearchGoodsActivity.class);
		ListView rows = (ListView) s.findViewById(R.id.search_goods_history_list);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals("iPhone", next(s, GoodsListActivity.class).getStringExtra("keywords"));
		s = start(SearchGoodsActivity.class);
		s.findViewById(R.id.search_goods_button).performClick();
		// An empty search still opens the list, with an empty keyword, but the history keeps its
		// single row.
		assertEquals("", next(s, GoodsListActivity.class).getStringExtra("keywords"));
		assertEquals(1, history.getAllhistory().size());
		s.findViewById(R.id.clear_search_history).performClick();
		// After clearing, getAllhistory returns null rather than an empty list.
		assertNull(history.getAllhistory());
	}

	@Test
	public void j6_categoriesTenYuanZoneAndFilteredList() throws Exception {
		final JianLouClassifyActivity c = start(JianLouClassifyActivity.class);
		// Needs more than two categories, because rows 0 and 1 are both tapped below.
		waitFor(() -> c.adapter.getCount() > 2);
		ListView rows = (ListView) c.findViewById(R.id.classify_listview);
		// Row 1 is the category whose intent carries type "1"; row 0, tapped further down, lists
		// five goods.
		rows.performItemClick(null, 1, 1);
		Intent i = next(c, GoodsListActivity.class);
		assertEquals("1", i.getStringExtra("type"));
		assertEquals("十元专区", i.getStringExtra("title"));
		GoodsListActivity l = list(i);
		assertEquals(1, l.adapter.getCount());
		assertEquals("(1)", text(l, R.id.title_goods_num));

		rows.performItemClick(null, 0, 0);
		l = list(next(c, GoodsListActivity.class));
		assertEquals(5, l.adapter.getCount());
		((ListView) l.findViewById(R.id.result_listview)).performItemClick(null, 1, 1);
		i = next(l, GoodsDetailActivity.class);
		assertEquals("online", i.getStringExtra("type"));
		assertEquals(((GoodInfoMessage) l.adapter.getItem(0)).getId() + "", i.getStringExtra("gid"));
	}

	@Test
	public void j7_goodsRoundInProgress() throws Exception {
		final GoodsDetailActivity d = detail("online", "1");
		assertEquals("(第3期)Apple iPhone 15 128G", text(d, R.id.goods_detail_name));
		assertEquals("总需6000", text(d, R.id.goods_detail_count));
		assertEquals("1520", text(d, R.id.goods_detail_remainder));
		// 746 matches (6000 − 1520) / 6000 = 0.7466… counted in thousandths and truncated.
		assertEquals(746, ((android.widget.ProgressBar) d.findViewById(R.id.goods_detail_start_progressBar)).getProgress());
		assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_ing).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_dot_1).getVisibility());

		// A null view is enough to start loading past rounds into the detail's adapter.
		d.onFooterRefresh(null);
		waitFor(() -> d.adapter.getCount() > 0);
		((ListView) d.findViewById(R.id.past_listview)).performItemClick(null, 0, 0);
		assertTrue(next(d, HisMineCenterActivity.class).hasExtra("uid"));

		d.findViewById(R.id.goods_detail_detail).performClick();
		ImageAndTextDetailActivity web = Robolectric.buildActivity(ImageAndTextDetailActivity.class,
				next(d, ImageAndTextDetailActivity.class)).setup().get();
		// The description page is a WebView whose URL ends with the goods id passed as gid.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.detail_webwiew_content)).getLastLoadedUrl()
				.endsWith("/?/app/document/goodsDetail/&goods_id=1"));

		ArrayList<String> pics = new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg"));
		ShowPhotoActivity photo = Robolectric.buildActivity(ShowPhotoActivity.class, new Intent()
				.putExtra("piclist", pics).putExtra("ID", "1")).setup().get();
		// With two pictures and ID "1", the pager opens on the second picture and its dot shows.
		assertEquals(View.VISIBLE, photo.findViewById(R.id.show_dot_1).getVisibility());
		assertEquals(1, photo.mViewPager.getCurrentItem());
		photo.findViewById(R.id.photo_cannel_circle).performClick();
		assertTrue(photo.isFinishing());
		d.findViewById(R.id.goods_detail_past).performClick();
		assertEquals("1", next(d, BeforeAnnounceMentActivity.class).getStringExtra("sid"));
	}

	@Test
	public void j7_unknownGoodsDisablesActions() throws Exception {
		final GoodsDetailActivity d = start(GoodsDetailActivity.class, "type", "online", "gid", "999");
		// The server has no data for goods 999, and both actions become unclickable only after the
		// reply is handled, so the test waits on the buy button first.
		waitFor(() -> !d.findViewById(R.id.goods_detail_buy).isClickable());
		assertFalse(d.findViewById(R.id.goods_detail_add_cart).isClickable());
	}

	@Test
	public void j8_addToCartFromDetail() throws Exception {
		// With an empty token, add-to-cart starts another screen for a result with request code
		// 1202 and does not touch the cart.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", "");
		GoodsDetailActivity d = detail("online", "2");
		d.findViewById(R.id.goods_detail_add_cart).performClick();
		assertEquals(1202, shadowOf(d).getNextStartedActivityForResult().requestCode);

		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", "t");
		d = detail("online", "2");
		d.findViewById(R.id.goods_detail_add_cart).performClick();
		// Each tap on goods 2 adds 10: one tap gives 10 and a second gives 20.
		assertEquals(10, cart.getgoods_num(2));
		// Idling the main looper for a second lets the cart badge catch up with the insert.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("1", text(d, R.id.cart_num));
		d.findViewById(R.id.goods_detail_add_cart).performClick();
		assertEquals(20, cart.getgoods_num(2));

		d = detail("online", "4");
		d.findViewById(R.id.goods_detail_add_cart).performClick();
		assertEquals("该商品已售完！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j8_addToCartFromHomeGrid() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		final GridView grid = (GridView) main.findViewById(R.id.home_page_hot_gridview);
		// The grid fills after the home reply; two goods are needed because the second cell is
		// tapped later.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		GoodInfoMessage g = (GoodInfoMessage) grid.getAdapter().getItem(0);
		// The cell is built straight from the adapter, so its add button can be clicked without
		// laying out the grid.
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.add_shoppingcar_list).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("1", text(main, R.id.jianlou_car_num));
		cell.findViewById(R.id.add_shoppingcar_list).performClick();
		assertEquals("加入购物车成功！", ShadowToast.getTextOfLatestToast());
		// Type "1" goods add 10 per tap and other goods 1, so two taps give 20 or 2.
		assertEquals("1".equals(g.getType()) ? 20 : 2, cart.getgoods_num(g.getId()));
		// The badge counts cart rows, not units: after two taps on one goods and one tap on
		// another it reads "2".
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.add_shoppingcar_list).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// another screen opened and closed: the badge still counts both rows
		c.pause().stop().restart().start().resume();
		assertEquals("2", text(main, R.id.jianlou_car_num));
	}

	@Test
	public void j8_addToCartFromGoodsList() throws Exception {
		// A classify list with id "2" and an empty type; its first row is tapped twice.
		GoodsListActivity l = list(new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
				.putExtra("from", "classify").putExtra("type", "").putExtra("id", "2"));
		View row = l.adapter.getView(0, null, null);
		int gid = ((GoodInfoMessage) l.adapter.getItem(0)).getId();
		row.findViewById(R.id.result_item_add).performClick();
		row.findViewById(R.id.result_item_add).performClick();
		// As in the detail test, goods 2 adds 10 per tap and any other goods 1, so two taps give
		// 20 or 2.
		assertEquals(gid == 2 ? 20 : 2, cart.getgoods_num(gid));
		Dialog added = ShadowDialog.getLatestDialog();
		assertEquals("添加购物车成功!", ((TextView) added.findViewById(R.id.add_dialog_text)).getText().toString());
		added.findViewById(R.id.add_dialog_determine).performClick();
		assertFalse(added.isShowing());
	}

	@Test
	public void j9_buyNowHandsTheBuyListToTheOrder() throws Exception {
		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", "t");
		GoodsDetailActivity d = detail("online", "3");
		d.findViewById(R.id.goods_detail_buy).performClick();
		// Buy now opens a quantity dialog that starts at 1.
		Dialog buy = ShadowDialog.getLatestDialog();
		TextView qty = (TextView) buy.findViewById(R.id.buy_quantity);
		assertEquals("1", qty.getText().toString());
		// Decreasing from 1 is refused with a toast.
		buy.findViewById(R.id.shoppingcart_decreasing).performClick();
		assertEquals("购买数量不能小于1！", ShadowToast.getTextOfLatestToast());
		buy.findViewById(R.id.shoppingcart_increment).performClick();
		// Typing 40 overrides whatever the increment set; goods 3 has 37 left, so confirming warns
		// and caps the order at 37.
		qty.setText("40");
		buy.findViewById(R.id.add_shoppingcart_image).performClick();
		assertEquals("商品库存不足，剩余37", ShadowToast.getTextOfLatestToast());
		// The order screen is started for a result, with a one-element buylist that carries goods
		// 3 and the capped quantity as a string.
		Intent order = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<GoodInfoMessage> buylist = (List<GoodInfoMessage>) order.getSerializableExtra("buylist");
		assertEquals(1, buylist.size());
		assertEquals(3, buylist.get(0).getId());
		assertEquals("37", buylist.get(0).getBuy_num());
	}

	@Test
	public void j10_roundCountsDownThenShowsTheWinner() throws Exception {
		// Past goods 4 is still counting down to its draw: the end panel shows a countdown, and
		// the calculate link passes the waiting text as its code.
		GoodsDetailActivity d = detail("past", "4");
		assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_end).getVisibility());
		assertTrue(text(d, R.id.goods_detail_count_down).startsWith("揭晓倒计时:"));
		assertEquals("第3期火热开启", text(d, R.id.goods_next_qishu));
		d.findViewById(R.id.goods_detail_to_calculate).performClick();
		assertEquals("等待揭晓...", next(d, CalculateDetailActivity.class).getStringExtra("code"));

		// Past goods 5 has been drawn: the winner's name, winning code 10000002 and winner uid
		// 1001 flow into the calculate and user-center screens.
		d = detail("past", "5");
		assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_announce).getVisibility());
		assertEquals("用户名:捡漏达人", text(d, R.id.goods_detail_username));
		assertEquals("10000002", text(d, R.id.goods_detail_username_num));
		assertEquals(View.VISIBLE, d.findViewById(R.id.goods_detail_ed).getVisibility());
		assertEquals("第3期火热开启", text(d, R.id.goods_next_qishu));
		d.findViewById(R.id.goods_detail_calcu_detail).performClick();
		assertEquals("10000002", next(d, CalculateDetailActivity.class).getStringExtra("code"));
		d.findViewById(R.id.goods_detail_photo).performClick();
		assertEquals("1001", next(d, HisMineCenterActivity.class).getStringExtra("uid"));
	}

	@Test
	public void j11_earlierRoundsOfAGoods() throws Exception {
		final BeforeAnnounceMentActivity b = start(BeforeAnnounceMentActivity.class, "sid", "1");
		// The earlier rounds of goods 1 arrive newest first: row 0 is round 2 and row 1 is round
		// 1.
		waitFor(() -> b.adapter.getCount() > 0);
		assertEquals(2, b.adapter.getCount());
		View row = b.adapter.getView(0, null, null);
		assertTrue(((TextView) row.findViewById(R.id.before_announce_item_title)).getText().toString().startsWith("第2期 揭晓时间"));
		assertEquals("10000002", ((TextView) row.findViewById(R.id.before_announce_luck_num)).getText().toString());
		// round 1 was drawn at a whole second: its time shows without a fraction
		row = b.adapter.getView(1, null, null);
		// The pattern allows only digits and dashes, one space, then digits and colons, so a
		// fractional-second part would fail it.
		assertTrue(((TextView) row.findViewById(R.id.before_announce_item_title)).getText().toString().matches("第1期 揭晓时间[-\\d]+ [:\\d]+"));
		((ListView) b.findViewById(R.id.before_announce_listview)).performItemClick(null, 1, 1);
		assertEquals("1001", next(b, HisMineCenterActivity.class).getStringExtra("uid"));
	}

	@Test
	public void j12_howTheWinningNumberWasComputed() throws Exception {
		final CalculateDetailActivity c = start(CalculateDetailActivity.class, "gid", "5", "type", "past", "code", "10000002");
		awaitText(c, R.id.calculate_count);
		// For a drawn round the count text is a formula that begins with "=(".
		assertTrue(text(c, R.id.calculate_count).startsWith("=("));
		assertEquals("10000002", text(c, R.id.alculate_luck_num));
		// The button shows the record list, which fills asynchronously, so the test waits for more
		// than one row.
		c.findViewById(R.id.calculate_end_50).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.calculate_linear).getVisibility());
		waitFor(() -> ((ListView) c.findViewById(R.id.calculate_listview)).getAdapter().getCount() > 1);

		CalculateDetailActivity online = start(CalculateDetailActivity.class, "gid", "1", "type", "online");
		// For an online round with no code, the luck number already shows the still-calculating
		// text, with no wait.
		assertEquals("正在计算中...", text(online, R.id.alculate_luck_num));
	}
}
