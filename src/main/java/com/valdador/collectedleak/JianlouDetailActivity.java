/*
 * Shows one participation record and then fetches its joined numbers from the server. The issue
 * number, goods name, join time and two join counts come from intent extras. onCreate reads the
 * extras, initUI finds the views, initsetdata fills them, and getdetaildata shows the dialog and
 * sends a GetJianlouDetailModel request with shopid and uid. The reply comes back through
 * handleCallBack and getModel, which store the returned string in detaildata. Tapping the
 * join-detail view opens NumDetailActivity with that string once it has arrived.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.GetJianlouDetailModel;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JianlouDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String shopid;
	private String qishu;

	private ImageView jianlou_detail_back;

	// 以下是上方的文字信息
	// 商品名称
	private TextView jianlou_detail_name;
	private String joinnum;
	// 我的参与次数
	private String hisjoinnum;

	private String jointime;
	// 商品名称
	private String goodsname;
	// 呈现的数据
	private String detaildata;
	private String uid;

	// 以下是界面呈现的参数
	private TextView jianlou_detail_num;
	private TextView jianlou_detail_join_num;
	private TextView jianlou_detail_join_detail;
	private TextView jianlou_detail_time;

	/**
	 * Filled only by mhandler, which splits detaildata on commas; exposed through its getter and
	 * setter.
	 */
	private List<String> detaillist = new ArrayList<String>();

	private Dialog myDialog;

	public static JianlouDetailActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianlou_detail);
		// This static field points at the most recently created instance until it is destroyed.
		instance = this;
		shopid = getIntent().getStringExtra("shopid");
		qishu = getIntent().getStringExtra("qishu");
		goodsname = getIntent().getStringExtra("goodsname");
		jointime = getIntent().getStringExtra("jointime");
		joinnum = getIntent().getStringExtra("joinnum");
		hisjoinnum = getIntent().getStringExtra("hisjoinnum");
        uid=getIntent().getStringExtra("uid");
        
		// Order matters: initsetdata writes to views found in initUI, and getdetaildata shows the
		// dialog that initUI creates.
		initUI();
		initsetdata();
		getdetaildata();
	}

	private void getdetaildata() {
		if (!isFinishing()) {
			myDialog.show();
		}

		GetJianlouDetailModel detailmodel = new GetJianlouDetailModel(shopid,uid);

		HttpDataRequest.getRequest(detailmodel, handler);
	}

	private void initsetdata() {
		// 设置名称
		jianlou_detail_name.setText("(第" + qishu + "期)" + goodsname);
		// 设置时间
		if (!StringUtils.isEmpty(jointime)) {
			// Splits off the part after the first dot. For example, "1500000000.345" gives
			// "1500000000", which CommonTools formats, then ".345" is appended; with no fraction,
			// ".00" is appended instead.
			String[] times = jointime.split("\\.");
			CommonTools tools = new CommonTools();
			String time = tools.currentDateAndTime2(times[0]);
			if (times.length > 1 && !StringUtils.isEmpty(times[1])) {
				jianlou_detail_time.setText(time + "." + times[1]);
			} else {
				jianlou_detail_time.setText(time + ".00");
			}

		}
		// 参与次数
		jianlou_detail_join_num.setText(hisjoinnum);
		// 揭晓的次数
		jianlou_detail_num.setText(joinnum);
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);

		jianlou_detail_back = (ImageView) findViewById(R.id.jianlou_detail_back);
		jianlou_detail_back.setOnClickListener(this);

		// 设置商品信息
		jianlou_detail_name = (TextView) findViewById(R.id.jianlou_detail_name);

		jianlou_detail_join_num = (TextView) findViewById(R.id.jianlou_detail_join_num);

		jianlou_detail_join_detail = (TextView) findViewById(R.id.jianlou_detail_join_detail);
		jianlou_detail_join_detail.setOnClickListener(this);

		jianlou_detail_time = (TextView) findViewById(R.id.jianlou_detail_time);

		jianlou_detail_num = (TextView) findViewById(R.id.jianlou_detail_num);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianlou_detail_back:
			myDialog.dismiss();
			finish();
			break;
		// 显示号码
		case R.id.jianlou_detail_join_detail:
			// detaildata stays null until a successful response arrives, so an early tap opens
			// nothing.
			if (detaildata != null) {
				Intent intent = new Intent(JianlouDetailActivity.this,
						NumDetailActivity.class);
				intent.putExtra("detaildata", detaildata);
				startActivity(intent);
			}

		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// The payload is cast only for a non-zero what with an object attached; what 0 is the
		// network-failure case.
		if ((msg.obj != null) && (msg.what != 0)) {
			model = (BaseModel) msg.obj;
		}

		switch (msg.what) {
		case 0:
			Toast.makeText(JianlouDetailActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getModel(model);
			break;

		default:
			break;
		}

	}

	private void getModel(BaseModel model) {
		// Results of other model types are ignored. Only a code above zero stores the data;
		// otherwise detaildata stays null and the number view does nothing when tapped.
		if (model instanceof GetJianlouDetailModel) {
			myDialog.hide();

			DefaultMessage jianloudetail = (DefaultMessage) model.getResult();
			if (jianloudetail != null) {
				if (jianloudetail.getCode() > 0) {
					detaildata = jianloudetail.getData();
				}

			}
		}

	}

	/**
	 * Accessors over the intent values; other code can reach them through the static instance
	 * field.
	 */
	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getHisjoinnum() {
		return hisjoinnum;
	}

	public void setHisjoinnum(String hisjoinnum) {
		this.hisjoinnum = hisjoinnum;
	}

	public List<String> getDetaillist() {
		return detaillist;
	}

	public void setDetaillist(List<String> detaillist) {
		this.detaillist = detaillist;
	}

	/**
	 * On what 1, splits detaildata on commas into detaillist and so expects detaildata to be set.
	 * For example, "3,8,15" appends "3", "8" and "15", and a repeated message appends them again.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String[] strlist = detaildata.split("\\,");
				for (int i = 0; i < strlist.length; i++) {
					detaillist.add(strlist[i]);
				}

				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		myDialog.dismiss();
		// Clears the static reference only if it still points at this activity, so destroying an
		// older instance does not wipe out a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
