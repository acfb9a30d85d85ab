/*
 * Uses integer arithmetic, so fractions of a tenth are dropped.
 */
package com.valdador.collectedleak.util;

public class DoubleToRateUtils {

	/** Share already taken, in tenths of a percent (0 to 1000); 0 when total is 0. */
	public int ddouble2rate(int total, int remaining) {
		if (total == 0) {
			return 0;
		}
		// The long multiply avoids overflow; total 300, remaining 120 gives 600.
		return (int) ((total - remaining) * 1000L / total);
	}
}
