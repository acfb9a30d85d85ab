/*
 * Builds, but does not show, a loading dialog; the caller shows and dismisses it.
 */
package com.valdador.collectedleak.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdador.collectedleak.R;

/**
 * The loading dialog (a spinner with an optional text) that screens show while a request runs.
 */
public class DialogUtil {
	public static Dialog createDialog(Context ctx, String msg) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.progressdialog_no_deal, null);
		TextView tip = (TextView) view.findViewById(R.id.tipTextView);
		tip.setText(msg);
		// A null or empty message hides the text view, leaving only the spinner.
		tip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		Dialog dialog = new Dialog(ctx, R.style.MyDialogStyle);
		dialog.setContentView(view);
		// Not cancellable, so the back key cannot close it while the request runs.
		dialog.setCancelable(false);
		return dialog;
	}
}
