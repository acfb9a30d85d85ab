/*
 * Parses a result string of brace-wrapped key=value parts and checks that each getter returns its
 * part without the outer braces.
 */
package com.valdador.collectedleak.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {
	@Test
	public void readsTheThreeFieldsOfAResultString() {
		PayResult r = new PayResult("resultStatus={9000};memo={ok};result={out_trade_no=\"7\";a={b}&success=\"true\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("ok", r.getMemo());
		// The expected result keeps its inner braces, quotes and &, so parsing must not stop at
		// the first closing brace.
		assertEquals("out_trade_no=\"7\";a={b}&success=\"true\"", r.getResult());
	}
}
