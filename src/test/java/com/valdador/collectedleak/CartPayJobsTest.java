package com.valdador.collectedleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.LoginModel;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** J15-J19: cart, order, red packets, payment results and recharge, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {

	@Before
	public void setUp() throws Exception {
		stubserver.StubServer.start();
	}

	/** Idles the main looper until the condition holds (the reply of a background request arrived). */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no reply", done.call());
	}

	/** Signs the demo user in through the app's own login request and stores the token as LoginActivity does. */
	static void login() throws Exception {
		final LoginModel m = new LoginModel("13800138000", "123456", "1");
		final Message[] got = new Message[1];
		HttpDataRequest.postRequest(m, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", ((DefaultMessage) m.getResult()).getData());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View row(final ListView list, int i) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 1600);
				return list.getChildCount() > 0;
			}
		});
		return list.getChildAt(i);
	}

	@Test
	public void j15_cartLoadsEditsAndPays() throws Exception {
		login();
		ShoppingcarDBDao dao = new ShoppingcarDBDao(RuntimeEnvironment.getApplication());
		dao.deletetable();
		dao.addshoppingcar(3, 2);
		dao.addshoppingcar(2, 10);
		dao.addshoppingcar(4, 1); // sold out: dropped from the cart on load
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_shopping_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final TextView total = (TextView) main.findViewById(R.id.count_price);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return total.getText().length() > 0;
			}
		});
		assertEquals("￥12.0", total.getText().toString());
		assertEquals("2", text(main, R.id.jianlou_car_num));
		assertEquals(2, dao.getAllgoods().size());
		ListView list = (ListView) main.findViewById(R.id.shoppingcar_listView);
		row(list, 1).findViewById(R.id.shoppingcar_item_increment).performClick();
		assertEquals("￥22.0", total.getText().toString());
		row(list, 1).findViewById(R.id.shoppingcar_item_decreasing).performClick();
		row(list, 1).findViewById(R.id.shoppingcar_item_decreasing).performClick();
		assertEquals("购买数量不能小于10！", ShadowToast.getTextOfLatestToast());
		assertEquals("￥12.0", total.getText().toString());

		main.findViewById(R.id.shoppingcar_pay).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2, ((List<?>) order.getSerializableExtra("buylist")).size());
	}
}
