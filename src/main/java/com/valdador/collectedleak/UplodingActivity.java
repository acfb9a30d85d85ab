/*
 * Lets the user take a camera photo or pick one from the gallery, then passes the image's file
 * path, with the winning and shopping ids from the launching intent, to TailorImageActivity for
 * cropping. The camera writes to one fixed file under the cache's uplodingPic folder. Its Uri is
 * kept in a field and saved with the instance state so the result handler can still find it.
 * Between onCreate and onDestroy the activity is registered with EventBus and receives
 * ShowOrderEvent results from the crop screen, counting down free slots in mount.
 */
package com.valdador.collectedleak;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.util.FileCache;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.UriUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UplodingActivity extends Activity {

	private static final String TAG = "UplodingActivity";

	public static final int UPHEADICON = 2001;
	private FileCache mFileCache = null;

	private RelativeLayout mUploadingLayout = null;
	private ImageView mLine1 = null;
	private TextView mLodingCapacity = null;

	private Button mTakePhoto = null;
	private Button mGetPictureFromG = null;
	private Button mCancel = null;

	/**
	 * Target of the camera shot; read back in onActivityResult to start cropping.
	 */
	private Uri uri = null;

	private static final int TAKE_PHOTO = 1;
	private static final int GET_PICTURE_FROM_G = 2;

	private String mWinningId;
	private String mShoppingId;
	private String mShoppingPeriod;

	/**
	 * Upload slots left. init resets it to 8 minus the intent's mount extra, so an extra of 3
	 * leaves 5; Bundle.getInt gives 0 when the key is absent, leaving 8.
	 */
	private int mount = 8;

	/**
	 * Non-null when the intent carries uploading_header, which switches the screen to head-picture
	 * mode.
	 */
	private String from = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploding_picture);
		// 注册EventBus
		EventBus.getDefault().register(this);
		init();
		if (savedInstanceState != null) {
			// Restores the camera target so a result that arrives after the activity was
			// re-created can still be cropped.
			uri = savedInstanceState.getParcelable("uri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// kept for the camera's answer when the activity is made anew meanwhile
		outState.putParcelable("uri", uri);
	}

	private void init() {
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mLine1 = (ImageView) findViewById(R.id.line_1);
		mLodingCapacity = (TextView) findViewById(R.id.loding_capacity);
		mTakePhoto = (Button) findViewById(R.id.take_photo);
		mGetPictureFromG = (Button) findViewById(R.id.getpicture_g);
		mCancel = (Button) findViewById(R.id.picture_cancel);
		// 初始化
		mFileCache = new FileCache(this);
		// The folder must exist before the camera is asked to write into it.
		makeRootDirectory(mFileCache.getAbsolutePath() + "/uplodingPic");
		// 获取该用户的中奖信息的id
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				mWinningId = bundle.getString("winning_id");
				mShoppingId = bundle.getString("shopping_id");
				mShoppingPeriod = bundle
						.getString("shopping_period");
				mount = 8 - bundle.getInt("mount");
				from = bundle.getString("uploading_header");
			}
		}
		
		// 如果是头像上传
		if(from != null){
			mLodingCapacity.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUploadingLayout.getLayoutParams();
			params.height = 350;
			mUploadingLayout.setLayoutParams(params);
			mLine1.setVisibility(View.GONE);
		}
		mLodingCapacity.setText("请提供至少3张不同的照片");

		// 拍照
		mTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every shot is written to the same image.jpg, replacing the previous one.
				uri = Uri.fromFile(new File(mFileCache.getAbsolutePath()
						+ "/uplodingPic", "image.jpg"));
				Log.i(TAG,
						mFileCache.getAbsolutePath() + "/uplodingPic/image.png");
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("autofocus", true); // 自动对焦
				intent.putExtra("fullScreen", false); // 不全屏
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});

		// 从相册取照片
		mGetPictureFromG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, GET_PICTURE_FROM_G);
				Log.i("GET_PICTURE_FROM_G",
						">>>>>>>>>>>>>>>>>>>>>>" + R.id.getpicture_g);
			}
		});

		// 取消返回
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.err.println("--------requestCode---------" + resultCode);
		// The gallery branch checks only that a data intent is present, not resultCode.
		if (requestCode == GET_PICTURE_FROM_G && data != null) {
			startPhotoZoom(data.getData());
		}
		// The camera was given EXTRA_OUTPUT, so the picture is read from the saved uri, not from
		// data.
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			Log.i("---after take photo---", "------------->" + resultCode);
			startPhotoZoom(uri);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 收到的URI转为绝对路径再传递到裁剪界面
	 */
	public void startPhotoZoom(Uri uri) {
		String real_path = UriUtils.getPath(this, uri);
		// The crop screen is started without a result request; its outcome comes back as a
		// ShowOrderEvent on EventBus.
		Intent intent = new Intent(this, TailorImageActivity.class);
		intent.putExtra("real_path", real_path);
		intent.putExtra("winning_id", mWinningId);
		intent.putExtra("shopping_id", mShoppingId);
		intent.putExtra("shopping_period", mShoppingPeriod);
		// The header flag is forwarded only when from is non-empty.
		if (from != null && from.length() > 0) {
			// 标记为头像上传
			intent.putExtra("uploading_header", "uploading_header");
		}
		startActivity(intent);
	}

	/************************************** 创建缓存目录 ********************************/
	public static void makeRootDirectory(String filePath) {
		// File.mkdir creates only the last path level; any exception is ignored and the caller
		// goes on.
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 接收裁剪界面发出的上传结果事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(TailorImageActivity.ShowOrderEvent event) {
		// Only a successful upload uses a slot; a failed one leaves mount unchanged.
		if (event.isSuccess) {
			mount--;
			mLodingCapacity.setText("请提供至少3张不同的照片");
		}

		// At exactly zero both picker buttons stop taking clicks, e.g. with 8 slots the eighth
		// success disables them.
		if (0 == mount) {
			Toast.makeText(this, "已经达到上传图片的上限", Toast.LENGTH_SHORT).show();
			mTakePhoto.setClickable(false);
			mGetPictureFromG.setClickable(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering balances the register in onCreate, so the bus no longer delivers events to
		// the destroyed activity.
		super.onDestroy();
		// 销毁EventBus
		EventBus.getDefault().unregister(this);
	}
}
