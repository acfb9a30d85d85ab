/*
 * Shows a message dialog from default_dialog_layout and passes taps on its confirm and cancel
 * images to a DialogListener. The message text comes from the static RegisterActivity.registermsg.
 * The cancel area is hidden when the dialog starts. Views are looked up in onStart, after onCreate
 * has set the layout. The listener receives the tapped View itself and must tell the two images
 * apart by id.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.RegisterActivity;
import com.valdador.collectedleak.util.StringUtils;

/**
 * 注册提示Dialog
 */
public class RegisterSuccessDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView dialog_text;
    private RelativeLayout cancel_layout;
    private ImageView dialog_determine;
    private ImageView dialog_cannel;
    /**
     * Receives every click; only the three-argument constructor sets it.
     */
    private DialogListener dialogListener;

    public RegisterSuccessDialog(Context context) {
        super(context);
    }

    public RegisterSuccessDialog(Context context, int theme, DialogListener dialogListener) {
        super(context, theme);
        this.mContext = context;
        this.dialogListener = dialogListener;
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_layout);
    }

    @Override protected void onStart() {
        super.onStart();
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        // When registermsg is empty, the text defined in the layout stays in place.
        if (!StringUtils.isEmpty(RegisterActivity.registermsg))
            dialog_text.setText(RegisterActivity.registermsg);
        cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
        dialog_cannel = (ImageView) findViewById(R.id.dialog_cannel);
        dialog_cannel.setOnClickListener(this);
        cancel_layout.setVisibility(View.GONE);
        dialog_determine = (ImageView) findViewById(R.id.dialog_determine);
        // Both images share this one listener, so onClick cannot tell them apart; the
        // DialogListener must compare view ids.
        dialog_determine.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        dialogListener.onclick(v);
    }

    public interface DialogListener {
        void onclick(View v);
    }
}
