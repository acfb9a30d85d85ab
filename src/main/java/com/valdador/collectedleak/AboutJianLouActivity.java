/*
 * Shows the about page under a title bar whose right button is hidden. Its two text entries each
 * open WebPageActivity with an "a_id" and a "title" extra. Back returns to SettingActivity instead
 * of just finishing.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于我爱捡漏
 */
public class AboutJianLouActivity extends TitleActivity implements View.OnClickListener {
	private static final String TAG = AboutJianLouActivity.class.getSimpleName();

	private TextView what_is_jianlou;
	private TextView privacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_about_app);

		initUI();
		initTitle();
	}

	private void initTitle() {
		setTitleText(R.string.about_app_title, true);
		setRightBtn("", false);
	}

	private void initUI() {
		what_is_jianlou = (TextView) findViewById(R.id.what_is_jianlou);
		what_is_jianlou.setOnClickListener(this);
		privacy = (TextView) findViewById(R.id.privacy);
		privacy.setOnClickListener(this);
	}

	@Override
	public void onBackClick() {
		Intent intent = new Intent(this, SettingActivity.class);
		// CLEAR_TOP reuses a SettingActivity already in the task and closes the activities above
		// it, this page included, rather than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.what_is_jianlou:
			// The two entries differ only in the extras they pass: "13" with its title here, "14"
			// with the privacy title below.
			Intent intent_web_what = new Intent(this, WebPageActivity.class);
			intent_web_what.putExtra("a_id", "13");
			intent_web_what.putExtra("title", "我爱捡漏");
			startActivity(intent_web_what);
			break;
		case R.id.privacy:
			Intent intent_web = new Intent(this, WebPageActivity.class);
			intent_web.putExtra("a_id", "14");
			intent_web.putExtra("title", "隐私政策");
			startActivity(intent_web);
			break;

		default:
			break;
		}

	}

}
