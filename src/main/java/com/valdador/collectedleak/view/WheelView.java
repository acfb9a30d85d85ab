/*
 * Draws a vertical picker without child views. Adapter item views are kept one per drawing slot,
 * measured to the wheel's width, and painted at offsets around a highlighted middle band. A drag
 * moves mOffset; each half item of drag shifts mCurrent by one through setCurrentItem, which tells
 * the changing listeners. Lifting the finger resets mOffset, so the wheel snaps to the current
 * item. A tap without a drag maps its y position to an item index for the clicking listeners.
 * Adapter data changes clear the cached views and height through mObserver.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.valdador.collectedleak.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the items of a WheelViewAdapter, the current one in the middle.
 * Dragging turns it (snapping to an item on release); a tap on an item reports that item.
 */
public class WheelView extends View {
	private WheelViewAdapter mAdapter;
	/**
	 * Index of the item in the middle band. The drag loops and setCurrentItem keep it within 0 to
	 * count - 1.
	 */
	private int mCurrent;
	private int mVisibleItems = 5;
	/**
	 * Cached height of item 0. A value of 0 means not yet measured; size changes and data changes
	 * reset it.
	 */
	private int mItemHeight;
	/** How far the items are dragged from their resting place, in pixels. */
	private int mOffset;
	private float mLastY, mDownY;
	private boolean mScrolling;
	private final int mTouchSlop;
	/** Parent handed to the adapter; the item views are measured and drawn by this view, never attached. */
	private final LinearLayout mItemParent;
	/**
	 * One recycled view per drawing slot, with slot 0 the topmost. The adapter gets each slot's
	 * previous view back for reuse.
	 */
	private final List<View> mItemViews = new ArrayList<View>();
	private final Paint mPaint = new Paint();
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mItemHeight = 0;
			mItemViews.clear();
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mItemParent = new LinearLayout(context);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mOffset = 0;
		// Clears the caches and requests a new layout and redraw for the new adapter. mCurrent
		// keeps its old value.
		mObserver.onChanged();
	}

	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	/** Moves the wheel to the item (clamped to the adapter's items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		// Clamps into range. With 10 items, 12 becomes 9. With no items, min gives -1 and max
		// turns it into 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	/** The view of item index (or of an empty position), measured to this wheel's width. */
	private View itemView(int index, int slot, int width) {
		while (mItemViews.size() <= slot) {
			mItemViews.add(null);
		}
		int count = mAdapter.getItemsCount();
		View view = index >= 0 && index < count ? mAdapter.getItem(index, mItemViews.get(slot), mItemParent)
				: mAdapter.getEmptyItem(mItemViews.get(slot), mItemParent);
		mItemViews.set(slot, view);
		if (view != null) {
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// Measured at the exact wheel width with unbounded height, then laid out at the
			// origin, so draw() can render it without the view being attached.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, width, view.getMeasuredHeight());
		}
		return view;
	}

	private int itemHeight() {
		if (mItemHeight == 0 && mAdapter != null && getWidth() > 0) {
			View view = itemView(0, 0, getWidth());
			mItemHeight = view == null ? 0 : view.getMeasuredHeight();
		}
		// Falls back to an even share of the height, e.g. 500 px over 5 items gives 100, whenever
		// no item height could be measured.
		return mItemHeight > 0 ? mItemHeight : getHeight() / mVisibleItems;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null) {
			View view = itemView(0, 0, width);
			// Without an exact height, the wheel asks for item 0's height times the visible count
			// (48 × 5 = 240), capped by an AT_MOST size.
			int wanted = (view == null ? 0 : view.getMeasuredHeight()) * mVisibleItems;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mItemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = itemHeight();
		// Top of the middle band: a height of 500 with items of 100 gives 200.
		int middle = (getHeight() - itemHeight) / 2;
		mPaint.setColor(0xFFE8EEF7);
		canvas.drawRect(0, middle, getWidth(), middle + itemHeight, mPaint);
		if (mAdapter == null || itemHeight == 0) {
			return;
		}
		// One extra item is drawn on each side. With 5 visible, half = 3, so 7 items fill slots 0
		// to 6 and the items sliding in at the edges show during a drag.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View view = itemView(mCurrent + i, i + half, getWidth());
			if (view != null) {
				canvas.save();
				// Each item sits i bands from the middle, shifted by the drag and centred in its
				// band if it is shorter.
				canvas.translate(0, middle + i * itemHeight + mOffset + (itemHeight - view.getMeasuredHeight()) / 2);
				view.draw(canvas);
				canvas.restore();
			}
		}
		mPaint.setColor(0xFFB0B8C8);
		canvas.drawLine(0, middle, getWidth(), middle, mPaint);
		canvas.drawLine(0, middle + itemHeight, getWidth(), middle + itemHeight, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || !isEnabled()) {
			return false;
		}
		int itemHeight = itemHeight();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = y;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
				mScrolling = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (mScrolling && itemHeight > 0) {
				mOffset += (int) (y - mLastY);
				mLastY = y;
				int last = mAdapter.getItemsCount() - 1;
				// Each half item dragged past the middle makes the next item the current one.
				while (mOffset > itemHeight / 2 && mCurrent > 0) {
					// Example: with items of 100, an offset of 130 passes 50, so the offset
					// becomes 30 and the previous item becomes current. At the first item the loop
					// stops.
					mOffset -= itemHeight;
					setCurrentItem(mCurrent - 1);
				}
				while (mOffset < -itemHeight / 2 && mCurrent < last) {
					mOffset += itemHeight;
					setCurrentItem(mCurrent + 1);
				}
				// At either end of the list the loops stop but the offset can keep growing, so it
				// is held within half an item here.
				mOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mOffset));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the wheel onto the current item.
			mOffset = 0;
			invalidate();
			if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
				// Counts whole bands from the centre, rounded. With a height of 500 and items of
				// 100, a tap at y = 420 gives round(1.7) = 2, two items below the current one.
				// Taps beyond either end report nothing.
				int index = mCurrent + Math.round((y - getHeight() / 2f) / itemHeight);
				if (index >= 0 && index < mAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : mClickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			break;
		}
		return true;
	}
}
