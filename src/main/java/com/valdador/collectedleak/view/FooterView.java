/*
 * Runs a bottom bar of five tabs that keeps one tab selected and reports tab changes to an
 * OnItemSelectedListener. Each constructor inflates main_bottom, adds it as a full-width child,
 * and then init finds the tab views in it, reads the cart count from ShoppingcarDBDao into
 * FinalContent.car_num and shows it on a badge when positive. onClick maps a tab's id to an index
 * from 0 to 4 and, only when that differs from the current tab, calls setCurrentTab and then the
 * listener.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.FinalContent;

public class FooterView extends RelativeLayout implements View.OnClickListener {
	ShoppingcarDBDao dao;
	private LinearLayout bottom_jianlou;
	private LinearLayout bottom_announcement;
	private LinearLayout bottom_activity;
	/**
	 * Static and public, so it refers to the badge of the FooterView built last and can be updated
	 * from outside any instance.
	 */
	public  static TextView jianlou_car_num;
	private RelativeLayout bottom_shopping_car;
	private FrameLayout bottom_mine;
	/**
	 * Starts at 0 although no tab is marked selected until setCurrentTab runs, so a first click on
	 * tab 0 does nothing.
	 */
	private int mSelectedTab = 0;
	private OnItemSelectedListener mListener = null;

	public FooterView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.main_bottom,
				null);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view, lParams);
		// init must follow addView: the layout was inflated with no parent, so findViewById
		// reaches its views only once it is a child of this view.
		init(context);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.main_bottom,
				null);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view, lParams);
		init(context);
	}

	public OnItemSelectedListener getListener() {
		return mListener;
	}

	public void setListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	private void init(Context context) {
		dao = new ShoppingcarDBDao(context);
		FinalContent.car_num=dao.getsum();
		
				
		bottom_jianlou = (LinearLayout) findViewById(R.id.bottom_jianlou);
		bottom_announcement = (LinearLayout) findViewById(R.id.bottom_announcement);
		bottom_activity = (LinearLayout) findViewById(R.id.bottom_activity);
		bottom_shopping_car=(RelativeLayout)findViewById(R.id.bottom_shopping_car);
		bottom_mine=(FrameLayout)findViewById(R.id.bottom_mine);
		jianlou_car_num=(TextView)findViewById(R.id.jianlou_car_num);
		
		// A count of 0 or less hides the badge instead of showing 0.
		if(FinalContent.car_num>0){
			jianlou_car_num.setVisibility(View.VISIBLE);
			jianlou_car_num.setText(FinalContent.car_num+"");
		}else{
			jianlou_car_num.setVisibility(View.GONE);
		}

		// Click listeners are attached only outside the layout editor's preview.
		if (!isInEditMode()) {
			bottom_jianlou.setOnClickListener(this);
			bottom_announcement.setOnClickListener(this);
			bottom_activity.setOnClickListener(this);
			bottom_shopping_car.setOnClickListener(this);
			bottom_mine.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected neither reselects it nor notifies the
		// listener.
		switch (v.getId()) {
		case R.id.bottom_jianlou:
			if (mSelectedTab != 0) {
				setCurrentTab(0);
				if (mListener != null) {
					mListener.OnItemSelected(mSelectedTab);
				}
			}
			break;
		case R.id.bottom_announcement:
			if (mSelectedTab != 1) {
				setCurrentTab(1);
				if (mListener != null) {
					mListener.OnItemSelected(mSelectedTab);
				}
			}
			break;
		case R.id.bottom_activity:
			if (mSelectedTab != 2) {
				setCurrentTab(2);
				if (mListener != null) {
					mListener.OnItemSelected(mSelectedTab);
				}
			}
			break;
		case R.id.bottom_shopping_car:
			
			if (mSelectedTab != 3) {
				setCurrentTab(3);
				if (mListener != null) {
					mListener.OnItemSelected(mSelectedTab);
				}
			}
			break;
		case R.id.bottom_mine:
			if (mSelectedTab != 4) {
				setCurrentTab(4);
				if (mListener != null) {
					mListener.OnItemSelected(mSelectedTab);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does not call the listener, so selecting a tab from code is silent; an index outside 0 to 4
	 * is stored but leaves every tab's selected state as it was.
	 */
	public void setCurrentTab(int index) {
		mSelectedTab = index;
		switch (mSelectedTab) {
		case 0:
			bottom_jianlou.setSelected(true);
			bottom_announcement.setSelected(false);
			bottom_activity.setSelected(false);
			bottom_shopping_car.setSelected(false);
			bottom_mine.setSelected(false);
			break;

		case 1:
			bottom_jianlou.setSelected(false);
			bottom_announcement.setSelected(true);
			bottom_activity.setSelected(false);
			bottom_shopping_car.setSelected(false);
			bottom_mine.setSelected(false);
			break;

		case 2:
			bottom_jianlou.setSelected(false);
			bottom_announcement.setSelected(false);
			bottom_activity.setSelected(true);
			bottom_shopping_car.setSelected(false);
			bottom_mine.setSelected(false);
			break;
		case 3:
			bottom_jianlou.setSelected(false);
			bottom_announcement.setSelected(false);
			bottom_activity.setSelected(false);
			bottom_shopping_car.setSelected(true);
			bottom_mine.setSelected(false);
			break;
		case 4:
			bottom_jianlou.setSelected(false);
			bottom_announcement.setSelected(false);
			bottom_activity.setSelected(false);
			bottom_shopping_car.setSelected(false);
			bottom_mine.setSelected(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Receives the new tab index, 0 to 4, after the bar has already updated its selection.
	 */
	public interface OnItemSelectedListener {
		void OnItemSelected(int index);
	}
}
