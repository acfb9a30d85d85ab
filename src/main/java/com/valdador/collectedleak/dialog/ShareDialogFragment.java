/*
 * Presents a translucent, frameless share sheet with five share icons in a horizontal scroller and
 * a cancel text. Every click on any of them, cancel included, goes to the DialogListener given to
 * the two-argument constructor. The listener decides what each view id means and whether to close
 * the sheet. The fragment itself calls dismiss only in onCreate, when no listener is present.
 */
package com.valdador.collectedleak.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.R;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener{
    Context context;
    private HorizontalScrollView mHorizontalView;
    private static final String TAG = ShareDialogFragment.class.getSimpleName();
    private TextView mDialogCancel;
    private ImageView share_wechat;
    private ImageView share_wechatzone;
    private ImageView share_qq;
    private ImageView share_weibo;
    private ImageView share_qqzone;
    private DialogListener listener;


    /**
     * The system recreates the sheet through this one after a rotation or a process restore; the
     * listener is lost then, so onCreate closes the sheet.
     */
    public ShareDialogFragment() {
    }

    public ShareDialogFragment(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
        // Set after the possible dismiss above; the style only affects the dialog that
        // onCreateDialog builds later.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.translucent);
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the root element of fragment_share are
        // ignored.
        View view = inflater.inflate(R.layout.fragment_share, null);
        init(view);
        return view;
    }

    private void init(View view) {
        mHorizontalView = (HorizontalScrollView) view.findViewById(R.id.share_layout);
        mDialogCancel = (TextView) view.findViewById(R.id.share_cancle_tv);
        // Hides the scrollbar only; the icons can still be scrolled.
        mHorizontalView.setHorizontalScrollBarEnabled(false);
        // Cancel is routed to the listener like the icons, so the sheet closes on cancel only if
        // the listener dismisses it.
        mDialogCancel.setOnClickListener(this);
        share_wechat = (ImageView) view.findViewById(R.id.share_wechat);
        share_wechat.setOnClickListener(this);
        share_wechatzone = (ImageView) view.findViewById(R.id.share_wechatzone);
        share_wechatzone.setOnClickListener(this);
        share_qq = (ImageView) view.findViewById(R.id.share_qq);
        share_qq.setOnClickListener(this);
        share_weibo = (ImageView) view.findViewById(R.id.share_weibo);
        share_weibo.setOnClickListener(this);
        share_qqzone = (ImageView) view.findViewById(R.id.share_qqzone);
        share_qqzone.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Each of the six registered views ends up here unchanged; nothing is filtered or handled
        // locally.
        listener.onclick(view);
    }

    /**
     * Implementations switch on view.getId() to choose between share_wechat, share_qq, the other
     * icons and the cancel text.
     */
    public interface DialogListener{
        void onclick(View view);
    }


}
