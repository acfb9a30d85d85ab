/*
 * Shows one shared order in detail from the ShowOrderMessage passed in the "orderdetail" intent
 * extra: user name, phone, post time, goods, join count, winning code, reveal time, text and
 * photos. When the "center_details" extra is "personal_center", the name and phone come from
 * values saved through SPUtil instead of the order. Phone-number values are partly masked before
 * display. Tapping a photo opens ShowPhotoActivity with the full URL list and the tapped position.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdador.collectedleak.adapter.ShareOrderPictureAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.entity.ShowOrderMessage;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DensityUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.MyListView;

import java.util.ArrayList;

public class ShareOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView share_order_detail_back;
	private ScrollView mScrollView;
	private TextView shared_order_detail_username;
	private TextView shared_order_detail_time;
	private TextView shared_order_detail_phone;
	private TextView shared_order_detail_goods;
	private TextView shared_order_detail_join_num;
	private TextView shared_order_detail_luck_num;
	private TextView shared_order_detail_open_time;
	private TextView share_order_detail_content;
	private MyListView mListview;
	private ArrayList<String> uriList;
	/**
	 * Holds the "center_details" extra; it is read in initUI, so initUI must run before
	 * initsetdata.
	 */
	private String mTag;

	ShowOrderMessage showorder;
	
	
	ShareOrderPictureAdapter adapter;
	@Override
	public void handleCallBack(Message msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_order_detail);
		showorder = (ShowOrderMessage)getIntent().getSerializableExtra("orderdetail");
		initUI();
		// Without the extra the views stay empty; initUI still runs so the back button works.
		if(showorder!=null){
		initsetdata();//数据
		}
	}

	private void initUI() {
		share_order_detail_back = (ImageView) findViewById(R.id.share_order_detail_back);
		share_order_detail_back.setOnClickListener(this);
		mScrollView = (ScrollView) findViewById(R.id.share_order_detail_scrollView);
		shared_order_detail_username = (TextView) findViewById(R.id.shared_order_detail_username);
		shared_order_detail_time = (TextView) findViewById(R.id.shared_order_detail_time);
		shared_order_detail_phone = (TextView) findViewById(R.id.shared_order_detail_phone);
		shared_order_detail_goods = (TextView) findViewById(R.id.shared_order_detail_goods);
		shared_order_detail_join_num = (TextView) findViewById(R.id.shared_order_detail_join_num);
		shared_order_detail_luck_num = (TextView) findViewById(R.id.shared_order_detail_luck_num);
		shared_order_detail_open_time = (TextView) findViewById(R.id.shared_order_detail_open_time);
		share_order_detail_content = (TextView) findViewById(R.id.share_order_detail_content);
		mListview = (MyListView) findViewById(R.id.share_order_detail_listview);
		// Scrolls down by 50dp, converted to pixels for the screen density.
		mScrollView.smoothScrollTo(0, DensityUtil.dptopx(this, 50));
		Intent intent=getIntent();
		if(intent!=null){
			mTag = intent.getStringExtra("center_details");
		}
	}
	
	private void initsetdata(){
		String username=null;
		if(!"personal_center".equals(mTag)){
			username=showorder.getUsername();
		}else{
			username=SPUtil.getData(this, "user_name");
		}
		// The else branch covers null, empty and phone-number names. A phone number keeps its
		// first three characters and everything from index 7, so 12345678901 shows as 123****8901;
		// this needs at least 7 characters.
		if (username != null && !"".equals(username)&&!CheckedIsPhoneNumUtil.checkphone(username)) {
			this.shared_order_detail_username.setText(username);
		} else {
			boolean isEmpty = StringUtils.isEmpty(username);
			if (!isEmpty) {
				String mobile_hint1 = username.substring(0, 3);
				String mobile_hint2 = username.substring(7, username.length());
				this.shared_order_detail_username.setText(mobile_hint1 + "****"
						+ mobile_hint2);
			}
		}
		String mobile=null;
		if(!"personal_center".equals(mTag)){
			mobile = showorder.getMobile();
		}else{
			mobile=SPUtil.getData(this, "user_mobile");
		}
		// Same rule as the name: shown as is unless null, empty or a phone number, and phone
		// numbers are masked the same way.
		if (mobile != null && !"".equals(mobile)&&!CheckedIsPhoneNumUtil.checkphone(mobile)) {
			shared_order_detail_phone.setText(mobile);
		} else {
			boolean isEmpty = StringUtils.isEmpty(mobile);
			if (!isEmpty) {
				String mobile_hint1 = mobile.substring(0, 3);
				String mobile_hint2 = mobile.substring(7, mobile.length());
				shared_order_detail_phone.setText(mobile_hint1 + "****"
						+ mobile_hint2);
			}
		}
		if (!StringUtils.isEmpty(showorder.getSd_time())) {
			String showtime = CommonTools.getDate(showorder.getSd_time());
			shared_order_detail_time.setText(showtime);
		}
		// Example: period 12 with title T shows as "(第12期)T".
		shared_order_detail_goods.setText("(第" + showorder.getSd_qishu() + "期)"
				+ showorder.getSd_title());
	
		shared_order_detail_join_num.setText(showorder.getCanyurenshu());
		shared_order_detail_luck_num.setText(showorder.getQ_user_code());
		if (!StringUtils.isEmpty(showorder.getQ_end_time())) {
			// Keeps only the part before the first dot, e.g. "abc.def" becomes "abc", before
			// formatting.
			String[] times = showorder.getQ_end_time().split("\\.");
			String showtime = CommonTools.currentDateAndTime(times[0]);
			shared_order_detail_open_time.setText("揭晓时间:" + showtime);
		}
		share_order_detail_content.setText(showorder.getSd_content());
		uriList = new ArrayList<String>();
		String photolist=showorder.getSd_photolist();
		if(!StringUtils.isEmpty(photolist)){
			// Each semicolon-separated name becomes a full URL, so "a.jpg;b.jpg" yields two
			// entries under FinalContent.jianlou + "/statics/uploads/".
			String[] photolist_str=photolist.split(";");
			if(photolist_str!=null&&photolist_str.length>0){
				for(int i=0;i<photolist_str.length;i++){
					uriList.add(FinalContent.jianlou+"/statics/uploads/"+photolist_str[i]);
				}
			}
		}
		
		adapter = new ShareOrderPictureAdapter(this, uriList);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShareOrderDetailActivity.this,
						ShowPhotoActivity.class);
				intent.putExtra("piclist", uriList);
				// The position goes as a string, e.g. the third photo sends "2".
				intent.putExtra("ID", position + "");// 当前点击的位置
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_order_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
}
