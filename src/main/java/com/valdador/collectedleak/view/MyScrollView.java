/*
 * After each scroll change, checks whether the view can still scroll down and compares that with
 * the previous result kept in mAtBottom.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener, once per arrival, when it has been scrolled to the end of
 * its content.
 */
public class MyScrollView extends ScrollView {
	private OnScrollToBottomListener mListener;
	private boolean mAtBottom;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// canScrollVertically(1) is false once no content remains below.
		boolean bottom = !canScrollVertically(1);
		// Fires only on the change into the bottom state, so scrolling up and back fires again;
		// the argument is always true.
		if (bottom && !mAtBottom && mListener != null) {
			mListener.onScrollBottomListener(true);
		}
		mAtBottom = bottom;
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
