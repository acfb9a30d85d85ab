/*
 * Shows a comma-separated list of numbers, passed in the "detaildata" extra, as a grid that grows
 * 200 entries at a time. initUI builds the views, then starts a background thread that splits the
 * string into list and sends message 1. The handler copies the current page of list into list_str
 * and hands list_str to the adapter. Footer pulls advance curr_page and post another message, and
 * header pulls clear list_str and restart from page 1. The title and join count come from
 * JianlouDetailActivity.instance, so that activity must already hold its data.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.adapter.DetailDialogAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.view.MyGridView;
import com.valdador.collectedleak.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class NumDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    TextView detail_dialog_name;
    MyGridView detail_dialog_mygridview;
    TextView detail_dialog_join_num;
    DetailDialogAdapter adapter;
    ImageView num_detail_back;
    String detaildata;
    /**
     * Holds the full split result; list_str holds only the entries shown so far, and that is the
     * list the adapter displays.
     */
    List<String> list = new ArrayList<String>();
    List<String> list_str = new ArrayList<String>();
    PullToRefreshView mPullToRefreshView;
    private Dialog myDialog;
    /**
     * One-based page index once data is loaded; page n covers list indices (n-1)*200 up to
     * n*200-1.
     */
    private int curr_page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_detail);
        detaildata = getIntent().getStringExtra("detaildata");
        initUI();

    }

    private void initUI() {

        // The loading dialog stays up until the handler first publishes data; later it is only
        // hidden, and onDestroy dismisses it.
        myDialog = DialogUtil.createDialog(this, "");
        myDialog.setCancelable(true);
        myDialog.show();

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.num_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        detail_dialog_name = (TextView) findViewById(R.id.detail_dialog_name);
        String title ="(第"+JianlouDetailActivity.instance.getQishu()+"期)"+JianlouDetailActivity.instance.getGoodsname();
        detail_dialog_name.setText(title);
        detail_dialog_join_num = (TextView) findViewById(R.id.detail_dialog_join_num);
        detail_dialog_join_num.setText(JianlouDetailActivity.instance.getHisjoinnum());

        detail_dialog_mygridview = (MyGridView) findViewById(R.id.detail_dialog_mygridview);

        adapter = new DetailDialogAdapter(list, this);
        detail_dialog_mygridview.setAdapter(adapter);

        num_detail_back = (ImageView) findViewById(R.id.num_detail_back);
        num_detail_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new Thread(new Runnable() {

            @Override
            public void run() {
                setData();
            }
        }).start();
    }

    private void setData() {
        // Splitting runs off the UI thread, and the result reaches the views only through
        // mhandler. A missing extra leaves detaildata null, and the split then throws.
        String[] strlist = detaildata.split("\\,");
        if (strlist != null) {
            list = Arrays.asList(strlist);
        }
        curr_page = 1;
        mhandler.sendEmptyMessage(1);
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * The handler is built with the activity, so handleMessage runs on the UI thread and may touch
     * views. Each message appends one page: with 450 entries, page 1 adds indices 0-199, page 2
     * adds 200-399 and page 3 adds 400-449. At 200 entries or fewer the whole list is added at
     * once. Both branches end any header or footer refresh in progress.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (list != null) {
                if (list.size() > 200) {
                    for (int i = (curr_page - 1) * 200; i < curr_page * 200 && i < list.size(); i++) {
                        list_str.add(list.get(i));
                    }
                    myDialog.hide();
                    adapter.chagedata(list_str);
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.setOnFooterRefreshListener(NumDetailActivity.this);
                } else {
                    list_str.addAll(list);
                    myDialog.hide();
                    adapter.chagedata(list_str);
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // 下面这句可以保证Dialog已经销毁；
        myDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        curr_page++;
        try {
            // list.size()/200+1 is the page count used here. With 450 entries that is 3: pulling
            // to page 2 loads more, and the handler ends the refresh. Page 3 loads the last
            // entries and ends the footer refresh at once. Page 4 or beyond only stops the
            // spinner.
            if ((list.size() / 200 + 1) > curr_page) {
                mhandler.sendEmptyMessage(1);
            } else if ((list.size() / 200 + 1) == curr_page) {
                mhandler.sendEmptyMessage(1);
                mPullToRefreshView.onFooterRefreshComplete();

            } else {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing first makes the message below rebuild list_str from page 1 instead of appending
        // the same entries again.
        if (list_str != null) {
            list_str.clear();
            adapter.notifyDataSetChanged();
        }
        curr_page = 1;
        mhandler.sendEmptyMessage(1);
    }

}
