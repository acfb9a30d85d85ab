/*
 * Shows one user's winning records in a pull-to-refresh list, paged from the server by uid.
 * Creating the view builds the adapter over the shared list field and triggers a refresh.
 * onRefresh and onLoadMore call getallbuy, whose reply arrives in handleCallBack and is parsed by
 * getModel. getModel replaces or appends rows in list, updates the paging fields and posts to
 * loadHandler, which pushes list into the adapter. Every reply, success or failure, ends by
 * stopping both the refresh and load-more indicators.
 */
package com.valdador.collectedleak.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.JianlouRecordAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetGoodsListMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.entity.GoodsInfoMessage;
import com.valdador.collectedleak.model.GetOtherCenterBuyModel;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-夺秘记录-揭秘记录
 * 
 */
public class WinningRecordFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView winning_record_listview;
	JianlouRecordAdapter adapter;
	private List<GoodInfoMessage> gmList;
	/**
	 * Backing list shared with the adapter and the click handler; page 1 replaces its contents,
	 * later pages append to it.
	 */
	List<GoodInfoMessage>list=new ArrayList<GoodInfoMessage>();
	/**
	 * Paging state from the last reply: total records, current page, page count and page size;
	 * onLoadMore compares count/perpage+1 against curr_page.
	 */
	int count = 0;
	int curr_page = 0;
	int page_count = 0;
	int perpage = 0;
	String uid;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_winning_recore, null);
		// The fragment needs arguments holding "uid"; it goes to the adapter and to every page
		// request.
		uid = getArguments().getString("uid");
		initUI(view);

		//  调用XListView的设置刷新和显示界面的方法，要在设置适配器之后调用
		winning_record_listview.onFresh();

		return view;
	}

	private void initUI(View view) {
		winning_record_listview = (XListView) view.findViewById(R.id.winning_record_listview);
		//设置列表可以上拉、下拉
		winning_record_listview.setPullLoadEnable(true);
		//设置监听器，重写下拉刷新、上拉刷新
		winning_record_listview.setXListViewListener(this);
		adapter=new JianlouRecordAdapter(list, getActivity(), "winning",uid);
		winning_record_listview.setAdapter(adapter);
		winning_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(list!=null&&list.size()>0){
					Intent intent_detail = new Intent(getActivity(), GoodsDetailActivity.class);
					// The clicked position is one above the list index, so the first data row
					// arrives as position 1; records with no data open the detail screen as
					// "online", others as "past".
					if(list.get(position-1).getData()==null){
						intent_detail.putExtra("type", "online");
					}else {
						intent_detail.putExtra("type", "past");
					}
					intent_detail.putExtra("gid", list.get(position-1).getShopid());
					startActivity(intent_detail);
				}
				
				
			}
		});

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Only non-failure messages carry a model; for case 0 model stays null.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}

		switch (msg.what) {
			// 访问失败
			case 0:
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();  
				}
				break;

			case 1:
				getModel(model);
				break;

			default:
				break;
		}

		// Runs for every message so the list's refresh and load-more spinners stop even after a
		// failure.
		this.onLoad();
	}
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		winning_record_listview.stopRefresh();
		winning_record_listview.stopLoadMore();
	}
	private void getModel(BaseModel model) {
		if (model instanceof GetOtherCenterBuyModel) {
			GetGoodsListMessage goodslist = (GetGoodsListMessage) model.getResult();
			if (goodslist != null && goodslist.getCode() > 0) {
				GoodsInfoMessage goodsinfo = goodslist.getData();
				if (goodsinfo != null) {
					count = Integer.parseInt(goodsinfo.getCount());
					// The server's curr_page replaces the local counter, so a reply for page 2
					// sets curr_page to 2 whatever onLoadMore had incremented it to.
					curr_page = Integer.parseInt(goodsinfo.getCurr_page());
					page_count = Integer.parseInt(goodsinfo.getPage_count());
					perpage = Integer.parseInt(goodsinfo.getPerpage());
					gmList = goodsinfo.getList_data();
					
					if (gmList != null) {
						if (gmList.size() == 0 && curr_page == 1) {
						// 第一页无数据
						// 当gmList.size() = 0
						// 且curr_page != 1 -> 服务端返的list数据为空
					} else if (gmList.size() == 0 && curr_page != 1) {
						winning_record_listview.setPullLoadEnable(false);
						
					}
					// A page of fewer than 8 rows is treated as the last one and turns
					// pull-to-load off; 8 or more turns it back on after onRefresh disabled it.
					if (gmList.size() < 8) {
						winning_record_listview.setPullLoadEnable(false);
					}else{
						winning_record_listview.setPullLoadEnable(true);
					}
						// Page 1 replaces the whole list, later pages append.
						if (curr_page == 1) {
							list.clear();
						}
						list.addAll(gmList);
						loadHandler.sendEmptyMessage(1);
					} else if (gmList == null && curr_page == 1) {
						list.clear();
					} else if (gmList == null && curr_page != 1) {
						winning_record_listview.setPullLoadEnable(false);
					}
				}

				// Refreshes the adapter even when the page brought no rows, so a cleared list also
				// clears the screen.
				if (list != null) {
					loadHandler.sendEmptyMessage(1);
				}
			} else {
				loadHandler.sendEmptyMessage(1);
			}

		}
	}

	/**
	 * Built with the no-argument constructor, so changeData runs on the looper of the thread that
	 * created the fragment, after getModel has posted the message.
	 */
	private Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				adapter.changeData(list);
			}
		};
	};
	@Override
	public void onRefresh() {
		if (list != null) {
			list.clear();
		}
		// A refresh always restarts from page 1 after emptying the list.
		curr_page = 1;
		getallbuy(curr_page);
		//需要设为false，否则上拉总会只加载一次
		winning_record_listview.setPullLoadEnable(false);
	}

	/**
	 * @param curr_page
	 *            页码
	 */
	private void getallbuy(int curr_page) {

		// The first argument "3" is passed as-is; the page number is the third argument.
		GetOtherCenterBuyModel getbuymodel = new GetOtherCenterBuyModel("3", uid, curr_page);// 第三个参数是页码
	  
		HttpDataRequest.getRequest(getbuymodel, handler);
	}

	@Override
	public void onLoadMore() {
		
		// Example with count 20 and perpage 8: the last page is 20/8+1 = 3; curr_page 2 requests
		// page 2, curr_page 3 requests page 3 and disables load-more, curr_page 4 only disables
		// it. The counter is bumped even when nothing is requested.
		curr_page++;
		System.out.println("上拉加载");
		try
{			   
		if(count/perpage+1>curr_page){		
	      
		  getallbuy(curr_page);
		
		}else if(count/perpage+1==curr_page){
			getallbuy(curr_page);
			winning_record_listview.setPullLoadEnable(false);
		}else{
					winning_record_listview.setPullLoadEnable(false);
				
		}
}
catch(Exception e)
{
    // If perpage is still 0 the division throws ArithmeticException, which lands here and turns
    // load-more off.
    e.printStackTrace();
			winning_record_listview.setPullLoadEnable(false);
}  
		

	}

}
