/*
 * A detail dialog that shows the current round's title, the join count and a grid of strings, all
 * read from the static JianlouDetailActivity.instance when the dialog is created. The values are
 * read once in onCreate, so later changes on the activity do not show in an already created
 * dialog. Only the close button is wired, and it is forwarded to the listener.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.collectedleak.JianlouDetailActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.DetailDialogAdapter;
import com.valdador.collectedleak.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/*
 * 夺秘详情的对话框
 * */
public class JianLouDetailDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	private DialogListener listener;
	LinearLayout detail_dialog; // 父布局，为了设置宽高
	ImageView detail_dialog_close; // 关闭
	TextView detail_dialog_name; // 商品名
	TextView detail_dialog_join_num; // 共参与多少次
	MyGridView detail_dialog_mygridview; // 格子
	DetailDialogAdapter adapter;
	/**
	 * Replaced in onCreate by the activity's own list, which the adapter then reads.
	 */
	List<String> list = new ArrayList<String>();

	public JianLouDetailDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets the listener that the close button calls.
	 */
	public JianLouDetailDialog(Context context, int theme,
			DialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianlou_detail_dialog);
		detail_dialog = (LinearLayout) findViewById(R.id.detail_dialog);

		// 设置宽高
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) detail_dialog
				.getLayoutParams();
		lp.width = 540;
		lp.height = 640;
		detail_dialog.setLayoutParams(lp);

		detail_dialog_close = (ImageView) findViewById(R.id.detail_dialog_close);
		detail_dialog_close.setOnClickListener(this);

		detail_dialog_name = (TextView) findViewById(R.id.detail_dialog_name);
		// For qishu 12 and goods name N the title reads "(第12期)N".
		String title = "(第" + JianlouDetailActivity.instance.getQishu() + "期)"
				+ JianlouDetailActivity.instance.getGoodsname();
		detail_dialog_name.setText(title);

		detail_dialog_join_num = (TextView) findViewById(R.id.detail_dialog_join_num);
		detail_dialog_join_num.setText(JianlouDetailActivity.instance
				.getHisjoinnum());

		detail_dialog_mygridview = (MyGridView) findViewById(R.id.detail_dialog_mygridview);
		list = JianlouDetailActivity.instance.getDetaillist();
		adapter = new DetailDialogAdapter(list, context);
		detail_dialog_mygridview.setAdapter(adapter);
	}

	public interface DialogListener {
		void onclick(View v);
	}

	@Override
	public void onClick(View v) {
		listener.onclick(v);
	}
}
