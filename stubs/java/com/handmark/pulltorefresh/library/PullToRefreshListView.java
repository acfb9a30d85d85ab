// Stand-in for Android-PullToRefresh's PullToRefreshListView (not served): PullToRefreshBase
// around a ListView, with the last-item-visible listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	public final void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
		// Fires in onScroll as the last item comes into view, and replaces any scroll listener;
		// the library fires once scrolling stops there.
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean mLastVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				boolean last = total > 0 && first + visible >= total;
				if (last && !mLastVisible && listener != null) {
					listener.onLastItemVisible();
				}
				mLastVisible = last;
			}
		});
	}
}
