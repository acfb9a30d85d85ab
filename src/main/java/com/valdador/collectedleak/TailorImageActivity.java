/*
 * Crops a photo loaded from a file path and uploads the crop, either as a show-order picture or as
 * the user's avatar. initUI reads the order ids, the path and an optional "uploading_header"
 * extra. When that extra is present, the header layout replaces the share layout and initTitle
 * hides the right button, so initUI must run first. loading() saves the crop to a cache file,
 * shows a modal dialog and posts ChangeAvatarModel or UplodingPicModel. On a positive reply code,
 * handleCallBack posts the crop on EventBus as ShowOrderEvent or ChangeAvatarEvent and finishes.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.ChangeAvatarModel;
import com.valdador.collectedleak.model.UplodingPicModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FileCache;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.view.CropImageView;
import com.valdador.collectedleak.view.PercentLinearLayout;
import com.valdador.collectedleak.view.PercentRelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 对要晒单的图片进行裁剪Presenter
 * 
 */
public class TailorImageActivity extends TitleActivity {

	private final static String TAG = "TailorImageActivity";
	private String mRealPath;
	private CropImageView mPhotoView;
	private ImageView mFreeProportion, mProportion1_1, mProportion4_3, mProportion3_4;
	private Bitmap mTailoredBitmap;
	private Context mContext;
	private Dialog mDialog;
	private TextView mCancel, mChoice;
	private File mFile;
	private FileCache mFileCache;
	private String mWinningId;
	private String mShoppingId;
	private String mShoppingPeriod;
	/**
	 * Value of the "uploading_header" extra. Any non-null value switches the layout and the title,
	 * but loading() picks the avatar request only when it equals "uploading_header".
	 */
	private String mFrom;
	private PercentRelativeLayout mLoadingHeader;
	private PercentLinearLayout mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "TailorImageActivity[onCreate] is invoked!");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_tailor_image);

		initUI();
		initTitle();
	}

	/**
	 * 初始化页面不同控件
	 */
	private void initUI() {
		mContext = this;
		mFileCache = new FileCache(mContext);
		mDialog = DialogUtil.createDialog(this, "");
		mPhotoView = (CropImageView) findViewById(R.id.image_need_tailor);
		mFreeProportion = (ImageView) findViewById(R.id.free_proportion);
		mProportion1_1 = (ImageView) findViewById(R.id.proportion_1_1);
		mProportion3_4 = (ImageView) findViewById(R.id.proportion_3_4);
		mProportion4_3 = (ImageView) findViewById(R.id.proportion_4_3);
		mCancel = (TextView) findViewById(R.id.cancel);
		mChoice = (TextView) findViewById(R.id.choice);
		mLoadingHeader = (PercentRelativeLayout) findViewById(R.id.uploading_header);
		mShare = (PercentLinearLayout) findViewById(R.id.share_layout);

		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mChoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading();
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mWinningId = bundle.getString("winning_id");
				mShoppingId = bundle.getString("shopping_id");
				mShoppingPeriod = bundle.getString("shopping_period");
				mRealPath = bundle.getString("real_path");
				mFrom = bundle.getString("uploading_header");
			}
		}
		if (mFrom != null) {
			mLoadingHeader.setVisibility(View.VISIBLE);
			mShare.setVisibility(View.GONE);
		}

		// The file is decoded at full size and handed to the crop view as a drawable; decodeFile
		// returns null if the path cannot be decoded.
		mTailoredBitmap = BitmapFactory.decodeFile(mRealPath);
		BitmapDrawable bd = new BitmapDrawable(mTailoredBitmap);

		mPhotoView.setDrawable(bd, 200, 200);

		mFreeProportion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhotoView.setMoveState(true);
			}
		});

		mProportion1_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These three buttons switch the crop view to fixed aspect ratios, while the free
				// button above passes true to setMoveState.
				mPhotoView.setProportion1_1();

			}
		});

		mProportion4_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhotoView.setProportion4_3();
			}
		});

		mProportion3_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhotoView.setProportion3_4();
			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// Reads mFrom, which initUI sets, so onCreate calls initUI first.
		if (mFrom != null) {
			setTitleText("", true);
			setRightBtnDisplay(0, false);
		} else {
			setTitleText(R.string.tailor_image_title, true);
			setRightBtnDisplay(R.drawable.determine, true);
		}
	}

	/**
	 * 标题右边按钮点击时动作相当于确定按钮
	 */
	@Override
	public void onRightBtnClick() {
		loading();
	}

	/**
	 * 用户完成裁剪展现加载动画
	 */
	public void loading() {
		// The crop is taken from the view here for the file, and again in handleCallBack for the
		// event.
		Bitmap bitmap = mPhotoView.getCropImage();
		try {
			// If saving fails, the stack trace is printed and mFile keeps its earlier value, null
			// on the first call. That value is still passed to the request model below.
			mFile = mFileCache.saveMyBitmap(bitmap, "picture.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The dialog cannot be cancelled and the right button is disabled, so the request cannot
		// be posted twice while it runs. The button is re-enabled when the reply or the failure
		// arrives.
		mDialog.show();
		mDialog.setCancelable(false);
		mRightBtn.setClickable(false);

		// Only the exact text "uploading_header" selects the avatar upload; a null or different
		// mFrom uploads a show-order picture for the stored order ids.
		if (mFrom != null && mFrom.equals("uploading_header")) {
			ChangeAvatarModel model = new ChangeAvatarModel(mContext, mFile);
			HttpDataRequest.postRequest(model, handler);
		} else {
			UplodingPicModel photo = new UplodingPicModel(this, mShoppingId, mShoppingPeriod, mWinningId, mFile);
			HttpDataRequest.postRequest(photo, handler);
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel basemodel = null;
		// obj is cast only for non-zero what, so a failure message's object is never treated as a
		// model.
		if (msg.obj != null && msg.what != 0) {
			basemodel = (BaseModel) msg.obj;
		}
		DefaultMessage result = null;

		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			mRightBtn.setClickable(true);
			break;
		case 1:
			// The server message is shown whatever the code. A non-positive code leaves the screen
			// open so the user can crop and send again.
			if (basemodel instanceof UplodingPicModel) {
				result = (DefaultMessage) basemodel.getResult();
				if (result != null) {
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
					if (result.getCode() > 0) {
						// ShowActivity picks this event up in onEventMainThread and shows the
						// bitmap in its next free preview slot.
						EventBus.getDefault().post(new ShowOrderEvent(mPhotoView.getCropImage()));
						finish();
					}
				}
			}

			if (basemodel instanceof ChangeAvatarModel) {
				result = (DefaultMessage) basemodel.getResult();
				if (result != null) {
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
					if (result.getCode() > 0) {
						// Posted only after a positive avatar reply, with the current crop as its
						// bitmap.
						EventBus.getDefault().post(new ChangeAvatarEvent(mPhotoView.getCropImage()));
						finish();
					}
				}
			}
			// The button is re-enabled for what 1 as for what 0, and the dialog below is hidden for
			// every message.
			mRightBtn.setClickable(true);
			break;
		default:
			break;
		}
		// hide keeps the dialog for the next loading() call; onDestroy dismisses it.
		mDialog.hide();
	}

	@Override
	public void onBackClick() {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing UplodingActivity in the task back to the
		// front and removes the activities above it, this one included.
		Intent intent = new Intent(this, UplodingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Package-private, and its bitmap field is read directly by ShowActivity in the same package.
	 */
	class ShowOrderEvent {
		Bitmap bitmap;
		boolean isSuccess = true;

		public ShowOrderEvent(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}

	public class ChangeAvatarEvent {
		public Bitmap bitmap;
		boolean isSuccess = true;

		public ChangeAvatarEvent(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog, which handleCallBack only hides, is released with the
		// activity.
		mDialog.dismiss();
	}
}
