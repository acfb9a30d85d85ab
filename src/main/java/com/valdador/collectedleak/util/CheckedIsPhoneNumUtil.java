/*
 * matches needs the whole string to fit, so spaces or a leading + give false.
 */
package com.valdador.collectedleak.util;

public class CheckedIsPhoneNumUtil {

	/** True when s is a mobile number: 11 digits starting with 1. */
	public static boolean checkphone(String s) {
		return s != null && s.matches("1\\d{10}");
	}
}
