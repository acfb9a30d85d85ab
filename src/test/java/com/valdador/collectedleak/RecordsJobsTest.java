/*
 * Covers the record, win, exchange, other-user, recharge, red-packet and ranking screens against
 * the stub server. Each test runs signed in as 13800138000 unless it signs in again as another
 * user. Every screen is built through start, which keeps its controller in a static list so that
 * tearDown can take the screens down in reverse order. List checks read the screen's own adapter
 * behind any header wrapper through data, wait for a row count with rows and build row views with
 * row. drag and pullsAfterNetworkDrop drive the pull-to-refresh views with touch events, and
 * exchange walks one points exchange up to its confirm dialog.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.login;
import static com.valdador.collectedleak.JobSteps.networkDown;
import static com.valdador.collectedleak.JobSteps.next;
import static com.valdador.collectedleak.JobSteps.pullDown;
import static com.valdador.collectedleak.JobSteps.text;
import static com.valdador.collectedleak.JobSteps.waitFor;
import static com.valdador.collectedleak.JobSteps.waitForToast;
import static com.valdador.collectedleak.host.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdador.collectedleak.entity.GetWinningRecordMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.SPUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J34-J37, J40, J44, J47-J51: records, wins, exchanges, another user's center, recharges, red packets, rankings. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

	@Before
	public void setUp() throws Exception {
		stubserver.StubServer.start();
		// The server must be up before signing in; tests that call login again replace this token
		// with another user's.
		login("13800138000");
	}

	/**
	 * Static so that static helpers such as exchange can use start; tearDown empties it so that no
	 * controller outlives its test.
	 */
	static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T start(Class<T> c, Intent i) {
		ActivityController<T> a = Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i);
		// Recorded before setup, so a screen that throws while starting is still torn down.
		started.add(a);
		return a.setup().get();
	}

	/** Leaves the screens as a user does, so that they unregister from the bus and clear the dialog text they share. */
	@After
	public void tearDown() {
		// Reverse order takes down the screens opened last first, as backing out of them would.
		for (int k = started.size() - 1; k >= 0; k--) {
			started.get(k).pause().stop().destroy();
		}
		started.clear();
	}

	/** The screen's own adapter (behind an XListView's header and footer). */
	static Adapter data(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		// An XListView wraps the screen's adapter in a HeaderViewListAdapter with its header and
		// footer; unwrapping keeps positions and counts free of them.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The list once its adapter holds at least n rows. */
	static AdapterView<?> rows(final AdapterView<?> list, final int n) throws Exception {
		// Also waits for the adapter itself to be set; at least n rows, so more is fine.
		waitFor(() -> data(list) != null && data(list).getCount() >= n);
		return list;
	}

	static View row(AdapterView<?> list, int i) {
		// Builds a fresh row view from the adapter instead of reading a drawn child, so rows off
		// screen can be checked too.
		return data(list).getView(i, null, list);
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The pager page holding the view with this id. */
	static View page(Activity a, int pager, int id) {
		ViewGroup vp = (ViewGroup) a.findViewById(pager);
		// Pages are found by what they contain rather than by child index, because a ViewPager
		// adds its page views as it creates them.
		for (int k = 0; k < vp.getChildCount(); k++) {
			if (vp.getChildAt(k).findViewById(id) != null) {
				return vp.getChildAt(k);
			}
		}
		throw new AssertionError("no page");
	}

	/**
	 * Four digits, a dash, two digits, a dash, two digits, a space, then hours and minutes, which
	 * is the shape the receipt button's text takes after confirming.
	 */
	static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

	/** Waits until the text matches the pattern. */
	static void awaitText(final View v, final int id, final String text) throws Exception {
		// matches needs the whole text to fit the pattern, so a plain text without regex
		// characters is compared exactly.
		waitFor(() -> text(v, id).matches(text));
	}

	static ListView pull(View v, int id) {
		return ((PullToRefreshListView) v.findViewById(id)).getRefreshableView();
	}

	/** Pulls the list (or grid) with this id down from its top or up from its end, as a finger does. */
	static void drag(View v, int id, boolean down) {
		PullToRefreshBase<?> p = (PullToRefreshBase<?>) v.findViewById(id);
		AbsListView l = (AbsListView) p.getRefreshableView();
		// Selecting the first or last item puts the list at the edge the pull starts from.
		l.setSelection(down ? 0 : l.getCount() - 1);
		// Measured and laid out at 480 by 800 px so that the touch events land on a laid-out view.
		p.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		p.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k <= 3; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// At x 240 and 20 ms apart, y runs 400, 500, 600, 700 for a pull down, or 400, 300,
			// 200, 100 for a pull up.
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, 240, 400 + (down ? 100 : -100) * k, 0));
		}
	}

	static final String ALL_LOADED = "已经加载完成";

	/** A pull down while the network is down, then again: the rows come back; a pull up from the end of rows that fit asks for the next page. */
	static void pullsAfterNetworkDrop(View tab, int id) throws Exception {
		AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) tab.findViewById(id)).getRefreshableView();
		// n is the size of page 1, read once at least one row is there.
		int n = data(rows(list, 1)).getCount();
		networkDown(() -> drag(tab, id, true));
		drag(tab, id, true); // the failed pull has ended, so the list can be pulled again
		// Waiting for n rows again shows that the second pull reloaded page 1.
		rows(list, n);
		drag(tab, id, false);
		waitForToast(ALL_LOADED); // the next page was asked for (there is none); page 1 was not loaded again
		assertEquals(n, data(list).getCount());
	}

	@Test
	public void j34_j35_purchaseRecordsFollowBuyAndLuckyCodes() throws Exception {
		ShoppingcarDBDao cart = new ShoppingcarDBDao(RuntimeEnvironment.getApplication());
		// Emptying the cart first makes the count for goods 1 after the follow-buy click exactly
		// 1.
		cart.deletetable();
		JianLouRecordActivity a = start(JianLouRecordActivity.class, null);
		assertEquals("捡漏记录", text(root(a), R.id.title_text));
		AdapterView<?> list = rows(pull(root(a), R.id.jianlou_record_list), 2);
		// newest first: goods 1 still selling, then goods 4 (full, drawn)
		View selling = row(list, 0);
		assertEquals("(第3期)Apple iPhone 15 128G", text(selling, R.id.good_name1));
		assertEquals("1520", text(selling, R.id.surplus_times));
		assertEquals("3", text(selling, R.id.sum_join_time1));
		View drawn = row(list, 1);
		assertEquals("好运来来", text(drawn, R.id.prize_winner));
		assertEquals("10000004", text(drawn, R.id.lucky_number));
		a.findViewById(R.id.announced_good).performClick(); // the third tab lists drawn rounds only
		shadowOf(Looper.getMainLooper()).idle();
		// Pager child 2 is the third tab's page.
		View tab = ((ViewGroup) a.findViewById(R.id.vPager)).getChildAt(2);
		assertEquals("好运来来", text(row(rows(pull(tab, R.id.jianlou_record_list), 1), 0), R.id.prize_winner));

		selling.findViewById(R.id.follow_buy).performClick();
		// Follow-buy puts one of goods 1 in the local cart and then opens the cart screen.
		assertEquals(1, cart.getgoods_num(1));
		next(a, MyShoppingcarActivity.class);

		selling.findViewById(R.id.check_detail).performClick();
		Intent i = next(a, JianlouDetailActivity.class);
		assertEquals("1001", i.getStringExtra("uid"));
		JianlouDetailActivity d = start(JianlouDetailActivity.class, i);
		assertEquals("(第3期)Apple iPhone 15 128G", text(root(d), R.id.jianlou_detail_name));
		assertEquals("4480", text(root(d), R.id.jianlou_detail_num));
		// The click is retried inside the wait, because until the codes arrive it starts nothing.
		// peekNextStartedActivity does not pop the start, so next below can still take it.
		waitFor(() -> d.findViewById(R.id.jianlou_detail_join_detail).performClick()
				&& shadowOf(d).peekNextStartedActivity() != null); // "查看号码" opens once the codes arrived
		NumDetailActivity n = start(NumDetailActivity.class, next(d, NumDetailActivity.class));
		// Three lucky codes, the first being 10000004.
		AdapterView<?> codes = rows((AdapterView<?>) n.findViewById(R.id.detail_dialog_mygridview), 3);
		assertEquals(3, codes.getAdapter().getCount());
		assertEquals("10000004", codes.getAdapter().getItem(0));
		assertEquals("3", text(root(n), R.id.detail_dialog_join_num));
	}

	@Test
	public void j34_pullsAfterNetworkDropAndAtTheEnd() throws Exception {
		JianLouRecordActivity a = start(JianLouRecordActivity.class, null);
		a.findViewById(R.id.underway_good).performClick(); // the two rounds still selling fit on the screen
		shadowOf(Looper.getMainLooper()).idle();
		pullsAfterNetworkDrop(((ViewGroup) a.findViewById(R.id.vPager)).getChildAt(1), R.id.jianlou_record_list);
	}

	@Test
	public void j35_longCodeListsComeInPagesOf200() throws Exception {
		// A detail screen for goods 1 and user 1001 is opened first. The code screen then gets 450
		// codes as one comma-separated extra, 1 through 450.
		start(JianlouDetailActivity.class, new Intent().putExtra("shopid", "1").putExtra("uid", "1001"));
		StringBuilder codes = new StringBuilder("1");
		for (int k = 2; k <= 450; k++) {
			codes.append(',').append(k);
		}
		NumDetailActivity n = start(NumDetailActivity.class, new Intent().putExtra("detaildata", codes.toString()));
		AdapterView<?> grid = rows((AdapterView<?>) n.findViewById(R.id.detail_dialog_mygridview), 200);
		// Each footer refresh adds up to 200 codes: 200, then 400, then the last 50 make 450, and
		// a further refresh leaves 450.
		for (int expect : new int[] { 200, 400, 450, 450 }) {
			assertEquals(expect, grid.getAdapter().getCount());
			// The footer refresh is called directly with a null view instead of pulling the grid.
			n.onFooterRefresh(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void j36_winsListSetAddressAndOpenDetail() throws Exception {
		WinningRecordActivity a = start(WinningRecordActivity.class, null);
		assertEquals("中奖记录", text(root(a), R.id.title_text));
		// The wins page is found by its empty view's id, and this user has five wins.
		AdapterView<?> list = rows(pull(page(a, R.id.vPager, R.id.no_winning_record), R.id.winning_record_list), 5);
		View done = row(list, 0); // newest win: goods 13, delivered
		assertEquals("(第3期)小米手环 8", text(done, R.id.good_name));
		assertEquals("已完成", text(done, R.id.good_state));
		assertEquals(View.GONE, done.findViewById(R.id.set_address).getVisibility());
		done.findViewById(R.id.winning_record_layout).performClick();
		// The delivered win opens its detail with winning id 5.
		assertEquals("5", next(a, WinningRecordDetailActivity.class).getStringExtra("winning_id"));
		// the oldest win has no address yet: its button asks for one
		GetWinningRecordMessage.DataEntity.ListDataEntity first = (GetWinningRecordMessage.DataEntity.ListDataEntity) data(list).getItem(4);
		View open = row(list, 4);
		// The expected visibility is taken from the row's own data, so the check holds whether or
		// not the oldest win has an address.
		assertEquals(first.getAddress() == null ? View.VISIBLE : View.GONE, open.findViewById(R.id.set_address).getVisibility());
		open.findViewById(R.id.set_address).performClick();
		Intent i = next(a, ConsigneesAddressActivity.class);
		assertEquals("1", i.getStringExtra("winning_id"));
		assertEquals(1, i.getIntExtra("type", 0));
		assertEquals("3", i.getStringExtra("open_way"));

		// the address is set (the address screen posts this): back on this tab from the other one, page 1 replaces the rows
		EventBus.getDefault().post(new ConsigneesAddressActivity().new WinningAddressEvent("1"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		// Moving to page 1 and back to page 0 leaves the wins tab and enters it again.
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		idle(1500);
		assertEquals(5, data(list).getCount());
		// a pull-down while the network is down: the list's header goes once the request fails
		View pull = (View) list.getParent();
		networkDown(() -> pullDown(pull));
		// The list's parent is the pull view; a height of 0 for its child 0 means the header
		// closed after the failure.
		assertEquals(0, ((ViewGroup) pull).getChildAt(0).getHeight());
	}

	@Test
	public void j36_noWinsShowsEmptyView() throws Exception {
		// Replaces the token from setUp with a user who has no wins.
		login("13700137000");
		WinningRecordActivity a = start(WinningRecordActivity.class, null);
		View tab = page(a, R.id.vPager, R.id.no_winning_record);
		waitFor(() -> tab.findViewById(R.id.no_winning_record).getVisibility() == View.VISIBLE);
		assertEquals("已经加载完成", ShadowToast.getTextOfLatestToast());
		tab.findViewById(R.id.goto_jianlou).performClick();
		// The button returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(a, MainActivity.class).getFlags());
	}

	@Test
	public void j37_winDetailConfirmReceiptThenShare() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WinningRecordDetailActivity.class).putExtra("winning_id", "2");
		WinningRecordDetailActivity a = start(WinningRecordDetailActivity.class, in);
		awaitText(root(a), R.id.get_good, "获得商品 : 小米手环 8");
		assertEquals("中奖详情", text(root(a), R.id.title_text));
		assertEquals("SF1234567890", text(root(a), R.id.waybill_number));
		assertEquals("张三", text(root(a), R.id.consignee_name));
		assertEquals("广东省深圳市南山区", text(root(a), R.id.consignee_address));
		Button receipt = (Button) a.findViewById(R.id.verify_distribute_btn);
		Button share = (Button) a.findViewById(R.id.finish_distribute_btn);
		assertTrue(receipt.isEnabled());
		// Share stays off until receipt is confirmed.
		assertTrue(!share.isEnabled());
		receipt.performClick();
		// After confirming, the receipt button's text becomes a time in the DATE shape.
		awaitText(root(a), R.id.verify_distribute_btn, DATE);
		assertTrue(share.isEnabled());
		share.performClick();
		Intent i = next(a, ShowActivity.class);
		assertEquals("7", i.getStringExtra("shopping_id"));
		assertEquals("10000012", i.getStringExtra("lucky_number"));
		// Posts 107 on the bus as a finished share would, after which the share button no longer
		// takes clicks.
		EventBus.getDefault().post(107); // the order was shared
		assertTrue(!share.isClickable());
		a.onBackClick();
		// Back from a win's detail reopens the record screen on tab 0; the exchange detail below
		// reopens it on tab 1.
		assertEquals(0, next(a, WinningRecordActivity.class).getIntExtra("current_index", -1));
	}

	@Test
	public void j40_exchangesListAndTrackReceipt() throws Exception {
		// current_index 1 opens the record screen on its exchange tab.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WinningRecordActivity.class).putExtra("current_index", 1);
		WinningRecordActivity a = start(WinningRecordActivity.class, in);
		AdapterView<?> list = rows(pull(page(a, R.id.vPager, R.id.no_exchange_record), R.id.winning_record_list), 2);
		int n = data(list).getCount();
		// The last two adapter positions hold the two oldest exchanges.
		View sent = row(list, n - 1), open = row(list, n - 2); // the two oldest: sent (20), address needed (0)
		assertEquals("签名钢笔", text(sent, R.id.goods_name));
		assertEquals("已发货", text(sent, R.id.good_state));
		assertEquals(View.VISIBLE, open.findViewById(R.id.set_address).getVisibility());
		open.findViewById(R.id.set_address).performClick();
		Intent i = next(a, ConsigneesAddressActivity.class);
		assertEquals("1", i.getStringExtra("eid"));
		// Exchanges send type 2 to the address screen, where wins send type 1.
		assertEquals(2, i.getIntExtra("type", 0));
		sent.findViewById(R.id.exchange_record_layout).performClick();
		ExchangeDetailsActivity d = start(ExchangeDetailsActivity.class, next(a, ExchangeDetailsActivity.class));
		awaitText(root(d), R.id.get_good, "获得商品 : 签名钢笔");
		assertEquals("兑换详情", text(root(d), R.id.title_text));
		assertEquals("顺丰速运 SF0987654321", text(root(d), R.id.logistics));
		assertEquals("浙江省杭州市西湖区文三路2号", text(root(d), R.id.consignee_address));
		d.findViewById(R.id.verify_distribute_btn).performClick();
		awaitText(root(d), R.id.verify_distribute_btn, DATE);
		d.onBackClick();
		assertEquals(1, next(d, WinningRecordActivity.class).getIntExtra("current_index", -1));
	}

	@Test
	public void j40_exchangePullsAfterNetworkDropAndAtTheEnd() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WinningRecordActivity.class).putExtra("current_index", 1);
		WinningRecordActivity a = start(WinningRecordActivity.class, in);
		pullsAfterNetworkDrop(page(a, R.id.vPager, R.id.no_exchange_record), R.id.winning_record_list);
	}

	@Test
	public void j44_otherUsersRecordsWinsSharesAndSwitchToWinner() throws Exception {
		ShoppingcarDBDao cart = new ShoppingcarDBDao(RuntimeEnvironment.getApplication());
		cart.deletetable();
		// uid 1004 selects whose center the screen shows.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HisMineCenterActivity.class).putExtra("uid", "1004");
		HisMineCenterActivity a = start(HisMineCenterActivity.class, in);
		awaitText(root(a), R.id.his_center_username, "幸运星星");
		AdapterView<?> records = rows((AdapterView<?>) a.findViewById(R.id.jianlou_record_listview), 6);
		View selling = row(records, 0); // goods 3 (phone card, 12th round), still selling
		assertEquals(View.VISIBLE, selling.findViewById(R.id.jianlou_record_buy).getVisibility());
		selling.findViewById(R.id.jianlou_record_buy).performClick();
		assertEquals(1, cart.getgoods_num(3));
		next(a, MyShoppingcarActivity.class);
		selling.findViewById(R.id.jianlou_record_join_detail).performClick();
		Intent d = next(a, JianlouDetailActivity.class);
		assertEquals("1004", d.getStringExtra("uid"));
		// hisjoinnum carries this user's join count for the round.
		assertEquals("2", d.getStringExtra("hisjoinnum"));

		a.findViewById(R.id.his_center_winning_record).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View won = row(rows((AdapterView<?>) a.findViewById(R.id.winning_record_listview), 1), 0);
		assertEquals("(第1期)电动牙刷 声波款", text(won, R.id.jianlou_record_name));
		assertEquals("10000001", text(won, R.id.jianlou_record_luck_num_text));
		a.findViewById(R.id.his_center_share_record).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rows((AdapterView<?>) a.findViewById(R.id.share_order_listview), 1);

		a.findViewById(R.id.his_center_jianlou_record).performClick();
		// records is still the record list from the first tab, whose rows loaded earlier, so
		// reading a row needs no wait.
		View drawn = row(records, 2); // goods 6 (phone card, 11th round), won by 1001
		assertEquals("捡漏达人", text(drawn, R.id.jianlou_record_username_text));
		// Tapping the winner's name reloads this same screen for user 1001; no new screen is
		// started.
		drawn.findViewById(R.id.jianlou_record_username).performClick();
		awaitText(root(a), R.id.his_center_id, "ID:1001");
		awaitText(root(a), R.id.his_center_username, "捡漏达人");
	}

	@Test
	public void j47_rechargeHistoryAndRechargeButton() throws Exception {
		RechargeAwardActivity a = start(RechargeAwardActivity.class, null);
		assertEquals("充值奖励", text(root(a), R.id.title_text));
		AdapterView<?> list = rows(pull(root(a), R.id.recharge_record_listview), 2);
		View r = row(list, 0);
		assertEquals("微信", text(r, R.id.pay_way));
		assertEquals("￥100.00", text(r, R.id.pay_money));
		a.findViewById(R.id.right_title_btn).performClick();
		next(a, RechargeActivity.class);
	}

	@Test
	public void j47_rechargePullsAfterNetworkDropAndAtTheEnd() throws Exception {
		RechargeAwardActivity a = start(RechargeAwardActivity.class, null);
		pullsAfterNetworkDrop(root(a), R.id.recharge_record_listview);
	}

	@Test
	public void j47_noRechargeShowsEmptyView() throws Exception {
		// A user without recharges gets the empty view in place of the list.
		login("13900139000");
		RechargeAwardActivity a = start(RechargeAwardActivity.class, null);
		waitFor(() -> a.findViewById(R.id.fragment_no_recharge_record).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.recharge_record_listview).getVisibility());
		assertEquals("已经加载完成", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Holds the screen the last exchange call opened, so tests can reach its pager after the call
	 * returns.
	 */
	static RechargeAwardActivity shown;

	/** Opens the exchange tab with the points the mine page stored, exchanges the goods in row i; the dialog. */
	static Dialog exchange(String points, int i) throws Exception {
		// The shown points come from the stored point value.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "point", points);
		RechargeAwardActivity a = shown = start(RechargeAwardActivity.class, null);
		a.findViewById(R.id.recharge_award).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = page(a, R.id.record_viewpager, R.id.exchange_mount);
		assertEquals(points, text(tab, R.id.exchange_mount));
		AdapterView<?> grid = rows(((PullToRefreshGridView) tab.findViewById(R.id.recharge_award_gridview)).getRefreshableView(), 3);
		// Row i's exchange button asks in a dialog; the yes button is clicked, and the same dialog
		// later shows the outcome.
		row(grid, i).findViewById(R.id.exchange_now).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否兑换？", text(ask.getWindow().getDecorView(), R.id.dialog_text));
		ask.findViewById(R.id.dialog_determine).performClick();
		return ask;
	}

	@Test
	public void j48_exchangePointsForGoods() throws Exception {
		Dialog said = exchange("5000", 1);
		View tab = page(shown, R.id.record_viewpager, R.id.exchange_mount);
		// 5000 points minus the 1000 that the goods in row 1 cost leaves 4000.
		awaitText(tab, R.id.exchange_mount, "4000");
		assertEquals("兑换成功", text(said.getWindow().getDecorView(), R.id.dialog_text));
		AdapterView<?> grid = rows(((PullToRefreshGridView) tab.findViewById(R.id.recharge_award_gridview)).getRefreshableView(), 3);
		assertEquals("保温杯", text(row(grid, 1), R.id.recharge_award_name));
		assertEquals("1000", text(row(grid, 1), R.id.award_condition));
	}

	@Test
	public void j48_nextPageAfterNetworkDropAndAfterAnExchange() throws Exception {
		SPUtil.putData(RuntimeEnvironment.getApplication(), "point", "5000");
		RechargeAwardActivity a = start(RechargeAwardActivity.class, null);
		a.findViewById(R.id.recharge_award).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = page(a, R.id.record_viewpager, R.id.exchange_mount);
		// Four goods make up page 1.
		AdapterView<?> grid = rows(((PullToRefreshGridView) tab.findViewById(R.id.recharge_award_gridview)).getRefreshableView(), 4);
		networkDown(() -> drag(tab, R.id.recharge_award_gridview, false));
		drag(tab, R.id.recharge_award_gridview, false); // page 2 (the fifth goods) once the network is back
		rows(grid, 5);
		row(grid, 1).findViewById(R.id.exchange_now).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
		awaitText(tab, R.id.exchange_mount, "4000");
		// After an exchange, the grid returns to page 1's four goods, and a pull up brings the
		// fifth again.
		waitFor(() -> data(grid).getCount() == 4); // page 1 again after the exchange
		drag(tab, R.id.recharge_award_gridview, false);
		rows(grid, 5);
	}

	@Test
	public void j48_tooFewPointsKeepsThemAndShowsWhy() throws Exception {
		login("13700137000");
		// With 0 points and row 0, the dialog's text must change as awaited while the shown amount
		// stays 0.
		Dialog said = exchange("0", 0);
		awaitText(said.getWindow().getDecorView(), R.id.dialog_text, "积分不足");
		assertEquals("0", text(root(shown), R.id.exchange_mount));
	}

	@Test
	public void j49_redPacketsUsableAndExpiredAndGuessLike() throws Exception {
		HongbaoAwardActivity a = start(HongbaoAwardActivity.class, null);
		assertEquals("我的红包", text(root(a), R.id.title_text));
		View usable = row(rows((AdapterView<?>) page(a, R.id.hongbao_viewpager, R.id.hongbao_listview).findViewById(R.id.hongbao_listview), 2), 0);
		assertEquals("·满50捡漏币可用", text(usable, R.id.red_standard));
		// The expiry date uses underscores between year, month and day.
		assertTrue(text(usable, R.id.red_time).matches("有效期至\\d{4}_\\d\\d_\\d\\d"));
		a.findViewById(R.id.disabled_hongbao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.hongbao_viewpager);
		AdapterView<?> gone = rows((AdapterView<?>) pager.getChildAt(1).findViewById(R.id.hongbao_listview), 2);
		// Expired packets draw their price in the gray color resource.
		assertEquals(a.getResources().getColor(R.color.gray), ((TextView) row(gone, 0).findViewById(R.id.red_price)).getCurrentTextColor());

		AdapterView<?> like = rows((AdapterView<?>) a.findViewById(R.id.guesslike_gridview), 2);
		// The first guess-you-like item opens its goods with type online.
		like.performItemClick(row(like, 0), 0, 0);
		Intent i = next(a, GoodsDetailActivity.class);
		assertEquals("online", i.getStringExtra("type"));
		assertEquals(String.valueOf(((GoodInfoMessage) data(like).getItem(0)).getId()), i.getStringExtra("gid"));
	}

	@Test
	public void j49_loadMoreAfterNetworkDropBringsTheFailedPage() throws Exception {
		login("13600136000"); // 16 usable red packets, 8 a page
		HongbaoAwardActivity a = start(HongbaoAwardActivity.class, null);
		AdapterView<?> list = rows((AdapterView<?>) page(a, R.id.hongbao_viewpager, R.id.hongbao_listview).findViewById(R.id.hongbao_listview), 8);
		// The footer is the adapter's last view, and its content is the load-more button.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
		networkDown(() -> more.performClick());
		more.performClick();
		// 8 rows after the failed click, 16 after the retry.
		rows(list, 16);
	}

	@Test
	public void j50_rankingTopThreeListAndTabs() throws Exception {
		WinningRankActivity a = start(WinningRankActivity.class, null);
		assertEquals("中奖排行", text(root(a), R.id.title_text));
		awaitText(root(a), R.id.ranking_name_2, "捡漏达人"); // first place sits in the middle
		assertEquals("9200元", text(root(a), R.id.ranking_money_2));
		assertEquals("中奖<5>人次", text(root(a), R.id.ranking_time_2));
		assertEquals("好运来来", text(root(a), R.id.ranking_name_1));
		View fourth = row(rows((AdapterView<?>) a.findViewById(R.id.rank_listview), 1), 0);
		assertEquals("4", text(fourth, R.id.rank_position));
		assertEquals("137****7000", text(fourth, R.id.ranking_name));
		a.findViewById(R.id.ranking_head_1).performClick();
		// The head at slot 1 is second place, user 1002.
		assertEquals("1002", next(a, HisMineCenterActivity.class).getStringExtra("uid"));
		a.findViewById(R.id.current_mount).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.current_mount_line).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.current_money_line).getVisibility());
		a.findViewById(R.id.right_title_btn).performClick();
		// The title's right button opens document 5 in WebPageActivity.
		assertEquals("5", next(a, WebPageActivity.class).getStringExtra("a_id"));
		a.findViewById(R.id.history_ranking_tv).performClick();
		next(a, HistoryWinningRecordActivity.class);
	}

	@Test
	public void j51_pastMonthRanking() throws Exception {
		HistoryWinningRecordActivity a = start(HistoryWinningRecordActivity.class, null);
		assertEquals("历史榜单", text(root(a), R.id.title_text));
		// the latest draw of the data ended 5 h ago: its month, asked for by count (the screen offers
		// only this year's months, so in the first hours of a year there is nothing to list)
		Calendar c = Calendar.getInstance();
		// 18000 s is 5 h, the age of the latest draw. Calendar.MONTH counts from 0, so it indexes
		// months directly.
		c.add(Calendar.SECOND, -18000);
		int[] months = { R.id.january, R.id.february, R.id.march, R.id.april, R.id.may, R.id.june, R.id.july,
				R.id.august, R.id.september, R.id.october, R.id.november, R.id.december };
		a.findViewById(months[c.get(Calendar.MONTH)]).performClick();
		// The chosen month turns pink.
		assertEquals(a.getResources().getColor(R.color.pink), ((TextView) a.findViewById(months[c.get(Calendar.MONTH)])).getCurrentTextColor());
		a.findViewById(R.id.mount_record).performClick();
		// A first place is expected only when 5 h ago still falls in the current year.
		if (c.get(Calendar.YEAR) == CommonTools.getYear()) {
			AdapterView<?> list = rows((AdapterView<?>) a.findViewById(R.id.history_listview), 1);
			assertEquals("1", text(row(list, 0), R.id.rank_position));
			list.performItemClick(row(list, 0), 0, 0);
			assertNotNull(next(a, HisMineCenterActivity.class).getStringExtra("uid"));
		}
	}
}
