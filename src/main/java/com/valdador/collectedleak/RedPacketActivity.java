/*
 * Lets the user pick red packets from a paged list and returns their ids and total deduction to
 * the calling screen. onCreate reads the saved token and the "summoney" extra, then asks the list
 * to refresh, and later pages are requested by pull-up through onLoadMore. Replies come back
 * through handleCallBack, which hands successful models to getModel. getModel updates the paging
 * fields, merges the page into list and posts to loadHandler so the adapter redraws. Pressing
 * confirm gathers the adapter's selected items into the result Intent and finishes.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.RedPacketAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetRedPacketMessage;
import com.valdador.collectedleak.model.GetRedPacketModel;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageView red_back;
	private TextView red_sure;
	private XListView red_listview;

	/**
	 * Backing list shared with the adapter; page 1 replaces its contents and later pages are
	 * appended.
	 */
	List<GetRedPacketMessage.GetRedPack.RedPacketMessage> list = new ArrayList<GetRedPacketMessage.GetRedPack.RedPacketMessage>();

	private String token;
	private String mastmoney;
	RedPacketAdapter adapter;
	/**
	 * sb and cut_pri gather the selected pids and their summed use_money when confirm is pressed.
	 */
	StringBuffer sb = new StringBuffer();
	double cut_pri;
	/**
	 * Paging state copied from the latest response; onLoadMore uses count and perpage to decide
	 * whether another page exists.
	 */
	int count = 0;
	int curr_page = 0;
	int page_count = 0;
	int perpage = 0;
	private List<GetRedPacketMessage.GetRedPack.RedPacketMessage> gmList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		token = SPUtil.getData(this, "token");
		mastmoney = getIntent().getStringExtra("summoney");
		initUI();
		red_listview.onFresh();
	}

	private void initUI() {
		red_back = (ImageView) findViewById(R.id.red_back);
		red_back.setOnClickListener(this);
		red_sure = (TextView) findViewById(R.id.red_sure);
		red_sure.setOnClickListener(this);
		red_listview = (XListView) findViewById(R.id.red_listview);
		red_listview.setPullLoadEnable(true);
		red_listview.setXListViewListener(this);
		adapter = new RedPacketAdapter(this, list);
		red_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.red_back:
			this.finish();
			break;
		case R.id.red_sure:
			List<GetRedPacketMessage.GetRedPack.RedPacketMessage> selectlist = adapter
					.getSelectItems();
			Intent intent = new Intent();
			if (selectlist.size() > 0) {
				for (GetRedPacketMessage.GetRedPack.RedPacketMessage packet : selectlist) {
					sb.append(packet.getPid() + ",");
					cut_pri += Double.parseDouble(packet.getUse_money());
				}
			}
			// Example: selected pids 5 and 9 with use_money "10" and "5.5" give vou "5,9" once the
			// trailing comma is cut, and cut_pri "15.5"; with nothing selected vou stays null and
			// cut_pri is "0.0".
			String vou = null;
			if (!StringUtils.isEmpty(sb.toString())) {
				vou = sb.toString().substring(0, sb.toString().length() - 1);
			}

			intent.putExtra("vou", vou);
			intent.putExtra("cut_pri", Double.toString(cut_pri));
			setResult(4578, intent);
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Message 0 signals a network failure and carries no model, so only non-zero messages are
		// cast.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// Rolls back the page number advanced by onLoadMore so the next pull retries the same
			// page.
			curr_page--;
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
		// Runs for every message so the refresh and load-more indicators stop even on failure.
		onLoad();
	}

	private void onLoad() {
		red_listview.stopRefresh();
		red_listview.stopLoadMore();
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetRedPacketModel) {
			GetRedPacketMessage redlist = (GetRedPacketMessage) model.getResult();
			if (redlist != null && redlist.getCode() > 0) {
				GetRedPacketMessage.GetRedPack redsinfo = redlist.getData();
				if (redsinfo != null) {
					count = redsinfo.getCount();
					curr_page = redsinfo.getCurr_page();
					page_count = redsinfo.getPage_count();
					perpage = redsinfo.getPerpage();
					gmList = redsinfo.getList_data();
					if (gmList != null) {
						if (gmList.size() == 0 && curr_page == 1) {
						} else if (gmList.size() == 0 && curr_page != 1) {
							red_listview.setPullLoadEnable(false);
						}
						// A page shorter than 8 items is taken as the last one, so pull-up loading
						// is turned off.
						if (gmList.size() < 8) {
							red_listview.setPullLoadEnable(false);

						} else {
							red_listview.setPullLoadEnable(true);
						}
						// Page 1 means a refresh, so old items are dropped before the new ones are
						// appended.
						if (curr_page == 1) {
							list.clear();
						}
						list.addAll(gmList);
						loadHandler.sendEmptyMessage(1);
					} else {
						if (gmList == null && curr_page == 1) {
							list.clear();
						} else if (gmList == null && curr_page != 1) {
							red_listview.setPullLoadEnable(false);
						}
					}
				}
				if (list != null) {
					loadHandler.sendEmptyMessage(1);
				}
			} else {
				// A rejected response undoes the page advance, as a network error does.
				curr_page--;
				loadHandler.sendEmptyMessage(1);
			}
		}
	}

	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.changeData(list);
			} else {
			}
		}
	};

	@Override
	public void onRefresh() {
		curr_page = 1;
		// 获取红包列表
		getredslist(curr_page);
		// Load-more stays off until the first page's size turns it back on in getModel.
		red_listview.setPullLoadEnable(false);
	}

	private void getredslist(int currpage) {
		GetRedPacketModel redmodel = new GetRedPacketModel(token, currpage,
				mastmoney);
		HttpDataRequest.getRequest(redmodel, handler);
	}

	@Override
	public void onLoadMore() {
		curr_page++;
		System.out.println("上拉加载");
		try {
			// Example: count 20 and perpage 8 give 20/8+1 = 3; page 2 is requested normally, page
			// 3 is requested as the last page with load-more turned off, and page 4 only turns it
			// off. If perpage is still 0 the integer division throws and the catch turns loading
			// off.
			if ((count / perpage) + 1l > curr_page) {
				getredslist(curr_page);
			} else {
				// 最后一页
				if ((count / perpage) + 1 == curr_page) {
					getredslist(curr_page);
					red_listview.setPullLoadEnable(false);
				} else {
					red_listview.setPullLoadEnable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			red_listview.setPullLoadEnable(false);
		}
	}
}
