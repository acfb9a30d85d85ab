// Stand-in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuListView (not served): a
// ListView whose rows, swiped to the left, show the menu that the SwipeMenuCreator made; a tap on
// a menu item closes the menu and calls onMenuItemClick(position, menu, index). Built in code.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mMenuItemClickListener;
	private OnSwipeListener mSwipeListener;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private float mStartOffset;
	private Row mTouchRow; // row under the finger
	private Row mOpenRow; // row whose menu is open
	private boolean mSwiping;

	/**
	 * Only this constructor exists here, whereas the library also has one taking just a Context
	 * and one that adds a style attribute.
	 */
	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchRow = child instanceof Row ? (Row) child : null;
			// Closing here lets the same touch go on to click or swipe. The library instead closes
			// the open row with an animation and cancels that touch.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				closeMenu();
			}
			mStartOffset = mTouchRow == null ? 0 : mTouchRow.offset;
		} else if (swipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && swipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Follows a horizontal drag on the touched row; true while the drag is a swipe. */
	private boolean swipe(MotionEvent ev) {
		if (mTouchRow == null || mMenuCreator == null) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				if (mTouchRow.offset == 0) {
					// The menu is made when a swipe starts, whereas the library calls the creator
					// when its adapter builds a row's view.
					mTouchRow.setMenu(createMenu());
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (mSwipeListener != null) {
					mSwipeListener.onSwipeStart(mTouchRow.position);
				}
			}
			if (mSwiping) {
				mTouchRow.setOffset(mStartOffset - dx);
			}
			return mSwiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSwiping) {
				return false;
			}
			mSwiping = false;
			boolean open = mTouchRow.offset > mTouchRow.menuWidth() / 2;
			// Snaps to open or closed at half the menu width. The library scrolls there with an
			// animation, and it also opens the menu on a fling.
			mTouchRow.setOffset(open ? mTouchRow.menuWidth() : 0);
			mOpenRow = open ? mTouchRow : null;
			if (mSwipeListener != null) {
				mSwipeListener.onSwipeEnd(mTouchRow.position);
			}
			return true;
		}
		return false;
	}

	private void closeMenu() {
		if (mOpenRow != null) {
			mOpenRow.setOffset(0);
			mOpenRow = null;
		}
	}

	private SwipeMenu createMenu() {
		SwipeMenu menu = new SwipeMenu();
		mMenuCreator.create(menu);
		return menu;
	}

	/** A list row: the adapter's view, with the menu laid out just right of it. */
	private class Row extends ViewGroup {
		View content;
		LinearLayout menuView;
		SwipeMenu menu;
		int position;
		float offset;

		Row(Context context) {
			super(context);
		}

		void setContent(View view) {
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		void setMenu(final SwipeMenu swipeMenu) {
			if (menuView != null) {
				removeView(menuView);
			}
			menu = swipeMenu;
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < swipeMenu.getMenuItems().size(); i++) {
				SwipeMenuItem item = swipeMenu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.background);
				button.setText(item.title);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize > 0 ? item.titleSize : 16);
				button.setTextColor(item.titleColor);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeMenu();
						if (mMenuItemClickListener != null) {
							mMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
			setOffset(offset);
		}

		int menuWidth() {
			int width = 0;
			if (menu != null) {
				for (SwipeMenuItem item : menu.getMenuItems()) {
					width += item.width;
				}
			}
			return width;
		}

		void setOffset(float value) {
			offset = Math.max(0, Math.min(value, menuWidth()));
			content.setTranslationX(-offset);
			if (menuView != null) {
				menuView.setTranslationX(-offset);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
			content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, height));
			if (menuView != null) {
				menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			if (menuView != null) {
				menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
			}
		}
	}

	/** Hands the app's adapter through, wrapping each of its views in a Row. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.setContent(mAdapter.getView(position, row.content, parent));
			row.position = position;
			if (row == mOpenRow) {
				mOpenRow = null;
			}
			row.setOffset(0);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
