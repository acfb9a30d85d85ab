/*
 * Positions a dialog near the top of the screen, sized to its content with no decor padding, not
 * dismissible by outside taps, and then shows it.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CartDialog {

	public void init_dialog(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER);  
		// With TOP gravity, y is the offset in pixels from the top edge.
		lp.y = 300;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false); // 设置点击对话框外部时，不关闭对话框
		dialog.show();
	}

}
