/*
 * Shows a pull-to-refresh list of winning records fetched page by page. onCreateView builds the
 * list and asks for page 1. Each pull raises mCurrPage and asks for that page. The reply comes
 * back through handleCallBack, which steps the page back on failure or hands the parsed result to
 * getMessage. getMessage appends the page's records to mDataList, the list the adapter reads, and
 * has the adapter redraw. Records are only ever added, so a pull here loads the next page rather
 * than reloading the first.
 */
package com.valdador.collectedleak.center.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetWinningRecordMessage;
import com.valdador.collectedleak.model.WinningRecordModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

//获奖记录
public class ExchangeRecordFragment extends BaseFragment {

    private static final String TAG = "ExchangeRecordFragment";

    private LayoutInflater mInflater;
    private LinearLayout mLayout;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    /**
     * Backing list for ExchangeRecordAdapter. It is created in onCreateView before the adapter is
     * attached, and only getMessage grows it.
     */
    private List<GetWinningRecordMessage.DataEntity.ListDataEntity> mDataList;

    private ExchangeRecordAdapter mAdapter;
    /**
     * Page last asked for. It starts at 1 to match the first load, so the first pull asks for page
     * 2, e.g. 1 becomes 2.
     */
    private int mCurrPage = 1;
    private int mCurrIndex;
    private String mStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mLayout = (LinearLayout) inflater.inflate(R.layout.fragment_exchange_record, null);

        mDataList = new ArrayList<GetWinningRecordMessage.DataEntity.ListDataEntity>();

        mPullToRefreshListView = (PullToRefreshListView) mLayout.findViewById(R.id.exchange_record_list);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage++;
                loading(mCurrPage);
            }
        });

        mListView = mPullToRefreshListView.getRefreshableView();

        mAdapter = new ExchangeRecordAdapter();
        mListView.setAdapter(mAdapter);

        // The first request goes out directly, without a pull, so mCurrPage stays at 1 for it.
        loading(1);


        return mLayout;
    }

    /**
     * Sends the request for one page. The result arrives later on the fragment's handler and is
     * processed in handleCallBack. The currPage argument, not mCurrPage, decides which page is
     * asked for.
     */
    public void loading(final int currPage) {

        WinningRecordModel winningRecordModel = new WinningRecordModel(getActivity(), currPage);
        HttpDataRequest.getRequest(winningRecordModel, handler);
    }


    @Override
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;

        if (msg != null && msg.obj != null) {
            baseModel = (BaseModel) msg.obj;
        }

        // A what of 0 shows the network warning, only while the activity is alive. A what of 1
        // passes the parsed model on.
        switch (msg.what) {
            case 0:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                }
                // Back to the last page shown, so that the next pull asks for the failed page again.
                mCurrPage--;
                break;
            case 1:
                getMessage(baseModel);
                break;
        }

        // The pull indicator is ended after every reply, failed or without data, so the list can
        // be pulled again.
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * Paging values from the latest reply that had data, overwritten by each such reply.
     */
    int count = 0, curr_page = 0, page_count = 0, perpage = 0;
    List<GetWinningRecordMessage.DataEntity.ListDataEntity> tempList = null;

    /**
     * Reads the reply's paging fields and record list. If the reply or its data is null, nothing
     * changes and the adapter is not notified. A non-null page is appended to mDataList, e.g. 10
     * records on page 2 make a 10-item list 20 long, and the adapter then redraws from the grown
     * list.
     */
    private void getMessage(BaseModel model) {
        GetWinningRecordMessage winningListMessage = (GetWinningRecordMessage) model.getResult();

        if (winningListMessage != null && winningListMessage.getData() != null) {

            curr_page = winningListMessage.getData().getCurr_page();
            page_count = winningListMessage.getData().getPage_count();
            perpage = winningListMessage.getData().getPerpage();

            tempList = winningListMessage.getData().getList_data();

            if (tempList != null && (tempList.size() != 0 || mCurrPage <= 1)) {
                mDataList.addAll(tempList);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over mDataList: the count and items come straight from the list, and the row
     * position doubles as the item id.
     */
    public class ExchangeRecordAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row view when the list passes one, and inflates a new row only
            // when it does not.
            convertView = (convertView == null) ? mInflater.inflate(R.layout.winning_record_list_item, null) : convertView;

            return convertView;
        }

    }

    private class ViewHolder {


    }

    /**
     * Sets a record's status text and button from its status string. "已付款" and "未付款" hide the
     * button and show that same text. Any other status shows the button with "等待派发". The status is
     * read from list at position and kept in mStatus.
     */
    public void setGoodsStatus(List<GetWinningRecordMessage.DataEntity.ListDataEntity> list, int position, Button btn, TextView tv) {

        mStatus = list.get(position).getStatus();

        if (mStatus.equals("已付款")) {
            btn.setVisibility(View.GONE);
            tv.setText("已付款");

        } else if (mStatus.equals("未付款")) {
            btn.setVisibility(View.GONE);
            tv.setText("未付款");

        } else {
            btn.setVisibility(View.VISIBLE);
            tv.setText("等待派发");
        }
    }

}
