/*
 * Shows the user's exchange records as a paged pull-to-refresh list, with an empty-state layout
 * whose button returns to MainActivity. A request runs only once the view exists and the fragment
 * is visible, so the first page may wait for setUserVisibleHint. Requests go through
 * HttpDataRequest with the fragment's handler, and handleCallBack sends each result either to the
 * error path, which steps the page back, or to getMessage, which appends rows to mDataList and
 * redraws the adapter. The adapter binds each record and its status, and its address button opens
 * ConsigneesAddressActivity with the record id. An EventBus address event then marks the row with
 * that id so its button can no longer be clicked.
 */
package com.valdador.collectedleak.center.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.ConsigneesAddressActivity;
import com.valdador.collectedleak.ExchangeDetailsActivity;
import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetExchangeRecordMessage;
import com.valdador.collectedleak.model.GetExchangeRecordModel;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.view.PercentRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs paging from two pull gestures: a pull-down restarts at page 1 and a pull-up asks for the
 * page after mCurrPage.
 */
public class MatchingRecordFragment extends BaseFragment {
    private static final String TAG = "WinningRecordFragment";
    private LayoutInflater mInflater;
    private LinearLayout mLayout;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ExchangeRecordAdapter mAdapter;
    private LinearLayout mNoRecordLayout;
    private Button mGotoJianLou;

    /**
     * Both flags must be true for loading to send a request.
     */
    private boolean isVisible;
    private boolean isCreated;
    /**
     * One-shot guard: the first time the fragment becomes visible, it loads page 1 only if
     * onCreateView did not already load it.
     */
    private boolean isFirstLoading = true;
    /**
     * Last page requested; a failed request moves it back by one.
     */
    private int mCurrPage = 1;
    /**
     * Id of the record whose address button was tapped last, or the id carried by the latest
     * address event.
     */
    private String mID;
    /**
     * Once set by an address event, it stays true, and every bind compares the row id with mID.
     */
    private boolean isVerify;

