/*
 * Shows a paged grid of goods that can be bought with points, along with the user's points
 * balance, which is read from SPUtil under "point". Each page of 4 items is fetched through
 * HttpDataRequest and comes back to handleCallBack, which appends it to mRechargeData, the list
 * the inner adapter draws. Tapping an item records its index and prepares mDialog. Confirming
 * sends an exchange request, and the reply lowers the shown balance by the item's whole-number
 * price and reloads from page 1. A request is only sent once the view exists and the fragment is
 * visible to the user.
 */
package com.valdador.collectedleak.center.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.dialog.DefaultDialog;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.GetExchangeGoodsMessage;
import com.valdador.collectedleak.entity.GetExchangeGoodsMessage.DataEntity.ListDataEntity;
import com.valdador.collectedleak.model.ExchangeModel;
import com.valdador.collectedleak.model.GetExchangeGoodsModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StaticDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class RechargeAwardFragment extends BaseFragment {

	private static final String TAG = "RechagrgeAwardFragment";
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private RechargeAwardAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * isVisible and isCreated together gate every request in loading, and isFirstLoading lets
	 * onCreateView or the visible hint, not both, send the first one.
	 */
	private boolean isVisible;
	private boolean isCreated;
	private boolean isFirstLoading = true;
	/**
	 * Page most recently asked for, counted from 1; the reply handler compares it with the
	 * server's page count and with the list size.
	 */
	private int mCurrPage = 1;
	private LinearLayout mNoRecordLayout;
	private Button mGotoJianLou;
	private List<ListDataEntity> mRechargeData;
	private TextView mSurplusMount;
	/**
	 * Points balance as a decimal string, read once in init and lowered after each exchange reply
	 * with a positive code, where Integer.valueOf parses it.
	 */
	private String mExchangeMount;
	/**
	 * Both this and mPrice are overwritten by getView for each item drawn, so they hold the values
	 * of the last item drawn, not of a chosen one.
	 */
	private int mSurplusReperotry;
	public String mPrice;
	/**
	 * Shown when a request is sent, hidden at the start of every reply, dismissed in onStop.
	 */
	private Dialog mProcessDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge_award, null);
		
		mProcessDialog = DialogUtil.createDialog(getActivity(), "");
		mInflater = inflater;
		init(view);
		isCreated = true;
		// A view built off-screen (the first or a rebuilt one, with an empty list) loads when shown.
		isFirstLoading = !isVisible;
		// Sends the first page now only if the fragment is already visible; otherwise loading
		// returns and the visible hint loads it later.
		loading(mCurrPage);
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if (isVisibleToUser) {
			isVisible = true;
			// If the view is not built yet, loading does nothing here and onCreateView recomputes
			// isFirstLoading, so the first page is still requested once.
			firstLoading(1);
		} else {
			isVisible = false;
		}
	}
	
	/**
	 * Clears the flag even when loading sent nothing.
	 */
	public void firstLoading(int page) {
		if (isFirstLoading) {
			loading(page);
			isFirstLoading = false;
		}
	}
	
	private void loading(int page) {
		
		// Requests are dropped, not queued, while the view is missing or the fragment is hidden.
		if (isCreated && isVisible) {
			mProcessDialog.show();
			// Asks for 4 items per page, the size the failure check in handleCallBack assumes.
			GetExchangeGoodsModel model = new GetExchangeGoodsModel(getActivity(), page, 4);
			HttpDataRequest.getRequest(model, handler);
		}
	}
	
	private void init(View view) {
		mRechargeData = new ArrayList<ListDataEntity>();
		mSurplusMount = (TextView) view.findViewById(R.id.exchange_mount);
		// The balance is read from stored preferences once per view and then kept in
		// mExchangeMount.
		mExchangeMount = SPUtil.getData(getActivity(), "point");
		mSurplusMount.setText(mExchangeMount);
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.recharge_award_gridview);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mAdapter = new RechargeAwardAdapter();
		mGridView.setAdapter(mAdapter);
		
		mNoRecordLayout = (LinearLayout)view.findViewById(R.id.fragment_no_recharge_award);
		mGotoJianLou = (Button) view.findViewById(R.id.goto_jianlou);
		mGotoJianLou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity in the task, closing the
				// activities above it, instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Empties the grid before page 1 is requested, so the reply's addAll does not
				// duplicate items.
				mRechargeData.clear();
				mAdapter.notifyDataSetChanged();
				mCurrPage = 1;
				loading(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Advances before asking; a failed reply steps it back.
				mCurrPage++;
				loading(mCurrPage);
			}
			
		});
		// One dialog serves both the exchange question and the result notice; setCancelVisible is
		// set before each use to pick which.
		mDialog = new DefaultDialog(getActivity(), R.style.MyDialogStyle, new DefaultDialog.DialogListener() {
			@Override
			public void onclick(View view) {
				switch (view.getId()) {
					case R.id.dialog_cannel:
						mDialog.dismiss();
						break;
					case R.id.dialog_determine:
						// isExchange is set by an item tap and cleared here, so pressing confirm
						// on the result notice that follows sends nothing.
						if (isExchange) {
							mProcessDialog.show();
							// mPostion is the index tapped in getView, so the list must still hold
							// that item when confirm is pressed.
							exchange(mRechargeData.get(mPostion).getGid());
							isExchange = false;
						}
						mDialog.dismiss();
						break;
				}
			}
		});
	}
	
	public void exchange(String gid) {
		// Only the goods id is sent; handleCallBack recognises the reply by its ExchangeModel
		// type.
		ExchangeModel model = new ExchangeModel(getActivity(), gid);
		HttpDataRequest.getRequest(model, handler);
	}
	@Override
	public void handleCallBack(Message msg) {
		if(mProcessDialog.isShowing()){
			mProcessDialog.hide();
		}
		BaseModel basemodel=null;
		// A failure (what 0) carries no model, so msg.obj is only read for other codes.
		if (msg.what != 0) {
			basemodel=(BaseModel)msg.obj;
		}
		switch (msg.what) {
		case 0:
			if(getActivity()!=null&&!getActivity().isFinishing()){
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			}
			// A page whose request failed is not shown (a failed exchange leaves its page shown):
			// go back to the last page shown, so that the next pull asks for it again.
			if (mRechargeData.size() <= (mCurrPage - 1) * 4) {
				// With 4 per page, a failed page 3 with 8 items loaded gives 8 <= 8, so mCurrPage
				// drops to 2.
				mCurrPage--;
			}
			mPullRefreshGridView.onRefreshComplete();
			break;
		case 1:
			// Both request kinds reply with what 1, so the model's class picks the branch.
			if (basemodel instanceof GetExchangeGoodsModel) {
				GetExchangeGoodsMessage message = (GetExchangeGoodsMessage) basemodel.getResult();
				if (message != null && message.getData() != null) {
					int pageCount = message.getData().getPage_count();
					List<GetExchangeGoodsMessage.DataEntity.ListDataEntity> tempList = 
							message.getData().getList_data();
					
					if (tempList != null && tempList.size() != 0) {//如果加载到的数据不为空则添加到列表里
						mRechargeData.addAll(tempList);
					} else {
						Toast.makeText(getActivity(), "已经加载完成", Toast.LENGTH_SHORT).show();
						// Only an empty first page hides the grid; an empty later page just
						// reports that loading is finished.
						if(mCurrPage == 1) {
							showEmptyView();
						}
					}
					
					// DISABLED turns off both pulls, so with page_count 3 and mCurrPage 3 even
					// pull down stops; only the exchange reply below sets BOTH again.
					if (pageCount == mCurrPage) {
						mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					mPullRefreshGridView.onRefreshComplete();
					
					mAdapter.notifyDataSetChanged();
				}
			}
			
			if (basemodel instanceof ExchangeModel) {
				DefaultMessage message = (DefaultMessage) basemodel.getResult();
				if (message != null && message.getData() != null) {
					int tempPrice=0;
					String price=null;
					if(message.getCode()>0){
						// Read before the list is cleared below, since mPostion indexes the
						// current list.
						price=mRechargeData.get(mPostion).getPrice();
						// Keeps the whole-number part: "12.50" becomes "12", and a balance of
						// "100" then becomes "88".
						if(price.contains(".")){
							int index=price.indexOf(".");
							price=price.substring(0, index);
						}
						tempPrice = Integer.valueOf(price);
						Log.i("price", "------->price"+tempPrice);
						int mount = Integer.valueOf(mExchangeMount);
						mExchangeMount = String.valueOf(mount-tempPrice);
						mSurplusMount.setText(mExchangeMount);
					}
					// The server's message replaces the confirm question in content before the
					// dialog is prepared, this time with cancel hidden.
					content = message.getMsg();
					StaticDialog sd=new StaticDialog();
					sd.init_dialog(mDialog);
					mDialog.setCancelVisible(false);
					// Reload from page 1, with both pulls on again, so that stock and status reflect
					// the exchange.
					mRechargeData.clear();
					mCurrPage = 1;
					mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
					loading(1);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		// Clears the shared static dialog text when the fragment stops.
		content = null;
		mProcessDialog.dismiss();
		super.onStop();
	}
	
	public void showEmptyView() {
		// Swaps the grid for the no-record layout, whose button leads back to MainActivity.
		mPullRefreshGridView.setVisibility(View.GONE);
		mNoRecordLayout.setVisibility(View.VISIBLE);
	}
	
	public void recoverView() {
		mNoRecordLayout.setVisibility(View.GONE);
		mPullRefreshGridView.setVisibility(View.VISIBLE);
	}
	
	private class RechargeAwardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.i("rechargeData", "------->"+mRechargeData.size());
			return mRechargeData == null? 0 : mRechargeData.size();
		}

		@Override
		public Object getItem(int position) {
			return mRechargeData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder ;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.recharge_award_gridview_item, null);
				viewholder.vGoodsImg = (ImageView)convertView.findViewById(R.id.recharge_award_img);
				viewholder.vGoodsName = (TextView)convertView.findViewById(R.id.recharge_award_name);
				viewholder.vAwardCondition = (TextView)convertView.findViewById(R.id.award_condition);
				viewholder.vExchangeNow = (ImageView)convertView.findViewById(R.id.exchange_now);
				viewholder.vSurplusRepertory = (TextView)convertView.findViewById(R.id.surplus_repertory);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Both branches set the image, so a reused cell does not keep the previous item's
			// state image.
			if("1".equals(mRechargeData.get(position).getStatus())){
				viewholder.vExchangeNow.setImageResource(R.drawable.exchange_now);
				viewholder.vExchangeNow.setClickable(false);
			}else{
				viewholder.vExchangeNow.setImageResource(R.drawable.not_exchange);
			}
			// Stock is parsed with Integer.parseInt and shown as a count of pieces.
			mSurplusReperotry = Integer.parseInt(mRechargeData.get(position).getStock());
			viewholder.vSurplusRepertory.setText("库存剩余" + mSurplusReperotry + "件");
			mPrice=mRechargeData.get(position).getPrice();
			ImageUtil.displayPicImage(FinalContent.jianlou + "/statics/uploads/" + mRechargeData.get(position).getImg(), viewholder.vGoodsImg);
			viewholder.vGoodsName.setText(mRechargeData.get(position).getTitle());
			// only the integer part of the price is shown
			if(mPrice.contains(".")){
				int index=mPrice.indexOf(".");
				mPrice=mPrice.substring(0, index);
			}
			
			viewholder.vAwardCondition.setText(mPrice);
			Log.i("real_price", "--------->real_price"+mPrice);
			
			// A new listener is attached on every bind and captures this position, so a reused
			// cell reports the item it now shows.
			viewholder.vExchangeNow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Records which item confirm will exchange, re-arms isExchange and sets the
					// question text before the dialog is prepared with cancel shown.
					mPostion = position;	
					isExchange = true;
					content = "是否兑换？";
					StaticDialog sd=new StaticDialog();
					sd.init_dialog(mDialog);
					mDialog.setCancelVisible(true);
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * One cell's views, stored as the cell's tag so getView skips the lookups on reuse.
	 */
	public class ViewHolder {
		
		ImageView vGoodsImg;
		TextView vGoodsName;
		TextView vAwardCondition;
		ImageView vExchangeNow;
		TextView vSurplusRepertory;
		
	}
	
	/**
	 * Index into mRechargeData of the item last tapped, read both on confirm and when the exchange
	 * reply arrives.
	 */
	private int mPostion = 0;
	private boolean isExchange = true;
	private DefaultDialog mDialog;
	/**
	 * Static, so shared across instances; set before each init_dialog call and cleared in onStop.
	 */
	public static String content = null;
	private boolean isFirstGetSurplus = true;
}
