/*
 * Shows two swipeable pages, a recharge record list and a recharge award page, with two tab labels
 * and a sliding indicator image. onCreate must run in this order: initData builds the fragment
 * list before initViewPager adapts it, and initImageViewTap sets offset and mViewPagerTapWidth
 * before the page listener copies them. Tab clicks change the pager page, and the page listener
 * then animates the indicator and recolors the labels.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.center.fragment.RechargeAwardFragment;
import com.valdador.collectedleak.center.fragment.RechargeRecordFragment;
import com.valdador.collectedleak.util.Log;

import java.util.ArrayList;

public class RechargeAwardActivity extends TitleFragmentActivity {
	private static final String TAG = RechargeAwardActivity.class.getSimpleName();
	private TextView mRechargeAward;// 充值挖·矿
	private TextView mRechargeRecord;// 充值记录
	private ViewPager mViewPager;
	/**
	 * Page order matters: index 0 is the record fragment and index 1 is the award fragment,
	 * matching the indices given to the tab listeners and the colors in onPageSelected.
	 */
	private ArrayList<Fragment> views;
	private ImageView mViewPagerTap;// viewpager的 Tap
	/**
	 * Page the indicator currently sits under; it is the starting x position of the next slide
	 * animation.
	 */
	public int currIndex;// 高亮或正常的初始index (当前静态页)
	private int offset;// Tap的偏移量
	private int mViewPagerTapWidth;// ViewPagerTab的宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "RechargeAwardActivity[onCreate] is invoked!");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_recharge_award);

		initTitle();
		init();
		initData();
		initImageViewTap();
		initViewPager();
	}

	private void initData() {
		views = new ArrayList<Fragment>();
		RechargeAwardFragment raf = new RechargeAwardFragment();
		RechargeRecordFragment rrf = new RechargeRecordFragment();
		views.add(rrf);
		views.add(raf);
	}

	private void init() {
		mRechargeAward = (TextView) findViewById(R.id.recharge_award);// 充值挖·矿
		mRechargeRecord = (TextView) findViewById(R.id.recharge_record);// 挖·矿记录
		mViewPager = (ViewPager) findViewById(R.id.record_viewpager);// 中间的fragment
		mViewPagerTap = (ImageView) findViewById(R.id.record_viewpager_tap);
		// With a limit of 2, both fragments stay alive while swiping instead of being recreated.
		mViewPager.setOffscreenPageLimit(2);// 缓存fragment的creat
		mRechargeRecord.setOnClickListener(new MyOnclickListener(0));// 挖矿记录点击事件
		mRechargeAward.setOnClickListener(new MyOnclickListener(1));// 挖矿页点击事件
	}

	private void initTitle() {
		setTitleText(R.string.recharge_award_title, true);
		setRightBtn("充值", true);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightBtnClick() {
		// Opens the recharge screen on top without finishing this one.
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
	}

	// 初始化ImageView 游标
	private void initImageViewTap() {
		// The indicator's width is read from the drawable's decoded bitmap, not from the laid-out
		// view.
		mViewPagerTapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.line_tap).getWidth();
		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_width = dm.widthPixels;
		// Centers the indicator under the first half-screen tab. For example, a 1080 px screen
		// with a 200 px indicator gives offset (540 - 200) / 2 = 170.
		offset = ((screen_width / 2) - mViewPagerTapWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mViewPagerTap.setImageMatrix(matrix);
	}

	private void initViewPager() {
		// setAdapter
		mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), views));
		mViewPager.setCurrentItem(0);// 初始显示为挖矿记录页面
		mViewPager.setOnPageChangeListener(new MyOnPageChangedListener());// 页面变化事件

	}

	/***
	 * 
	 * @function 内容区域Adapter
	 * 
	 * 
	 *
	 */

	class MyFragmentAdapter extends FragmentPagerAdapter {

		private ArrayList<? extends Fragment> fragments;

		public MyFragmentAdapter(FragmentManager fragmentManager, ArrayList<? extends Fragment> fragments) {
			super(fragmentManager);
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
	 * 
	 * @function 内容区域 标签点击事件
	 * 
	 */
	private class MyOnclickListener implements View.OnClickListener {
		int index = 0;

		public MyOnclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 
	 * @function 内容区域 Viewpager事件
	 * 
	 */
	private class MyOnPageChangedListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed when the listener is constructed, so offset and the indicator width must
		 * already be set. The step between tabs equals one half of the screen: 170 * 2 + 200 = 540
		 * in the 1080 px example.
		 */
		int one = offset * 2 + mViewPagerTapWidth;// 两个相邻页面的偏移量是游标宽度+2*offset

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int position) {
			// Slides from the previous page's x to the new page's x. fillAfter keeps the image at
			// its end position, since the animation does not move the view itself.
			Animation an = new TranslateAnimation(currIndex * one, one * position, 0, 0);// 游标从当前页位置移到选中页位置
			currIndex = position; // 区别选中的是此前或是此后
			an.setFillAfter(true);// True:图片停在动画结束位置
			an.setDuration(300);
			mViewPagerTap.startAnimation(an);

			// 选中状态颜色改变
			if (position == 0) {
				// The active tab uses the red shade and the other uses gray; only positions 0 and
				// 1 exist.
				mRechargeRecord.setTextColor(Color.rgb(217, 58, 85));
				mRechargeAward.setTextColor(Color.rgb(102, 102, 102));
			} else if (position == 1) {
				mRechargeRecord.setTextColor(Color.rgb(102, 102, 102));
				mRechargeAward.setTextColor(Color.rgb(217, 58, 85));
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
}
