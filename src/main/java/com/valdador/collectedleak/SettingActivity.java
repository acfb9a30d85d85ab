/*
 * Shows the settings screen: links to the common-questions and about screens, the size of the
 * external cache directory with a clear action, and a log-out button. getCacheSize walks the cache
 * directory recursively and getFormatSize turns the byte total into a label; clearing deletes the
 * directory's contents and then recomputes that label. Logging out removes the stored token and
 * user id, posts 106 on EventBus and closes the screen.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.util.SPUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends TitleActivity implements View.OnClickListener {
	private TextView mAboutApp;// 关于捡漏
	private TextView mCacheSize;// 缓存大小
	private TextView mCommonQuestion;//常见问题
	private RelativeLayout mCleanCacheLayout;// 清理缓存
	private Button mQuitButton;
	private static final String TAG = SettingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		initUI();
		initTitle();
	}

	private void initTitle() {
		this.setTitleText(R.string.setting_title, true);
		this.setRightBtn("", false);
	}

	private void initUI() {
		mAboutApp = (TextView) findViewById(R.id.about_jianlou);
		mQuitButton = (Button) findViewById(R.id.quit_account);
		mCacheSize = (TextView) findViewById(R.id.cache_size);
		mCommonQuestion = (TextView)findViewById(R.id.common_question);
		setCache();
		mCleanCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		mCleanCacheLayout.setOnClickListener(this);
		mAboutApp.setOnClickListener(this);
		mQuitButton.setOnClickListener(this);
		mCommonQuestion.setOnClickListener(this);
		// The log-out button is only clickable when a token is stored.
		String token = SPUtil.getData(this, "token");
		if (token == null) {
			mQuitButton.setClickable(false);
		} else {
			mQuitButton.setClickable(true);
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	private long setCache() {
		long cache = getCacheSize(getExternalCacheDir());
		mCacheSize.setText(getFormatSize(cache));
		return cache;
	}

	/**
	 * 获取目录文件大小
	 * 
	 * @param file 目录
	 */
	private long getCacheSize(File file) {
		long size = 0;
		// A null directory or a failed listing both leave files null, so the size comes out as 0
		// instead of throwing.
		File[] files = null;
		if (file != null)
			files = file.listFiles();
		if (files == null)
			return size;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Recurses into subdirectories, so files at any depth count toward the total.
				size = size + getCacheSize(files[i]);
			} else {
				size = size + files[i].length();
			}
		}
		return size;
	}

	// 转换文件大小
	public static String getFormatSize(double size) {
		// Steps by 1024. Example: 500 gives "500.0Byte" because the double is concatenated as is;
		// 1536 gives 1.5 KB, printed "1.50KB" with two decimals rounded half up.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		// Reached only at 1024 GB and above.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	private void deleteFilesByDirectory(File cacheDir) {
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			// File.delete fails on a non-empty directory, so a subdirectory's files go first.
			for (File item : cacheDir.listFiles()) {
				if (item.isDirectory()) {
					for (File child : item.listFiles()) {
						child.delete();
					}
				}
				item.delete();
			}
			try {
				// Recomputes from disk rather than assuming zero, so files that could not be
				// deleted still count in the label.
				long cacheSize = getCacheSize(getExternalCacheDir());
				mCacheSize.setText(getFormatSize(cacheSize));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), "清除缓存成功!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The same message is shown when there is no cache directory, as there was nothing to
			// delete.
			Toast.makeText(getApplicationContext(), "清除缓存成功!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_question://常见问题
			Intent question=new Intent(this,CommonProblemActivity.class);
			startActivity(question);
			break;
		case R.id.about_jianlou:
			Intent intent = new Intent(this, AboutJianLouActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_cache_layout:
			deleteFilesByDirectory(this.getExternalCacheDir());
			break;
		case R.id.quit_account:
			SPUtil.deleteData(this, "token");
			SPUtil.deleteData(this, "mine_own_id");
			// The token and user id are removed before 106 is posted, so EventBus subscribers run
			// after the stored login is gone.
			EventBus.getDefault().post(106);
			finish();
			break;

		default:
			break;
		}
	}
}
