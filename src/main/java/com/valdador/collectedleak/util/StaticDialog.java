/*
 * Sets the window size, padding, gravity and outside-touch behaviour first, then shows the dialog.
 */
package com.valdador.collectedleak.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays out a dialog (wrapping its content, centred, not cancelled by an outside touch) and shows it.
 */
public class StaticDialog {
	public void init_dialog(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Clears the decor view's default padding so the content reaches the window edges.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
