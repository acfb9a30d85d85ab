/*
 * A dialog with a text field for editing a cart item's quantity, prefilled from
 * ShoppingcarAdapter.buynum. onStart fills the field, schedules the soft keyboard and hooks cancel
 * and confirm to onClick. onClick copies the field's text into buynum before calling the listener,
 * which then reads it with getBuynum.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.ShoppingcarAdapter;
import com.valdador.collectedleak.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 修改数量的对话框
 * */
public class EditCartNumDialog extends Dialog implements View.OnClickListener {
	Context context;
	private DialogListener listener;
	private EditText cart_dialog_text;
	private ImageView cart_dialog_cannel;
	private ImageView cart_dialog_determine;
	private String buynum;

	public EditCartNumDialog(Context context) {
		super(context);
	}

	public EditCartNumDialog(Context context, int theme,
			DialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_dialog_layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		cart_dialog_text = (EditText) findViewById(R.id.cart_dialog_text);
		if (!StringUtils.isEmpty(ShoppingcarAdapter.buynum)) {
			cart_dialog_text.setText(ShoppingcarAdapter.buynum);
			// Putting the cursor after the prefilled number lets the user delete or extend it
			// right away.
			cart_dialog_text.setSelection(ShoppingcarAdapter.buynum.length());// 将光标移至文字末尾
		}
		// 弹出软键盘
		Timer timer = new Timer();
		// The Timer fires once after 200 ms on its own thread, so the keyboard request comes after
		// the dialog window is up rather than during onStart.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) cart_dialog_text
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(cart_dialog_text, 0);
			}

		}, 200);

		cart_dialog_cannel = (ImageView) findViewById(R.id.cart_dialog_cannel);
		cart_dialog_cannel.setOnClickListener(this);

		cart_dialog_determine = (ImageView) findViewById(R.id.cart_dialog_determine);
		cart_dialog_determine.setOnClickListener(this);
	}

	public interface DialogListener {
		void onclick(View v);
	}

	@Override
	public void onClick(View v) {
		// Captured for both buttons, so after cancel buynum still holds the typed text; before any
		// tap getBuynum returns null.
		buynum = cart_dialog_text.getText().toString();
		listener.onclick(v);
	}

	public String getBuynum() {
		return buynum;
	}

}
