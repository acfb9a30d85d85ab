/*
 * Hosts two record pages, WinningRecordFragment and MatchingRecordFragment, in a ViewPager under a
 * two-label header with a sliding indicator image. The start page comes from the "current_index"
 * extra. Tapping a label or swiping selects a page, and onPageSelected then slides the indicator
 * by one step and recolours the labels. The indicator geometry is computed first in onCreate,
 * because the page-change listener reads it when it is constructed.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.collectedleak.center.fragment.MatchingRecordFragment;
import com.valdador.collectedleak.fragment.WinningRecordFragment;
import com.valdador.collectedleak.util.DialogUtil;

import java.util.ArrayList;

/**
 * 中奖记录
 * 
 */
public class WinningRecordActivity extends TitleFragmentActivity implements View.OnClickListener {
	private static final String TAG = "WinningRecordActivity";
	private ImageView mViewPagerTap;
	private ViewPager mViewpager;
	private LayoutInflater mInflater;
	private LinearLayout mTapLayout; // 主页面上面的导航栏
	private ArrayList<Fragment> views;
	public int currIndex;
	private int mImageViewTapWidth; // 滑动块的宽度
	private int offset = 0;

	private TextView mWinningRecord; // 中奖记录
	private TextView mExchangeRecord; // 兑换记录
	public Context mContext;
	private Dialog mDialog;// 网络请求进度框
	/**
	 * Start page from the "current_index" extra. It stays 0 when the intent has no extras, and
	 * Bundle.getInt also returns 0 when the key is absent.
	 */
	private int mInitIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_record);
		
		mContext =this;
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mInitIndex = bundle.getInt("current_index");
			}
		}

		// initImageViewTap must run before initViewPager. The page listener computes its step from
		// offset and mImageViewTapWidth when it is created, and both would still be 0 otherwise.
		initImageViewTap();
		initTitle();
		initUI();
		initViewPager();

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		this.setTitleText("中奖记录", true);
		this.setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		this.finish();
	}

	/**
	 * 初始化 记录 标识导航栏
	 */
	private void initImageViewTap() {
		mViewPagerTap = (ImageView) findViewById(R.id.viewpager_tap);
		// Only the drawable's width is used, to centre the indicator and size each step.
		mImageViewTapWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_tap).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_width = dm.widthPixels;

		// Centres the indicator in the left half of the screen: on a 1080-pixel screen with a
		// 120-pixel image, offset = (540 - 120) / 2 = 210.
		offset = (screen_width / 2 - mImageViewTapWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mViewPagerTap.setImageMatrix(matrix);
	}

	private void initUI() {
		mViewpager = ((ViewPager) findViewById(R.id.vPager));
		// With only two pages, a limit of 3 keeps both fragments alive while switching between
		// them.
		mViewpager.setOffscreenPageLimit(3);
		mTapLayout = (LinearLayout) findViewById(R.id.view_tap_layout);// 主页面上面的导航栏

		mWinningRecord = (TextView) findViewById(R.id.winning_record);
		mExchangeRecord = (TextView) findViewById(R.id.exchange_record);

		mWinningRecord.setOnClickListener(new MyOnclickListener(0));
		mExchangeRecord.setOnClickListener(new MyOnclickListener(1));

		mDialog = DialogUtil.createDialog(mContext, "");
	}

	/**
	 * 初始化ViewPager管理内容
	 */
	private void initViewPager() {
		views = new ArrayList<Fragment>();
		mInflater = LayoutInflater.from(this);
		views.add(new WinningRecordFragment());
		views.add(new MatchingRecordFragment());

		// The listener is attached before setCurrentItem, so a start index of 1 goes through
		// onPageSelected, which moves the indicator and sets the label colours.
		mViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), views));
		mViewpager.setOnPageChangeListener(new MyOnPageChangedListener());
		mViewpager.setCurrentItem(mInitIndex);
	}
	
	@Override
	public void onClick(View v) {
	}

	
	
	/**
	 * ViewPager的适配器
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {
		private ArrayList<? extends Fragment> fragments;

		public MyFragmentAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * 指导导航栏左右滑动的监听器
	 */
	private class MyOnPageChangedListener implements ViewPager.OnPageChangeListener {
		/**
		 * One step is offset on each side plus the image width. With the numbers above, 210 * 2 +
		 * 120 = 540, half the screen, so page 1 puts the indicator in the right half.
		 */
		int one = offset * 2 + mImageViewTapWidth;// 每一个选项的偏移量
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onPageSelected(int position) {
			// The animation starts from the previous page's position, so currIndex is updated only
			// after the animation is built. Going from page 0 to page 1, it runs from 0 to one.
			Animation an = new TranslateAnimation(currIndex * (one), one
					* position, 0, 0);
			currIndex = position;
			an.setFillAfter(true);// 动画结束后停留在终点位置
			an.setDuration(300);
			mViewPagerTap.startAnimation(an);
			// The selected label gets the red tone and the other gets grey. Positions other than 0
			// and 1 change no colours.
			if (position == 0) {
				mWinningRecord.setTextColor(Color.rgb(217, 58, 85));
				mExchangeRecord.setTextColor(Color.rgb(102, 102, 102));
			} else if (position == 1) {
				mWinningRecord.setTextColor(Color.rgb(102, 102, 102));
				mExchangeRecord.setTextColor(Color.rgb(217, 58, 85));
			} 
		}

	}

	/**
	 * 带索引的监听器
	 */
	private class MyOnclickListener implements View.OnClickListener {
		/**
		 * Page to show: initUI passes 0 for the winning-record label and 1 for the exchange label.
		 */
		int index = 0;

		public MyOnclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Both cases do the same thing, and any other view id is ignored.
			switch (v.getId()) {
			case R.id.winning_record:
				mViewpager.setCurrentItem(index);
				break;
			case R.id.exchange_record:
				mViewpager.setCurrentItem(index);
				break;
			default:
				break;
			}

		}

	}

}
