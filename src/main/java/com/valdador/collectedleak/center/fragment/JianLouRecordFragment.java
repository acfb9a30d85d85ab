/*
 * Shows the purchase records for the uid passed in the arguments, as a pull-to-refresh, load-more
 * list whose rows open a goods detail screen. onRefresh and onLoadMore call getallbuy, which shows
 * a progress dialog and sends a GetOtherCenterBuyModel request for one page. handleCallBack and
 * getModel take the reply, fill list, set load-more and push the list to the adapter through
 * loadHandler. A what-2 message on loadHandler, the handler given to the adapter, switches to
 * another uid, tells switchHandler about it, and reloads the records from page 1.
 */
package com.valdador.collectedleak.center.fragment;

import android.app.Dialog;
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
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class JianLouRecordFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView jianlou_record_listview;
    JianlouRecordAdapter adapter;
    String uid;
    List<GoodInfoMessage> list = new ArrayList<>();
    private Dialog myDialog;
    private List<GoodInfoMessage> gmList;

    /**
     * Outside handler told about uid changes. setSwitchHandler and setHandler both set it, and
     * while it is null, uid changes are not passed on.
     */
    private Handler switchHandler;

    public Handler getSwitchHandler() {
        return switchHandler;
    }

    public void setSwitchHandler(Handler switchHandler) {
        this.switchHandler = switchHandler;
    }

    public void setHandler(Handler handler) {
        switchHandler = handler;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jianlou_recore, null);

        // Needs arguments carrying "uid". That value goes to the adapter and to every request
        // until loadHandler replaces it.
        uid = getArguments().getString("uid"); //从外部获取的uid
        initUI(view);
        jianlou_record_listview.onFresh();
        return view;
    }

    private void initUI(View view) {
        // This dialog is shown before every request and hidden when a GetOtherCenterBuyModel
        // result arrives or the request fails.
        myDialog = DialogUtil.createDialog(getActivity(), "");
        myDialog.setCancelable(true);

        jianlou_record_listview = (XListView) view.findViewById(R.id.jianlou_record_listview);
        jianlou_record_listview.setPullLoadEnable(true);
        jianlou_record_listview.setXListViewListener(this);
        // The adapter is built over list and is handed loadHandler, the route for what-2 uid
        // messages.
        adapter = new JianlouRecordAdapter(list, getActivity(), "jianlou", uid);
        adapter.setMhandler(loadHandler);
        jianlou_record_listview.setAdapter(adapter);

        jianlou_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are mapped to list with position - 1, so the first record is taken to be at
                // row 1. A record whose getShenyurenshu is "0" opens the detail screen as "past",
                // and any other or empty value as "online". getShopid is sent as "gid".
                if (list != null && list.size() > 0) {
                    Intent intent_detail = new Intent(getActivity(), GoodsDetailActivity.class);

                    if (!StringUtils.isEmpty(list.get(position - 1).getShenyurenshu())
                            && list.get(position - 1).getShenyurenshu().equals("0")) {
                        intent_detail.putExtra("type", "past");
                    } else {
                        intent_detail.putExtra("type", "online");
                    }
                    intent_detail.putExtra("gid", list.get(position - 1).getShopid());
                    startActivity(intent_detail);
                }
            }
        });


    }

    /**
     * Paging values from the last reply, parsed from strings in getModel. curr_page is also moved
     * by onRefresh and onLoadMore before each request.
     */
    int count = 0, curr_page = 0, page_count = 0, perpage = 0;

    @Override
    public void handleCallBack(Message msg) {

        BaseModel model = null;
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {

            case 0:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                }
                // On failure getModel is not reached, so the dialog shown by getallbuy is hidden
                // here instead.
                myDialog.hide();
                break;
            case 1:
                getModel(model);

                break;
        }
        // Both list indicators are stopped after every reply, failed or not.
        onLoad();
    }

    /**
     * 加载停止后处理
     */
    private void onLoad() {
        jianlou_record_listview.stopRefresh();
        jianlou_record_listview.stopLoadMore();
    }

    /**
     * Only GetOtherCenterBuyModel replies are used, and the dialog is hidden first, whatever the
     * code. The page fields arrive as strings and Integer.parseInt turns them into ints, so a
     * non-numeric value throws NumberFormatException out of this method.
     */
    private void getModel(BaseModel model) {
        if (model instanceof GetOtherCenterBuyModel) {
            myDialog.hide();
            GetGoodsListMessage goodslist = (GetGoodsListMessage) model.getResult();
            if (goodslist != null && goodslist.getCode() > 0) {
                GoodsInfoMessage goodsinfo = goodslist.getData();
                if (goodsinfo != null) {
                    count = Integer.parseInt(goodsinfo.getCount());
                    curr_page = Integer.parseInt(goodsinfo.getCurr_page());
                    page_count = Integer.parseInt(goodsinfo.getPage_count());
                    perpage = Integer.parseInt(goodsinfo.getPerpage());
                    gmList = goodsinfo.getList_data();
                    if (gmList != null) {
                        if (gmList.size() == 0 && curr_page == 1) {
                        } else if (gmList.size() == 0 && curr_page != 1) {
                            jianlou_record_listview.setPullLoadEnable(false);
                        }

                        // Load-more stays on only for a page of 8 or more items, e.g. 8 keeps it
                        // on and 3 turns it off. This decides the final state over the empty-page
                        // branch above.
                        if (gmList.size() < 8) {
                            jianlou_record_listview.setPullLoadEnable(false);
                        } else {
                            jianlou_record_listview.setPullLoadEnable(true);
                        }
                        // Page 1 replaces the shown rows, and later pages are appended.
                        if (curr_page == 1) {
                            list.clear();
                        }

                        list.addAll(gmList);
                        loadHandler.sendEmptyMessage(1);
                    } else if (gmList == null && curr_page == 1) {
                        list.clear();
                    } else if (gmList == null && curr_page != 1) {
                        jianlou_record_listview.setPullLoadEnable(false);
                    }
                }
                if (list != null) {
                    loadHandler.sendEmptyMessage(1);
                }

            } else {
                loadHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Message 1 gives the whole list to the adapter. Message 2 carries a new "uid" in its data.
     * The uid is stored and sent on to switchHandler as a what-2 message, with the uid left out of
     * the bundle when empty. onRefresh then reloads page 1 for it.
     */
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.changeData(list);
            } else if (msg.what == 2) {
                uid = msg.getData().getString("uid");
                if (switchHandler != null) {
                    Message msg1 = Message.obtain();
                    msg1.what = 2;
                    Bundle bundle = new Bundle();
                    if (!StringUtils.isEmpty(uid)) {
                        bundle.putString("uid", uid);
                    }
                    msg1.setData(bundle);
                    switchHandler.sendMessage(msg1);
                }
                onRefresh();

            }
        }
    };

    /**
     * list is emptied before the request, and load-more stays off until getModel sees a page of 8
     * or more items.
     */
    @Override
    public void onRefresh() {
        if (list != null) {
            list.clear();
        }
        curr_page = 1;
        getallbuy(curr_page);
        jianlou_record_listview.setPullLoadEnable(false);
    }

    /**
     * Shows the progress dialog unless the activity is finishing, then asks for one page of
     * records for uid. The parameter shadows the curr_page field, and the first argument "1" is
     * passed as it stands.
     */
    private void getallbuy(int curr_page) {
        if (!getActivity().isFinishing()) {
            myDialog.show();
        }
        //获取参与的信息
        GetOtherCenterBuyModel getbuymodel = new GetOtherCenterBuyModel("1",
                uid, curr_page);
        HttpDataRequest.getRequest(getbuymodel, handler);
    }

    /**
     * Uses the bound count / perpage + 1 with integer division. Count 20 and perpage 8 give 3, so
     * page 2 loads, page 3 loads and turns load-more off, and page 4 only turns it off. With
     * perpage still 0 the division throws ArithmeticException, which is caught and turns load-more
     * off.
     */
    @Override
    public void onLoadMore() {
        curr_page++;
        System.out.println("上拉加载");
        try {
            if (((long) count / perpage) + 1 > curr_page) {
                getallbuy(curr_page);
            } else if (count / perpage + 1 == curr_page) {
                getallbuy(curr_page);
                jianlou_record_listview.setPullLoadEnable(false);
            } else {
                jianlou_record_listview.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jianlou_record_listview.setPullLoadEnable(false);
        }
    }



}
