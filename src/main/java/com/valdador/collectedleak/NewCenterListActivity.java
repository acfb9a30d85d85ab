/*
 * Lists the logged-in user's messages of one type, taken from the "msg_type" extra, and lets the
 * user open or swipe-delete each one. Each load sends a GetTypeNewModel for page 1 with page size
 * "50" through HttpDataRequest. The reply comes back through handleCallBack into getModel, which
 * fills the shared list and posts to loadHandler to rebuild the adapter. A delete sends a
 * DeleteNewsModel, and when the server confirms it the code reloads page 1. Returning from the
 * detail screen with result 1036, or from login with 102, also reloads page 1.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valdador.collectedleak.adapter.NewsCenterAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.NewListMessage;
import com.valdador.collectedleak.entity.NewTypeMessage;
import com.valdador.collectedleak.model.DeleteNewsModel;
import com.valdador.collectedleak.model.GetTypeNewModel;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NewCenterListActivity extends BaseActivity implements
		View.OnClickListener {
	// 通知中心控件
	private ImageView new_center_back;
	private TextView new_center_text, center_name;
	private SwipeMenuListView news_center_listview;
	// 通知中心适配器
	NewsCenterAdapter adapter;
	/**
	 * Backs the adapter; click and swipe positions index straight into it, so its order must match
	 * what the adapter shows.
	 */
	private List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> list = new ArrayList<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage>();
	// 通知中心类型json及空数组
	private List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> gmList;
	/**
	 * nid comes from the "msg_type" extra and picks both the request filter and the title; mfrom
	 * comes from the "from" extra and decides where the back button goes.
	 */
	String nid, token, name, mfrom = null;
	/**
	 * The page number echoed by the server; a value of 1 means the list is replaced rather than
	 * appended to.
	 */
	int curr_page = 0;
	// 获取bundle相关数据
	Bundle bun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_center_list);
		token = SPUtil.getData(NewCenterListActivity.this, "token");
		bun = this.getIntent().getExtras();
		if (bun != null) {
			// Each key is read with getString, so only string values reach nid and mfrom, and
			// unrelated keys are ignored.
			Set<String> keySet = bun.keySet();
			for (String key : keySet) {
				String value = bun.getString(key);
				if (key.equals("msg_type")) {
					nid = value;
				} else if (key.equals("from")) {
					mfrom = value;
				}
			}
		} else {
			nid = this.getIntent().getStringExtra("msg_type");
			mfrom = this.getIntent().getStringExtra("from");
		}

		// Must run after nid is set, because initUI chooses the title from nid.
		initUI();
		// Without a token the list is not requested; login is opened instead, and onActivityResult
		// rereads the token and loads once login returns 102.
		if (!StringUtils.isEmpty(token)) {
			getnewlist(1);
		} else {
			go_login();
		}

	}

	private void go_login() {
		Intent intent_login = new Intent(NewCenterListActivity.this,
				LoginActivity.class);
		// onActivityResult checks only result codes, so this request code is not used to route the
		// result.
		this.startActivityForResult(intent_login, 1561);
	}

	private void initUI() {
		new_center_back = (ImageView) findViewById(R.id.new_center_back);
		new_center_back.setOnClickListener(this);
		center_name = (TextView) findViewById(R.id.center_name);
		// Only "0", "2" and "3" get a title; any other nid leaves name null, and that null is also
		// what the adapter and detail screen receive.
		if (nid.equals("0")) {
			name = "系统通知";

		} else if (nid.equals("2")) {
			name = "中奖通知";

		} else if (nid.equals("3")) {
			name = "发货通知";

		}
		center_name.setText(name);
		new_center_text = (TextView) findViewById(R.id.new_center_text);
		news_center_listview = (SwipeMenuListView) findViewById(R.id.news_center_listview);

		news_center_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent_detail = new Intent(
								NewCenterListActivity.this,
								NoticeAndNoticeDetailActivity.class);

						// The detail screen shows these values and sends the mark-read request
						// itself.
						intent_detail.putExtra("nid", list.get(position)
								.getId());
						intent_detail.putExtra("name", name);
						intent_detail.putExtra("time", list.get(position)
								.getTime());
						intent_detail.putExtra("content", list.get(position)
								.getContent());
						// Status "0" counts as unread. It is flipped to "1" locally and the global
						// unread count goes down by one, but never below zero, so the list shows
						// it as read without a reload.
						if (list.get(position).getStatus().equals("0")) {
							if (FinalContent.unread > 0) {
								FinalContent.unread--;
							}
							list.get(position).setStatus("1");
						}
						// On return the detail screen sets result 1036, which makes
						// onActivityResult reload page 1.
						NewCenterListActivity.this.startActivityForResult(
								intent_detail, 783);
					}
				});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only one menu item is added, so the listener's index 0 is always this delete
				// action.
				SwipeMenuItem openItem = new SwipeMenuItem(
						NewCenterListActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x58,
						0x48)));
				// 90 dp is converted to pixels; at a density of 2.0 this gives 180 px.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

			}
		};
		// set creator
		news_center_listview.setMenuCreator(creator);

		// step 2. listener item click event
		news_center_listview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// The row is not removed locally; it goes away only when the reload
							// after a confirmed delete replaces the list.
							deleteNews(list.get(position).getId());
							break;
						}
					}
				});
		// Both swipe callbacks are empty, so swiping has no effect beyond the menu.
		news_center_listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
	}

	/**
	 * 删除通知
	 * 
	 * @param nids
	 * 
	 */
	private void deleteNews(String nids) {

		// The reply reaches getModel, which tells it apart from a list reply by its model type.
		DeleteNewsModel deletemodel = new DeleteNewsModel(token, nids);
		// 刷新删除数据
		HttpDataRequest.getRequest(deletemodel, handler);
	}

	/*
	 * 列表数据显示
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A new adapter is built from the whole list on every post, so paging and deletes show
			// up without notifying the old adapter. Integer.parseInt requires nid to be numeric.
			if (msg.what == 1) {

				// 设置适配器数据
				adapter = new NewsCenterAdapter(list, NewCenterListActivity.this,Integer.parseInt(nid),name);
				news_center_listview.setAdapter(adapter);
				// 没有数据
				if (list != null && list.size() == 0) {
					news_center_listview.setVisibility(View.GONE);
					new_center_text.setVisibility(View.VISIBLE);
				} else {
					news_center_listview.setVisibility(View.VISIBLE);
					new_center_text.setVisibility(View.GONE);
				}
			}
		}
	};

	private int dp2px(int dp) {
		// applyDimension multiplies by the screen density, and the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_center_back:
			// When opened from "main", finishing returns there. Otherwise MainActivity is started
			// with CLEAR_TOP, which clears any activities above an existing instance, and then
			// this screen closes.
			if (!StringUtils.isEmpty(mfrom) && mfrom.equals("main")) {
				finish();
			} else {
				Intent intent_main = new Intent(NewCenterListActivity.this,
						MainActivity.class);
				intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_main);
				finish();
			}
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A model is read only for non-zero codes that carry an object, so in case 0 it stays
		// null.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {

		case 0:

			Toast.makeText(NewCenterListActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			break;

		case 1:
			getModel(model);
			break;
		}
	}

	/**
	 * Dispatches on the model type. Example: a reply with curr_page 1 and 12 items clears the list
	 * and leaves 12; a later reply with curr_page 2 and 5 items appends them, giving 17.
	 */
	private void getModel(BaseModel model) {
		if (model instanceof GetTypeNewModel) {
			NewListMessage newslist = (NewListMessage) model.getResult();
			// A code above zero is treated as success; otherwise the list is left as it was and
			// only redrawn.
			if (newslist != null && newslist.getCode() > 0) {
				NewListMessage.NewCenterListMessage newsinfo = newslist.getData();
				if (newsinfo != null) {
					curr_page = newsinfo.getCurr_page();
					gmList = newsinfo.getList_data();
					if (gmList != null) {
						if (curr_page == 1) {
							list.clear();
						}
						list.addAll(gmList);
						loadHandler.sendEmptyMessage(1);
					} else if (gmList == null && curr_page == 1) {
						list.clear();
					} else if (gmList == null) {

					}
				}
				if (list != null) {
					loadHandler.sendEmptyMessage(1);
				}
			} else {
				loadHandler.sendEmptyMessage(1);
			}
		}
		if (model instanceof DeleteNewsModel) {
			DefaultMessage delete = (DefaultMessage) model.getResult();
			// A confirmed delete reloads page 1, which clears and refills the list.
			if (delete != null && delete.getCode() > 0) {
				getnewlist(1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1036 comes from the detail screen after an item was viewed.
		if (resultCode == 1036) {
			getnewlist(1);
		}
		// The token is reread first, because login may have stored a new one.
		if (resultCode == 102) {
			token = SPUtil.getData(NewCenterListActivity.this, "token");
			getnewlist(1);
		}
	}

	private void getnewlist(int curpage) {
		// 刷新数据
		GetTypeNewModel getnewlist = new GetTypeNewModel(token, nid, curpage,
				"50");
		HttpDataRequest.getRequest(getnewlist, handler);

	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {

		// Drops the reference to the launch extras when the activity is destroyed.
		bun = null;

		super.onDestroy();
	}
}
