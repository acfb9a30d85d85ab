/*
 * Shows a paged list of goods, loaded either by category id or by search keywords depending on the
 * from extra, with pull-to-refresh and load-more on an XListView. onRefresh and onLoadMore set
 * curr_page and call getgoodslist, which sends a GetGoodsListModel asking for 16 items per page.
 * Replies reach handleCallBack, which stops the list's refresh and load-more spinners after each
 * reply. getModel copies the paging counts from the reply, replaces mList on page 1 or appends to
 * it otherwise, and posts message 1 to loadHandler, which pushes mList to the adapter and updates
 * the count label. curr_page is stepped back on failures so the next load-more asks for the same
 * page again.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.SearchGoodsResultAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetGoodsListMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.entity.GoodsInfoMessage;
import com.valdador.collectedleak.model.GetGoodsListModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener
{

	SearchGoodsResultAdapter adapter;

	private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();

	/**
	 * Latest page from the server; it is appended into mList, which is the list the adapter and
	 * item clicks use.
	 */
	private List<GoodInfoMessage> gmList;

	private Dialog myDialog;
	private LinearLayout result_nodata;
	private XListView result_listview;
	private ImageView result_back;
	private TextView title_name;

	private TextView title_goods_num;

	/**
	 * Paging fields overwritten from each successful reply; perpage stays 0 until the first one
	 * arrives.
	 */
	int count = 0;
	int curr_page = 0;
	int page_count = 0;
	int perpage = 0;

	String cid;// 分类id
	String title;
	String type;
	String from;
	String keywords;

	/*
	 * 获取数据并且更新界面信息的消息标识
	 */
	private Handler loadHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Message 1 refreshes the adapter from mList and shows count in parentheses, e.g.
			// "(35)".
			case 1:
				adapter.changeData(mList);
				title_goods_num.setText("(" + count + ")");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);

		from = getIntent().getStringExtra("from");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		// The from extra must be present, or equals throws NullPointerException; "classify" reads
		// a category id, "search" reads keywords, and any other value loads with neither.
		if (from.equals("classify"))
		{
			cid = getIntent().getStringExtra("id");
		} else if (from.equals("search"))
		{
			keywords = getIntent().getStringExtra("keywords");
		}
		initUI();
		// Runs after initUI because result_listview must exist first.
		result_listview.onFresh();
	}

	private void initUI()
	{
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);

		this.result_back = (ImageView) this.findViewById(R.id.result_back);
		this.result_back.setOnClickListener(this);

		this.title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText(title);

		this.title_goods_num = (TextView) this.findViewById(R.id.title_goods_num);

		// The total count is hidden for search and jianlou lists and shown for the rest.
		if (from.equals("search") || from.equals("jianlou"))
		{
			title_goods_num.setVisibility(View.INVISIBLE);
		} else
		{
			title_goods_num.setVisibility(View.VISIBLE);
		}
		this.result_nodata = (LinearLayout) this.findViewById(R.id.result_nodata);
		this.result_listview = (XListView) this.findViewById(R.id.result_listview);
		result_nodata.setVisibility(View.GONE);
		result_listview.setVisibility(View.VISIBLE);

		adapter = new SearchGoodsResultAdapter(mList, this);
		result_listview.setPullLoadEnable(true);
		result_listview.setXListViewListener(this);
		result_listview.setAdapter(adapter);

		result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List positions are offset by one from mList, so position 1 opens mList index 0;
				// the guard only skips clicks while mList is empty.
				if (mList != null && mList.size() > 0)
				{
					Intent intent_detail = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
					intent_detail.putExtra("type", "online");
					intent_detail.putExtra("gid", mList.get(position - 1).getId() + "");
					startActivity(intent_detail);
				}

			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.result_back:
			finish();
			break;
		}

	}

	public void handleCallBack(Message msg)
	{
		BaseModel model = null;
		// The dialog is hidden and the spinners are stopped on every reply, whatever its code.
		myDialog.hide();
		if (msg.obj != null && msg.what != 0)
			model = (BaseModel) msg.obj;
		switch (msg.what)
		{
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// A network failure steps curr_page back so the next load-more repeats the page that
			// failed.
			curr_page--;

			break;
		case 1:

			getModel(model);
			break;
		}
		onLoad();

	}

	private void onLoad()
	{
		result_listview.stopRefresh();
		result_listview.stopLoadMore();
	}

	private void getModel(BaseModel model)
	{
		if (model instanceof GetGoodsListModel)
		{
			// 获取商品列表

			myDialog.hide();
			GetGoodsListMessage goodslist = (GetGoodsListMessage) model.getResult();
			if (goodslist != null && goodslist.getCode() > 0)
			{
				GoodsInfoMessage goodsinfo = goodslist.getData();
				if (goodsinfo != null)
				{
					// Paging numbers arrive as strings; a non-numeric value makes parseInt throw
					// NumberFormatException here.
					count = Integer.parseInt(goodsinfo.getCount());
					curr_page = Integer.parseInt(goodsinfo.getCurr_page());
					page_count = Integer.parseInt(goodsinfo.getPage_count());
					perpage = Integer.parseInt(goodsinfo.getPerpage());
					gmList = goodsinfo.getList_data();

					if (gmList != null)
					{
						result_listview.setVisibility(View.VISIBLE);
						result_nodata.setVisibility(View.GONE);
						// An empty later page stops load-more and returns without posting an
						// update; an empty first page falls through, clears mList and posts an
						// update.
						if (gmList.size() == 0 && curr_page == 1)
						{

						} else if (gmList.size() == 0 && curr_page != 1)
						{
							result_listview.setPullLoadEnable(false);
							return;
						}

						// 16 matches the page size requested in getgoodslist, so a short page is
						// taken as the last one.
						if (gmList.size() < 16)
						{
							result_listview.setPullLoadEnable(false);
						} else
						{
							result_listview.setPullLoadEnable(true);
						}

						if (curr_page == 1)
							mList.clear();
						mList.addAll(gmList);
						loadHandler.sendEmptyMessage(1);

					} else
					{
						// A missing list on page 1 clears the data and swaps to the no-data view;
						// on a later page it only stops load-more.
						if (gmList == null && curr_page == 1)
						{

							mList.clear();
							result_listview.setVisibility(View.GONE);
							result_nodata.setVisibility(View.VISIBLE);
						} else if (gmList == null && curr_page != 1)
						{
							result_listview.setPullLoadEnable(false);
						}
					}
				}

				if (mList != null)
				{
					loadHandler.sendEmptyMessage(1);
				}

			} else
			// no result or code <= 0
			{
				// A failed or empty reply on page 1 shows the no-data view; on any page curr_page
				// is stepped back so that page can be asked for again.
				if (curr_page == 1)
				{
					result_listview.setVisibility(View.GONE);
					result_nodata.setVisibility(View.VISIBLE);
				}
				curr_page--;
				loadHandler.sendEmptyMessage(1);
			}

		}
	}

	@Override
	public void onRefresh()
	{
		// Pull-load stays off while page 1 loads; getModel turns it back on only when the page
		// comes back full.
		curr_page = 1;
		getgoodslist(curr_page);
		result_listview.setPullLoadEnable(false);
	}

	private void getgoodslist(int curr_page)
	{
		// Keywords are trimmed before the request; cid or keywords may be null depending on the
		// from extra.
		if (!StringUtils.isEmpty(keywords))
			keywords = keywords.trim();
		GetGoodsListModel goodslistmodel = new GetGoodsListModel(cid, keywords, curr_page, 16, type);
		HttpDataRequest.getRequest(goodslistmodel, handler);
	}

	@Override
	public void onLoadMore()
	{
		curr_page++;
		try
		{
			// The last page is count / perpage + 1 with integer division: count 35 and perpage 16
			// give 3, so page 2 is requested normally, page 3 is requested and then load-more is
			// disabled, and page 4 only disables it; while perpage is still 0 the division throws
			// ArithmeticException and the catch disables load-more.
			if (count / perpage + 1 > curr_page)
			{
				getgoodslist(curr_page);
			} else if (count / perpage + 1 == curr_page)
			{
				getgoodslist(curr_page);
				result_listview.setPullLoadEnable(false);
			} else
			{
				result_listview.setPullLoadEnable(false);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result_listview.setPullLoadEnable(false);
		}

	}
}
