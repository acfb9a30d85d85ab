// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (the
// library is not served): a vertical container around a scrolling view that shows a label while
// the view is pulled past its top or bottom edge and, once released far enough, calls the
// listener that the screen set; onRefreshComplete ends it. Built in code, no resources.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	protected final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mThreshold;
	/**
	 * Only two of the library's modes exist. The default here is BOTH, whereas the library
	 * defaults to pulling from the start only.
	 */
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private float mDownY;
	private TextView mPulling; // header or footer while a pull goes on
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 60 dp, whereas the library compares the pull with the size of its header or
		// footer layout.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = label(context);
		mFooter = label(context);
		// The inner view gets the layout's attributes (divider, numColumns...) but not its id.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(0xFF666666);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		setLabelHeight(mHeader, 0);
		setLabelHeight(mFooter, 0);
	}

	/** Starts a refresh as if the view had been pulled from its start (true) or end (false). */
	private void refresh(boolean fromStart) {
		mRefreshing = true;
		TextView label = fromStart ? mHeader : mFooter;
		label.setText("正在加载...");
		setLabelHeight(label, mThreshold);
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null) {
			if (fromStart) {
				mListener2.onPullDownToRefresh(this);
			} else {
				mListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setLabelHeight(TextView label, int height) {
		LayoutParams lp = (LayoutParams) label.getLayoutParams();
		lp.height = height;
		label.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches pass on to the inner view here. By default, the library
		// intercepts those moves so the inner view cannot scroll.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
				mPulling = mHeader;
			} else if (dy < -mTouchSlop && !mRefreshableView.canScrollVertically(1)) {
				mPulling = mFooter;
			}
			return mPulling != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == null || mRefreshing) {
			return false;
		}
		int distance = (int) Math.abs(ev.getY() - mDownY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mPulling.setText(distance >= mThreshold ? "松开刷新" : (mPulling == mHeader ? "下拉刷新" : "上拉加载更多"));
			setLabelHeight(mPulling, distance);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (ev.getAction() == MotionEvent.ACTION_UP && distance >= mThreshold) {
				refresh(mPulling == mHeader);
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return true;
	}
}
