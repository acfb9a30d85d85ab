/*
 * Shows the user's recharge records in a pull-to-refresh list, 9 per page, each row giving pay
 * type, time and amount. Requests go through HttpDataRequest, and on success handleCallBack passes
 * the model to getMessage, which appends the page to mRechargeData. The adapter holds that same
 * list, so rows change by clearing or appending mRechargeData and then calling
 * notifyDataSetChanged. A request is only sent once the view exists and the fragment is visible,
 * and the first page is sent once, either from onCreateView or from the visible hint.
 */
package com.valdador.collectedleak.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetRechargeRecordMessage;
import com.valdador.collectedleak.entity.GetRechargeRecordMessage.DataEntity.ListDataEntity;
import com.valdador.collectedleak.model.GetRechargeRecordModel;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.Log;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseFragment {

	private static final String TAG = "RechargeRecordFragment";
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private RechargeRecordAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * isVisible and isCreated gate every request; isFirstLoading lets onCreateView or the visible
	 * hint, not both, send the first one.
	 */
	private boolean isVisible;
	private boolean isCreated;
	/**
	 * Last page asked for, counted from 1; it can drop to 0 after a failed first page.
	 */
	private int mCurrPage = 1;
	private boolean isFirstLoading = true;
	private LinearLayout mNoRecordLayout;
	private Button mGotoJianLou;
	private List<ListDataEntity> mRechargeData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge_record, null);
		mInflater = inflater;
		init(view);
		isCreated = true;
		// A view built off-screen (the first or a rebuilt one, with an empty list) loads when shown.
		isFirstLoading = !isVisible;
		// Sends page mCurrPage now only if already visible; otherwise loading returns without a
		// request.
		loading(mCurrPage);
		return view;
	}
	
	private void init(View view) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.recharge_record_listview);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down from the top reloads page 1, and a pull up from the end asks for the
				// next page.
				mRechargeData.clear();
				mAdapter.notifyDataSetChanged();
				loading(1);
				// getMessage compares mCurrPage with 1 to decide on the empty view, so this reset
				// has to be in place by the time the reply is handled.
				mCurrPage = 1;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances before asking; a failed reply steps it back, so repeated failures do
				// not skip pages.
				mCurrPage++;
				loading(mCurrPage);
			}
			
		});
		
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
			}
		});
		
		mListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(mListView);
		mRechargeData = new ArrayList<ListDataEntity>();
		// The adapter keeps this very list, so mRechargeData must be changed in place, never
		// reassigned, for the rows to follow it.
		mAdapter = new RechargeRecordAdapter(mRechargeData);
		mListView.setAdapter(mAdapter);
		
		mNoRecordLayout = (LinearLayout)view.findViewById(R.id.fragment_no_recharge_record);
		mGotoJianLou = (Button) view.findViewById(R.id.goto_jianlou);
		mGotoJianLou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if (isVisibleToUser) {
			isVisible = true;
			// If the view is not built yet, loading does nothing here and onCreateView decides
			// again.
			firstLoading(1);
		} else {
			isVisible = false;
		}
	}
	
	
	private void loading(int page) {
		
		// Requests are dropped, not queued, while hidden or before the view exists.
		if (isCreated && isVisible) {
			// Asks for 9 records per page; no progress dialog is shown for it.
			GetRechargeRecordModel model = new GetRechargeRecordModel(getActivity(),page, 9);
			HttpDataRequest.getRequest(model, handler);
		}
	}
	
	public void firstLoading(int page) {
		// Clears the flag even when loading sent nothing.
		if (isFirstLoading) {
			loading(page);
			isFirstLoading = false;
		}
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg != null && msg.obj != null) {
			model = (BaseModel) msg.obj;
		}
		
		switch (msg.what) {
			// A failed request goes back to the last page shown, so that the next pull asks for
			// the failed page again, and ends the refresh indicator.
			case 0:
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				}
				// Steps back without checking the list, so a failed page 1 leaves mCurrPage at 0
				// and the next pull up asks for page 1 again.
				mCurrPage--;
				mPullRefreshListView.onRefreshComplete();
			break;
			case 1:
				getMessage(model);
			break;
		}
	}
	
	/**
	 * Paging figures copied from the latest successful reply: total count, current page, page
	 * count and page size.
	 */
	int count = 0;
	int curr_page = 0;
	int page_count = 0;
	int perpage = 0;
	/**
	 * Replaced by each reply's list before that list is appended.
	 */
	List<GetRechargeRecordMessage.DataEntity.ListDataEntity> tempList = new ArrayList<ListDataEntity>();
	public void getMessage(BaseModel model) {
		GetRechargeRecordMessage message = (GetRechargeRecordMessage) model.getResult();
		if (message != null && message.getData() != null) {
			count = message.getData().getCount();
			curr_page = message.getData().getCurr_page();
			page_count = message.getData().getPage_count();
			perpage = message.getData().getPerpage();
			
			tempList = message.getData().getList_data();
		
			if (tempList != null && tempList.size() != 0) {//如果加载到的数据不为空则添加到列表里
				mRechargeData.addAll(tempList);
			} else {
				Toast.makeText(getActivity(), "已经加载完成", Toast.LENGTH_SHORT).show();
				// Only an empty first page swaps the list for the no-record layout; an empty later
				// page just shows the finished message.
				if(mCurrPage == 1) {
					showEmptyView();
				}
			}
			
			// Ends the pull indicator whether or not rows were added.
			mPullRefreshListView.onRefreshComplete();
			
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void showEmptyView() {
		mPullRefreshListView.setVisibility(View.GONE);
		mNoRecordLayout.setVisibility(View.VISIBLE);
	}
	
	public void recoverView() {
		mNoRecordLayout.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}
	
	private class RechargeRecordAdapter extends BaseAdapter {
		
		/**
		 * The same instance as mRechargeData, handed over in init.
		 */
		private List<ListDataEntity> list;
		public RechargeRecordAdapter(List<ListDataEntity> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			Log.i("list", "------->"+list.size());
			return list == null? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RechargeRecordViewHolder viewholder;
			if (convertView == null) {
				viewholder = new RechargeRecordViewHolder();
				convertView = mInflater.inflate(R.layout.recharge_record_item, null);
				viewholder.vPayWay = (TextView) convertView.findViewById(R.id.pay_way);
				viewholder.vPayTime = (TextView) convertView.findViewById(R.id.pay_time);
				viewholder.vPayMoney = (TextView) convertView.findViewById(R.id.pay_money);
				convertView.setTag(viewholder);
			} else {
				viewholder = (RechargeRecordViewHolder) convertView.getTag();
			}
			
			viewholder.vPayWay.setText(list.get(position).getPay_type());
			//支付金额以元为单位
			viewholder.vPayMoney.setText("￥"+list.get(position).getMoney());
			viewholder.vPayTime.setText(CommonTools.transFromStringToDate(list.get(position).getTime()));
			return convertView;
		}
		
	}
	
	/**
	 * Row views kept in the row's tag so a reused row skips the lookups.
	 */
	public class RechargeRecordViewHolder {
		
		TextView vPayWay;
		TextView vPayTime;
		TextView vPayMoney;
	}
}