    /**
     * Rows shown by the adapter, in arrival order; a pull-down clears them and each successful
     * page is appended.
     */
    private List<GetExchangeRecordMessage.DataEntity.ListDataEntity> mDataList;
    List<GetExchangeRecordMessage.DataEntity.ListDataEntity> tempList = new ArrayList<>();
    private int mCurrIndex;
    private String mStatus;
    /**
     * These paging values are refilled from each successful response in getMessage.
     */
    int count=0;
    int curr_page=0;
    int page_count=0;
    int perpage=0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so the adapter can inflate row views.
        mInflater=inflater;
        // Registered here and unregistered in onDestroyView, so address events are received while
        // the view lives, and a view built again registers again.
        EventBus.getDefault().register(this);
        mLayout= (LinearLayout) inflater.inflate(R.layout.matching_record_layout,null);
        mDataList=new ArrayList<>();
        mPullToRefreshListView= (PullToRefreshListView) mLayout.findViewById(R.id.winning_record_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down refreshes from page 1. Clear before the request so page 1 replaces
                // the old rows instead of following them.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                loading(1);
                // loading takes the page as an argument, so setting mCurrPage after the call still
                // makes the next pull-up ask for page 2.
                mCurrPage=1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up fetches the next page and appends it in getMessage.
                mCurrPage++;
                loading(mCurrPage);
            }
        });
        mListView=mPullToRefreshListView.getRefreshableView();
        mAdapter=new ExchangeRecordAdapter();
        mListView.setAdapter(mAdapter);
        mNoRecordLayout= (LinearLayout) mLayout.findViewById(R.id.no_exchange_record);
        mGotoJianLou= (Button) mLayout.findViewById(R.id.goto_jianlou);
        mGotoJianLou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the back stack, the activities
                // above it are finished instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        isCreated=true;
        // A view built off-screen (the first or a rebuilt one, with an empty list) loads when shown.
        isFirstLoading=!isVisible;
        // When the view is visible at creation, this requests page 1 and the flag above stops
        // firstLoading from repeating it. When the view is off-screen, this call does nothing and
        // firstLoading makes the request later.
        loading(1);
        return mLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isVisible=true;
            firstLoading(1);
        }else {
            isVisible=false;
        }
    }

    public void firstLoading(int current_page){
        if(isFirstLoading){
            loading(current_page);
            isFirstLoading=false;
        }
    }

    /**
     * Builds a request model for the given page and hands it to HttpDataRequest with this
     * fragment's handler. The reply comes back through handleCallBack. When the view is not
     * created or not visible, the call returns silently.
     */
    public void loading(int current_page){
        if(isCreated&&isVisible){
            GetExchangeRecordModel model=new GetExchangeRecordModel(getActivity(),current_page);
            HttpDataRequest.getRequest(model,handler);

        }
    }
    @Override
    public void handleCallBack(Message msg) {
        BaseModel model=null;
        if(msg!=null&&msg.obj!=null){
            model= (BaseModel) msg.obj;
        }
        switch (msg.what){
            case 0:{
                // network error
                if(getActivity()!=null&&!getActivity().isFinishing()){
                    Toast.makeText(getActivity(),"您当前的网络不稳定，请重试",Toast.LENGTH_SHORT).show();
                }
                // Back to the last page shown, so that the next pull asks for the failed page again.
                mCurrPage--;
                // Ends the pull spinner so the list accepts the next pull.
                mPullToRefreshListView.onRefreshComplete();
                break;
            }
            case 1:{
                //网络请求成功，并且通过了逻辑验证，返回可用数据，直接解析来显示
                getMessage(model);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads the paging fields and this page's rows from the result. An empty page shows a toast
     * and keeps the existing rows, and it switches to the empty layout only when mCurrPage is 1.
     * Example: a pull-up to page 3 returns no rows, so the toast appears, rows from pages 1 and 2
     * stay, and the next pull-up asks for page 4.
     */
    private void getMessage(BaseModel model) {
        GetExchangeRecordMessage exchangeRecord = (GetExchangeRecordMessage) model.getResult();
        if(exchangeRecord==null||exchangeRecord.getData()==null){
                return;
        }
        curr_page=exchangeRecord.getData().getCurr_page();
        page_count=exchangeRecord.getData().getPage_count();
        perpage=exchangeRecord.getData().getPerpage();
        tempList=exchangeRecord.getData().getList_data();

        if(tempList==null||tempList.size()==0){
            Toast.makeText(getActivity(),"已经加载完成",Toast.LENGTH_SHORT).show();
            if(mCurrPage==1){
                showEmptyView();
            }
        }else {
            // Rows are appended as received; nothing removes duplicates between pages.
            mDataList.addAll(tempList);
        }

        mPullToRefreshListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Reads mDataList from the enclosing fragment directly, so a change to that list needs
     * notifyDataSetChanged to show.
     */
    public class ExchangeRecordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mDataList==null?0:mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across a refresh.
            return position;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated only when none is offered for recycling; otherwise the
            // cached holder from its tag is reused.
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.matching_record_item,null);
                viewHolder.vGoodImg= (ImageView) convertView.findViewById(R.id.good_img);
                viewHolder.vGoodName= (TextView) convertView.findViewById(R.id.goods_name);
                viewHolder.vExchangePrice= (TextView) convertView.findViewById(R.id.exchange_price);
                viewHolder.vExchangeTime= (TextView) convertView.findViewById(R.id.exchange_times);
                viewHolder.vGoodState= (TextView) convertView.findViewById(R.id.good_state);
                viewHolder.vSetAddress= (Button) convertView.findViewById(R.id.set_address);
                viewHolder.vLayout= (PercentRelativeLayout) convertView.findViewById(R.id.exchange_record_layout);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            // an address was just set for this record: disable its button
            if(isVerify){
                // Matches the row against the id from the address event; setBackgroundResource(0)
                // removes the button's background.
                if(mID.equals(mDataList.get(position).getId())){
                    viewHolder.vSetAddress.setBackgroundResource(0);
                    viewHolder.vSetAddress.setClickable(false);
                }
            }

            // The image URL joins FinalContent.jianlou, the uploads path and the record's img
            // value.
            ImageUtil.displayclassifyPicImage(FinalContent.jianlou + "/statics/uploads/"+mDataList.get(position).getImg(),viewHolder.vGoodImg);
            viewHolder.vGoodName.setText(mDataList.get(position).getGtitle());
            viewHolder.vExchangePrice.setText(mDataList.get(position).getExchange_price());
            viewHolder.vExchangeTime.setText(CommonTools.transFromStringToDate(mDataList.get(position).getDateline()));
            // Listeners are attached again on every bind because recycled views move between
            // positions; each listener captures the final position.
            viewHolder.vLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), ExchangeDetailsActivity.class);
                    intent.putExtra("e_id",mDataList.get(position).getId());
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            });
            viewHolder.vSetAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), ConsigneesAddressActivity.class);
                    // mID is set at tap time, so the returning address event and the row check
                    // refer to the same record.
                    mID=mDataList.get(position).getId();
                    intent.putExtra("eid",mID);
                    intent.putExtra("type", 2);
                    intent.putExtra("open_way", "3");
                    Log.i(TAG,"winning_id----->"+mDataList.get(position).getId());
                    startActivity(intent);
                }
            });
            // The status handling runs last, after the address check.
            setGoodsStatus(mDataList,position,viewHolder.vSetAddress,viewHolder.vGoodState);

            return convertView;
        }

    }

    @SuppressLint("NewApi")
    public void onEventMainThread(ConsigneesAddressActivity.ExchangeAddressEvent event){
        if(event!=null){
            mID=event.id;
            isVerify=true;
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setGoodsStatus(List<GetExchangeRecordMessage.DataEntity.ListDataEntity> list, int position, Button button, TextView textView) {
        // Status "0" shows the address button with an empty label. "10", "20" and "30" hide the
        // button and set a fixed label. A null status or any other code leaves the row as it was
        // recycled.
        String status=list.get(position).getStatus();
        if(status!=null){
            if("0".equals(status)){
                textView.setText("");
                button.setVisibility(View.VISIBLE);
                button.setClickable(true);
            }else if("10".equals(status)){
                textView.setText("待发货");
                button.setVisibility(View.GONE);
                button.setClickable(false);
            }else if ("20".equals(status)){
                textView.setText("已发货");
                button.setVisibility(View.GONE);
                button.setClickable(false);
            }else if ("30".equals(status)){
                textView.setText("已完成");
                button.setVisibility(View.GONE);
                button.setClickable(false);
            }
        }
    }


    public void showEmptyView(){
        // Hides the list and shows the no-record layout with its return button.
        mPullToRefreshListView.setVisibility(View.GONE);
        mNoRecordLayout.setVisibility(View.VISIBLE);
    }

    public void recoverView(){
        mPullToRefreshListView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Caches each row's child views so a recycled row skips findViewById.
     */
    private class ViewHolder{
        ImageView vGoodImg;
        TextView vGoodName;
        Button vSetAddress;
        TextView vExchangeTime;
        TextView vGoodState;
        TextView vExchangePrice;
        PercentRelativeLayout vLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a destroyed view stops receiving
        // address events.
        EventBus.getDefault().unregister(this);
    }
}
