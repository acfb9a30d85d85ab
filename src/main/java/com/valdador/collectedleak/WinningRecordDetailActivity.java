/*
 * Shows one winning record and lets the user move it through its delivery steps. On each onResume
 * the activity reads the "winning_id" extra and passes it to the presenter. Results come back
 * through the view-interface methods: showDialog and hideDialog around a request, setDetailsData
 * with the record, and verifyAddressSuccess after a verify request. fillData copies the record
 * into member fields and turns the address, verify and finish buttons on or off, depending on
 * which of the record's timestamps are present. onClick later reads those fields to start the next
 * screen. Between the register in onCreate and the unregister in onDestroy, integer codes on the
 * default EventBus reach onEventMainThread.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdador.collectedleak.entity.GetWinningRecordDetailsMessage;
import com.valdador.collectedleak.presenter.WinningRecordDetailActivityPresenter;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.viewinterface.IWinningRecordDetailsActivity;

import de.greenrobot.event.EventBus;

public class WinningRecordDetailActivity extends TitleActivity implements
        View.OnClickListener, IWinningRecordDetailsActivity {
    private static final String TAG = "WinningRecordDetailActivity";
    private TextView mGoodsName;
    private TextView mVerifyAddressTime;
    private TextView mDistributeTime;
    private TextView mGetGoodAgain;
    private TextView mLogistics;
    private TextView mWaybillNumber;
    private TextView mConsigneeName;
    private TextView mPhoneNumber;
    private TextView mConsigneeAddress;
    private Button mSetShopAddressBtn;
    private Button mVerifyDistributeBtn;
    private Button mFinishDistributeBtn;
    /**
     * Built during field initialisation, before onCreate has run; its first request comes from
     * onResume, after init has looked up the views its callbacks write to.
     */
    private WinningRecordDetailActivityPresenter mPresenter = new WinningRecordDetailActivityPresenter(
            this);
    private Dialog mDialog;
    private GetWinningRecordDetailsMessage.DataEntity mDataEntity;
    /**
     * These stay null until fillData runs; the buttons whose clicks read them are kept disabled or
     * unclickable by init until then.
     */
    private String mShoppingId;
    private String mWinningId ;
    private String mGoodName;
    private String mShoppingPeriod;    //商品期数
    private String mAnnouncedTime;   //揭晓时间
    private String mJoinTimes;       //参与次数
    private String mLuckNumber;     //获奖号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "WinningRecordDetailActivity[onCreate] is invoked");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_winning_record_details);
        // init has to run before the first onResume, because loading and the presenter callbacks
        // write to the views it finds.
        init();
        initTitle();
    }

    // init views
    private void init() {
        mSetShopAddressBtn = (Button) findViewById(R.id.seting_shopping_address);
        mVerifyDistributeBtn = (Button) findViewById(R.id.verify_distribute_btn);
        mFinishDistributeBtn = (Button) findViewById(R.id.finish_distribute_btn);
        // Both start disabled. fillData enables verify only when the record has a send time. It
        // enables finish only when the record has a delivery time and getShow() is 0;
        // verifyAddressSuccess also enables finish.
        mFinishDistributeBtn.setEnabled(false);
        mVerifyDistributeBtn.setEnabled(false);

        mGoodsName = (TextView) findViewById(R.id.get_good);
        mVerifyAddressTime = (TextView) findViewById(R.id.verify_address_time);
        mDistributeTime = (TextView) findViewById(R.id.distribute_time);
        mGetGoodAgain = (TextView) findViewById(R.id.get_good_again);
        mLogistics = (TextView) findViewById(R.id.logistics);
        mWaybillNumber = (TextView) findViewById(R.id.waybill_number);
        mConsigneeName = (TextView) findViewById(R.id.consignee_name);
        mPhoneNumber = (TextView) findViewById(R.id.consignee_number);
        mConsigneeAddress = (TextView) findViewById(R.id.consignee_address);

        mDialog = DialogUtil.createDialog(this, "");

        mSetShopAddressBtn.setOnClickListener(this);
        // Untappable until fillData has the record's id.
        mSetShopAddressBtn.setClickable(false);
        mVerifyDistributeBtn.setOnClickListener(this);
        mFinishDistributeBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the address screen fetches the
        // record again, so a newly saved address time turns the address button into a date label.
        loading();
    }

    // init title
    private void initTitle() {
        setRightBtn("", false);
        setTitleText(R.string.winning_details, true);
    }

    @Override
    public void onBackClick() {
        backToActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same navigation as the title back button, then still passes the
        // event to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backToActivity() {
        Intent intent = new Intent(WinningRecordDetailActivity.this,
                WinningRecordActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a WinningRecordActivity is already in the task, the
        // activities above it (this one included) are closed instead of a new list being stacked
        // on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("current_index", 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "--> onClick  "+v.getId());
        switch (v.getId()) {
        case R.id.seting_shopping_address:
            Intent intent = new Intent(WinningRecordDetailActivity.this,
                    ConsigneesAddressActivity.class);
            // The address button becomes clickable in fillData, which also sets mWinningId.
            intent.putExtra("winning_id", mWinningId);
            // "type" 1 goes to the address screen unchanged, together with the record id.
            intent.putExtra("type", 1);
            startActivity(intent);
            break;
        case R.id.verify_distribute_btn:
            // The result comes back through verifyAddressSuccess, which turns this button into a
            // date label and enables the finish button.
            mPresenter.verifySending(mWinningId);
            break;
        case R.id.finish_distribute_btn:
            Intent distribute = new Intent(WinningRecordDetailActivity.this,
                    ShowActivity.class);
            distribute.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            distribute.putExtra("shopping_id", mShoppingId);
            distribute.putExtra("shopping_period", mShoppingPeriod);
            distribute.putExtra("winning_id", mWinningId);
            distribute.putExtra("good_name", mGoodName);
            distribute.putExtra("join_time", mJoinTimes);
            distribute.putExtra("announced_time", mAnnouncedTime);
            distribute.putExtra("lucky_number", mLuckNumber);            
            startActivity(distribute);
            break;
        default:
            break;
        }
    }

    // 接受EventBUs传递的状态码并作出相应的处理
    @SuppressLint("NewApi")
    public void onEventMainThread(Integer result) {
        // The Integer is unboxed for the comparison. Only code 107 is handled: it makes the finish
        // button unclickable with the not_share background, and any other code is ignored.
        if (result == 107) {
            mFinishDistributeBtn.setClickable(false);
            mFinishDistributeBtn.setBackgroundResource(R.drawable.not_share);
        }
    }

    // 配置数据请求
    public void loading() {
        // The id is read from the launching intent each time, so every resume reloads the same
        // record; a missing extra gives null, which is passed on as is.
        String id = this.getIntent().getStringExtra("winning_id");
        mPresenter.loadingData(id);

    }

    @Override
    public void showDialog() {
        mDialog.show();
    }

    @Override
    public void hideDialog() {
        mDialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void setDetailsData(GetWinningRecordDetailsMessage.DataEntity data) {
        this.mDataEntity = data;
        fillData(data);
    }

    @Override
    public void verifyAddressSuccess(String time) {
        // Same grey-label treatment that fillData gives on a delivery time: background resource 0
        // clears the background, the text becomes the formatted time, and clicks stop.
        mVerifyDistributeBtn.setTextColor(getResources().getColor(R.color.gray));
        mVerifyDistributeBtn.setBackgroundResource(0x00000000);
        mVerifyDistributeBtn.setText(CommonTools.transFromStringToDate(time));
        mVerifyDistributeBtn.setClickable(false);
        mFinishDistributeBtn.setBackgroundResource(R.drawable.ishare);
        mFinishDistributeBtn.setEnabled(true);
    }

    /*
     * 得到获奖详情的数据并填充
     */
    public void fillData(GetWinningRecordDetailsMessage.DataEntity data) {
        // 设置各个变量的值
        mShoppingPeriod=data.getShopqishu();
        mShoppingId = data.getShopid();
        mWinningId=data.getId();
        mGoodName=data.getShopname();
        mJoinTimes=data.getNum();
        mAnnouncedTime=data.getQ_end_time();
        mLuckNumber=data.getHuode();
        mGoodsName.setText("获得商品 : " + data.getShopname());
        // Cleared here; mConsigneeName is refilled below only when the record has an address with
        // a consignee name.
        mVerifyAddressTime.setText("");
        mGetGoodAgain.setText("获得商品 : " + data.getShopname());
        mConsigneeName.setText("");

        // A non-null address time turns the button into a grey, unclickable date label. Otherwise
        // the button is made clickable, undoing the setClickable(false) from init.
        if (data.getAddress_time() != null) {
            mSetShopAddressBtn.setTextColor(getResources().getColor(R.color.gray));
            mSetShopAddressBtn.setBackgroundResource(0x00000000);
            mSetShopAddressBtn.setText(CommonTools.transFromStringToDate(data.getAddress_time()));
            mSetShopAddressBtn.setClickable(false);
        } else {
            mSetShopAddressBtn.setClickable(true);
        }

        // The send check runs before the delivery check, so when both times exist the delivery
        // block overrides this confirm background. Example: address and send times set, delivery
        // null gives an address date label, an enabled confirm button and a finish button still
        // disabled.
        if (data.getSend_time() != null) {
            mDistributeTime.setVisibility(View.VISIBLE);
            mDistributeTime.setText(CommonTools.transFromStringToDate(data.getSend_time().toString()));
            mVerifyDistributeBtn.setBackgroundResource(R.drawable.confirm);
            mVerifyDistributeBtn.setEnabled(true);
        }
        if (data.getDelivery_time() != null) {
            mVerifyDistributeBtn.setTextColor(getResources().getColor(R.color.gray));
            mVerifyDistributeBtn.setBackgroundResource(0x00000000);
            mVerifyDistributeBtn.setText(CommonTools.transFromStringToDate(data.getDelivery_time()));
            mVerifyDistributeBtn.setClickable(false);
            if(data.getShow()==0){
                mFinishDistributeBtn.setBackgroundResource(R.drawable.ishare);
                mFinishDistributeBtn.setEnabled(true);
            }
        }
        // Logistics and consignee views are filled only when an address object exists. Each
        // optional field is checked on its own, so a missing one leaves the previous text, and the
        // address line joins sheng, shi and xian with no separator.
        if (data.getAddress() != null) {
            if (data.getCompany() != null) {
                mLogistics.setText(data.getCompany());
            }
            if (data.getCompany_code() != null) {
                mWaybillNumber.setText(data.getCompany_code());
            }
            if (data.getAddress().getShouhuoren() != null) {
                mConsigneeName.setText(data.getAddress().getShouhuoren());
            }
            if (data.getAddress().getMobile() != null) {
                mPhoneNumber.setText(data.getAddress().getMobile());
            }
            mConsigneeAddress.setText(data.getAddress().getSheng()
                    + data.getAddress().getShi() + data.getAddress().getXian());
        }
    }
}
