/*
 * String.valueOf turns a null message into the text "null" before logging.
 */
package com.valdador.collectedleak.util;

/**
 * The app's log: passes info messages to android.util.Log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
