/*
 * Lists red-packet rewards in a pull-to-refresh, load-more list, for one of two kinds chosen by
 * the "hongbao_key" argument. A request goes out only once the view exists and the fragment is
 * visible, so loading is started from both onCreateView and setUserVisibleHint. Replies reach
 * handleCallBack, which hands parsed results to getModel. getModel stores the paging values,
 * clears the list on page 1, appends the page's items, turns load-more on or off, and pushes the
 * list to the adapter through loadHandler. Both list indicators are stopped after every reply.
 */
package com.valdador.collectedleak.center.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.HongbaoAwardAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetRedPacketMessage;
import com.valdador.collectedleak.model.CenterHongbaoModel;
import com.valdador.collectedleak.model.GetRedPacketModel;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

//红包奖励
public class HongbaoAwardFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {


    private LinearLayout mLayout;
    private XListView mHongbaoListView;
    private int mIndex;

    HongbaoAwardAdapter mHongbaoAdapter;
    List<GetRedPacketMessage.GetRedPack.RedPacketMessage> mHongbaoList = new ArrayList<>();
    private boolean isFirstLoading = true;  //你是不是第一次加载

    /**
     * Creates the fragment with its kind stored under "hongbao_key". onCreateView reads it back
     * into mIndex, where 0 selects one request kind and any other value the other.
     */
    public static HongbaoAwardFragment getNewInstance(int tag) {
        HongbaoAwardFragment framgent = new HongbaoAwardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("hongbao_key", tag);
        framgent.setArguments(bundle);
        return framgent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = (LinearLayout) inflater.inflate(R.layout.fragment_hongbao_award, null);

        mHongbaoListView = (XListView) mLayout.findViewById(R.id.hongbao_listview);
        mHongbaoListView.setDividerHeight(20);
        mHongbaoListView.setPullLoadEnable(true);
        mHongbaoListView.setXListViewListener(this);

        mHongbaoAdapter = new HongbaoAwardAdapter(getActivity(), mHongbaoList);
        mHongbaoListView.setAdapter(mHongbaoAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mIndex = bundle.getInt("hongbao_key");
        }

        // Marks the view as ready before the first load. loading(1) here only sends if the
        // fragment is already visible.
        isCreated = true;
        loading(1);
        return mLayout;
    }

    /**
     * Either call order yields one page-1 load. If the view exists first, the request goes out
     * here when the fragment becomes visible. If visibility comes first, loading is skipped here
     * for lack of a view and onCreateView sends it instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            firstLoading();
        } else {
            isVisible = false;
        }
    }

    /**
     * isFirstLoading is cleared even when loading skips the request, so later visibility changes
     * never ask for page 1 again.
     */
    private void firstLoading() {
        if (isFirstLoading) {
            loading(1);
        }
        isFirstLoading = false;
    }

    /**
     * Paging values from the last reply. getModel overwrites curr_page with the page the server
     * reports, and onRefresh and onLoadMore move it before each request.
     */
    int count = 0, curr_page = 0, page_count = 0, perpage = 0;

    /**
     * Does nothing unless the fragment is both visible and created. mIndex picks the kind passed
     * to CenterHongbaoModel: 1 for index 0 and 2 otherwise, sent with the stored "token" and the
     * requested page.
     */
    private void loading(int currpage) {
        if (this.isVisible && this.isCreated) {
            if (mIndex == 0) {
                CenterHongbaoModel redmodel = new CenterHongbaoModel(SPUtil.getData(getActivity(), "token"), 1, currpage, "0");
                HttpDataRequest.getRequest(redmodel, handler);
            } else {
                CenterHongbaoModel redmodel = new CenterHongbaoModel(SPUtil.getData(getActivity(), "token"), 2, currpage, "0");
                HttpDataRequest.getRequest(redmodel, handler);

            }
        }

    }

    @Override
    public void onClick(View v) {
    }


    private boolean isVisible;//是否可见状态
    private boolean isCreated;//标志位，view已经加载完成

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // The object is cast only for a non-zero what, so on failure model stays null.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {

