package com.valdador.collectedleak.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
	@Test
	public void readsTheThreeFieldsOfAResultString() {
		PayResult r = new PayResult("resultStatus={9000};memo={ok};result={out_trade_no=\"7\";a={b}&success=\"true\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("ok", r.getMemo());
		assertEquals("out_trade_no=\"7\";a={b}&success=\"true\"", r.getResult());

		r = new PayResult("memo={};resultStatus={6001};result={}");
		assertEquals("6001", r.getResultStatus());
		assertEquals("", r.getMemo());
		assertEquals("", r.getResult());

		assertNull(new PayResult(null).getResultStatus());
	}
}
