/*
 * Lets children of a RelativeLayout, or of PercentLinearLayout, take sizes as fractions of their
 * parent. At inflation, generateLayoutParams reads every PercentLayout_Layout attribute into a
 * float array on the child's LayoutParams, with -1 for each one not given. On every onMeasure,
 * applyPercents turns the given fractions into pixels of the parent's content area and writes them
 * into the child, before the normal measure pass reads them. Because the pixels are recomputed
 * each time, a percent tracks the parent's size.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;

/**
 * A RelativeLayout whose children may give their size, margins, padding and text size as a
 * percentage of this layout (attributes of R.styleable.PercentLayout_Layout, e.g.
 * app:layout_widthPercent="50%"). Horizontal values are of the width, vertical ones and the text size
 * of the height.
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		LayoutParams lp = new LayoutParams(getContext(), attrs);
		// The array is kept on the params so that applyPercents can use it later without the
		// AttributeSet.
		lp.percents = readPercents(getContext(), attrs);
		return lp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Percents are written into the children first, because super.onMeasure measures them from
		// those values.
		applyPercents(this, widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends RelativeLayout.LayoutParams {
		float[] percents;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}

	/** The values of R.styleable.PercentLayout_Layout, in its order; -1 where not given. */
	static float[] readPercents(Context context, AttributeSet attrs) {
		// A base and parent base of 1 give the plain fraction for both "x%" and "x%p", so 50%
		// becomes 0.5. The -1 default marks an absent attribute, so any negative value also counts
		// as absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
		float[] p = new float[R.styleable.PercentLayout_Layout.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = a.getFraction(i, 1, 1, -1f);
		}
		a.recycle();
		return p;
	}

	static void applyPercents(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
		// Fractions are of the content area. For example, an exact width of 1080 with 40 padding
		// on each side gives w = 1000, so a 50% width becomes 500. A spec size of 0 makes every
		// fraction of it 0.
		int w = MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
		int h = MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Children whose params are neither percent type, such as views added in code with
			// plain params, have no array and are left alone.
			float[] p = params instanceof LayoutParams ? ((LayoutParams) params).percents
					: params instanceof PercentLinearLayout.LayoutParams ? ((PercentLinearLayout.LayoutParams) params).percents : null;
			if (p == null) {
				continue;
			}
			// Both percent LayoutParams types extend MarginLayoutParams, so this cast holds for
			// every child that reaches it.
			MarginLayoutParams lp = (MarginLayoutParams) params;
			lp.width = size(p[R.styleable.PercentLayout_Layout_layout_widthPercent], w, lp.width);
			lp.height = size(p[R.styleable.PercentLayout_Layout_layout_heightPercent], h, lp.height);
			float all = p[R.styleable.PercentLayout_Layout_layout_marginPercent];
			// A side's own percent wins over the all-sides percent, which wins over the existing
			// margin. With margin 10% and marginLeft 5% of w = 1000, left becomes 50 and right
			// becomes 100.
			lp.leftMargin = size(p[R.styleable.PercentLayout_Layout_layout_marginLeftPercent], w, size(all, w, lp.leftMargin));
			lp.topMargin = size(p[R.styleable.PercentLayout_Layout_layout_marginTopPercent], h, size(all, h, lp.topMargin));
			lp.rightMargin = size(p[R.styleable.PercentLayout_Layout_layout_marginRightPercent], w, size(all, w, lp.rightMargin));
			lp.bottomMargin = size(p[R.styleable.PercentLayout_Layout_layout_marginBottomPercent], h, size(all, h, lp.bottomMargin));
			// Start and end margins change only when they are given, because writing 0 would
			// replace a start or end margin set in XML.
			if (p[R.styleable.PercentLayout_Layout_layout_marginStartPercent] >= 0) {
				lp.setMarginStart(size(p[R.styleable.PercentLayout_Layout_layout_marginStartPercent], w, 0));
			}
			if (p[R.styleable.PercentLayout_Layout_layout_marginEndPercent] >= 0) {
				lp.setMarginEnd(size(p[R.styleable.PercentLayout_Layout_layout_marginEndPercent], w, 0));
			}
			all = p[R.styleable.PercentLayout_Layout_layout_paddingPercent];
			child.setPadding(size(p[R.styleable.PercentLayout_Layout_layout_paddingLeftPercent], w, size(all, w, child.getPaddingLeft())),
					size(p[R.styleable.PercentLayout_Layout_layout_paddingTopPercent], h, size(all, h, child.getPaddingTop())),
					size(p[R.styleable.PercentLayout_Layout_layout_paddingRightPercent], w, size(all, w, child.getPaddingRight())),
					size(p[R.styleable.PercentLayout_Layout_layout_paddingBottomPercent], h, size(all, h, child.getPaddingBottom())));
			// These setters always re-request a layout, so they run only when the value changes.
			int v = size(p[R.styleable.PercentLayout_Layout_layout_minWidthPercent], w, child.getMinimumWidth());
			if (v != child.getMinimumWidth()) {
				child.setMinimumWidth(v);
			}
			v = size(p[R.styleable.PercentLayout_Layout_layout_minHeightPercent], h, child.getMinimumHeight());
			if (v != child.getMinimumHeight()) {
				child.setMinimumHeight(v);
			}
			if (child instanceof TextView) {
				TextView text = (TextView) child;
				// Text size is a fraction of the height and is compared as whole pixels, so a
				// change of less than one pixel does not reset it.
				v = size(p[R.styleable.PercentLayout_Layout_layout_textSizePercent], h, (int) text.getTextSize());
				if (v != (int) text.getTextSize()) {
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, v);
				}
				v = size(p[R.styleable.PercentLayout_Layout_layout_maxWidthPercent], w, text.getMaxWidth());
				if (v != text.getMaxWidth()) {
					text.setMaxWidth(v);
				}
				v = size(p[R.styleable.PercentLayout_Layout_layout_maxHeightPercent], h, text.getMaxHeight());
				if (v != text.getMaxHeight()) {
					text.setMaxHeight(v);
				}
			}
		}
	}

	/**
	 * Rounds to the nearest pixel: 0.5 of 333 is 166.5, which becomes 167. A negative percent
	 * returns otherwise unchanged.
	 */
	private static int size(float percent, int base, int otherwise) {
		return percent >= 0 ? Math.round(base * percent) : otherwise;
	}
}