            case 0:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                }
                // A failed load-more goes back to the last page shown, so that the next one asks
                // for the failed page again.
                if (curr_page > 1) {
                    curr_page--;
                }
                break;
            case 1:
                getModel(model);

                break;
        }
        onLoad();
    }

    /**
     * 加载停止后处理
     */
    private void onLoad() {
        mHongbaoListView.stopRefresh();
        mHongbaoListView.stopLoadMore();
    }

    private List<GetRedPacketMessage.GetRedPack.RedPacketMessage> gmList;

    /**
     * Only CenterHongbaoModel replies are used, and only when the reply code is positive.
     * Load-more ends up on only when the page holds at least 8 items, e.g. 8 items keep it on
     * while 5 turn it off; this overrides the empty-page branches above it. A page-1 reply
     * replaces the list and later pages are appended, so a refresh does not duplicate rows.
     */
    private void getModel(BaseModel model) {
        if (model instanceof CenterHongbaoModel) {
            GetRedPacketMessage redlist = (GetRedPacketMessage) model.getResult();
            if (redlist != null && redlist.getCode() > 0) {
                GetRedPacketMessage.GetRedPack redsinfo = redlist.getData();
                if (redsinfo != null) {
                    count = redsinfo.getCount();
                    curr_page = redsinfo.getCurr_page();
                    page_count = redsinfo.getPage_count();
                    perpage = redsinfo.getPerpage();
                    gmList = redsinfo.getList_data();
                    if (gmList != null) {
                        if (gmList.size() == 0 && curr_page == 1) {

                        } else if (gmList.size() == 0 && curr_page != 1) {
                            mHongbaoListView.setPullLoadEnable(false);
                        }

                        if (gmList.size() < 8) {
                            mHongbaoListView.setPullLoadEnable(false);
                        } else {
                            mHongbaoListView.setPullLoadEnable(true);
                        }
                        if (curr_page == 1) {
                            mHongbaoList.clear();
                        }

                        mHongbaoList.addAll(gmList);
                        loadHandler.sendEmptyMessage(1);
                    } else if (gmList == null && curr_page == 1) {
                        mHongbaoList.clear();
                    } else if (gmList == null && curr_page != 1) {
                        mHongbaoListView.setPullLoadEnable(false);
                    }
                }
                if (mHongbaoList != null) {
                    loadHandler.sendEmptyMessage(1);
                }

            } else {
                loadHandler.sendEmptyMessage(1);
            }
        }


    }

    private void getredslist(int currpage) {

        GetRedPacketModel redmodel = new GetRedPacketModel(SPUtil.getData(getActivity(), "token"),
                currpage, "0"
        );
        HttpDataRequest.getRequest(redmodel, handler);
    }

    /**
     * Message 1 passes the whole mHongbaoList to the adapter. Message 2 does nothing.
     */
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mHongbaoAdapter.changeData(mHongbaoList);
            } else if (msg.what == 2) {

            }
        }
    };

    /**
     * Load-more is switched off while page 1 loads. getModel turns it back on if the reply holds 8
     * or more items.
     */
    @Override
    public void onRefresh() {
        curr_page = 1;
        loading(curr_page);
        mHongbaoListView.setPullLoadEnable(false);
    }

    /**
     * Moves to the next page and checks it against count / perpage + 1 with integer division. With
     * count 20 and perpage 8 that bound is 3: page 2 loads with load-more kept on, page 3 loads
     * and switches load-more off, and page 4 only switches it off. Before any reply perpage is 0,
     * so the division throws ArithmeticException, which is caught and turns load-more off.
     */
    @Override
    public void onLoadMore() {
        curr_page++;
        try {
            if (((long) count / perpage) + 1 > curr_page) {
                loading(curr_page);
            } else if (count / perpage + 1 == curr_page) {
                loading(curr_page);
                mHongbaoListView.setPullLoadEnable(false);
            } else {
                mHongbaoListView.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHongbaoListView.setPullLoadEnable(false);
        }
    }
}
