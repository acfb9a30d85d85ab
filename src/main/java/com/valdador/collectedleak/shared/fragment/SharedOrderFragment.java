/*
 * Shows a user's shared orders in a list that loads one server page at a time. onRefresh resets to
 * page 1. onLoadMore advances curr_page and requests that page while it stays within count /
 * perpage + 1. Replies reach handleCallBack, where getModel copies the paging fields, replaces or
 * extends the shared list and decides whether load-more stays enabled. loadHandler then hands the
 * list to the adapter, and tapping a row opens ShareOrderDetailActivity with that order.
 */
package com.valdador.collectedleak.shared.fragment;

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

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.ShareOrderDetailActivity;
import com.valdador.collectedleak.adapter.ShareOrderAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetShowOrderMessage;
import com.valdador.collectedleak.entity.ShowOrderListMessage;
import com.valdador.collectedleak.entity.ShowOrderMessage;
import com.valdador.collectedleak.model.GetShowOrderModel;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SharedOrderFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView share_order_listview;
    private String token;
    /**
     * Read from the fragment arguments. It decides where uid comes from and is passed to the
     * adapter, the request model and the detail screen.
     */
    String from;
    String uid;
    ShareOrderAdapter adapter;
    /**
     * The same instance is handed to the adapter and is never replaced. It is cleared on page 1
     * and appended to for later pages.
     */
    List<ShowOrderMessage> list = new ArrayList<>();
    private List<ShowOrderMessage> gmList;

    /**
     * Paging values are copied from each successful reply. curr_page is also moved by onRefresh,
     * onLoadMore and the failure branch of handleCallBack.
     */
    int count = 0;
    int curr_page = 0;
    int page_count = 0;
    int perpage = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shared_order,null);
        // The "from" argument must be present because equals is called on it. Any value other than
        // "his" or "personal_center" leaves uid null.
        from = getArguments().getString("from");
        if(from.equals("his"))
        {
            uid = getArguments().getString("uid");
        }
        if(from.equals("personal_center"))
        {
            uid = getArguments().getString("shared_token");
        }
        initUI(view);
        share_order_listview.onFresh();
        return view;
    }

    private void initUI(View view) {
        share_order_listview = (XListView) view.findViewById(R.id.share_order_listview);
        share_order_listview.setPullLoadEnable(true);
        share_order_listview.setXListViewListener(this);
        adapter = new ShareOrderAdapter(list,getActivity(),from);
        share_order_listview.setAdapter(adapter);

        share_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_detail = new Intent(getActivity(), ShareOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                intent_detail.putExtra("center_details",from);
                // position includes the list header, hence the offset
                bundle.putSerializable("orderdetail",list.get(position-1));
                intent_detail.putExtras(bundle);
                startActivity(intent_detail);
            }
        });

    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // Only a non-zero "what" carries a model. A "what" of 0 means the request failed: a toast
        // is shown and a page past the first is asked for again by the next load-more.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {
            case 0:
                if(getActivity() != null&&!getActivity().isFinishing()){
                    Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                }
                if (curr_page > 1) {
                    curr_page--;
                }
                break;
            case 1:
                getModel(model);
                break;
            default:
                break;
        }
        // Runs for every message, including failures and unknown codes, so the refresh and
        // load-more indicators stop in each case.
        onLoad();
    }
    private void onLoad() {
        share_order_listview.stopRefresh();
        share_order_listview.stopLoadMore();
    }
    private void getModel(BaseModel model) {
        if(model instanceof GetShowOrderModel){
            GetShowOrderMessage goodslist = (GetShowOrderMessage) model.getResult();
            // Only a positive code counts as success. Any other reply empties the shown list and
            // refreshes the adapter.
            if(goodslist!=null && goodslist.getCode()>0) {
                ShowOrderListMessage goodsinfo = goodslist.getData();
                if (goodsinfo != null) {
                    count = goodsinfo.getCount();
                    curr_page = goodsinfo.getCurr_page();
                    page_count = goodsinfo.getPage_count();
                    perpage = goodsinfo.getPerpage();
                    gmList = goodsinfo.getList_data();
                    if(gmList != null){
                        if(gmList.size() == 0&&curr_page!=1)
                        {
                            share_order_listview.setPullLoadEnable(false);
                        }
                        // Fewer than 8 rows marks the last page: a page of 5 turns load-more off,
                        // and a full page of 8 turns it back on. This runs after the empty-page
                        // check above, so it sets the final state.
                        if(gmList.size()<8){
                            share_order_listview.setPullLoadEnable(false);
                        }
                        else{
                            share_order_listview.setPullLoadEnable(true);
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if(curr_page ==1){
                            list.clear();
                        }
                        list.addAll(gmList);
                        loadHandler.sendEmptyMessage(1);
                    }else if(gmList == null&&curr_page == 1){
                        list.clear();
                    }else if(gmList == null&&curr_page != 1){
                        share_order_listview.setPullLoadEnable(false);
                    }
                }
                if (list != null) {
                    loadHandler.sendEmptyMessage(1);
                }
            }else{
                if(list != null){
                    list.clear();
                }
                loadHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * fragment. Only what 1 is acted on.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.changeData(list);
            }
        }
    };

    @Override
    public void onRefresh() {
        curr_page = 1;
        getshoworder(curr_page);
        // Load-more stays off while page 1 is loading; getModel turns it back on when a full page
        // of 8 arrives.
        share_order_listview.setPullLoadEnable(false);
    }

    private void getshoworder(int curr_page) {
        // Uses the page number passed in rather than the field. The request is sent with the
        // handler inherited from BaseFragment.
        GetShowOrderModel showordermodel = new GetShowOrderModel(uid,curr_page,from);
        HttpDataRequest.getRequest(showordermodel, handler);
    }

    @Override
    public void onLoadMore() {
        curr_page++;
        try {
            // With count 25 and perpage 8 the last page is 25 / 8 + 1 = 4. Pages 2 and 3 are
            // requested. Page 4 is requested and load-more is turned off. At page 5 nothing is
            // requested, but curr_page stays advanced.
            if((long) count / perpage+1>curr_page){
                getshoworder(curr_page);
            }else if((long) count / perpage+1==curr_page){
                getshoworder(curr_page);
                share_order_listview.setPullLoadEnable(false);
            }else{
                share_order_listview.setPullLoadEnable(false);
            }

        } catch (Exception e) {
            // A perpage of 0 throws ArithmeticException in the division above, which lands here
            // and turns load-more off.
            e.printStackTrace();
            share_order_listview.setPullLoadEnable(false);
        }
    }
}
