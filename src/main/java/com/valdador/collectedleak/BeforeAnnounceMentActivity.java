/*
 * Lists past announced results for the id passed as "sid", page by page, in a pull-to-refresh
 * list. Pulling down (onRefresh) resets to page 1 and pulling up (onLoadMore) advances curr_page.
 * Each pull sends a GetPastAnnounceModel request along with the shared handler. handleCallBack
 * passes replies to getModel, which copies the paging fields, replaces or extends list, and posts
 * to loadHandler so the adapter gets the list. Every callback stops both the refresh and the
 * load-more indicators. Tapping a row opens HisMineCenterActivity with that row's q_uid.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.BeforeAnnounceAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetNewAnnounceMessage;
import com.valdador.collectedleak.entity.NewAnnounceMessage;
import com.valdador.collectedleak.entity.NewAnnounceMessages;
import com.valdador.collectedleak.model.GetPastAnnounceModel;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓列表
 */
public class BeforeAnnounceMentActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView before_announce_back;
    private XListView before_announce_listview;
    /**
     * Rows of the latest reply's page only; list holds everything shown so far.
     */
    private List<NewAnnounceMessage> gmList;
    private String sid;
    BeforeAnnounceAdapter adapter;
    /**
     * Accumulates rows across pages and is the list handed to the adapter; cleared whenever page 1
     * arrives.
     */
    List<NewAnnounceMessage> list = new ArrayList<NewAnnounceMessage>();

    /**
     * Paging state copied from each reply; curr_page is also moved locally before a request and
     * rolled back when a request fails.
     */
    int count = 0;
    int curr_page = 0;
    int page_count = 0;
    int perpage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_announcement);
        initUI();
        sid = getIntent().getStringExtra("sid");
        // Runs after sid is read, because every request parses sid with Integer.parseInt, which
        // throws on a null or non-numeric value.
        before_announce_listview.onFresh();
    }

    private void initUI() {
        before_announce_back = (ImageView) findViewById(R.id.before_announce_back);
        before_announce_back.setOnClickListener(this);
        before_announce_listview = (XListView) findViewById(R.id.before_announce_listview);
        before_announce_listview.setPullLoadEnable(true);
        before_announce_listview.setXListViewListener(this);
        adapter = new BeforeAnnounceAdapter(list, this);
        before_announce_listview.setAdapter(adapter);
        before_announce_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*
                 * 跳转到个人中心
                 */
                Intent intent_center = new Intent(BeforeAnnounceMentActivity.this, HisMineCenterActivity.class);
                // Maps the view position onto list with an offset of one, so position 1 opens
                // list.get(0).
                intent_center.putExtra("uid", list.get(position - 1).getQ_uid());
                startActivity(intent_center);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.before_announce_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // A model is taken only for non-failure messages; for what 0 it stays null.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }

        switch (msg.what) {
            case 0:
                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again; after a refresh this takes curr_page from 1 to 0.
                curr_page--;
                break;

            case 1:
                getModel(model);
                break;

            default:
                break;
        }
        // Runs for every message, so the indicators stop on failure and on unknown codes too.
        onload();
    }

    private void onload() {
        before_announce_listview.stopRefresh();
        before_announce_listview.stopLoadMore();
    }

    private void getModel(BaseModel model) {
        // Only GetPastAnnounceModel replies are handled; a reply code above 0 counts as success.
        if (model instanceof GetPastAnnounceModel) {
            GetNewAnnounceMessage announcelist = (GetNewAnnounceMessage) model.getResult();
            if (null != announcelist) {
                if (announcelist.getCode() > 0) {
                    NewAnnounceMessages announceinfo = announcelist.getData();
                    if (null != announceinfo) {
                        count = announceinfo.getCount();
                        curr_page = announceinfo.getCurr_page();
                        page_count = announceinfo.getPage_count();
                        perpage = announceinfo.getPerpage();
                        gmList = announceinfo.getList_data();
                        if (null != gmList) {
                            if (gmList.size() == 0 && curr_page != 1) {
                                before_announce_listview.setPullLoadEnable(false);
                            }
                            // Fewer than 8 rows is taken as the last page: 5 rows disable pull-up,
                            // while 8 or more re-enable it.
                            if (gmList.size() < 8) {
                                before_announce_listview.setPullLoadEnable(false);
                            } else {
                                before_announce_listview.setPullLoadEnable(true);

                            }

                            // Page 1 replaces the contents so a refresh does not duplicate rows;
                            // later pages append.
                            if (curr_page == 1) {
                                list.clear();
                            }

                            list.addAll(gmList);
                            loadHandler.sendEmptyMessage(1);

                        } else if (null == gmList && curr_page == 1) {
                            list.clear();
                        } else if (null == gmList && curr_page != 1) {
                            before_announce_listview.setPullLoadEnable(false);
                        }
                    }
                    // list is a field that is never reassigned, so every successful reply posts an
                    // adapter update even when it carried no data.
                    if (null != list) {
                        loadHandler.sendEmptyMessage(1);

                    }

                } else {
                    // A reply with code 0 or below is treated like a network failure: the page is
                    // rolled back and the current list is re-posted.
                    curr_page--;
                    loadHandler.sendEmptyMessage(1);

                }
            } else {
                curr_page--;
                loadHandler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * Message 1 hands the current list to the adapter as a queued message on the looper of the
     * thread that created the activity.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                adapter.changeData(list);
            }

        };

    };

    @Override
    public void onRefresh() {
        curr_page = 1;
        getannouncedata(curr_page);
        // Pull-up stays off while page 1 loads; getModel turns it back on if that page holds 8 or
        // more rows.
        before_announce_listview.setPullLoadEnable(false);
    }

    private void getannouncedata(int curr_page) {
        GetPastAnnounceModel getpastmodel = new GetPastAnnounceModel(Integer.parseInt(sid), curr_page);
        HttpDataRequest.getRequest(getpastmodel, handler);

    }

    @Override
    public void onLoadMore() {
        curr_page++;
        try {
            // 根据总条数和每页条数判断是否还有下一页
            if ((count / perpage) + 1 > curr_page) {
                getannouncedata(curr_page);
            } else if ((count / perpage) + 1 == curr_page) {

                getannouncedata(curr_page);
                before_announce_listview.setPullLoadEnable(false);
            } else {
                before_announce_listview.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            before_announce_listview.setPullLoadEnable(false);
        }
    }
}
