/*
 * Shows another user's profile, with a name, ID and avatar above three switchable record tabs. The
 * uid comes from the "uid" intent extra, and switchHandler can replace it with one sent by the
 * record fragment. initgetuserdata sends a GetUserInfoModel request with this activity's handler.
 * handleCallBack then passes a successful model to getModel, which fills in the name and photo.
 * The tab fragments share one container and are tagged "laoda", "laoer" and "laosan". loadFragment
 * adds each fragment once and afterwards only shows and hides them. mCurrentTab is saved across
 * recreation so the same tab comes back.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseFragmentActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.center.fragment.JianLouRecordFragment;
import com.valdador.collectedleak.center.fragment.WinningRecordFragment;
import com.valdador.collectedleak.entity.GetUserInfoMessage;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.model.GetUserInfoModel;
import com.valdador.collectedleak.shared.fragment.SharedOrderFragment;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

/*================
 * the Activity Class for the UserInfo Layout
 */
public class HisMineCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	String uphoto;
	String username;

	// Fragment
	private static final int CURRENT_TAB_0 = 0x00;
	private static final int CURRENT_TAB_1 = 0x01;
	private static final int CURRENT_TAB_2 = 0x02;

	private ImageView his_center_back;
	private TextView his_center_username;
	private TextView his_center_id;
	private CircularImage his_center_photo;
	private LinearLayout mJianlouRecord;
	private LinearLayout mWinningRecord;
	private LinearLayout mShareRecord;
	private TextView jianlou_record_text;
	private TextView winning_record_text;
	private TextView share_record_text;
	private View jianlou_record_view;
	private View winning_record_view;
	private View share_record_text_view;
	private JianLouRecordFragment jianloufragment;
	private SharedOrderFragment shareorderfragment;
	private WinningRecordFragment winningfragment;
	private int mCurrentTab = CURRENT_TAB_0;
	private Dialog myDialog;
	String uid;
	/**
	 * JianLouRecordFragment is given this handler. A message carrying a "uid" string switches the
	 * page to that user: it updates the ID label and fetches the user info again. Arguments of
	 * fragments that are already added are not changed here.
	 */
	private Handler switchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uid = msg.getData().getString("uid");
			his_center_id.setText("ID:" + uid);
			initgetuserdata();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_his_mine_center);
		// uid must be read before initUI and initgetuserdata, since the ID label and the request
		// both use it.
		uid = getIntent().getStringExtra("uid");
		initUI();
		initgetuserdata();
		// 对于Activity被stop后又回复的情况，Fragment已经被内存保存
		// 无须再重新加入
		if (savedInstanceState != null) {
			// After recreation the fragment manager has already re-attached the fragments, so they
			// are looked up by tag instead of being created. The handler is set again so uid
			// switches reach this new activity instance.
			mCurrentTab = savedInstanceState.getInt("lastFragmentTag");
			jianloufragment = (JianLouRecordFragment) fragmentManager
					.findFragmentByTag("laoda");
			if (jianloufragment != null) {
				jianloufragment.setHandler(switchHandler);
			}
			shareorderfragment = (SharedOrderFragment) fragmentManager
					.findFragmentByTag("laosan");
			winningfragment = (WinningRecordFragment) fragmentManager
					.findFragmentByTag("laoer");
			// Only a saved tab of 1 or 2 reruns loadFragment, to show that tab and hide the
			// others.
			if (mCurrentTab > CURRENT_TAB_0) {
				loadFragment(mCurrentTab);
			}
		} else {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment collectFragment = fragmentManager
					.findFragmentByTag("notice");
			if (collectFragment != null) {
				transaction.replace(R.id.fl_content, collectFragment);
				transaction.commit();
			} else {
				// On a fresh start mCurrentTab still holds its initial CURRENT_TAB_0, so the
				// jianlou tab is loaded.
				if (mCurrentTab == CURRENT_TAB_0) {
					loadFragment(CURRENT_TAB_0);
				} else if (mCurrentTab == CURRENT_TAB_1) {
					loadFragment(CURRENT_TAB_1);
				} else if (mCurrentTab == CURRENT_TAB_2) {
					loadFragment(CURRENT_TAB_2);
				}
			}
		}
	}

	private void initgetuserdata() {
		// The loading dialog is shown only while the activity is not finishing. handleCallBack
		// treats message 0 as a network failure and message 1 as a result model.
		if (!this.isFinishing()) {
			myDialog.show();
		}
		GetUserInfoModel usermodel = new GetUserInfoModel(uid);
		HttpDataRequest.getRequest(usermodel, this.handler);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("lastFragmentTag", mCurrentTab);
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(HisMineCenterActivity.this, "");
		myDialog.setCancelable(true);
		his_center_back = (ImageView) findViewById(R.id.his_center_back);
		his_center_back.setOnClickListener(this);
		his_center_username = (TextView) findViewById(R.id.his_center_username);
		his_center_id = (TextView) findViewById(R.id.his_center_id);
		his_center_id.setText("ID:" + uid);
		his_center_photo = (CircularImage) findViewById(R.id.his_center_photo);
		mJianlouRecord = (LinearLayout) findViewById(R.id.his_center_jianlou_record);
		mWinningRecord = (LinearLayout) findViewById(R.id.his_center_winning_record);
		mShareRecord = (LinearLayout) findViewById(R.id.his_center_share_record);
		jianlou_record_text = (TextView) findViewById(R.id.his_center_jianlou_record_text);
		winning_record_text = (TextView) findViewById(R.id.his_center_winning_record_text);
		share_record_text = (TextView) findViewById(R.id.his_center_share_record_text);
		jianlou_record_view = findViewById(R.id.his_center_jianlou_record_text_view);
		winning_record_view = findViewById(R.id.his_center_winning_record_text_view);
		share_record_text_view = findViewById(R.id.his_center_share_record_text_view);

		mJianlouRecord.setOnClickListener(this);
		mWinningRecord.setOnClickListener(this);
		mShareRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.his_center_back:
			// The dialog is dismissed before finishing so its window is not left attached.
			myDialog.dismiss();
			this.finish();
			break;
		case R.id.his_center_jianlou_record:
			// The tab highlight changes only when the tab differs from the current one, but the
			// fragment switch below runs on every click.
			setjianlourecord();
			switchFragment(0);
			break;
		case R.id.his_center_winning_record:
			setwinningrecord();
			switchFragment(1);
			break;
		case R.id.his_center_share_record:
			setsharerecord();
			switchFragment(2);
			break;
		default:
			break;
		}
	}

	// 3个fargment的切换
	private void switchFragment(int type) {
		switch (type) {
		case 0:
			loadFragment(CURRENT_TAB_0);
			break;
		case 1:
			loadFragment(CURRENT_TAB_1);
			break;
		case 2:
			loadFragment(CURRENT_TAB_2);
			break;
		default:
			break;
		}
	}

	/**
	 * A tab fragment is created and added on its first use and only shown after that, while the
	 * other two are hidden, so one tab is visible at a time. The bundle with uid and from="his" is
	 * attached only while the fragment is not yet added. commitAllowingStateLoss lets the switch
	 * go through even after instance state has been saved.
	 */
	private void loadFragment(int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("from", "his");
		if (type == CURRENT_TAB_0) {
			if (jianloufragment == null) {
				jianloufragment = new JianLouRecordFragment();
				jianloufragment.setHandler(switchHandler);
				transaction.add(R.id.mine_fl_content, jianloufragment, "laoda");
			} else {
				transaction.show(jianloufragment);
				// The handler is set again on every show, so it points at this activity.
				jianloufragment.setHandler(switchHandler);
			}
			if (shareorderfragment != null) {
				transaction.hide(shareorderfragment);
			}
			if (winningfragment != null) {
				transaction.hide(winningfragment);
			}
			if (!jianloufragment.isAdded()) {
				jianloufragment.setArguments(bundle);

			}
			mCurrentTab = CURRENT_TAB_0;
		} else if (type == CURRENT_TAB_1) {
			if (winningfragment == null) {
				winningfragment = new WinningRecordFragment();
				transaction.add(R.id.mine_fl_content, winningfragment, "laoer");
			} else {
				transaction.show(winningfragment);
			}
			if (jianloufragment != null) {
				transaction.hide(jianloufragment);
			}
			if (shareorderfragment != null) {
				transaction.hide(shareorderfragment);
			}
			if (!winningfragment.isAdded()) {
				winningfragment.setArguments(bundle);

			}
			mCurrentTab = CURRENT_TAB_1;
		} else if (type == CURRENT_TAB_2) {
			if (shareorderfragment == null) {
				shareorderfragment = new SharedOrderFragment();
				transaction.add(R.id.mine_fl_content, shareorderfragment,
						"laosan");
			} else {
				transaction.show(shareorderfragment);
			}
			if (jianloufragment != null) {
				transaction.hide(jianloufragment);
			}
			if (winningfragment != null) {
				transaction.hide(winningfragment);
			}
			if (!shareorderfragment.isAdded()) {
				shareorderfragment.setArguments(bundle);

			}
			mCurrentTab = CURRENT_TAB_2;
		}
		transaction.commitAllowingStateLoss();
	}

	private void setjianlourecord() {
		if (mCurrentTab != CURRENT_TAB_0) {
			mCurrentTab = CURRENT_TAB_0;
			setJianLouRecoredTab(true);
			setWinningRecoredTab(false);
			setShareRecoredTab(false);
		}
	}

	private void setwinningrecord() {
		if (mCurrentTab != CURRENT_TAB_1) {
			mCurrentTab = CURRENT_TAB_1;
			setJianLouRecoredTab(false);
			setWinningRecoredTab(true);
			setShareRecoredTab(false);
		}
	}

	private void setsharerecord() {
		if (mCurrentTab != CURRENT_TAB_2) {
			mCurrentTab = CURRENT_TAB_2;
			setJianLouRecoredTab(false);
			setWinningRecoredTab(false);
			setShareRecoredTab(true);
		}
	}

	/**
	 * Selecting a tab updates all three tabs, while deselecting touches only its own.
	 */
	private void setJianLouRecoredTab(boolean select) {
		if (select) {
			setViewTab(R.id.his_center_jianlou_record, true);
			setViewTab(R.id.his_center_winning_record, false);
			setViewTab(R.id.his_center_share_record, false);
		} else {
			setViewTab(R.id.his_center_jianlou_record, false);
		}
	}

	private void setWinningRecoredTab(boolean select) {
		if (select) {
			setViewTab(R.id.his_center_jianlou_record, false);
			setViewTab(R.id.his_center_winning_record, true);
			setViewTab(R.id.his_center_share_record, false);
		} else {
			setViewTab(R.id.his_center_winning_record, false);
		}
	}

	private void setShareRecoredTab(boolean select) {
		if (select) {
			setViewTab(R.id.his_center_jianlou_record, false);
			setViewTab(R.id.his_center_winning_record, false);
			setViewTab(R.id.his_center_share_record, true);
		} else {
			setViewTab(R.id.his_center_share_record, false);

		}
	}

	/**
	 * A selected tab gets the title_background colour and a visible underline. An unselected tab
	 * gets my_color_3 and an INVISIBLE underline, which keeps the layout spacing.
	 */
	private void setViewTab(int tabId, boolean select) {
		switch (tabId) {
		case R.id.his_center_jianlou_record:
			if (select) {
				jianlou_record_text.setTextColor(getResources().getColor(
						R.color.title_background));
				jianlou_record_view.setVisibility(View.VISIBLE);
			} else {
				jianlou_record_text.setTextColor(getResources().getColor(
						R.color.my_color_3));
				jianlou_record_view.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.his_center_winning_record:
			if (select) {
				winning_record_text.setTextColor(getResources().getColor(
						R.color.title_background));
				winning_record_view.setVisibility(View.VISIBLE);
			} else {
				winning_record_text.setTextColor(getResources().getColor(
						R.color.my_color_3));
				winning_record_view.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.his_center_share_record:
			if (select) {
				share_record_text.setTextColor(getResources().getColor(
						R.color.title_background));
				share_record_text_view.setVisibility(View.VISIBLE);
			} else {
				share_record_text.setTextColor(getResources().getColor(
						R.color.my_color_3));
				share_record_text_view.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// The object is cast only for non-zero codes. For code 1 with a null object, getModel
		// receives null and its instanceof check skips everything.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0: // 当前网络不稳定
			Toast.makeText(HisMineCenterActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetUserInfoModel) {
			// The loading dialog is hidden once the user-info model arrives. Only a positive code
			// fills in the profile.
			myDialog.hide();
			GetUserInfoMessage userinfo = (GetUserInfoMessage) model
					.getResult();
			if (userinfo != null && userinfo.getCode() > 0) {
				UserInfoMessage userin = userinfo.getData();
				if (userin != null) {
					username = userin.getUsername();
					// When checkphone accepts the name, it is masked as the first three
					// characters, "****" and then everything from index 7. For example,
					// "13812345678" becomes "138****5678".
					if (!CheckedIsPhoneNumUtil.checkphone(username)) {
						his_center_username.setText(username);
					} else {
						if (!StringUtils.isEmpty(username)) {
							String mobile_hint1 = username.substring(0, 3);
							String mobile_hint2 = username.substring(7,
									username.length());
							his_center_username.setText(mobile_hint1 + "****"
									+ mobile_hint2);
						}
					}
					uphoto = userin.getImg();
					// The avatar URL is FinalContent.jianlou plus "/statics/uploads/" plus the
					// returned image name.
					ImageUtil
							.displayUserImage(FinalContent.jianlou
									+ "/statics/uploads/" + uphoto,
									his_center_photo);
				}

			}

		}
	}

	@Override
	protected void onDestroy() {
		// The dialog created in initUI is dismissed before the activity is torn down.
		myDialog.dismiss();
		super.onDestroy();
	}

}
