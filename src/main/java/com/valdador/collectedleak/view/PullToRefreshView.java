/*
 * Adds a pull-to-refresh header and footer around the one content child declared in XML.
 * onFinishInflate adds the header at index 0 and the footer last. onLayout places both just
 * outside this view's bounds, so scrolling this view reveals them. onInterceptTouchEvent takes
 * over a vertical drag only while the content cannot scroll further that way. onTouchEvent then
 * scrolls by half the finger distance and steps the state through setState, which also sets the
 * arrow, spinner, label and resting scroll. A refresh ends only when the owner calls the matching
 * complete method.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;

/**
 * Wraps one scrolling child (a ScrollView or an AdapterView). Pulling down while the child is at its
 * top shows the header and calls OnHeaderRefreshListener; pulling up while it is at its bottom shows
 * the footer and calls OnFooterRefreshListener. The header sits above and the footer below the
 * child; this view scrolls itself to reveal them.
 */
public class PullToRefreshView extends FrameLayout {
	/**
	 * Dragging moves from IDLE to PULL to RELEASE. Lifting in RELEASE gives REFRESHING, which
	 * ignores touches until a complete method returns to IDLE.
	 */
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View mHeader, mFooter, mHeaderImage, mFooterImage, mHeaderProgress, mFooterProgress;
	private TextView mHeaderText, mFooterText;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private int mState = IDLE;
	/**
	 * True for the header side and false for the footer. It is fixed when a drag starts, and
	 * setState and the complete methods both read it.
	 */
	private boolean mPullDown;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeader = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = mHeader.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		addView(mHeader, 0);
		mFooter = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImage = mFooter.findViewById(R.id.pull_to_load_image);
		mFooterProgress = mFooter.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooter.findViewById(R.id.pull_to_load_text);
		addView(mFooter);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = bottom - top;
		// The header ends at y = 0 and the footer starts at the bottom edge, so neither is visible
		// until this view scrolls.
		mHeader.layout(0, -mHeader.getMeasuredHeight(), right - left, 0);
		mFooter.layout(0, height, right - left, height + mFooter.getMeasuredHeight());
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	/** Hides the header; does nothing unless the header is showing. */
	public void onHeaderRefreshComplete() {
		if (mPullDown) {
			setState(IDLE);
		}
	}

	/** Hides the footer; does nothing unless the footer is showing. */
	public void onFooterRefreshComplete() {
		if (!mPullDown) {
			setState(IDLE);
		}
	}

	private View content() {
		return getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Returning false hands the DOWN event on to the content, so its position is kept
			// here. If a later MOVE is taken over, the events that follow reach onTouchEvent and
			// are measured from this position.
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mState == IDLE && content() != mFooter) {
			float dy = ev.getRawY() - mDownY;
			// This branch runs only while idle and only when index 1 is not the footer, which it
			// would be if no XML child exists. canScrollVertically(-1) is false at the top, so a
			// downward drag is taken only when the content is at its top, and an upward drag only
			// when it is at its bottom.
			if (Math.abs(dy) > mTouchSlop && !content().canScrollVertically(dy > 0 ? -1 : 1)) {
				mPullDown = dy > 0;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh runs, touches are ignored, so the header or footer stays in place.
		if (mState == REFRESHING) {
			return false;
		}
		// Half the finger distance is used: a 300 px drag down gives 150, and scrollTo(0, -150)
		// shows 150 px of header.
		int pulled = (int) ((ev.getRawY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mState == IDLE && pulled != 0) {
				mPullDown = pulled > 0;
			}
			// A drag back past its starting point clamps to 0 instead of revealing the opposite
			// side.
			pulled = mPullDown ? Math.max(pulled, 0) : Math.min(pulled, 0);
			scrollTo(0, -pulled);
			setState(Math.abs(pulled) >= (mPullDown ? mHeader : mFooter).getHeight() ? RELEASE : PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == RELEASE) {
				// The state is set before the listener runs, so a listener that completes at once
				// returns straight to IDLE.
				setState(REFRESHING);
				if (mPullDown && mHeaderListener != null) {
					mHeaderListener.onHeaderRefresh(this);
				} else if (!mPullDown && mFooterListener != null) {
					mFooterListener.onFooterRefresh(this);
				}
			} else {
				setState(IDLE);
			}
			return true;
		}
		return false;
	}

	private void setState(int state) {
		mState = state;
		View image = mPullDown ? mHeaderImage : mFooterImage;
		image.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		image.setRotation(state == RELEASE ? 180 : 0);
		(mPullDown ? mHeaderProgress : mFooterProgress).setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (mPullDown) {
			mHeaderText.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
					: state == RELEASE ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
		} else {
			mFooterText.setText(state == REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
					: state == RELEASE ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
		}
		if (state == IDLE) {
			scrollTo(0, 0);
		} else if (state == REFRESHING) {
			scrollTo(0, mPullDown ? -mHeader.getHeight() : mFooter.getHeight());
		}
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
