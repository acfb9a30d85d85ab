/*
 * A confirm/cancel dialog whose message comes from whichever of three static content fields is
 * set, with both buttons forwarding to one DialogListener. Views are looked up in onStart, so
 * setCancelVisible works only once the dialog has started, and the listener exists only when the
 * three-argument constructor was used.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.GuideActivity;
import com.valdador.collectedleak.PayOrderActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.center.fragment.RechargeAwardFragment;
import com.valdador.collectedleak.util.StringUtils;

/*
 * 默认对话框
 * */
public class DefaultDialog extends Dialog implements
		android.view.View.OnClickListener {

	Context context;
	private DialogListener listener;
	private TextView dialog_text;
	private ImageView dialog_cannel;
	private ImageView dialog_determine;
	private RelativeLayout cancel_layout;

	public DefaultDialog(Context context) {
		super(context);
	}

	public DefaultDialog(Context context, int theme, DialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_dialog_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		// Later checks override earlier ones: RechargeAwardFragment.content beats
		// PayOrderActivity.content, which beats GuideActivity.content; if all are empty the
		// layout's text stays.
		if (!StringUtils.isEmpty(GuideActivity.content)) {
			dialog_text.setText(GuideActivity.content);
		}
		if (!StringUtils.isEmpty(PayOrderActivity.content)) {
			dialog_text.setText(PayOrderActivity.content);
		}
		if (!StringUtils.isEmpty(RechargeAwardFragment.content)) {
			dialog_text.setText(RechargeAwardFragment.content);
		}
		
		cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
		dialog_cannel = (ImageView) findViewById(R.id.dialog_cannel);
		dialog_cannel.setOnClickListener(this);

		dialog_determine = (ImageView) findViewById(R.id.dialog_determine);
		dialog_determine.setOnClickListener(this);
	}
	
	/**
	 * GONE removes the cancel area from the layout instead of leaving a blank gap; cancel_layout
	 * is null until onStart has run.
	 */
	public void setCancelVisible(boolean isVisible){
		cancel_layout.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}

	public interface DialogListener {
		void onclick(View v);
	}

	@Override
	public void onClick(View v) {
		// Both buttons arrive here, and the listener gets the view to tell them apart.
		listener.onclick(v);
	}

}
