/*
 * A one-button dialog that shows a message taken from static content fields and forwards the
 * confirm tap to a DialogListener.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.PayOrderActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.SearchGoodsResultAdapter;
import com.valdador.collectedleak.util.StringUtils;

/*
 * 加入购物车的对话框
 * */
public class AddCartDialog extends Dialog implements
		android.view.View.OnClickListener {

	Context context;
	private DialogListener listener;
	private TextView add_dialog_text;
	private ImageView add_dialog_determine;

	public AddCartDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets the context and listener that onClick uses; the one-argument form
	 * leaves both null.
	 */
	public AddCartDialog(Context context, int theme, DialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcart_dialog_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		add_dialog_text = (TextView) findViewById(R.id.add_dialog_text);
		// The checks run in order, so a non-empty PayOrderActivity.content replaces the search
		// adapter's text; if both are empty the layout's own text stays.
		if (!StringUtils.isEmpty(SearchGoodsResultAdapter.content)) {
			add_dialog_text.setText(SearchGoodsResultAdapter.content);
		}
		if (!StringUtils.isEmpty(PayOrderActivity.content)) {
			add_dialog_text.setText(PayOrderActivity.content);
		}
		add_dialog_determine = (ImageView) findViewById(R.id.add_dialog_determine);
		add_dialog_determine.setOnClickListener(this);
	}

	public interface DialogListener {
		void onclick(View v);
	}

	@Override
	public void onClick(View v) {
		// The tapped view is passed through so one listener can tell which button fired.
		listener.onclick(v);
	}

}
