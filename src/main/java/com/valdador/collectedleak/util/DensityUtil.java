/*
 * Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 5 px.
 */
package com.valdador.collectedleak.util;

import android.content.Context;

public class DensityUtil {
	/** dp to pixels on this screen. */
	public static int dptopx(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
