/*
 * Every formatter goes through format. It parses the text as seconds, multiplies by 1000 and
 * prints the result in the device's default time zone and locale. The year and month helpers read
 * the current calendar.
 */
package com.valdador.collectedleak.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's Unix times (seconds) as local date text.
 */
public class CommonTools {

	/** Seconds, possibly with a fraction, as "yyyy-MM-dd HH:mm"; "" when there is no time. */
	public static String transFromStringToDate(String t) {
		return format(t, "yyyy-MM-dd HH:mm");
	}

	/** Whole seconds as "yyyy-MM-dd HH:mm:ss". */
	public static String currentDateAndTime(String secs) {
		return format(secs, "yyyy-MM-dd HH:mm:ss");
	}

	/** Whole seconds as "MM-dd HH:mm:ss". */
	public static String currentDateAndTime2(String secs) {
		return format(secs, "MM-dd HH:mm:ss");
	}

	/** Seconds as "yyyy-MM-dd". */
	public static String getDate(String secs) {
		return format(secs, "yyyy-MM-dd");
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Current month, 1 to 12. */
	public static int getMonth() {
		// Calendar.MONTH counts from 0, hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	private static String format(String secs, String pattern) {
		double value;
		try {
			// Null, blank or non-numeric text lands in the catch and yields ""; fractions are
			// kept, so "12.5" becomes 12500 ms.
			value = Double.parseDouble(secs.trim());
		} catch (Exception e) {
			return "";
		}
		if (value <= 0) {
			return "";
		}
		// A new formatter per call, because SimpleDateFormat instances must not be shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date((long) (value * 1000)));
	}
}
