/*
 * Inflates the three intro pages once, keeps them in pages, and serves them to the ViewPager. Its
 * adapter adds and removes those same views instead of inflating new ones. The start button on the
 * last page opens MainActivity and finishes this screen, so Back does not return to it.
 */
package com.valdador.collectedleak;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The first-run introduction: three pages (guide_view1..3) to swipe through; the button on the last
 * one opens MainActivity.
 */
public class WelcomeActivity extends Activity {
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		for (int layout : new int[] { R.layout.guide_view1, R.layout.guide_view2, R.layout.guide_view3 }) {
			// attachToRoot is false because instantiateItem adds the view itself; the pager is
			// passed only so the page gets matching layout params.
			pages.add(getLayoutInflater().inflate(layout, viewPager, false));
		}
		// Index 2 is guide_view3, the last page.
		pages.get(2).findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				finish();
			}
		});
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Works because instantiateItem returns the page view itself as its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; it stays in pages, so instantiateItem can add the same
				// view again later.
				container.removeView((View) object);
			}
		});
	}
}
