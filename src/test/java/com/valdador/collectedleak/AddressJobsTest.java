/*
 * Exercises the delivery-address screens under Robolectric for one signed-in user. It covers
 * choosing and confirming an address for win 6, adding an address through NewAddressActivity and
 * deleting it again, and the field and network checks of the new-address form. Each test starts
 * StubServer and signs in first. Screens opened for a result are taken with JobSteps.next and
 * answered with JobSteps.answer, so the address list, the new-address form and the district picker
 * MyDialogActivity are driven one after another.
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
import static com.valdador.collectedleak.JobSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J38, J39: delivery addresses (user 13900139000, win 6), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * Runs before each test: the server starts first, then user 13900139000 is signed in for the
	 * screens that need a user.
	 */
	@Before
	public void setUp() throws Exception {
		stubserver.StubServer.start();
		login("13900139000");
	}

	/** ConsigneesAddressActivity as a win's screens open it; waits for the address list. */
	static ConsigneesAddressActivity addresses(String openWay) throws Exception {
		// The extras mirror an opening from a win: winning_id "6", type 1 and the given open_way.
		// j38 passes "3", and the add test passes null.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ConsigneesAddressActivity.class)
				.putExtra("winning_id", "6").putExtra("type", 1).putExtra("open_way", openWay);
		ConsigneesAddressActivity a = Robolectric.buildActivity(ConsigneesAddressActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.consignees_addresses_listview);
		// The adapter appears only once the address reply has been handled, so this wait also
		// covers the request.
		waitFor(() -> list.getAdapter() != null);
		return a;
	}

	static void type(NewAddressActivity a, int id, String s) {
		// Focus moves onto the field before its text is set. The form checks a field when focus
		// leaves it, so the next type call is what checks this one, as the phone check in
		// j39_fieldChecks shows.
		a.findViewById(id).requestFocus();
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void j38_chooseAndConfirmAddress() throws Exception {
		ConsigneesAddressActivity a = addresses("3");
		ListView list = (ListView) a.findViewById(R.id.consignees_addresses_listview);
		View first = row(list, 0);
		assertEquals("王五", text(first, R.id.substitute_name));
		assertEquals("浙江省杭州市拱墅区湖墅南路3号", text(first, R.id.consignees_address_tv));
		assertEquals(2, list.getAdapter().getCount());
		// Confirming with nothing ticked toasts at once, without a request.
		a.findViewById(R.id.verify_consignees_address).performClick();
		assertEquals("请选择收货人地址", ShadowToast.getTextOfLatestToast());
		((CheckBox) row(list, 1).findViewById(R.id.address_choice_iv)).setChecked(true);
		((CheckBox) row(list, 0).findViewById(R.id.address_choice_iv)).setChecked(true);
		assertTrue(!((CheckBox) row(list, 1).findViewById(R.id.address_choice_iv)).isChecked()); // one choice only
		a.findViewById(R.id.verify_consignees_address).performClick();
		// After the server confirms, the screen starts WinningRecordActivity with "current_index"
		// 0.
		waitForToast("确认成功!");
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(WinningRecordActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(0, back.getIntExtra("current_index", -1));
	}

	@Test
	public void j39_j38_addThenDeleteAddress() throws Exception {
		ConsigneesAddressActivity a = addresses(null);
		int before = ((ListView) a.findViewById(R.id.consignees_addresses_listview)).getAdapter().getCount();
		a.findViewById(R.id.add_consigness_address).performClick();
		// A one-element holder that next fills with the for-result request, so its intent and
		// request code can be answered later.
		IntentForResult[] req = new IntentForResult[1];
		NewAddressActivity n = next(a, NewAddressActivity.class, req);
		// The form is told how many addresses already exist through "consignees_list".
		assertEquals(before, req[0].intent.getIntExtra("consignees_list", -1));
		type(n, R.id.edit_consignees, "赵六");
		type(n, R.id.edit_consignees_phone, "13912345678");
		type(n, R.id.edit_detailed_address, "人民路8号");
		type(n, R.id.edit_consignees_qq, "10009");
		n.findViewById(R.id.choice_district).performClick();
		IntentForResult[] pick = new IntentForResult[1];
		MyDialogActivity d = next(n, MyDialogActivity.class, pick);
		d.findViewById(R.id.btn_confirm).performClick();
		// The picker's result is handed back to the form before saving, so a district is set.
		answer(n, pick[0], d);
		n.findViewById(R.id.right_title_btn).performClick();
		waitFor(n::isFinishing);
		// Saving closes the form with 103 once the server has replied.
		assertEquals(103, shadowOf(n).getResultCode());

		// The 103 is fed back to the list screen; a new screen b is then opened to read the list
		// again.
		answer(a, req[0], n);
		ConsigneesAddressActivity b = addresses(null); // the list is read on each resume
		ListView list = (ListView) b.findViewById(R.id.consignees_addresses_listview);
		assertEquals(before + 1, list.getAdapter().getCount());
		View added = row(list, before);
		assertEquals("赵六", text(added, R.id.substitute_name));
		// Deleting the added row brings the count back to before, after which the test expects the
		// screen to finish with the confirmation toast.
		swipeDelete(list, before);
		assertEquals(before, list.getAdapter().getCount());
		waitFor(b::isFinishing);
		assertEquals("确认成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j39_addAfterAFailedLoad() throws Exception {
		ConsigneesAddressActivity[] a = new ConsigneesAddressActivity[1];
		// The screen is built with no extras while the network is down, so its list never loads.
		// The array lets the lambda hand the screen out.
		networkDown(() -> a[0] = Robolectric.buildActivity(ConsigneesAddressActivity.class).setup().get());
		a[0].findViewById(R.id.add_consigness_address).performClick();
		// Receiving 103 on a screen whose list failed to load must not finish it.
		shadowOf(a[0]).receiveResult(shadowOf(a[0]).getNextStartedActivityForResult().intent, 103, null); // a new address saved
		assertTrue(!a[0].isFinishing());
	}

	@Test
	public void j39_fieldChecks() throws Exception {
		NewAddressActivity n = Robolectric.buildActivity(NewAddressActivity.class,
				new Intent().putExtra("consignees_list", 1)).setup().get();
		n.findViewById(R.id.right_title_btn).performClick();
		// On an empty form, the QQ field is the first one reported.
		assertEquals("QQ号码不能为空!", ShadowToast.getTextOfLatestToast());
		type(n, R.id.edit_consignees_phone, "12345");
		// Typing into the name field takes focus from the phone field, whose wrong value is then
		// reported and cleared.
		type(n, R.id.edit_consignees, "");
		assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(n, R.id.edit_consignees_phone));
		type(n, R.id.edit_consignees_qq, "10009");
		n.findViewById(R.id.right_title_btn).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		assertTrue(!n.isFinishing());
		// every field right but no district yet: asked to complete, the dialog closes
		type(n, R.id.edit_consignees, "赵六");
		type(n, R.id.edit_consignees_phone, "13912345678");
		type(n, R.id.edit_detailed_address, " ");
		// Toasts are reset before the click, so the assertion cannot pass on an older toast with
		// the same text.
		ShadowToast.reset();
		n.findViewById(R.id.right_title_btn).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		// No district is chosen yet, so the form asks for the rest and its dialog must be closed.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// a blank detailed address passes here and the server refuses it: its word, the dialog closes
		n.findViewById(R.id.choice_district).performClick();
		IntentForResult[] pick = new IntentForResult[1];
		MyDialogActivity d = next(n, MyDialogActivity.class, pick);
		d.findViewById(R.id.btn_confirm).performClick();
		answer(n, pick[0], d);
		ShadowToast.reset();
		n.findViewById(R.id.right_title_btn).performClick();
		// The blank detailed address passes the local check, so this time the same text comes from
		// the server, hence the wait.
		waitForToast("请填写完整信息");
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// the phone changed to a wrong one is cleared and holds the save back (no request goes out)
		type(n, R.id.edit_consignees_phone, "12345");
		type(n, R.id.edit_detailed_address, "人民路8号");
		n.findViewById(R.id.right_title_btn).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		// no network: said so, and the dialog closes
		shadowOf((ConnectivityManager) n.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network info, the click reports no network instead of sending, and its
		// dialog must be closed.
		n.findViewById(R.id.right_title_btn).performClick();
		assertEquals("网络不给力!", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
