/*
 * Gives subclasses a shared title bar. setContentView loads the activity_title frame, inflates the
 * subclass layout into its root, then wires the back icon, the back text and the right button to
 * one listener. Subclasses override onRightBtnClick (empty by default) and onBackClick (finish by
 * default). The setters use views found in setContentView, so they work only after it has run.
 */
package com.valdador.collectedleak;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdador.collectedleak.base.BaseActivity;

/**
 * A screen with the title bar of title_view (back, back text, title, right button) above its own layout.
 */
public class TitleActivity extends BaseActivity {
	private TextView mTitleText;
	private TextView mBackText;
	/**
	 * Protected so subclasses can change the right button directly.
	 */
	protected Button mRightBtn;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_title);
		// activity_title: the bar, then the screen's own layout below it
		ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		getLayoutInflater().inflate(layoutResID, root, true);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mBackText = (TextView) findViewById(R.id.back_text);
		mRightBtn = (Button) findViewById(R.id.right_title_btn);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Identity check: the right button goes to onRightBtnClick, and both back views
				// fall through to onBackClick.
				if (v == mRightBtn) {
					onRightBtnClick();
				} else {
					onBackClick();
				}
			}
		};
		findViewById(R.id.back).setOnClickListener(listener);
		mBackText.setOnClickListener(listener);
		mRightBtn.setOnClickListener(listener);
	}

	public void setTitleText(int resId, boolean show) {
		setTitleText(getString(resId), show);
	}

	public void setTitleText(String text, boolean show) {
		mTitleText.setText(text);
		// INVISIBLE keeps the title's space, so the bar layout does not shift.
		mTitleText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/** The right button as a text button. */
	public void setRightBtn(String text, boolean show) {
		mRightBtn.setText(text);
		// Resource 0 removes any drawable left by setRightBtnDisplay, so only the text shows.
		mRightBtn.setBackgroundResource(0);
		// GONE, unlike the title's INVISIBLE, frees the button's space.
		mRightBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** The right button as an image (0: none). */
	public void setRightBtnDisplay(int drawableResId, boolean show) {
		// Clears any text so only the drawable shows.
		mRightBtn.setText("");
		mRightBtn.setBackgroundResource(drawableResId);
		mRightBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void isShowLeftText(boolean show) {
		mBackText.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void onBackClick() {
		finish();
	}

	public void onRightBtnClick() {
	}

	@Override
	public void handleCallBack(Message msg) {
	}
}
