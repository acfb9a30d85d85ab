/*
 * Every call reopens the same private preferences file by name and reads or writes one key.
 */
package com.valdador.collectedleak.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences file (token, devicetoken, mine_own_id,
 * user_name, user_mobile, point).
 */
public class SPUtil {
	private static final String FILE_NAME = "collectedleak";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putData(Context ctx, String key, String value) {
		// commit writes synchronously before returning, and its success flag is ignored; putting a
		// null value removes the key.
		prefs(ctx).edit().putString(key, value).commit();
	}

	/** Returns null when the key is absent. */
	public static String getData(Context ctx, String key) {
		return prefs(ctx).getString(key, null);
	}

	public static void deleteData(Context ctx, String key) {
		// Removes the key, so a later getData returns null.
		prefs(ctx).edit().remove(key).commit();
	}
}
