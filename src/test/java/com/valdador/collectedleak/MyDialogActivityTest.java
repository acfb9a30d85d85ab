/*
 * Picks a district for a new address. NewAddressActivity opens MyDialogActivity for a result, and
 * the test turns the province and city wheels and confirms. The picker's result is then fed back
 * to the form, whose district field shows province, city and the default district joined by
 * commas.
 */
package com.valdador.collectedleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.valdador.collectedleak.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyDialogActivityTest {
	@Test
	public void chosenDistrictReturnsToNewAddress() {
		NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		form.findViewById(R.id.choice_district).performClick();
		// The district button starts the picker for a result, which the form's shadow records as
		// this request.
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MyDialogActivity.class.getName(), request.intent.getComponent().getClassName());

		// The picker is built from the very intent the form sent, so it gets the same extras.
		MyDialogActivity picker = Robolectric.buildActivity(MyDialogActivity.class, request.intent).setup().get();
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2); // 广东省: its cities replace Beijing's
		((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1); // 深圳市
		// Confirming stores the choice as the picker's result and finishes it.
		picker.findViewById(R.id.btn_confirm).performClick();
		assertTrue(picker.isFinishing());

		// The result goes back under the request's intent, as the system would deliver it to
		// onActivityResult.
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("广东省,深圳市,福田区", ((TextView) form.findViewById(R.id.show_district)).getText().toString());
	}
}
