/*
 * Lets the user write and submit a show post for a won order: a title, a body and photos that are
 * cropped and uploaded on other screens. initUI registers with EventBus and fills labels from
 * intent extras, and onResume fetches a notice text. The upload button opens UplodingActivity with
 * the order ids and the current photo count. Each accepted crop comes back as a
 * TailorImageActivity.ShowOrderEvent, which fills the next of eight preview slots and bumps mount.
 * Confirm validates the text and photo count before posting ShowModel, and both network replies
 * arrive in handleCallBack through the shared handler.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.ShowModel;
import com.valdador.collectedleak.model.ShowNoticeModel;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单详情presenter
 * 
 * 
 */
public class ShowActivity extends TitleActivity implements View.OnClickListener {

	private final static String TAG = "ShowActivity";
	private TextView mUserName, mGetAward, mJoinTime, mShowNotice, mLuckyNumber, mAnnounceTime;
	private String mWinningId;
	private String mShoppingId;
	private String mShoppingPeriod;
	private LinearLayout mShowLayout;
	private EditText mTitle, mContent;
	private ImageView mUplodingPic;
	private Button mConfirm;
	private String mLuckyNum;
	private String mGoodName;
	private String mJoinTimes;
	private String mAnnouncedTime;
	private ImageView mFirstImage, mSecondImage, mThirdImage, mFourImage, mFiveImage, mSixImage, mSevenImage,
			mEightImage;
	/**
	 * Cropped bitmaps in arrival order; position i is shown in the (i+1)-th preview image view.
	 */
	private List<Bitmap> mBitmapList;
	/**
	 * Count of accepted photos, incremented in the same branch that appends to mBitmapList, so it
	 * tracks the list size. It caps the picker and sets the minimum for submitting.
	 */
	private int mount;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "showActivity[onCreate] is invoked!");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_show);

		initTitle();
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Registering here, before any crop event can arrive, lets onEventMainThread receive the
		// bitmaps posted by TailorImageActivity; onDestroy undoes it.
		EventBus.getDefault().register(this);
		mBitmapList = new ArrayList<Bitmap>();
		mDialog = DialogUtil.createDialog(this, "");
		mShowLayout = (LinearLayout) findViewById(R.id.show_layout);
		mUserName = (TextView) findViewById(R.id.show_username);
		mGetAward = (TextView) findViewById(R.id.show_get_award);
		mJoinTime = (TextView) findViewById(R.id.show_join_time);
		mShowNotice = (TextView) findViewById(R.id.showNotice);
		mTitle = (EditText) findViewById(R.id.show_edit_mood_title);
		mContent = (EditText) findViewById(R.id.show_edit_mood);
		mLuckyNumber = (TextView) findViewById(R.id.show_lucky_number);
		mAnnounceTime = (TextView) findViewById(R.id.show_announce_time);
		mConfirm = (Button) findViewById(R.id.show_confirm);
		mConfirm.setOnClickListener(this);
		mUplodingPic = (ImageView) findViewById(R.id.show_uploding_pic);
		mUplodingPic.setOnClickListener(this);
		mFirstImage = (ImageView) findViewById(R.id.show1);
		mSecondImage = (ImageView) findViewById(R.id.show2);
		mThirdImage = (ImageView) findViewById(R.id.show3);
		mFourImage = (ImageView) findViewById(R.id.show4);
		mFiveImage = (ImageView) findViewById(R.id.show5);
		mSixImage = (ImageView) findViewById(R.id.show6);
		mSevenImage = (ImageView) findViewById(R.id.show7);
		mEightImage = (ImageView) findViewById(R.id.show8);

		Intent intent = getIntent();
		// The stored user name is shown only when present; otherwise the layout's own text stays.
		if (SPUtil.getData(this, "user_name") != null) {
			mUserName.setText(SPUtil.getData(this, "user_name"));
		}
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mWinningId = bundle.getString("winning_id");
				mShoppingId = bundle.getString("shopping_id");
				mShoppingPeriod = bundle.getString("shopping_period");
				mGoodName = bundle.getString("good_name");
				mJoinTimes = bundle.getString("join_time");
				mAnnouncedTime = bundle.getString("announced_time");
				mLuckyNum = bundle.getString("lucky_number");

				mGetAward.setText(mGoodName);
				mJoinTime.setText(mJoinTimes);
				mLuckyNumber.setText(mLuckyNum);
				// Only the announced time is converted through CommonTools.transFromStringToDate;
				// the other extras are displayed as received.
				mAnnounceTime.setText(CommonTools.transFromStringToDate(mAnnouncedTime));
			}
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		setTitleText(R.string.show_award_title, true);
		setRightBtn("", false);
	}

	/**
	 * 监听是否拍完照并完成裁剪 完成后的工作
	 * 
	 * @param event
	 */
	public void onEventMainThread(TailorImageActivity.ShowOrderEvent event) {
		// Events without a bitmap are ignored and do not count towards mount.
		if (event != null && event.bitmap != null) {
			mBitmapList.add(event.bitmap);
			// Only the test matching the new list size succeeds, so each event reveals exactly one
			// slot. For example, the third bitmap makes the size 3 and shows mThirdImage. A ninth
			// bitmap would be stored and counted but shown nowhere.
			if (mBitmapList.size() == 1) {
				mFirstImage.setVisibility(View.VISIBLE);
				mFirstImage.setImageBitmap(mBitmapList.get(0));
			}
			if (mBitmapList.size() == 2) {
				mSecondImage.setVisibility(View.VISIBLE);
				mSecondImage.setImageBitmap(mBitmapList.get(1));
			}
			if (mBitmapList.size() == 3) {
				mThirdImage.setVisibility(View.VISIBLE);
				mThirdImage.setImageBitmap(mBitmapList.get(2));
			}
			if (mBitmapList.size() == 4) {
				mFourImage.setVisibility(View.VISIBLE);
				mFourImage.setImageBitmap(mBitmapList.get(3));
			}
			if (mBitmapList.size() == 5) {
				mFiveImage.setVisibility(View.VISIBLE);
				mFiveImage.setImageBitmap(mBitmapList.get(4));
			}
			if (mBitmapList.size() == 6) {
				mSixImage.setVisibility(View.VISIBLE);
				mSixImage.setImageBitmap(mBitmapList.get(5));
			}
			if (mBitmapList.size() == 7) {
				mSevenImage.setVisibility(View.VISIBLE);
				mSevenImage.setImageBitmap(mBitmapList.get(6));
			}
			if (mBitmapList.size() == 8) {
				mEightImage.setVisibility(View.VISIBLE);
				mEightImage.setImageBitmap(mBitmapList.get(7));
			}
			mount++;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from the upload and crop screens, so the
		// notice is requested again each time.
		ShowNoticeModel showNotice = new ShowNoticeModel();
		HttpDataRequest.getRequest(showNotice, handler);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_uploding_pic:
			// The picker is blocked once 8 photos have arrived, matching the eight preview slots.
			// With mount at 7 UplodingActivity still opens and receives 7 as "mount".
			if (mount > 7) {
				Toast.makeText(this, "已经达到最大上传限制", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, UplodingActivity.class);
				intent.putExtra("winning_id", mWinningId);
				intent.putExtra("shopping_id", mShoppingId);
				intent.putExtra("shopping_period", mShoppingPeriod);
				intent.putExtra("mount", mount);
				startActivity(intent);
			}
			break;
		case R.id.show_confirm:
			// Checks run in order and stop at the first failure: a title of at least 6 characters,
			// then a body of at least 20, then at least 3 photos. ShowModel is built from the
			// three ids and the two texts only.
			if (mTitle.getText().toString().length() < 6) {
				Toast.makeText(this, "晒单标题不能少于6个字", Toast.LENGTH_SHORT).show();
			} else if (mContent.getText().toString().length() < 20) {
				Toast.makeText(this, "晒单内容不能少于20个字", Toast.LENGTH_SHORT).show();
			} else {
				if (mount < 3) {
					Toast.makeText(this, "请提供至少3张不同的照片", Toast.LENGTH_SHORT).show();
				} else {
					ShowModel show = new ShowModel(this, mShoppingId, mWinningId, mShoppingPeriod, mTitle.getText()
							.toString(), mContent.getText().toString());
					HttpDataRequest.postRequest(show, handler);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel basemodel = null;
		// Without an object, basemodel stays null and neither instanceof branch below runs.
		if (msg != null && msg.obj != null) {
			basemodel = (BaseModel) msg.obj;
		}
		DefaultMessage result = null;

		switch (msg.what) {
		// A what of 0 shows the unstable-network toast, whichever request it came from.
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:

			// The submit request and the notice request share one handler, so the model type tells
			// their replies apart.
			if (basemodel instanceof ShowModel) {
				result = (DefaultMessage) basemodel.getResult();
				if (result != null) {
					if (result.getMsg() != null) {
						// A positive code shows the success toast, posts 107 on EventBus and
						// closes the screen. Otherwise the server's message is shown. A reply
						// whose message is null is dropped without feedback.
						if (result.getCode() > 0) {
							Toast.makeText(this, "晒单成功!", Toast.LENGTH_SHORT).show();
							EventBus.getDefault().post(107);
							finish();
						} else {
							Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			if (basemodel instanceof ShowNoticeModel) {
				result = (DefaultMessage) basemodel.getResult();
				if (result != null) {
					if (result.getData() != null) {
						mShowNotice.setText(result.getData());
					}
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initUI so that no further crop events are delivered to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
