/*
 * Shows a full-screen, auto-rolling gallery of the picture list passed in the intent, opening on a
 * given position. onCreate reads the "ID" extra as a decimal string and "piclist" as the list. It
 * reveals one indicator dot per picture, up to the twelve the layout has, then hands the visible
 * dots and the list to a RollViewPager placed in the show_viewpager container. Tapping the cancel
 * text closes the screen, and page taps do nothing.
 */
package com.valdador.collectedleak;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.collectedleak.view.RollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * ShowPhotoActivity.java
 * 
 */

public class ShowPhotoActivity extends Activity {
	private LinearLayout mViewPagerLay;
	private TextView photo_cannel;
	/**
	 * Index of the picture to show first, parsed from the "ID" extra.
	 */
	private int currentItem;
	private ArrayList<View> dots;
	private ArrayList<View> dots_has;
	RollViewPager mViewPager;
	private ArrayList<String> listpic = null;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 图片滚动
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		// Integer.parseInt throws NumberFormatException when "ID" is missing or not a decimal
		// integer.
		currentItem = Integer.parseInt(this.getIntent().getStringExtra("ID"));
		listpic = (ArrayList<String>) getIntent().getSerializableExtra("piclist");

		photo_cannel = (TextView) findViewById(R.id.photo_cannel_circle);
		photo_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPhotoActivity.this.finish();
			}
		});
		mViewPagerLay = (LinearLayout) findViewById(R.id.show_viewpager);
		dots = new ArrayList<View>();

		dots.add(findViewById(R.id.show_dot_0));
		dots.add(findViewById(R.id.show_dot_1));
		dots.add(findViewById(R.id.show_dot_2));
		dots.add(findViewById(R.id.show_dot_3));
		dots.add(findViewById(R.id.show_dot_4));
		dots.add(findViewById(R.id.show_dot_5));
		dots.add(findViewById(R.id.show_dot_6));
		dots.add(findViewById(R.id.show_dot_7));
		dots.add(findViewById(R.id.show_dot_8));
		dots.add(findViewById(R.id.show_dot_9));
		dots.add(findViewById(R.id.show_dot_10));
		dots.add(findViewById(R.id.show_dot_11));

		dots_has = new ArrayList<View>();

		// The loop stops at the list size or at 12, the number of dots. For example, 5 pictures
		// reveal show_dot_0 to show_dot_4, while 15 reveal all 12. listpic must be non-null here.
		for (int i = 0; i < listpic.size() && i != 12; i++) {
			dots_has.add(dots.get(i));
			dots.get(i).setVisibility(View.VISIBLE);
		}

		if (mViewPager != null) {
			mViewPager.stopRoll();
			mViewPager.removeAllViews();
			mViewPager.setUriList(listpic);
			mViewPager.startRoll();
		} else {
			// The pager gets only the revealed dots, with dot_focus marking the current page and
			// dot_normal the others.
			mViewPager = new RollViewPager(this, "2", dots_has, R.drawable.dot_focus, R.drawable.dot_normal,
					new RollViewPager.OnPagerClickCallback() {

						@Override
						public void onPagerClick(int position) {
						}
					});
			mViewPager.setUriList(listpic);
			mViewPager.startRoll();
			mViewPagerLay.addView(mViewPager);
		}
		// This runs after setUriList, so currentItem indexes into listpic.
		mViewPager.setCurrentItem(currentItem);
	}
}
