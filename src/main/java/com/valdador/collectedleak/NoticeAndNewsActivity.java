/*
 * Hosts a news fragment and a notice fragment in the fl_content container and switches between
 * them with two tab buttons. The starting tab is read from the "type" extra: 1 selects news and 2
 * selects notice. loadFragment is the one path that changes tabs: it adds the chosen fragment once
 * under a tag, or shows it if it already exists, hides the other one, updates the button
 * backgrounds and records currentFragmentType. That value is saved with the instance state so that
 * after recreation the fragments are found again by tag and the same tab is shown. The back button
 * returns result 295 to the caller.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valdador.collectedleak.base.BaseFragmentActivity;
import com.valdador.collectedleak.noticenew.fragment.NewCenterFragment;
import com.valdador.collectedleak.noticenew.fragment.NoticeFragment;

public class NoticeAndNewsActivity extends BaseFragmentActivity {

	private NoticeFragment noticefragment;
	private NewCenterFragment newcenterfragment;
	/**
	 * Stays -1 until a tab is loaded; onSaveInstanceState stores it and onCreate restores it.
	 */
	public int currentFragmentType = -1;
	public static final int NEWS_FRAGMENT_TYPE = 0x01;
	public static final int NOTICE_FRAGMENT_TYPE = 0x02;

	private ImageView noticenews_back;
	private Button noticenews_notice, noticenews_news;// notice=通知

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_info_and_news);
		noticenews_back = (ImageView) findViewById(R.id.noticenews_back);
		noticenews_back.setOnClickListener(this.onClicker);
		noticenews_notice = (Button) findViewById(R.id.noticenews_notice);
		noticenews_news = (Button) findViewById(R.id.noticenews_news);
		noticenews_notice.setOnClickListener(this.onClicker);
		noticenews_news.setOnClickListener(this.onClicker);

		// news：资讯 notice:公告
		currentFragmentType = Integer.parseInt(getIntent().getStringExtra(
				"type"));

		// After recreation the FragmentManager has already restored both fragments under their
		// tags, so the fields are bound to them by tag first and loadFragment then shows or hides
		// them instead of adding copies.
		if (savedInstanceState != null) {
			int mCurType = savedInstanceState
					.getInt("lastFragmentTag");
			this.noticefragment = (NoticeFragment) mFragmentManager
					.findFragmentByTag("notice");
			this.newcenterfragment = (NewCenterFragment) mFragmentManager
					.findFragmentByTag("news");

			// A saved -1 means no tab was ever loaded, so nothing is shown.
			if (mCurType > 0) {
				this.loadFragment(mCurType);
			}

		} else {
			// 是否包含此fragment，如果已经打开一次或多次，那么仍重用此fragment
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			// On a fresh start a fragment already registered as "notice" is put back with replace,
			// without going through loadFragment.
			Fragment collectFragment = mFragmentManager
					.findFragmentByTag("notice");
			if (collectFragment != null) {
				mFragmentTransaction.replace(R.id.fl_content, collectFragment);
				mFragmentTransaction.commit();
			} else {// 无法复用fragment，重新启动fragment
				// Any type other than 1 or 2 loads no fragment.
				if (currentFragmentType == NEWS_FRAGMENT_TYPE) {
					this.loadFragment(NEWS_FRAGMENT_TYPE);

				} else if (currentFragmentType == NOTICE_FRAGMENT_TYPE) {
					this.loadFragment(NOTICE_FRAGMENT_TYPE);
				}

			}

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreate.
		outState.putInt("lastFragmentTag",
				this.currentFragmentType);

	}

	/**
	 * 切换fragment
	 */
	private void switchFragment(int curType) {
		// Values other than the two type constants are ignored.
		switch (curType) {
		case NEWS_FRAGMENT_TYPE:
			loadFragment(NEWS_FRAGMENT_TYPE);
			break;
		case NOTICE_FRAGMENT_TYPE:
			loadFragment(NOTICE_FRAGMENT_TYPE);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载fragment
	 */
	private void loadFragment(int curType) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		// Only type 2 selects notice; every other value falls through to the news branch.
		if (curType == NOTICE_FRAGMENT_TYPE) {
			noticenews_notice.setBackgroundResource(R.drawable.info_notice);
			noticenews_news.setBackgroundResource(R.drawable.info_new);
			if (this.noticefragment == null) {
				this.noticefragment = new NoticeFragment();
				// The tag is what lets onCreate find this fragment again after recreation.
				mFragmentTransaction.add(R.id.fl_content, this.noticefragment,
						"notice");

			} else {
				mFragmentTransaction.show(this.noticefragment);
			}
			if (this.newcenterfragment != null) {
				mFragmentTransaction.hide(this.newcenterfragment);
			}
			this.currentFragmentType = NOTICE_FRAGMENT_TYPE;

		} else {
			noticenews_notice
					.setBackgroundResource(R.drawable.announcement_default);
			noticenews_news.setBackgroundResource(R.drawable.news_select);
			if (this.newcenterfragment == null) {
				this.newcenterfragment = new NewCenterFragment();
				mFragmentTransaction.add(R.id.fl_content, this.newcenterfragment,
						"news");
			} else {
				mFragmentTransaction.show(this.newcenterfragment);
			}
			if (this.noticefragment != null) {
				mFragmentTransaction.hide(this.noticefragment);
			}
			this.currentFragmentType = NEWS_FRAGMENT_TYPE;

		}
		// This commits even after the state has been saved, without an IllegalStateException, but
		// the change may be lost if the activity is later restored.
		mFragmentTransaction.commitAllowingStateLoss();

	}

	private View.OnClickListener onClicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.noticenews_back:

				intent = new Intent();
				// The caller receives result 295 with an empty intent.
				NoticeAndNewsActivity.this.setResult(295, intent);
				NoticeAndNewsActivity.this.finish();
				break;
			case R.id.noticenews_notice:
				NoticeAndNewsActivity.this.switchFragment(NOTICE_FRAGMENT_TYPE);
				break;
			case R.id.noticenews_news:
				NoticeAndNewsActivity.this
						.switchFragment(NEWS_FRAGMENT_TYPE);
				break;
			}
		}
	};

	/**
	 * This screen sends no requests, so there are no callbacks to handle.
	 */
	@Override
	public void handleCallBack(Message msg) {

	}

}
