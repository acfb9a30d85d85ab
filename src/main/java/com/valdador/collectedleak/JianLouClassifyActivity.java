/*
 * Lists goods categories fetched from the server and opens the goods list for the tapped one.
 * onCreate builds the loading dialog, list and adapter in initUI. initgetdata then shows the
 * dialog and sends a GetClassifyModel request, whose result returns through handleCallBack. On
 * success getModel puts two fixed entries, "all goods" with cateid -2 and the ten-yuan zone with
 * cateid -1, ahead of the server categories and refreshes the adapter. The item click handler
 * turns an entry's cateid into the "type" and "id" extras for GoodsListActivity.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.ClassifyAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetClassifyMessage;
import com.valdador.collectedleak.model.GetClassifyModel;
import com.valdador.collectedleak.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class JianLouClassifyActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView classify_back;
	// 分类列表
	private ListView classify_listview;
	ClassifyAdapter adapter;

	/**
	 * Shared by the adapter and the click handler; a ListView position indexes straight into this
	 * list.
	 */
	List<GetClassifyMessage.ClassifyMessage> list = new ArrayList<GetClassifyMessage.ClassifyMessage>();

	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jian_lou_classify);
		initUI();
		initgetdata();
	}

	private void initgetdata() {
		// The dialog is shown only while the activity is not finishing; it is hidden again when
		// the response or the network failure is handled.
		if (!isFinishing()) {
			myDialog.show();
		}

		GetClassifyModel getmodel = new GetClassifyModel();

		// Asynchronous: the outcome comes back later as a Message, with what 0 for a network
		// failure and 1 for a finished model.
		HttpDataRequest.getRequest(getmodel, handler);

	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);

		classify_back = (ImageView) findViewById(R.id.classify_back);
		classify_back.setOnClickListener(this);

		classify_listview = (ListView) findViewById(R.id.classify_listview);
		adapter = new ClassifyAdapter(list, JianLouClassifyActivity.this);
		classify_listview.setAdapter(adapter);
		classify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against taps before any data has arrived.
				if (list != null && list.size() > 0) {
					Intent intent_list = new Intent(
							JianLouClassifyActivity.this, GoodsListActivity.class);
					intent_list.putExtra("from", "classify");
					// cateid为-1时表示的是十元专区
					if (list.get(position).getCateid() == -1) {
						intent_list.putExtra("type", "1");
						intent_list.putExtra("id", "");
					} else {
						// Every entry except the ten-yuan one gets an empty type. A real category
						// such as cateid 7 sends id "7", while -2 sends an empty id.
						intent_list.putExtra("type", "");
						// cateid为-2时表示的是全部商品
						if (list.get(position).getCateid() == -2) {
							intent_list.putExtra("id", "");
						} else {
							intent_list.putExtra("id",
									list.get(position).getCateid() + "");
						}
					}
					intent_list.putExtra("title", list.get(position).getName());
					startActivity(intent_list);
				}
			}
		});
	}

	@Override
	public void handleCallBack(Message msg) {
		// The payload is cast only for a non-zero what with an object attached; for what 0 the
		// model stays null and is never used.
		BaseModel model = null;
		if ((msg.obj != null) && (msg.what != 0)) {
			model = (BaseModel) msg.obj;
		}

		switch (msg.what) {
		case 0:
			myDialog.hide();
			Toast.makeText(JianLouClassifyActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getModel(model);
			break;

		default:
			break;
		}
	}

	/**
	 * Results of other model types are ignored. A code above zero counts as success, and the two
	 * fixed entries are added before the server data so they appear at the top of the list.
	 */
	private void getModel(BaseModel model) {
		if (model instanceof GetClassifyModel) {
			myDialog.hide();

			GetClassifyMessage classify = (GetClassifyMessage) model
					.getResult();
			if (classify != null) {
				if (classify.getCode() > 0) {
					GetClassifyMessage.ClassifyMessage cla_all = new GetClassifyMessage.ClassifyMessage(-2, "全部商品", "");
					list.add(cla_all);

					GetClassifyMessage.ClassifyMessage cla_ten = new GetClassifyMessage.ClassifyMessage(-1, "十元专区", "");
					list.add(cla_ten);

					list.addAll(classify.getData());
					if (list != null && list.size() > 0) {
						// Passes the same list back to the adapter so it redraws with the new
						// entries.
						adapter.changedata(list);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_back:
			if (myDialog != null) {
				myDialog.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
	}

}
