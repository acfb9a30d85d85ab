/*
 * Shows a short toast; it must be made on a thread with a Looper.
 */
package com.valdador.collectedleak.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showMessage(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
