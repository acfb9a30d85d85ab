/*
 * Hosts the shared-order list fragment for the personal-center entry point, using the same
 * activity_shared_order layout as SharedOrderActivity. onCreate inflates the layout, then initUI
 * wires the back button and retitles the screen from an int extra. It then adds a
 * SharedOrderFragment whose arguments mark the source as "personal_center" and carry the stored
 * "token". handleCallBack is empty, so no handler messages are acted on here.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.base.BaseFragmentActivity;
import com.valdador.collectedleak.shared.fragment.SharedOrderFragment;
import com.valdador.collectedleak.util.SPUtil;

/**
 * 个人中心展现晒单列表Activity
 * 
 */
public class SharePersonalOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView share_order_back;
	private TextView title;
	Fragment sofragment;
	private FragmentTransaction ft;
	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_order);
		
		initUI();
	}

	@Override
	public void handleCallBack(Message msg) {

	}

	private void initUI() {
		share_order_back = (ImageView) this
				.findViewById(R.id.share_order_back);
		share_order_back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.share_title);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0 for a missing key, so only a positive "center_share"
				// value replaces the layout's default title.
				int tag = bundle.getInt("center_share");
				if (tag > 0) {
					title.setText("我的晒单");
				}
			}
		}

		//开启fragment
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		sofragment = new SharedOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", "personal_center");
		bundle.putString("shared_token", SPUtil.getData(this, "token"));
		// The fragment was created on the line above and not yet added, so this test passes and
		// the arguments are attached before the transaction adds it.
		if (!sofragment.isAdded()) {
			sofragment.setArguments(bundle);
		}
		// The tag lookup keeps a recreated activity from adding a second fragment when the manager
		// has already restored one under "shareorder". In that case the commit below runs with an
		// empty transaction.
		if (fm.findFragmentByTag("shareorder") == null) {
			ft.add(R.id.share_order_frame, sofragment, "shareorder");
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_order_back:
			finish();
			break;
		default:
			break;
		}
	}

}
