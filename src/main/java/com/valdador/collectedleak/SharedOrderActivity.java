/*
 * Opens the shared-order list outside the personal center. It follows the same steps as
 * SharePersonalOrderActivity but sets no title and passes no token. initUI makes the back button
 * finish the activity, then adds a SharedOrderFragment under the "shareorder" tag with "from" set
 * to "jianlou". handleCallBack is empty.
 */
package com.valdador.collectedleak;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.valdador.collectedleak.base.BaseFragmentActivity;
import com.valdador.collectedleak.shared.fragment.SharedOrderFragment;

/**
 * 晒单Activity
 * 
 */
public class SharedOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView share_order_back;
	private FragmentTransaction ft;
	private FragmentManager fm;
	Fragment sofragment;
	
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
		share_order_back = (ImageView) this.findViewById(R.id.share_order_back);
		share_order_back.setOnClickListener(this);
		
		//开启fragment
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		sofragment = new SharedOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", "jianlou");
		if (!sofragment.isAdded()) {
			sofragment.setArguments(bundle);
		}
		// Skipping the add when a "shareorder" fragment already exists stops a recreated activity
		// from stacking a second list over the restored one.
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
