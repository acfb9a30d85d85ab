/*
 * Tests the cart, the order screen, red packets, payment results and recharge under Robolectric,
 * against StubServer and the payment classes PayTask, WePayActivity and WXPayEntryActivity. Goods
 * are put in the cart through ShoppingcarDBDao and edited in the cart tab or in
 * MyShoppingcarActivity. PayOrderActivity is opened with a Gson-built buylist of GoodInfoMessage.
 * Replies arrive asynchronously, so each step polls with waitFor, and screens opened for a result
 * are taken with JobSteps.next and answered with JobSteps.answer. Two static values outlive a test
 * and are reset: PayOrderActivity.content in tearDown, and the paid flag of PayTask in a finally
 * block.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.answer;
import static com.valdador.collectedleak.JobSteps.login;
import static com.valdador.collectedleak.JobSteps.networkDown;
import static com.valdador.collectedleak.JobSteps.next;
import static com.valdador.collectedleak.JobSteps.row;
import static com.valdador.collectedleak.JobSteps.swipeDelete;
import static com.valdador.collectedleak.JobSteps.text;
import static com.valdador.collectedleak.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.view.FooterView;
import com.valdador.collectedleak.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J15-J19: cart, order, red packets, payment results and recharge, against the stand-in backend and pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {
	/**
	 * One brush, id 9, at 60 units. Gson reads the single-quoted JSON because fromJson parses
	 * leniently.
	 */
	static final String BRUSH_60 = "[{'id':9,'qishu':'2','title':'电动牙刷','type':'0','buy_num':'60'}]";
	/**
	 * Built on the application context, so the rows added here are the ones the cart screens read.
	 */
	private final ShoppingcarDBDao dao = new ShoppingcarDBDao(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		// Each test starts StubServer; tests that need a user sign in themselves, and
		// j19_amountChecks signs no one in.
		stubserver.StubServer.start();
	}

	/** The order screens are not destroyed here; their onDestroy would clear the abandon text that DefaultDialog reads. */
	@After
	public void tearDown() {
		// A static field keeps its value across the tests of one run, so it is cleared after each
		// test.
		PayOrderActivity.content = null;
	}

	/** PayOrderActivity as the cart and the buy dialog open it: extra buylist; waits for the order and balance replies. */
	static PayOrderActivity order(String goods) throws Exception {
		// The TypeToken keeps the generic list type, so Gson builds GoodInfoMessage items; the
		// ArrayList can then go into the "buylist" extra as a Serializable.
		ArrayList<GoodInfoMessage> buy = new Gson().fromJson(goods, new TypeToken<ArrayList<GoodInfoMessage>>() {}.getType());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class).putExtra("buylist", buy);
		PayOrderActivity a = Robolectric.buildActivity(PayOrderActivity.class, i).setup().get();
		// Id 4 is refused as sold out, so no reply fills the price fields, and waiting for them
		// would not succeed.
		if (buy.get(0).getId() == 4) {
			return a; // sold out: no order comes
		}
		// Both the first price and the packet text must be set before the order screen counts as
		// loaded.
		waitFor(() -> text(a, R.id.pay_order_first_price).length() > 0 && text(a, R.id.pay_order_packet).length() > 0);
		return a;
	}

	@Test
	public void j15_cartLoadsEditsAndPays() throws Exception {
		login("13800138000");
		// Each call adds a goods id with a count; getgoods_num later reads the count back by id.
		dao.addshoppingcar(3, 2);
		dao.addshoppingcar(2, 10);
		dao.addshoppingcar(4, 1); // sold out: dropped from the cart on load
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_shopping_car).performClick();
		// The tab click commits its content through the main looper; idling runs it so the cart
		// views exist.
		shadowOf(Looper.getMainLooper()).idle();
		TextView total = (TextView) main.findViewById(R.id.count_price);
		waitFor(() -> total.getText().length() > 0);
		// The asserted totals equal the sum of the quantities: 2 + 10 = 12. After one increment of
		// the ten-step item it is 2 + 20 = 22, after the typed 30 it is 2 + 30 = 32, and after row
		// 0 is deleted it is 30.
		assertEquals("￥12.0", total.getText().toString());
		// Two rows remain after the sold-out item 4 is dropped, and the badge shows that count.
		assertEquals("2", text(main, R.id.jianlou_car_num));
		assertEquals(2, dao.getAllgoods().size());
		ListView list = (ListView) main.findViewById(R.id.shoppingcar_listView);
		row(list, 1).findViewById(R.id.shoppingcar_item_increment).performClick();
		assertEquals("￥22.0", total.getText().toString());
		row(list, 1).findViewById(R.id.shoppingcar_item_decreasing).performClick();
		// Two decrements: 20 goes back to 10, then the floor of 10 refuses the second decrement
		// with a toast and the stored count stays 10.
		row(list, 1).findViewById(R.id.shoppingcar_item_decreasing).performClick();
		assertEquals("购买数量不能小于10！", ShadowToast.getTextOfLatestToast());
		assertEquals(10, dao.getgoods_num(2));
		// typed quantity: rounded down to tens, here 37 -> 30
		row(list, 1).findViewById(R.id.shoppingcar_item_quantity).performClick();
		ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.cart_dialog_text).setText("37");
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_determine).performClick();
		assertEquals(30, dao.getgoods_num(2));
		assertEquals("￥32.0", total.getText().toString());

		main.findViewById(R.id.shoppingcar_pay).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
		List<?> buy = (List<?>) order.getSerializableExtra("buylist");
		// The buylist carries the edited count, "30" for row 1.
		assertEquals("30", ((GoodInfoMessage) buy.get(1)).getBuy_num());
		main.findViewById(R.id.shoppingcar_pay).performClick(); // a second tap keeps the cart's rows
		assertEquals(2, ((List<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("buylist")).size());
		assertEquals(2, list.getAdapter().getCount());
		swipeDelete(list, 0);
		// The delete waits on a reply, so the total is polled until it drops to the remaining
		// row's 30.
		waitFor(() -> "￥30.0".equals(total.getText().toString()));
		assertEquals("1", text(main, R.id.jianlou_car_num));
		// The deleted goods' count in the dao is 0 afterwards.
		assertEquals(0, dao.getgoods_num(3));
		// the same cart in its own screen, with a back arrow, also when no tab bar was made (the app
		// came back straight to a goods screen): its last row goes and the empty cart shows
		FooterView.jianlou_car_num = null;
		MyShoppingcarActivity own = Robolectric.buildActivity(MyShoppingcarActivity.class).setup().get();
		ListView ownList = (ListView) own.findViewById(R.id.shoppingcar_listView);
		swipeDelete(ownList, 0);
		waitFor(() -> own.findViewById(R.id.shoppcar_null).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, own.findViewById(R.id.shoppingcar_back).getVisibility());
		own.findViewById(R.id.shoppingcar_back).performClick();
		assertTrue(own.isFinishing());
	}

	@Test
	public void j15_tenYuanCountStaysBetweenTenAndTheStock() throws Exception {
		login("13800138000");
		dao.addshoppingcar(2, 10); // ten-yuan goods with 125 left
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_shopping_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.shoppingcar_listView);
		// The all button sets the count to the whole stock, 125, from where the count walks down
		// and back up.
		row(list, 0).findViewById(R.id.shoppingcar_item_all).performClick();
		assertEquals(125, dao.getgoods_num(2));
		for (int n = 0; n < 13; n++) { // 115, 105 ... 15, 10, then the floor holds
			row(list, 0).findViewById(R.id.shoppingcar_item_decreasing).performClick();
		}
		assertEquals("购买数量不能小于10！", ShadowToast.getTextOfLatestToast());
		assertEquals(10, dao.getgoods_num(2));
		for (int n = 0; n < 13; n++) { // 20 ... 120, 125, then the stock holds
			row(list, 0).findViewById(R.id.shoppingcar_item_increment).performClick();
		}
		assertEquals("商品库存不足!", ShadowToast.getTextOfLatestToast());
		// The count stops at 125, not 130, so the stock caps the step of ten.
		assertEquals(125, dao.getgoods_num(2));
	}

	@Test
	public void j16_j18_balancePaysTheOrderThenPaySuccess() throws Exception {
		login("13700137000"); // 5.00 in balance, no red packets
		dao.addshoppingcar(9, 2);
		PayOrderActivity a = order("[{'id':9,'qishu':'2','title':'电动牙刷','type':'0','buy_num':'2'}]");
		// The order total is the two units, shown as ￥2.00; this user has no packets, and the
		// packet line says so.
		assertEquals("￥2.00", text(a, R.id.pay_order_count_price));
		assertEquals("无可用红包", text(a, R.id.pay_order_packet));
		assertEquals("(余额：5.00捡漏币)", text(a, R.id.pay_order_residual));
		assertEquals("2.00捡漏币", text(a, R.id.pay_order_first_price));
		((CheckBox) a.findViewById(R.id.pay_order_checkbox)).setChecked(true);
		// Ticking the balance pays the whole 2.00 out of the 5.00, leaving 0 for the other way.
		assertEquals("0捡漏币", text(a, R.id.pay_order_other_price));
		// the network drops on the commit: the pay button and the screen are free again for a second try
		networkDown(() -> a.findViewById(R.id.pay_order_balance).performClick());
		// After the failed commit, the pay button is clickable again and the progress dialog is
		// closed, so the next click can pay.
		assertTrue(a.findViewById(R.id.pay_order_balance).isClickable());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.pay_order_balance).performClick();
		IntentForResult[] req = new IntentForResult[1];
		PaySuccessActivity done = next(a, PaySuccessActivity.class, req);
		// Paying from the balance removes the order's goods from the cart, leaving a count of 0
		// for id 9.
		assertEquals(0, dao.getgoods_num(9));
		// guesslike becomes visible only after the success screen's own loading, so it is awaited
		// before going back.
		waitFor(() -> done.findViewById(R.id.guesslike).getVisibility() == View.VISIBLE);
		done.findViewById(R.id.pay_success_back).performClick();
		answer(a, req[0], done);
		// The success screen's result, passed back through answer, makes the order screen set 4596
		// and finish.
		assertEquals(4596, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void j16_j18_outsidePaymentsAnswerUnpaid() throws Exception {
		login("13800138000");
		PayOrderActivity a = order(BRUSH_60);
		// With the balance unticked, the whole 60.00 is left for the outside way.
		assertEquals("60.00捡漏币", text(a, R.id.pay_order_other_price));
		// JD (the default way): its screen closes unpaid, and the order screen shows nothing for that
		a.findViewById(R.id.pay_order_balance).performClick();
		IntentForResult[] req = new IntentForResult[1];
		Activity jd = next(a, com.wangyin.wepay.WePayActivity.class, req);
		// The pay screen's own result, unpaid here, is fed back and must start nothing and show no
		// toast.
		answer(a, req[0], jd);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Alipay
		a.findViewById(R.id.pay_order_alipay_checked).performClick();
		a.findViewById(R.id.pay_order_balance).performClick();
		// PayTask's answer comes after the click returns, so the failure toast is polled.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// WeChat answers through WXPayEntryActivity
		a.findViewById(R.id.pay_order_wechat_checked).performClick();
		a.findViewById(R.id.pay_order_balance).performClick();
		Intent[] wx = new Intent[1];
		// The start of WXPayEntryActivity comes later, so the next started intent is polled and
		// kept in the array.
		waitFor(() -> (wx[0] = shadowOf(a).getNextStartedActivity()) != null);
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, wx[0]).setup().get();
		assertEquals("支付失败!", text(w, R.id.pay_result_text));
		w.findViewById(R.id.confirm_pay_back).performClick();
		// The back button broadcasts "action.confirm", the first broadcast recorded in this test,
		// and closes the screen.
		assertEquals("action.confirm", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(w.isFinishing());
	}

	@Test
	public void j16_failedOrderAndAbandon() throws Exception {
		login("13800138000");
		PayOrderActivity a = order("[{'id':4,'type':'0','buy_num':'1'}]"); // sold out
		// The order request for sold-out goods fails, and its toast is awaited.
		waitFor(() -> "获取订单失败！".equals(ShadowToast.getTextOfLatestToast()));
		// the back key asks as the back arrow does, and 取消 stays on the order
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The key is sent as a down and up pair, as a real press is; the dialog it raises is
		// cancelled, so the screen stays open.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cannel).performClick();
		assertTrue(!a.isFinishing());
		a.findViewById(R.id.pay_order_back).performClick();
		assertEquals("确认要放弃付款吗？", ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.dialog_text).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
		// Confirming abandons the order with result 4596, the same code the paid path returned.
		assertEquals(4596, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void j17_redPacketsCutTheOrder() throws Exception {
		login("13800138000");
		PayOrderActivity a = order(BRUSH_60);
		// A 60 order for this user has packets to choose from, unlike the balance test's user.
		assertEquals("选择红包", text(a, R.id.pay_order_packet));
		a.findViewById(R.id.pay_order_packet).performClick();
		IntentForResult[] req = new IntentForResult[1];
		RedPacketActivity r = next(a, RedPacketActivity.class, req);
		ListView list = (ListView) r.findViewById(R.id.red_listview);
		waitFor(() -> list.getAdapter().getCount() > 2); // header + packets usable on 60 + footer
		View first = row(list, 1);
		// Row 0 is the list header, so row 1 is the first packet.
		assertEquals("·满50捡漏币可用", ((TextView) first.findViewById(R.id.red_standard)).getText().toString());
		// The expiry shows year, month and day joined by underscores.
		assertTrue(((TextView) first.findViewById(R.id.red_time)).getText().toString().matches("有效期至\\d{4}_\\d\\d_\\d\\d"));
		((CheckBox) first.findViewById(R.id.red_check)).setChecked(true);
		((CheckBox) row(list, 2).findViewById(R.id.red_check)).setChecked(true);
		// a row built again, as when scrolled off and back, still shows its box checked
		assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.red_check)).isChecked());
		r.findViewById(R.id.red_sure).performClick();
		assertEquals(4578, shadowOf(r).getResultCode());
		// The ids of the ticked rows are joined with commas into "vou", here 1 and 2, under result
		// 4578.
		assertEquals("1,2", shadowOf(r).getResultIntent().getStringExtra("vou"));
		answer(a, req[0], r);
		assertEquals("抵扣7.0", text(a, R.id.pay_order_packet));
		// The two packets take 7.0 off 60, leaving 53.0.
		assertEquals("53.0捡漏币", text(a, R.id.pay_order_other_price));
		// the balance is not ticked: the pay way (JD) is asked for all of it
		a.findViewById(R.id.pay_order_balance).performClick();
		IntentForResult[] jd = new IntentForResult[1];
		next(a, com.wangyin.wepay.WePayActivity.class, jd);
		// The pay way gets the amount in hundredths: 53.0 goes out as "5300".
		assertEquals("5300", jd[0].intent.getStringExtra("amount"));
	}

	@Test
	public void j17_morePacketsLoadAgainAfterTheNetworkDropped() throws Exception {
		login("13600136000"); // 16 usable red packets: two pages of 8
		// The "summoney" extra of 60 is the order sum the packets are listed against.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class).putExtra("summoney", "60");
		RedPacketActivity r = Robolectric.buildActivity(RedPacketActivity.class, i).setup().get();
		ListView list = (ListView) r.findViewById(R.id.red_listview);
		View more = r.findViewById(R.id.xlistview_footer_content);
		waitFor(() -> list.getAdapter().getCount() == 10); // header + 8 + footer
		networkDown(() -> more.performClick());
		// The failed page must not count as loaded, so the second tap asks for page two again, not
		// page three.
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 18); // the second page, not the empty third
	}

	@Test
	public void j19_rechargeAmountAwardAndPayWays() throws Exception {
		login("13800138000");
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		waitFor(() -> text(a, R.id.recharge_cashback).length() > 0);
		// The cashback rate and the award text both arrive from the server, hence the wait on
		// recharge_cashback.
		assertEquals("充值返现5%", text(a, R.id.recharge_cashback));
		assertEquals("充值满100元送10元红包", text(a, R.id.present));
		a.findViewById(R.id.yuan_20).performClick();
		assertEquals("20", text(a, R.id.recharge_money));
		// The count adds the 5% cashback: 20 × 1.05 = 21.0.
		assertEquals("21.0", text(a, R.id.recharge_count));
		a.findViewById(R.id.recharge_confirm).performClick();
		// No pay way is ticked yet, so the confirm stops locally.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.choice_alipay)).setChecked(true);
		a.findViewById(R.id.recharge_confirm).performClick();
		waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
		// a typed amount, with the JD way: its screen answers unpaid, and nothing is shown
		((CheckBox) a.findViewById(R.id.choice_unionpay)).setChecked(true);
		// Ticking one pay way unticks the other, so only one is chosen at a time.
		assertTrue(!((CheckBox) a.findViewById(R.id.choice_alipay)).isChecked());
		((TextView) a.findViewById(R.id.input_money)).setText("30");
		// The typed amount gets the same cashback: 30 × 1.05 = 31.5.
		assertEquals("31.5", text(a, R.id.recharge_count));
		a.findViewById(R.id.recharge_confirm).performClick();
		IntentForResult[] req = new IntentForResult[1];
		Activity jd = next(a, com.wangyin.wepay.WePayActivity.class, req);
		// The amount again goes out in hundredths: 30 becomes "3000".
		assertEquals("3000", req[0].intent.getStringExtra("amount"));
		answer(a, req[0], jd);
		// The unpaid answer starts no further screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void j19_amountChecks() throws Exception {
		// No one is signed in; these checks are local and need no server reply.
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((CheckBox) a.findViewById(R.id.choice_wechat)).setChecked(true);
		a.findViewById(R.id.recharge_confirm).performClick();
		assertEquals("请选择金额或输入金额", ShadowToast.getTextOfLatestToast());
		TextView input = (TextView) a.findViewById(R.id.input_money);
		input.setText("20000");
		// An amount over 10000 is cut back to "10000" with a toast as soon as it is typed.
		assertEquals("最大金额不能超过10000元", ShadowToast.getTextOfLatestToast());
		assertEquals("10000", input.getText().toString());
		input.setText("0");
		a.findViewById(R.id.recharge_confirm).performClick();
		// Zero passes the input check but is refused on confirm.
		assertEquals("最小金额为1元", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j18_paidAlipayLeadsToPaymentResult() throws Exception {
		login("13800138000");
		dao.addshoppingcar(9, 60);
		PayOrderActivity a = order(BRUSH_60);
		a.findViewById(R.id.pay_order_alipay_checked).performClick();
		// A static flag makes PayTask answer paid. The finally resets it, so later tests pay
		// unpaid again even if the wait fails.
		PayTask.setTestPaid(true);
		try {
			a.findViewById(R.id.pay_order_balance).performClick();
			waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PayTask.setTestPaid(false);
		}
		// A paid order removes its goods from the cart, closes the order screen and starts
		// PaymentResultActivity.
		assertEquals(0, dao.getgoods_num(9));
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PaymentResultActivity.class.getName(), next.getComponent().getClassName());
		PaymentResultActivity p = Robolectric.buildActivity(PaymentResultActivity.class, next).setup().get();
		p.findViewById(R.id.payment_go_jianlou).performClick();
		Intent main = shadowOf(p).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The button that leads back into the app starts MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, checked by masking the intent's flags.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
