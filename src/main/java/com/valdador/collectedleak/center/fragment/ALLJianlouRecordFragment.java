/*
 * Shows one of three kinds of record lists, fetched from the server five entries per page into a
 * pull-to-refresh list. The argument stored by getInstance picks the kind. loading sends a request
 * only once the view exists and the fragment is visible, and setUserVisibleHint starts the first
 * load for a view built off-screen. Replies arrive in handleCallBack, whose success path appends
 * rows to dataList, the same list object the adapter reads. Each row is drawn either as a finished
 * item or as one still in progress, and its clicks open detail screens or add the item to the
 * local cart database.
 */
package com.valdador.collectedleak.center.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.JianlouDetailActivity;
import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.MyShoppingcarActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetJianlouRecordMessage;
import com.valdador.collectedleak.model.JianLouRecordModel;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.PercentRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ALLJianlouRecordFragment extends BaseFragment{

	/**
	 * Bundle key under which getInstance stores the tag; onCreateView reads it back into mTag.
	 */
	public static final String KEY = "FRAGMENT_KEY";
	private static final String TAG = "ALLJianlouRecordFragment";
	/**
	 * Set at the end of onCreateView; until then loading does nothing, since the views and adapter
	 * it uses do not exist yet.
	 */
	private boolean isCreated;
	/**
	 * Mirrors the last value given to setUserVisibleHint; loading is skipped while it is false.
	 */
	private boolean isVisible;
	private LinearLayout mLayout;
	/**
	 * Page the list has reached: pull-up adds one, pull-down sets it to 1, and a failed request
	 * takes one back. getMessage shows the empty view only when it is 1.
	 */
	private int mCurrPage = 1;   //当前页
	/**
	 * Record kind from the arguments: 0, 1 and 2 choose server type "1", "2" and "3" in loading,
	 * and the same value picks row layouts in the adapter.
	 */
	private int mTag; 
	private Dialog mDialog;
	private int mCurrIndex;
	private Context mContext;
	private LayoutInflater mInflater;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private RecordListAdapter mAdapter;
	private LinearLayout mNoRecordLayout;
	private Button mGotoJianLou;
	/**
	 * Rows loaded so far across all pages, handed by reference to the adapter, so appending here
	 * and notifying is enough to show new rows.
	 */
	private List<GetJianlouRecordMessage.DataEntity.ListDataEntity> dataList;
	/**
	 * True while the first load for this view is still owed to the moment the fragment becomes
	 * visible; firstLoading clears it after one try.
	 */
	private boolean isFirstLoading=true;
	/**
	 * Holds only the rows of the latest page; getMessage replaces it with each reply before
	 * copying it into dataList.
	 */
	List<GetJianlouRecordMessage.DataEntity.ListDataEntity> tempList=new ArrayList<GetJianlouRecordMessage.DataEntity.ListDataEntity>();
	int count=0;
	private TextView mCheckDetail2;

	/**
	 * Paging figures copied from each reply by getMessage.
	 */
	int curr_page=0; //当前页
	int page_count=0; //总页数
	int perpage=0; //单页数量
	/**
	 * Local cart database used by the follow-buy button, opened in onCreateView with the activity
	 * as context.
	 */
	ShoppingcarDBDao dao;
	/**
	 * Builds a fragment for one record kind; content should be 0, 1 or 2, because loading sends
	 * nothing for other values.
	 */
	public static ALLJianlouRecordFragment getInstance(int content) {
		ALLJianlouRecordFragment fragment = new ALLJianlouRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY, content);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mContext =getActivity(); 
		// Each view build starts from an empty list and a new adapter, so rows loaded for an
		// earlier view are not kept.
		dataList=new ArrayList<GetJianlouRecordMessage.DataEntity.ListDataEntity>();
		mLayout = (LinearLayout) inflater.inflate(R.layout.fragment_alljianlou_record, container, false);
		dao=new ShoppingcarDBDao(getActivity());
		Bundle bundle = getArguments();
		if (null != bundle) {
			mTag = bundle.getInt(KEY);
		}
		mPullRefreshListView=(PullToRefreshListView) mLayout.findViewById(R.id.jianlou_record_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down from the top resets to page 1: stale rows are cleared and shown
				// empty before the request. A pull up from the end requests the next page.
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				loading(1);
				// Puts the page counter back to 1 so the next pull-up asks for page 2.
				mCurrPage=1;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After pages 1 and 2 have loaded, mCurrPage is 2, so this pull asks for page 3.
				mCurrPage+=1;
				loading(mCurrPage);
			}
		});        
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter=new RecordListAdapter(mTag,dataList);
		mListView.setAdapter(mAdapter);	
		mNoRecordLayout = (LinearLayout) mLayout.findViewById(R.id.fragment_no_record);
		mGotoJianLou=(Button) mLayout.findViewById(R.id.goto_jianlou);
		mGotoJianLou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		mDialog = DialogUtil.createDialog(mContext, "");
		mDialog.setCancelable(true);
		isCreated = true;
		// A view built off-screen (the first or a rebuilt one, with an empty list) loads when shown.
		isFirstLoading = !isVisible;
		// Sends the first request now only if the fragment is already visible; otherwise loading
		// returns at once and firstLoading does it later.
		loading(1);
		return mLayout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can arrive before onCreateView. Then firstLoading's call to loading returns early
		// but still clears isFirstLoading, and onCreateView, seeing isVisible true, keeps it
		// cleared and loads by itself.
		if(isVisibleToUser) {
			isVisible = true;
			firstLoading(1);
		}else {
			isVisible = false;
		}
	}

	/**
	 * Runs loading at most once per view: the flag is cleared after the call whether or not a
	 * request went out.
	 */
	public void firstLoading(int pageNo){
		if(isFirstLoading){
			loading(pageNo);
			isFirstLoading=false;
		}
	}

	public void loading(int pageNo) {
		if(!isCreated || !isVisible) {
			return;
		}
		mCurrIndex = mTag;
		Log.i(TAG,"mTag--->"+mTag);
		// The page size is 5 for every kind; a tag outside 0 to 2 matches no case and sends
		// nothing.
		switch(mCurrIndex) {
		case 0:
			loadJianlouRecord("1",pageNo,5);
			break;
		case 1:
			loadJianlouRecord("2",pageNo,5);
			break;
		case 2:
			loadJianlouRecord("3",pageNo,5);
			break;
		}
	}

	public void loadJianlouRecord(String type,int pageNo,int page) {
		// Builds the request from record type, page number and page size; HttpDataRequest reports
		// back through the fragment's handler into handleCallBack.
		JianLouRecordModel model = new JianLouRecordModel(getActivity(),type,pageNo,page);
		HttpDataRequest.getRequest(model, handler);

	}

	/**
	 * 
	 * 无记录的view
	 */
	public void showEmptyView(){
		// Swaps the list for the no-record layout, whose button returns to MainActivity.
		mPullRefreshListView.setVisibility(View.GONE);
		mNoRecordLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 恢复view
	 */
	public void recoverView(){
		mNoRecordLayout.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Draws rows from the list it is given; index is the fragment's tag and decides which of two
	 * row layouts each position uses.
	 */
	private class RecordListAdapter  extends BaseAdapter{
		private int index=0;
		List<GetJianlouRecordMessage.DataEntity.ListDataEntity> list;
		public RecordListAdapter(int tag,List<GetJianlouRecordMessage.DataEntity.ListDataEntity> list){
			index=tag;
			this.list=list;
		}

		public void changeData(List<GetJianlouRecordMessage.DataEntity.ListDataEntity> newList){
			// getMessage passes dataList itself, so the list is normally the same object and this
			// mainly redraws.
			list = newList;
			for(int i=0;i<dataList.size();i++){
				Log.i(TAG,"adapter-list--->"+list.get(i).getShopid());
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list==null?0:list.size();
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}
		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row instead of reusing convertView, so the click
			// listeners set below always read the current position. Kind 0 mixes both layouts:
			// rows whose getData() is non-null are drawn as finished items, the rest as
			// in-progress ones; kind 1 is all in-progress and kind 2 all finished.
			if (index==0) {
				if (list.get(position).getData()!=null) {
					convertView=mInflater.inflate(R.layout.announced_goods_item,null);
					findAnnouncedGoods(convertView, position);
				}else {
					convertView=mInflater.inflate(R.layout.underway_jianlou_goods,null);
					findUnderWayGoods(convertView, position);
				}
			}else if (index==1) {
				convertView=mInflater.inflate(R.layout.underway_jianlou_goods,null);
				findUnderWayGoods(convertView, position);
			}else if (index==2) {
				convertView=mInflater.inflate(R.layout.announced_goods_item,null);
				findAnnouncedGoods(convertView, position);
			}
			return convertView;
		}

		/**
		 * Fills a finished-item row; the winner, lucky number and end time come from getData() and
		 * stay blank when it is null.
		 */
		public void findAnnouncedGoods(View convertView, final int position){
			ImageView good_image=(ImageView) convertView.findViewById(R.id.good_image);
			TextView good_name=(TextView) convertView.findViewById(R.id.good_name);
			TextView sum_time=(TextView) convertView.findViewById(R.id.sum_time);
			TextView prize_winner=(TextView) convertView.findViewById(R.id.prize_winner);
			TextView sum_join_time=(TextView) convertView.findViewById(R.id.sum_join_time);
			TextView lucky_num=(TextView) convertView.findViewById(R.id.lucky_number);
			TextView this_time_join=(TextView) convertView.findViewById(R.id.this_time_join);
			TextView publish_time=(TextView) convertView.findViewById(R.id.publish_time);
			TextView check_detail2=(TextView) convertView.findViewById(R.id.check_detail2);
			// Opens the same detail screen as check_detail below, but takes uid and hisjoinnum
			// from the row itself instead of from getData().
			check_detail2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_detail=new Intent(getActivity(), JianlouDetailActivity.class);
					intent_detail.putExtra("shopid", list.get(position).getShopid());
					intent_detail.putExtra("qishu", list.get(position).getShopqishu());
					intent_detail.putExtra("goodsname", list.get(position).getTitle());
					if (list.get(position).getData()!=null) {
						intent_detail.putExtra("jointime", list.get(position).getData().getQ_end_time());
					}
					intent_detail.putExtra("hisjoinnum", list.get(position).getNum()+"");
					// Participants are total minus remaining, e.g. "100" and "30" give 70; both
					// strings must parse as integers or Integer.parseInt throws.
					int joinnum=Integer.parseInt(list.get(position).getZongrenshu())-Integer.parseInt(list.get(position).getShenyurenshu());
					intent_detail.putExtra("joinnum", joinnum+"");
					intent_detail.putExtra("uid", list.get(position).getUid());
					startActivity(intent_detail);
				}
			});

			ImageUtil.displayUserImage(FinalContent.jianlou+"/statics/uploads/"+list.get(position).getThumb()
					, good_image);
			good_name.setText("(第"+list.get(position).getShopqishu()+"期)"+list.get(position).getTitle());
			sum_time.setText(list.get(position).getZongrenshu()+"次");
			if (list.get(position).getData()!=null) {
				String username=list.get(position).getData().getUsername();
				prize_winner.setText(list.get(position).getData().getUsername());
				sum_join_time.setText(String.valueOf(list.get(position).getData().getNum()));
				// Usernames that CheckedIsPhoneNumUtil accepts as phone numbers are masked: the
				// first three characters are kept, characters 3 to 6 become four stars and the
				// rest stays, so "13800001234" shows as "138****1234". substring(7, ...) needs at
				// least seven characters.
				if (!CheckedIsPhoneNumUtil.checkphone(username)) {
					prize_winner.setText(list.get(position).getData().getUsername());
				}else {
					if (!StringUtils.isEmpty(username)) {
						String mobile_hint1=username.substring(0, 3);
						String mobile_hint2=username.substring(7, username.length());
						prize_winner.setText(mobile_hint1+"****"+mobile_hint2);
					}
				}
				lucky_num.setText(list.get(position).getData().getQ_user_code());
				publish_time.setText(CommonTools.transFromStringToDate(list.get(position).getData().getQ_end_time()));
			}
			this_time_join.setText(String.valueOf(list.get(position).getNum()));
			TextView check_detail=(TextView) convertView.findViewById(R.id.check_detail);
			// Opens the goods page as "online" only when the row has no getData() and some count
			// remains, otherwise as "past".
			good_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.get(position)!=null) {
						Intent intent_detail=new Intent(getActivity(),GoodsDetailActivity.class);
						if (list.get(position).getData()==null) {
							if (Integer.parseInt(list.get(position).getShenyurenshu())>0) {
								intent_detail.putExtra("type", "online");
							}else {
								intent_detail.putExtra("type", "past");
							}
						}else {
							intent_detail.putExtra("type", "past");
						}
						intent_detail.putExtra("gid", list.get(position).getShopid());
						startActivity(intent_detail);
					}
				}
			});
			// Here uid, hisjoinnum and jointime all come from getData() and are left out when it
			// is null.
			check_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_detail=new Intent(getActivity(), JianlouDetailActivity.class);
					intent_detail.putExtra("shopid", list.get(position).getShopid());
					intent_detail.putExtra("qishu", list.get(position).getShopqishu());
					intent_detail.putExtra("goodsname", list.get(position).getTitle());
					if (list.get(position).getData()!=null) {
						intent_detail.putExtra("jointime", list.get(position).getData().getQ_end_time());
						intent_detail.putExtra("uid", list.get(position).getData().getUid());
						intent_detail.putExtra("hisjoinnum", list.get(position).getData().getNum()+"");
					}
					int joinnum=Integer.parseInt(list.get(position).getZongrenshu())-Integer.parseInt(list.get(position).getShenyurenshu());
					intent_detail.putExtra("joinnum", joinnum+"");
					startActivity(intent_detail);
				}
			});
		}

		/**
		 * Fills an in-progress row: remaining count, progress bar, and a follow-buy button that
		 * puts the item into the local cart.
		 */
		public void findUnderWayGoods(View convertView,final int position){
			ImageView good_image1=(ImageView) convertView.findViewById(R.id.good_image1);
			TextView good_name1=(TextView) convertView.findViewById(R.id.good_name1);
			TextView sum_time1=(TextView) convertView.findViewById(R.id.sum_time1);
			TextView sum_join_time1=(TextView) convertView.findViewById(R.id.sum_join_time1);
			ImageView follow_buy=(ImageView) convertView.findViewById(R.id.follow_buy);
			PercentRelativeLayout layout=(PercentRelativeLayout) convertView.findViewById(R.id.underway_goods_layout);
			TextView check_detail = (TextView) convertView.findViewById(R.id.check_detail);
			ImageView underway_line=(ImageView) convertView.findViewById(R.id.underway_line);
			TextView surplus_times=(TextView) convertView.findViewById(R.id.surplus_times);
			TextView announcing1=(TextView) convertView.findViewById(R.id.announcing1);
			TextView announcing2=(TextView) convertView.findViewById(R.id.announcing2);
			TextView times=(TextView) convertView.findViewById(R.id.times);
			TextView surplus=(TextView) convertView.findViewById(R.id.surplus);
			good_image1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(position)!=null) {
						Intent intent_detail=new Intent(getActivity(),GoodsDetailActivity.class);
						if (list.get(position).getData()==null) {
							if (Integer.parseInt(list.get(position).getShenyurenshu())>0) {
								intent_detail.putExtra("type", "online");
							}else {
								intent_detail.putExtra("type", "past");
							}
						}else {
							intent_detail.putExtra("type", "past");
						}
						intent_detail.putExtra("gid", list.get(position).getShopid());
						startActivity(intent_detail);
					}}
			});
			check_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_detail=new Intent(getActivity(), JianlouDetailActivity.class);
					intent_detail.putExtra("shopid", list.get(position).getShopid());
					intent_detail.putExtra("qishu", list.get(position).getShopqishu());
					intent_detail.putExtra("goodsname", list.get(position).getTitle());
					if (list.get(position).getData()!=null) {
						intent_detail.putExtra("jointime", list.get(position).getData().getQ_end_time());
					}
					intent_detail.putExtra("hisjoinnum", list.get(position).getNum()+"");
					int joinnum=Integer.parseInt(list.get(position).getZongrenshu())-Integer.parseInt(list.get(position).getShenyurenshu());
					intent_detail.putExtra("joinnum", joinnum+"");
					intent_detail.putExtra("uid", list.get(position).getUid());
					startActivity(intent_detail);
				}
			});

			ProgressBar underway_goods_progressBar=(ProgressBar) convertView.findViewById(R.id.underway_goods_progressBar);
			follow_buy.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View v) {

					// Type "1" items go into the cart in lots of ten and type "0" singly, so the
					// button refuses when fewer than 10 or fewer than 1 remain; type "1" with 9
					// left shows the out-of-stock toast.
					if((list.get(position).getType().equals("1") && Integer.parseInt(list.get(position).getShenyurenshu())<10)
							|| (list.get(position).getType().equals("0") && Integer.parseInt(list.get(position).getShenyurenshu())<1)
							){
						Toast.makeText(getActivity(), "库存不足", Toast.LENGTH_SHORT).show();
					}else{
						int goods_id=Integer.parseInt(list.get(position).getShopid());
						// An item already in the cart gets updatagoodsnum with the lot size; a new
						// one is added with it, and then the shared count FinalContent.car_num is
						// re-read from dao.getsum(). Any other type neither adds nor updates but
						// still opens the cart.
						if(dao.getgoods_num(goods_id)>0){
							if (list.get(position).getType().equals("0")) {
								dao.updatagoodsnum(goods_id, 1);
							}else if (list.get(position).getType().equals("1")) {
								dao.updatagoodsnum(goods_id, 10);
							}
						}else{
							if (list.get(position).getType().equals("0")) {
								dao.addshoppingcar(goods_id, 1);
							}else if (list.get(position).getType().equals("1")) {
								dao.addshoppingcar(goods_id, 10);
							}
							FinalContent.car_num=dao.getsum();
						}
						Intent intent_car=new Intent(getActivity(), MyShoppingcarActivity.class);
						getActivity().startActivity(intent_car);
					}
				}
			});
			// The announcing labels show only when the remaining count is exactly the string "0".
			if ("0".equals(list.get(position).getShenyurenshu())) {
				announcing1.setVisibility(View.VISIBLE);
				announcing2.setVisibility(View.VISIBLE);
			}else {
				announcing1.setVisibility(View.GONE);
				announcing2.setVisibility(View.GONE);
			}
			surplus_times.setText(list.get(position).getShenyurenshu());
			ImageUtil.displayUserImage(FinalContent.jianlou+"/statics/uploads/"+list.get(position).getThumb()
					, good_image1);
			good_name1.setText("(第"+list.get(position).getShopqishu()+"期)"+list.get(position).getTitle());
			sum_time1.setText(list.get(position).getZongrenshu());
			sum_join_time1.setText(String.valueOf(list.get(position).getNum()));
			// setOnClickListener above makes the view clickable, so setClickable(false) has to
			// come after it to disable the button for sold-out items.
			if (Integer.parseInt(list.get(position).getShenyurenshu())>0) {
				follow_buy.setImageResource(R.drawable.follow_buy);
				follow_buy.setClickable(true);
			}else {
				follow_buy.setImageResource(R.drawable.cannot_follow_buy);
				follow_buy.setClickable(false);
			}
			DoubleToRateUtils rate=new DoubleToRateUtils();
			// The progress value is computed by DoubleToRateUtils from the total and remaining
			// counts, both parsed as integers.
			int rateproent=rate.ddouble2rate(Integer.parseInt(list.get(position).getZongrenshu()), Integer.parseInt(list.get(position).getShenyurenshu()));
			underway_goods_progressBar.setProgress(rateproent);
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
		if(msg != null && msg.obj != null) {
			baseModel = (BaseModel)msg.obj;
		}
		// what 0 is a failed request and 1 a reply carrying a BaseModel in msg.obj; other codes
		// are ignored.
		switch(msg.what) {
		case 0:
			if(getActivity() != null && !getActivity().isFinishing()){
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			}
			// Back to the last page shown, so that the next pull asks for the failed page again.
			mCurrPage-=1;
			// Ends the refresh spinner so another pull can start.
			mPullRefreshListView.onRefreshComplete();
			break;
		case 1:
			getMessage(baseModel);
			break;
		}

	}

	/**
	 * Reads the paging figures and this page's rows from the reply; a reply without data leaves
	 * the list and the spinner as they are.
	 */
	private void getMessage(BaseModel baseModel) {
		GetJianlouRecordMessage message=(GetJianlouRecordMessage) baseModel.getResult();
		if (message!=null&&message.getData()!=null) {
			curr_page=message.getData().getCurr_page();
			page_count=message.getData().getPage_count();
			perpage=message.getData().getPerpage();
			tempList=message.getData().getList_data();
			// An empty page means nothing more to load; if it was the first page the no-record
			// view replaces the list. Otherwise rows are appended behind earlier pages, e.g. page
			// 2 adds rows 6 to 10.
			if(tempList==null ||tempList.size()==0){
				Toast.makeText(getActivity(), "已经加载完成", Toast.LENGTH_SHORT).show();
				if (mCurrPage == 1) {
					showEmptyView();
				}
			}else {
				dataList.addAll(tempList);
			}
			for(int i=0;i<dataList.size();i++){
				Log.i(TAG,"datalist--->"+dataList.get(i).getShopid());
			}
			// Closes the pull-to-refresh spinner before the list redraws with the new rows.
			mPullRefreshListView.onRefreshComplete();
			mAdapter.changeData(dataList);
			mAdapter.notifyDataSetChanged();
		}
	}
}
