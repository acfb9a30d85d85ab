/*
 * Adds a collapsible refresh header and a load-more footer to a ListView. The height of the header
 * content is the drag state. onTouchEvent grows it by a damped pull while the list is at its top.
 * On release it either calls onFresh, which holds the header open at full height until
 * stopRefresh, or collapses it. The footer stays hidden until setPullLoadEnable(true). A pull up
 * at the end, or a tap on the footer, calls startLoadMore, which runs once until stopLoadMore.
 * Every event still reaches super.onTouchEvent, so the list scrolls normally.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.R;

/**
 * A list with a pull-down header (refresh) and a "load more" footer (pull up or tap).
 * The header always takes adapter position 0; header and footer are not selectable, so taps on them
 * never reach the OnItemClickListener.
 */
public class XListView extends ListView {
	private static final int NORMAL = 0, READY = 1, LOADING = 2;

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint;
	private int mHeaderHeight;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mRefreshing, mLoading, mPullLoadEnable;
	private float mLastY, mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// The XML height of the content is taken as the full header height, so it must be a fixed
		// pixel size. It is also the pull distance the footer uses.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		setHeaderState(NORMAL);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// A load that is running keeps its loading label.
		if (!mLoading) {
			setFooterState(NORMAL);
		}
	}

	/** Shows the header as refreshing and asks the listener for fresh data. */
	public void onFresh() {
		mRefreshing = true;
		setHeaderState(LOADING);
		setHeaderHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderState(NORMAL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		setFooterState(NORMAL);
	}

	private void startLoadMore() {
		// Prevents a second load while one is running, and any load while the footer is off.
		if (mLoading || !mPullLoadEnable) {
			return;
		}
		mLoading = true;
		setFooterState(LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The current header height, read before this event changes it.
		int visible = mHeaderContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger only at the top of the list, and only if it is already
			// open or the finger moves down. Dividing by 1.8 damps the pull, so 90 px of finger
			// gives 50 px of header.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || dy > 0)) {
				setHeaderHeight(visible + (int) (dy / 1.8f));
				// The comparison uses the height from before this move.
				setHeaderState(visible > mHeaderHeight ? READY : NORMAL);
				// Keeps the header row at the top while it grows.
				setSelection(0);
			} else if (mPullLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1) {
				// The footer asks for release once the finger has risen more than the full header
				// height since it went down.
				setFooterState(mDownY - mLastY > mHeaderHeight ? READY : NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A header pulled past full height starts a refresh; a shorter one collapses.
			if (!mRefreshing && visible > 0) {
				if (visible > mHeaderHeight) {
					onFresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (getLastVisiblePosition() == getCount() - 1 && mDownY - ev.getRawY() > mHeaderHeight) {
				// Reached when the header is closed or a refresh is running. It uses the total
				// rise since the down event, the same threshold as the footer label.
				startLoadMore();
			}
			if (!mLoading) {
				setFooterState(NORMAL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// The header content's parent in the layout must be a LinearLayout, or this cast fails.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights from an upward drag clamp to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == LOADING ? R.string.pull_to_refresh_refreshing_label
				: state == READY ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setText(state == LOADING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == READY ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
	}

	/** Pull-down at the top calls onRefresh; pull-up at the end, or a tap on the footer, calls onLoadMore. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
