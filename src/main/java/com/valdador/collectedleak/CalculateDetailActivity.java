/*
 * Shows how a winning number is worked out for the item in the "gid" extra. onCreate fires two
 * requests on the shared handler: a buy-record request and a calculation-detail request. getModel
 * tells the replies apart by model class. It fills the record list from the first and the two
 * value lines from the second. The "type" extra picks the lucky-number text: the passed "code" for
 * "past", otherwise a calculating notice. A header row toggles the record list, and the list stops
 * the enclosing ScrollView from taking touch scrolling while a finger is down.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.CalculateAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.BuyRecordListMessage;
import com.valdador.collectedleak.entity.CalculateDetailMessage;
import com.valdador.collectedleak.entity.GetBuyRecordMessage;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.model.GetBuyRecordModel;
import com.valdador.collectedleak.model.GetCalculateDetailModel;
import com.valdador.collectedleak.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CalculateDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a string: parsed to int for the record request, passed as is for the detail request.
     */
    private String gid;
    private ImageView calculate_back;
    private RelativeLayout calculate_end_50;
    private TextView calculate_count;
    private TextView calculate_count_num;
    private TextView alculate_luck_num;
    private LinearLayout calculate_linear;
    private ImageView calculate_detail_image;
    private ListView calculate_listview;
    private CalculateAdapter adapter;
    private List<UserInfoMessage> list_user = new ArrayList<UserInfoMessage>();
    private Dialog myDialog;
    private ScrollView scrollView_calculate;
    /**
     * onCreate and initUI both call type.equals, so the extra has to be present.
     */
    private String type;
    /**
     * Set only when type is "past"; otherwise it stays null and is never shown.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_detail);
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getStringExtra("type");
        if (type.equals("past")) {
            code = getIntent().getStringExtra("code");
        }

        // initUI has to run before the requests, since it creates myDialog, which getBuyrecord
        // shows, and the adapter that replies update.
        initUI();
        getBuyrecord();
        getcalculate();
    }

    private void getcalculate() {
        GetCalculateDetailModel detailmodel = new GetCalculateDetailModel(gid);
        HttpDataRequest.getRequest(detailmodel, handler);
    }

    private void initUI() {
        myDialog = DialogUtil.createDialog(this, "");
        // Cancelable, so the user can close the loading dialog with Back before any reply arrives.
        myDialog.setCancelable(true);

        scrollView_calculate = (ScrollView) findViewById(R.id.scrollView_calculate);
        calculate_back = (ImageView) findViewById(R.id.calculate_back);
        calculate_back.setOnClickListener(this);
        calculate_end_50 = (RelativeLayout) findViewById(R.id.calculate_end_50);
        calculate_end_50.setOnClickListener(this);
        calculate_count = (TextView) findViewById(R.id.calculate_count);
        calculate_count_num = (TextView) findViewById(R.id.calculate_count_num);
        alculate_luck_num = (TextView) findViewById(R.id.alculate_luck_num);
        if (type.equals("past")) {
            alculate_luck_num.setText(code);
        } else {

            alculate_luck_num.setText("正在计算中...");
        }
        calculate_linear = (LinearLayout) findViewById(R.id.calculate_linear);
        calculate_detail_image = (ImageView) findViewById(R.id.calculate_detail_image);
        calculate_listview = (ListView) findViewById(R.id.calculate_listview);
        adapter = new CalculateAdapter(list_user, this);
        calculate_listview.setAdapter(adapter);
        // 列表在 ScrollView 内滑动时，阻止 ScrollView 拦截触摸事件
        calculate_listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP keeps the ScrollView from intercepting, so the
                // list scrolls itself. Lifting the finger lets the ScrollView intercept again.
                // Returning false leaves the event to the list's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView_calculate.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView_calculate.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void getBuyrecord() {
        // Shown once for both requests; whichever reply comes back first hides it.
        myDialog.show();
        // Passes the parsed gid with 1, 50 and the "calculate" label; Integer.parseInt throws if
        // gid is missing or not numeric.
        GetBuyRecordModel buyrecord = new GetBuyRecordModel(Integer.parseInt(gid), 1, 50, "calculate");
        HttpDataRequest.getRequest(buyrecord, handler);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculate_back:
                finish();
                break;
            case R.id.calculate_end_50:
                // flag_open 0 means collapsed and 1 means expanded; each tap flips it, shows or
                // hides the list and swaps the arrow image.
                if (flag_open == 0) {
                    flag_open = 1;
                    calculate_linear.setVisibility(View.VISIBLE);
                    calculate_detail_image.setImageDrawable(getResources().getDrawable(R.drawable.calculate_to_top));
                } else {
                    flag_open = 0;
                    calculate_linear.setVisibility(View.GONE);
                    calculate_detail_image.setImageDrawable(getResources().getDrawable(R.drawable.calculate_to_down));
                }

                break;

            default:
                break;
        }
    }

    /**
     * Starts at 0, so the first tap on the header expands the records.
     */
    int flag_open = 0;

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // A model is taken only for non-failure messages, so what 0 never reaches getModel.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }

        switch (msg.what) {
            case 0:
                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                break;

            case 1:
                getModel(model);
                break;

            default:
                break;
        }
    }

    private void getModel(BaseModel model) {
        if (model instanceof GetBuyRecordModel) {
            myDialog.hide();
            GetBuyRecordMessage getbuyrecord = (GetBuyRecordMessage) model.getResult();
            if (null != getbuyrecord) {
                if (getbuyrecord.getCode() > 0) {
                    BuyRecordListMessage buyrecord = getbuyrecord.getData();
                    if (null != buyrecord) {
                        // The field is replaced by the reply's list, but the adapter is updated
                        // only when that list has rows, so an empty reply leaves the earlier rows
                        // on screen.
                        list_user = buyrecord.getList_data();
                        if (null != list_user) {
                            if (list_user != null && list_user.size() > 0) {
                                adapter.changedata(list_user);

                            }
                        }
                    }
                }
            }

        }
        if (model instanceof GetCalculateDetailModel) {
            myDialog.hide();
            CalculateDetailMessage detailmessage = (CalculateDetailMessage) model.getResult();
            if (null != detailmessage) {
                if (detailmessage.getCode() > 0) {
                    CalculateDetailMessage.CalculateMessage calculate = detailmessage.getData();
                    if (null != calculate) {
                        // The two values are wrapped as "=(…)"; for example, a V_A of 123 shows as
                        // "=(123)".
                        calculate_count.setText("=(" + calculate.getV_A() + ")");
                        calculate_count_num.setText("=(" + calculate.getV_B() + ")");
                    }
                }
            }

        }
    }

}
