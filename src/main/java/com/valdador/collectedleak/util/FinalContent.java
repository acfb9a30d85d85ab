package com.valdador.collectedleak.util;

/**
 * Shared values: the backend's base URL (a setting, default this machine) and the
 * cart and unread-message counters that screens update.
 */
public class FinalContent {
	/** Backend base URL, without a trailing slash. */
	public static final String jianlou = System.getProperty("collectedleak.server", "http://127.0.0.1:18080");

	/** Number of items in the shopping cart (badge). */
	public static int car_num = 0;

	/** Number of unread messages. */
	public static int unread = 0;
}
