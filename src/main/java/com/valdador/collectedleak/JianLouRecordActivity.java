/*
 * Hosts three record pages in a ViewPager, with a row of tab labels and a sliding underline image.
 * onCreate first runs initImageViewTap to measure the underline and centre it under the first tab.
 * It then sets the title, finds the tab labels and wires each one to a page index. Last,
 * initViewPager builds three ALLJianlouRecordFragment pages. When a page is selected,
 * MyOnPageChangedListener slides the underline from the tab in currIndex to the new one and
 * recolours the labels.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

import com.valdador.collectedleak.center.fragment.ALLJianlouRecordFragment;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.Log;

import java.util.ArrayList;

/**
 * 进入的是记录Activity
 */
public class JianLouRecordActivity extends TitleFragmentActivity {
	private static final String TAG = "JianLouRecordActivity";
	
	public Context mContext;

	private TextView mAllGoodsTap;
	private TextView mUnderwayGoodsTap;
	private TextView mAnnouncedGoodsTap;

	private ImageView mJianLouTap;

	
	private LinearLayout mTapLayout;

	
	private ViewPager mViewpager;

	private LayoutInflater mInflater;
	
	private Dialog mDialog;

	/**
	 * Pages in tab order: index 0, 1 and 2 match the all, underway and announced labels.
	 */
	private ArrayList<ALLJianlouRecordFragment> views;

	/**
	 * Width in pixels of the line_tap drawable, which is used as the underline's width.
	 */
	private int mImageViewTapWidth ;
	/**
	 * Left margin that centres the underline inside one third of the screen width.
	 */
	private int offset = 0;
	/**
	 * Index of the selected page; the next slide animation starts from this tab.
	 */
	public int currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "JianLouRecordActivity[onCreate] is invoked!");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianlou_record);
		
		mContext=this;
		
		// Must run before initViewPager, because the page listener created there reads offset and
		// mImageViewTapWidth as soon as it is constructed.
		initImageViewTap();

		initTitle();

		initUI();

		initViewPager();
	}
	
	private void initTitle(){
		setTitleText(R.string.jinalou_record_title, true);
		setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		JianLouRecordActivity.this.finish();
	}
	
	private void initImageViewTap() {
		mJianLouTap = (ImageView) findViewById(R.id.viewpager_tap);
		// 获取底部标签
		mImageViewTapWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_tap).getWidth();
		// 获取总的长度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_width = dm.widthPixels;
		// 获取偏移量offset
		offset = (screen_width / 3 - mImageViewTapWidth) / 2;
		// 设置偏移量offset
		Matrix matrix = new Matrix();
		// Shifting the image matrix by offset places the underline under the first tab before any
		// page change happens.
		matrix.postTranslate(offset, 0);
		mJianLouTap.setImageMatrix(matrix);
	}

	private void initUI() {
		// 设置viewpager
		mViewpager = (ViewPager) findViewById(R.id.vPager);
		// A limit of 3 keeps all three pages alive, since there are no more than three.
		mViewpager.setOffscreenPageLimit(3);

		mTapLayout = (LinearLayout) findViewById(R.id.view_tap_layout);

		mAllGoodsTap = (TextView) findViewById(R.id.all_jianlou_good);
		mUnderwayGoodsTap = (TextView) findViewById(R.id.underway_good);
		mAnnouncedGoodsTap = (TextView) findViewById(R.id.announced_good);

		
		
		mAllGoodsTap.setOnClickListener(new MyOnclickListener(0));
		mUnderwayGoodsTap.setOnClickListener(new MyOnclickListener(1));
		mAnnouncedGoodsTap.setOnClickListener(new MyOnclickListener(2));

		mDialog = DialogUtil.createDialog(mContext, "");

	}
	
	private void initViewPager() {
		views = new ArrayList<ALLJianlouRecordFragment>(); 
		mInflater = LayoutInflater.from(this);
		views.add(ALLJianlouRecordFragment.getInstance(0));
		views.add(ALLJianlouRecordFragment.getInstance(1));
		views.add(ALLJianlouRecordFragment.getInstance(2));
		mViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), views));
		
		// Starts on the first tab, matching the underline's starting position and currIndex's
		// default of 0.
		mViewpager.setCurrentItem(0);
		mViewpager.setOnPageChangeListener(new MyOnPageChangedListener());
	}
	
	class MyFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * List passed in by the caller; getItem indexes it and getCount follows its size.
		 */
		private ArrayList<? extends Fragment>  fragments;
		public MyFragmentAdapter(FragmentManager fragmentManager,ArrayList<? extends Fragment> fragments) {
			super(fragmentManager);
			this.fragments=fragments;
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
		public void destroyItem(ViewGroup container,int position,Object object){
			super.destroyItem(container, position, object);
		}
	}
	
	private class MyOnPageChangedListener implements ViewPager.OnPageChangeListener{
		// 两个相邻页卡之间标签的移动距离
		int one = offset * 2 + mImageViewTapWidth;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onPageSelected(int position) {

			// Animates from the old tab's x to the new one. For example, going from page 0 to page
			// 2 with one = 360 moves from 0 to 720; setFillAfter keeps the line there after the
			// 300 ms run.
			Animation an = new TranslateAnimation(currIndex * one, one * position,
					0, 0);
			// Updated right after the animation is built, so the next selection starts from this
			// tab.
			currIndex = position;
			an.setFillAfter(true);
			an.setDuration(300);
			mJianLouTap.startAnimation(an);
			// The selected label gets the highlight colour and the other two the grey one; any
			// position other than 0 or 1 counts as the announced tab.
			if (position == 0) {
				mAllGoodsTap.setTextColor(Color.rgb(217, 58, 85));
				mAnnouncedGoodsTap.setTextColor(Color.rgb(102, 102, 102));
				mUnderwayGoodsTap.setTextColor(Color.rgb(102, 102, 102));

			} else if (position == 1) {
				mAllGoodsTap.setTextColor(Color.rgb(102, 102, 102));
				mAnnouncedGoodsTap.setTextColor(Color.rgb(102, 102, 102));
				mUnderwayGoodsTap.setTextColor(Color.rgb(217, 58, 85));

			} else {

				mAllGoodsTap.setTextColor(Color.rgb(102, 102, 102));
				mAnnouncedGoodsTap.setTextColor(Color.rgb(217, 58, 85));
				mUnderwayGoodsTap.setTextColor(Color.rgb(102, 102, 102));
			}

		}

	}
	
	/**
	 * Each label gets its own listener holding a fixed page index. Changing the page fires
	 * onPageSelected, which moves the underline.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		int index = 0;

		// 构造方法,参数是要移动到第几个页卡
		public MyOnclickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only the three tab label ids change the page; any other view does nothing.
			switch (v.getId()) {
			case R.id.all_jianlou_good:
				mViewpager.setCurrentItem(index);
				break;
			case R.id.underway_good:
				mViewpager.setCurrentItem(index);
				break;
			case R.id.announced_good:
				mViewpager.setCurrentItem(index);
				break;
			}
		}
	};

}
