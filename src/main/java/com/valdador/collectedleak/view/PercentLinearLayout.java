/*
 * Lets LinearLayout children take sizes as fractions of their parent. generateLayoutParams keeps
 * each child's parsed percent values on its LayoutParams, and onMeasure has PercentRelativeLayout
 * turn them into pixels before the normal linear measure runs.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout whose children may use the percent attributes described in PercentRelativeLayout. */
public class PercentLinearLayout extends LinearLayout {

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		LayoutParams lp = new LayoutParams(getContext(), attrs);
		lp.percents = PercentRelativeLayout.readPercents(getContext(), attrs);
		return lp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This must run before super.onMeasure, so the linear pass measures from the rewritten
		// sizes.
		PercentRelativeLayout.applyPercents(this, widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		float[] percents;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}
}
