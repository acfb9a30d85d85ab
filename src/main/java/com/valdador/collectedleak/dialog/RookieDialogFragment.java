/*
 * Shows a frameless dialog that announces a coin amount given to newInstance and closes when its
 * confirm button is tapped. Taps outside the dialog do not cancel it. newInstance stores the
 * amount in the fragment's arguments, and onCreateView reads it back and builds the text. onResume
 * then sizes the window in fixed pixels chosen by screen width.
 */
package com.valdador.collectedleak.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.util.Log;

public class RookieDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = RookieDialogFragment.class.getSimpleName();
    private int  mRookieJianLouCoin;
    private String mContent = "捡漏币已放入账户，请在“个人中心”查看";
    private Button mDialogConfirm;
    private TextView mDialogContent;

    /**
     * Arguments survive fragment recreation, so the amount is kept after a rotation, which a plain
     * field set here would not be.
     */
    public static RookieDialogFragment newInstance(int jianlouCoin) {
        RookieDialogFragment dialog = new RookieDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rookie_jianlou_coin", jianlouCoin);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so the text would then start with 0.
        mRookieJianLouCoin = getArguments().getInt("rookie_jianlou_coin");
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_rookie_dialog, container);
        init(view);
        return view;
    }

    private void init(View view) {
        mDialogContent = (TextView)view.findViewById(R.id.rookie_dialog_content);
        mDialogConfirm = (Button) view.findViewById(R.id.rookie_dialog_confirm);
        // int plus String concatenates: an amount of 50 gives "50" followed directly by mContent,
        // with no space.
        mDialogContent.setText(mRookieJianLouCoin + mContent);
        mDialogConfirm.setOnClickListener(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is built, and that happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.rookie_dialog);
        super.onCreate(savedInstanceState);
    }

    @Override public void onResume() {
        int displayWidth = getDisplayWidth();
        // Sizes are raw pixels, not dp: a 1080-wide screen gets 600 by 700, and a 720-wide screen
        // gets 440 by 500.
        if (displayWidth >= 1080) {
            getDialog().getWindow().setLayout(600, 700);
        }else {
            getDialog().getWindow().setLayout(440, 500);
        }
        Log.i(TAG, ">>>>> display width =" + displayWidth);
        super.onResume();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rookie_dialog_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }

    public int getDisplayWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
