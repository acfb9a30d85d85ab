/*
 * Shows one message from the extras "nid", "name", "time" and "content": the name as the title and
 * body label, a formatted time, and the content. When it opens it sends a SetMsgUnreadModel for
 * the item, and the reply comes back through handleCallBack to getModel. Leaving by the back
 * button or the back key sets result 1036, which the list screen uses to reload page 1.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.SetMsgUnreadModel;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.SPUtil;

public class NoticeAndNoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 资讯详情页面控件
	private TextView new_detail_title, new_detail_time1, new_detail_time2;
	private TextView new_detail_linear_text1, new_detail_linear_content1,
			new_detail_linear_text2, new_detail_linear_content2;
	private ImageView news_detail_back;
	String token, nid, name, time, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_and_notice_detail);
		// Uses the same stored token as the list screen, so the read request is sent for the same
		// user.
		token = SPUtil.getData(NoticeAndNoticeDetailActivity.this, "token");
		nid = this.getIntent().getStringExtra("nid");
		name = this.getIntent().getStringExtra("name");
		time = this.getIntent().getStringExtra("time");
		content = this.getIntent().getStringExtra("content");

		// initUI must come first, because initsetdata writes into the views it looks up.
		initUI();
		initsetdata();
		initsetunread();

	}

	private void initUI() {
		news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
		new_detail_title = (TextView) findViewById(R.id.new_detail_title);
		new_detail_time1 = (TextView) findViewById(R.id.new_detail_time1);
		
		new_detail_linear_text1 = (TextView) findViewById(R.id.new_detail_linear_text1);
		new_detail_linear_content1 = (TextView) findViewById(R.id.new_detail_linear_content1);
		
		// 返回键监听
		news_detail_back.setOnClickListener(this);
	}

	private void initsetdata() {
		
		// 标题
		new_detail_title.setText(name);
		// 最近时间
		
		String publishtime = CommonTools.currentDateAndTime(time);
		new_detail_time1.setText(publishtime);

		new_detail_linear_text1.setText(name);
		new_detail_linear_content1.setText(content);
	}

	/**
	 * 设置消息已读
	 */
	private void initsetunread() {
		// The id is sent with "_" appended, so an nid of "15" is sent as "15_".
		SetMsgUnreadModel unreadmodel = new SetMsgUnreadModel(token, nid + "_");
		HttpDataRequest.getRequest(unreadmodel, handler);
	}

	/**
	 * 返回上一级
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_detail_back:
			Intent intent = new Intent();
			// Result 1036 makes the list screen reload page 1.
			setResult(1036, intent);
			finish();
			break;

		}

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A model is read only for non-zero codes that carry an object, so a network failure never
		// reaches getModel.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {

		case 0:

			Toast.makeText(NoticeAndNoticeDetailActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			break;

		case 1:
			getModel(model);
			break;
		}

	}

	private void getModel(BaseModel model) {
		// A successful mark-read reply causes no further action on this screen.
		if (model instanceof SetMsgUnreadModel) {
			DefaultMessage unread = (DefaultMessage) model.getResult();
			if (unread != null && unread.getCode() > 0) {

			}
		}
	}

	/**
	 * 返回键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the same 1036 result as the back button, so either way of leaving
		// makes the list reload.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(1036, intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

}
