/*
 * Shows the details of one exchange, identified by the "e_id" extra, and lets the user set a
 * shipping address and confirm receipt. Details are fetched on every onResume, so they refresh
 * after returning from ConsigneesAddressActivity. The reply goes through handleCallBack to
 * getDetailsList, which turns each finished step into a gray, unclickable date label. The confirm
 * button sends VerifyExchangeReceivingModel, and verifyReceiving handles its reply the same way
 * for that button. Both the title back and the back key return to WinningRecordActivity with
 * current_index 1.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.GetExchangeDetailsMessage;
import com.valdador.collectedleak.model.GetExchangeDetailModel;
import com.valdador.collectedleak.model.VerifyExchangeReceivingModel;
import com.valdador.collectedleak.util.CommonTools;

public class ExchangeDetailsActivity extends TitleActivity implements
		View.OnClickListener {
	private Button mSetShopAddressBtn, mVerifyDistributeBtn;
	private TextView mGoodsName;
	private TextView mVerifyAddressTime;
	private TextView mDistributeTime;
	private TextView mGetGoodAgain;
	private TextView mLogistics;
	private TextView mWaybillNumber;
	private TextView mConsigneeName;
	private TextView mPhoneNumber;
	private TextView mConsigneeAddress;

	/**
	 * mEId comes from the "e_id" extra and is the key for every request and for the address
	 * screen; it stays null if the extra is missing.
	 */
	private String mEId;
	private String mExchangeId;
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_exchange_details);
		initTitle();
		init();
	}

	private void initTitle() {
		setTitleText("兑换详情", true);
		setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		backToActivity();
	}

	/**
	 * The back key is routed to backToActivity as well, and the event is still handed to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings back an existing WinningRecordActivity in this task and
	 * clears the activities above it, this one included.
	 */
	public void backToActivity() {
		Intent intent = new Intent(ExchangeDetailsActivity.this,
				WinningRecordActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("current_index", 1);
		startActivity(intent);
	}

	private void init() {
		mSetShopAddressBtn = (Button) findViewById(R.id.seting_shopping_address);
		mVerifyDistributeBtn = (Button) findViewById(R.id.verify_distribute_btn);
		mVerifyDistributeBtn.setClickable(false);
		mGoodsName = (TextView) findViewById(R.id.get_good);
		mVerifyAddressTime = (TextView) findViewById(R.id.verify_address_time);
		mDistributeTime = (TextView) findViewById(R.id.distribute_time);
		mGetGoodAgain = (TextView) findViewById(R.id.get_good_again);
		mLogistics = (TextView) findViewById(R.id.logistics);
		mWaybillNumber = (TextView) findViewById(R.id.waybill_number);
		mConsigneeName = (TextView) findViewById(R.id.consignee_name);
		mPhoneNumber = (TextView) findViewById(R.id.consignee_number);
		mConsigneeAddress = (TextView) findViewById(R.id.consignee_address);

		Intent intent = getIntent();
		if (intent != null) {
			mEId = intent.getStringExtra("e_id");
			mType = intent.getIntExtra("type", 2);
		}
		mSetShopAddressBtn.setOnClickListener(this);
		mVerifyDistributeBtn.setOnClickListener(this);

	}

	/**
	 * Loading here rather than in onCreate refetches the details each time the screen returns to
	 * the front, such as after an address has been set.
	 */
	protected void onResume() {
		super.onResume();
		loading();
	}

	public void loading() {
		GetExchangeDetailModel model = new GetExchangeDetailModel(this, mEId);
		HttpDataRequest.postRequest(model, handler);
	}

	public void verifySending() {
		VerifyExchangeReceivingModel model = new VerifyExchangeReceivingModel(
				this, mEId);
		// This request uses GET, while the details request uses POST; both reply to the same
		// handler.
		HttpDataRequest.getRequest(model, handler);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.seting_shopping_address:

			Intent intent = new Intent(this, ConsigneesAddressActivity.class);
			intent.putExtra("eid", mEId);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;

		case R.id.verify_distribute_btn:
			verifySending();
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel basemodel = null;
		// Any non-zero what is cast to BaseModel, but only what 1 is acted on; a reply with what 0
		// is ignored without a message.
		if (msg.what != 0) {
			basemodel = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 1:
			if (basemodel instanceof GetExchangeDetailModel) {

				getDetailsList(basemodel);
			}

			if (basemodel instanceof VerifyExchangeReceivingModel) {
				verifyReceiving(basemodel);
			}

			break;

		}

	}

	private void verifyReceiving(BaseModel basemodel) {
		DefaultMessage message = (DefaultMessage) basemodel.getResult();
		if (message != null) {
			// Only a positive code with a date in data changes the button; other replies leave it
			// as it was.
			if (message.getCode() > 0) {
				if (message.getData() != null) {
					String data = CommonTools.transFromStringToDate(message
							.getData());
					mVerifyDistributeBtn.setTextColor(getResources().getColor(
							R.color.gray));
					mVerifyDistributeBtn.setBackgroundResource(0);
					mVerifyDistributeBtn.setText(data);
					mVerifyDistributeBtn.setClickable(false);
				}
			}

		}

	}

	private void getDetailsList(BaseModel basemodel) {
		GetExchangeDetailsMessage message = (GetExchangeDetailsMessage) basemodel
				.getResult();
		if (message != null) {
			if (message.getData() != null) {
				GetExchangeDetailsMessage.DataEntity data = message.getData();
				mExchangeId = data.getId();
				mGoodsName.setText("获得商品 : " + data.getGtitle());
				// These labels are cleared on each load, since onResume reloads and values from an
				// earlier reply must not linger.
				mVerifyAddressTime.setText("");
				mGetGoodAgain.setText("获得商品 : " + data.getGtitle());
				mConsigneeName.setText("");
				// "0.000" marks a step that has not happened yet
				if (!"0.000".equals(data.getAddress_time())) {
					mSetShopAddressBtn.setTextColor(getResources().getColor(
							R.color.gray));
					mSetShopAddressBtn.setBackgroundResource(0);
					mSetShopAddressBtn
							.setText(CommonTools.transFromStringToDate(data
									.getAddress_time()));
					mSetShopAddressBtn.setClickable(false);
				} else {
					mSetShopAddressBtn.setClickable(true);
				}
				// Once the item has been sent, the distribution time is shown and the confirm
				// button gets its active background.
				if (!"0.000".equals(data.getSend_time())) {
					mDistributeTime.setVisibility(View.VISIBLE);
					mDistributeTime
							.setText(CommonTools.transFromStringToDate(data
									.getSend_time().toString()));
					mVerifyDistributeBtn
							.setBackgroundResource(R.drawable.confirm);
					mVerifyDistributeBtn.setEnabled(true);
				}
				// This check runs after the send-time one, so for a finished exchange the date
				// text and cleared background replace the confirm look set just above.
				if (!"0.000".equals(data.getFinish_time())) {
					mVerifyDistributeBtn.setTextColor(getResources().getColor(
							R.color.gray));
					mVerifyDistributeBtn.setBackgroundResource(0);
					mVerifyDistributeBtn
							.setText(CommonTools.transFromStringToDate(data
									.getFinish_time()));
					mVerifyDistributeBtn.setClickable(false);
				}
				// The logistics, name and phone fields are only filled when an address exists.
				if (data.getAddress() != null) {
					if (data.getLogistics() != null)
						mLogistics.setText(data.getLogistics().toString());

					if (data.getAddress().getShouhuoren() != null) {
						mConsigneeName.setText(data.getAddress()
								.getShouhuoren());
					}
					if (data.getAddress().getMobile() != null) {
						mPhoneNumber.setText(data.getAddress().getMobile());
					}
					// String.valueOf on the first part makes the whole expression string
					// concatenation; the four address parts are joined with no separator.
					mConsigneeAddress.setText(String.valueOf(data.getAddress().getSheng())
							+ data.getAddress().getShi()
							+ data.getAddress().getXian()
							+ data.getAddress().getJiedao());
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
