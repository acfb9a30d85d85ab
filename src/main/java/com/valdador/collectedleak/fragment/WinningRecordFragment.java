/*
 * Shows the user's winning records in a pull-to-refresh list whose pages are fetched over HTTP and
 * appended to mDataList, which the inner adapter binds row by row. loading sends a request only
 * once the view exists and the page is visible to the user. handleCallBack reads the reply
 * Message: a failure toasts and winds back the page counter, and a success appends the page's rows
 * or shows the empty layout. An address event from EventBus marks one record as addressed and
 * makes the next visible moment reload from page 1.
 */
package com.valdador.collectedleak.fragment;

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
import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.WinningRecordDetailActivity;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetWinningRecordMessage;
import com.valdador.collectedleak.model.WinningRecordModel;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.view.PercentRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录
 *
 */
public class WinningRecordFragment extends BaseFragment {
    private static final String TAG = "WinningRecordFragment";
    private LinearLayout mLayout;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private WinningRecordAdapter mAdapter;
    /**
     * Rows the adapter shows; each successful page is appended, and the list is emptied before
     * page 1 is loaded again.
     */
    private List<GetWinningRecordMessage.DataEntity.ListDataEntity> mDataList;
    private int mCurrIndex = 0;
    private LinearLayout mNoRecordLayout;
    private Button mGotoJianLou;
    private LayoutInflater mInflater;
    /**
     * isVerify and mID are set by the address event; getView then disables the address button of
     * the row whose id equals mID.
     */
    private boolean isVerify;
    private String mID;
    /**
     * Page last asked for by a pull; it drops by one when that request fails, so a failed page is
     * retried.
     */
    private int mCurrPage = 1;
    /**
     * isFirstLoading lets firstLoading run once; isBackFromDetails lets it run again after an
     * address event.
     */
    private boolean isFirstLoading = true;
    private boolean isBackFromDetails = false;
    List<GetWinningRecordMessage.DataEntity.ListDataEntity> tempList = new ArrayList<>();
    int count = 0;
    // 当前页
    int curr_page = 0;
    // 总页数
    int page_count = 0;
    // 分页条数
    int perpage = 0;
    private String mStatus;
    /**
     * Both flags must be true for loading to send anything.
     */
    private boolean isVisible;
    private boolean isCreated;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Registered here and unregistered in onDestroyView, so events arrive only between those
        // two calls, and a view made again registers again.
        EventBus.getDefault().register(this);
        mLayout = (LinearLayout) inflater.inflate(R.layout.fragment_winning_record, null);
        mDataList = new ArrayList<>();
        mPullToRefreshListView = (PullToRefreshListView) mLayout.findViewById(R.id.winning_record_list);
        // A pull while the first row is visible reloads from page 1; a pull from further down asks
        // for the next page, e.g. mCurrPage 2 becomes 3 and page 3 is requested.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListView.getFirstVisiblePosition() == 0) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    loading(1);
                    mCurrPage = 1;
                } else {
                    mCurrPage += 1;
                    loading(mCurrPage);
                }
            }
        });
        // The listener reads mListView only when a refresh happens, so it is assigned here after
        // the listener is set.
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new WinningRecordAdapter();
        mListView.setAdapter(mAdapter);
        mNoRecordLayout = (LinearLayout) mLayout.findViewById(R.id.no_winning_record);
        mGotoJianLou = (Button) mLayout.findViewById(R.id.goto_jianlou);
        mGotoJianLou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and finishes the
                // activities above it instead of stacking a new copy.
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // If setUserVisibleHint(true) came before the view existed, firstLoading already cleared
        // isFirstLoading and its loading call returned early, so this call makes the first
        // request; if the page is not yet visible, this call returns and firstLoading loads later.
        isCreated = true;
        loading(1);
        return mLayout;
    }

    /**
     * Loads the given page only on the first visible moment or after an address event; both flags
     * are cleared afterwards, so later visibility changes send no request.
     */
    public void firstLoading(int page) {
        if (isFirstLoading || isBackFromDetails) {
            // After an address event page 1 comes again, so it replaces the rows shown.
            if (isBackFromDetails) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                mCurrPage = 1;
            }
            loading(page);
            isFirstLoading = false;
            isBackFromDetails = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // Becoming visible sets isVisible before firstLoading, so loading's gate can pass.
            firstLoading(1);
        } else {
            isVisible = false;
        }

    }

    /**
     * Builds a WinningRecordModel for the page and sends it with handler; nothing happens until
     * the view is created and the fragment is visible.
     */
    public void loading(int page) {
        if (!isCreated || !isVisible){return;}
            WinningRecordModel model = new WinningRecordModel(getActivity(), page);
            HttpDataRequest.getRequest(model, handler);
    }

    /**
     * msg.what 0 means the request failed and 1 means a reply arrived whose BaseModel is in
     * msg.obj.
     */
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        if (msg != null && msg.obj != null) {
            baseModel = (BaseModel) msg.obj;
        }
        switch (msg.what) {
            case 0:
                // The toast is skipped when the fragment is detached or its activity is closing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(),"您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                }
                // The page asked for was not loaded, so the next pull asks for it again.
                if (mCurrPage > 1) {
                    mCurrPage -= 1;
                }
                mPullToRefreshListView.onRefreshComplete();
                break;
            case 1:
                getMessage(baseModel);
                break;
        }
    }

    /**
     * The result is cast to GetWinningRecordMessage; a reply with no data only ends the refresh
     * indicator and leaves the list as it was.
     */
    private void getMessage(BaseModel baseModel) {
        // 监听数据请求
        GetWinningRecordMessage message = (GetWinningRecordMessage) baseModel.getResult();
        if (null != message && null != message.getData()) {
            curr_page = message.getData().getCurr_page();
            page_count = message.getData().getPage_count();
            perpage = message.getData().getPerpage();
            tempList = message.getData().getList_data();
            // An empty page means nothing more to load; only when page 1 is empty is the empty
            // layout shown, so an empty later page keeps the rows already listed.
            if (tempList == null || tempList.size() == 0) {
                Toast.makeText(getActivity(),"已经加载完成", Toast.LENGTH_SHORT).show();
                if (mCurrPage == 1) {
                    showEmptyView();
                }
            } else {
                mDataList.addAll(tempList);
            }
            // Ends the pull-to-refresh indicator, as the else branch and a failed request do.
            mPullToRefreshListView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Reads mDataList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class WinningRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // A new row view is inflated only when there is none to reuse; reused views carry
            // their ViewHolder in the tag.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.winning_record_list_item, null);
                viewholder.vGoodImg = (ImageView) convertView.findViewById(R.id.good_image);
                viewholder.vGoodName = (TextView) convertView.findViewById(R.id.good_name);
                viewholder.vSumTime = (TextView) convertView.findViewById(R.id.sum_time);
                viewholder.vLuckyNumber = (TextView) convertView.findViewById(R.id.lucky_number);
                viewholder.vThisTimeJoin = (TextView) convertView.findViewById(R.id.this_time_join);
                viewholder.vGoodState = (TextView) convertView.findViewById(R.id.good_state);
                viewholder.vSetAddress = (Button) convertView.findViewById(R.id.set_address);
                viewholder.vPublishTime = (TextView) convertView.findViewById(R.id.publish_time);
                viewholder.vWinningRecordLayout = (PercentRelativeLayout) convertView.findViewById(R.id.winning_record_layout);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // The address button of the row matching mID loses its background and is made
            // unclickable; setGoodsStatus, called at the end of getView, then sets visibility and
            // clickability again from the row's address.
            if (isVerify) {
                if (mID.equals(mDataList.get(position).getId())) {// 如果设置过收货地址了，取消按钮
                    viewholder.vSetAddress.setBackgroundResource(0);
                    viewholder.vSetAddress.setClickable(false);
                }
            }
            // The image path is the uploads folder under the base in FinalContent.jianlou followed
            // by the row's thumb name.
            ImageUtil.displayclassifyPicImage(FinalContent.jianlou + "/statics/uploads/"
                    + mDataList.get(position).getThumb(), viewholder.vGoodImg);

            // A row with shopqishu 12 and shopname X reads "(第12期)X".
            viewholder.vGoodName.setText("(第" + mDataList.get(position).getShopqishu() + "期)" + mDataList.get(position).getShopname());
            viewholder.vSumTime.setText(mDataList.get(position).getZongrenshu());// 总需人数
            viewholder.vLuckyNumber.setText(mDataList.get(position).getHuode());
            viewholder.vThisTimeJoin.setText(mDataList.get(position).getNum());
            viewholder.vPublishTime.setText(CommonTools.transFromStringToDate(mDataList.get(position).getQ_end_time()));// 开奖时间
            // A new listener is attached on every bind so the click uses this binding's position,
            // not the position a reused view had before.
            viewholder.vSetAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ConsigneesAddressActivity.class);
                    // The row's id is kept in mID and passed to the address screen; the address
                    // event later overwrites mID with its own id.
                    mID = mDataList.get(position).getId();// 中奖列表中的唯一id
                    intent.putExtra("winning_id", mID);
                    intent.putExtra("type", 1);
                    intent.putExtra("open_way", "3");
                    startActivity(intent);
                }

            });

            // Tapping anywhere on the row opens the detail screen for that record id.
            viewholder.vWinningRecordLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WinningRecordDetailActivity.class);
                    intent.putExtra("winning_id", mDataList.get(position).getId());
                    startActivity(intent);
                }
            });

            setGoodsStatus(mDataList, position, viewholder.vSetAddress, viewholder.vGoodState);
            return convertView;
        }

    }

    /**
     * Holds the child views of one row so a reused view skips findViewById.
     */
    private class ViewHolder {
        PercentRelativeLayout vWinningRecordLayout;
        TextView vGoodName;
        TextView vSumTime;
        TextView vLuckyNumber;
        TextView vThisTimeJoin;
        TextView vGoodState;
        Button vSetAddress;
        TextView vPublishTime;
        ImageView vGoodImg;
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread receives the event on the main
     * thread; the flags set here make the next firstLoading reload page 1, and
     * notifyDataSetChanged rebinds the rows now so the matching button is disabled.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(ConsigneesAddressActivity.WinningAddressEvent event) {
        if (event != null) {
            mID = event.id;
            isVerify = true;
            isBackFromDetails = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A row with no address shows a clickable address button; a row with an address hides it and
     * sets the state text from substrings of the status, e.g. a status containing "未发货" and "已付款"
     * gives "待发货"; when no case matches, the text is left unchanged.
     */
    public void setGoodsStatus(List<GetWinningRecordMessage.DataEntity.ListDataEntity> list, int position, Button btn,
                               TextView tv) {
        mStatus = list.get(position).getStatus();
        Object address = list.get(position).getAddress();

        if (address == null) {
            btn.setVisibility(View.VISIBLE);
            btn.setClickable(true);

            // A paid, unshipped record still waiting for an address shows no state text.
            if (mStatus.contains("已付款") && mStatus.contains("未发货")) {
                tv.setText("");
            }

        } else {
            btn.setVisibility(View.GONE);
            btn.setClickable(false);
            if (mStatus.contains("未发货") && mStatus.contains("已付款")) {
                tv.setText("待发货");
            } else if (mStatus.contains("未完成") && mStatus.contains("已发货")) {
                tv.setText("已发货");
            } else if (mStatus.contains("已完成")) {
                tv.setText("已完成");
            }
        }

    }

    // 没有记录显示
    public void showEmptyView() {
        // Hides the list and shows the layout whose button leads back to MainActivity.
        mPullToRefreshListView.setVisibility(View.GONE);
        mNoRecordLayout.setVisibility(View.VISIBLE);
    }

    // 开始有记录
    public void recoverView() {
        mPullToRefreshListView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }
}
