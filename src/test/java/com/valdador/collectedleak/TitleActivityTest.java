/*
 * Uses Robolectric to check that PaymentResultActivity's shared title bar shows the page title and
 * a visible back control and hides the right button. It also checks that clicking back finishes
 * the activity.
 */
package com.valdador.collectedleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
	@Test
	public void titleBarShowsTitleAndBackFinishes() {
		PaymentResultActivity activity = Robolectric.buildActivity(PaymentResultActivity.class).setup().get();
		assertEquals("支付结果", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back_text).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.right_title_btn).getVisibility());
		// Asserted before the click, so the later isFinishing result can only come from the back
		// handler.
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
