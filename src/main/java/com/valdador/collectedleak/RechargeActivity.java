/*
 * Lets the user pick or type a recharge amount, preview the cashback, choose one of three payment
 * channels, and hand the order to that channel's SDK. onCreate first requests the campaign
 * settings (cashback ratio and red-packet value), and handleCallBack routes the reply to setModel,
 * which stores them in fields that RechargeAward later reads. Preset taps and the text watcher
 * both feed RechargeAward, which writes the shared recharge/rechargeCount fields that the confirm
 * click sends to the server. A successful order reply carries an order number that setModel passes
 * to the chosen SDK, and SDK results come back through payhandler or onActivityResult.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.alipay.JianlouAlipay;
import com.valdador.collectedleak.alipay.PayResult;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.RechargeMessage;
import com.valdador.collectedleak.entity.RechargePacketMessage;
import com.valdador.collectedleak.jingdongpay.JingdongPay;
import com.valdador.collectedleak.model.RechargeModel;
import com.valdador.collectedleak.model.RewardHongbaoAwardModel;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.wxpay.WechatPay;
import com.wangyin.wepay.TradeResultInfo;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends TitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = RechargeActivity.class.getSimpleName();
	private TextView mYuan20, mYuan50, mYuan100, mYuan500, mYuan1000;
	private TextView mRechargeMoy, mRechargeCount,mRechargeCach;
	private TextView mPresentTag;
	private CheckBox mJdPayBox, mAlipayBox, mWeChatBox;
	private EditText mInputMoney;
	private List<TextView> mTextViews;
	private LinearLayout mCach, mPresentLayout;
	/**
	 * True while a preset amount tile is highlighted; the two clean*CheckedState methods toggle it
	 * and the confirm click uses it to decide whether a preset was chosen.
	 */
	private boolean mMoneyChoice = false;
	/**
	 * Set to true once any payment box is checked; nothing in this class sets it back to false.
	 */
	private boolean mPayWayState = false;
	private ImageView mRechargeConfirm;
	private int mRechargeMoney;
	/**
	 * Cashback percentage from the campaign reply; it stays 0 until that reply arrives, so
	 * previews before then show no cashback.
	 */
	private int mRechargeRatio;
	private int mPresentValue;
	private String token;
	private String order;
	/**
	 * Holds one of the three Chinese channel labels set in onCheckedChanged; setModel compares
	 * against the same literals, so they must match exactly.
	 */
	private String paytype;// 支付方式：付款方式：京东、微信、支付宝;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Cashback and credited total from the last RechargeAward call; rechargeCount is sent with the
	 * order as-is, so it reflects whatever amount was previewed last.
	 */
	double recharge;
	double rechargeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "RechargeActivity[onCreate] is invoked!");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_recharge);
		// The stored login token goes into every RechargeModel request built on confirm.
		token = SPUtil.getData(RechargeActivity.this, "token");
		initTitle();
		init();
		// 判断是否处于充值体验活动
		RewardHongbaoAward();
	}

	/**
	 * 控件的初始化
	 */
	private void init() {
		mPresentLayout = (LinearLayout) findViewById(R.id.present_layout);
		mRechargeCach=(TextView)findViewById(R.id.recharge_cashback);
		mCach = (LinearLayout) findViewById(R.id.recharge_back_cash);// 充值返现显示
		mPresentTag = (TextView) findViewById(R.id.present);// 充值送多少红包
		mRechargeMoy = (TextView) findViewById(R.id.recharge_money);// 充值金额
		mRechargeCount = (TextView) findViewById(R.id.recharge_count);// 到账金额
		
		mYuan20 = (TextView) findViewById(R.id.yuan_20);
		mYuan50 = (TextView) findViewById(R.id.yuan_50);// 50元
		mYuan100 = (TextView) findViewById(R.id.yuan_100);// 100元
		mYuan500 = (TextView) findViewById(R.id.yuan_500);// 500元
		mYuan1000 = (TextView) findViewById(R.id.yuan_1000);// 1000元

		mInputMoney = (EditText) findViewById(R.id.input_money);

		// The watcher recomputes the cashback preview on every edit, including edits made by
		// setText in this class.
		mInputMoney.addTextChangedListener(textWatcher);

		mJdPayBox = (CheckBox) findViewById(R.id.choice_unionpay);// 京东支付
		mAlipayBox = (CheckBox) findViewById(R.id.choice_alipay);// 支付宝
		mWeChatBox = (CheckBox) findViewById(R.id.choice_wechat);// 微信
		mRechargeConfirm = (ImageView) findViewById(R.id.recharge_confirm);// 充值确定
		// 充值确定监听
		mRechargeConfirm.setOnClickListener(this);

		mAlipayBox.setOnCheckedChangeListener(this);
		mWeChatBox.setOnCheckedChangeListener(this);
		mJdPayBox.setOnCheckedChangeListener(this);

		mYuan20.setOnClickListener(this);
		mYuan50.setOnClickListener(this);
		mYuan100.setOnClickListener(this);
		mYuan500.setOnClickListener(this);
		mYuan1000.setOnClickListener(this);
		mInputMoney.setOnClickListener(this);

		// Only the five preset tiles are in this list; cleanAllCheckedState resets the look of
		// every entry except the tapped one.
		mTextViews = new ArrayList<TextView>();
		mTextViews.add(mYuan20);
		mTextViews.add(mYuan50);
		mTextViews.add(mYuan100);
		mTextViews.add(mYuan500);
		mTextViews.add(mYuan1000);

	}

	/**
	 * Cashback is paid per whole 10 yuan: reward = floor(fee / 10), and cashback = ratio * reward
	 * / 10 in double arithmetic. For example, a fee of 55 with a ratio of 5 gives reward 5,
	 * cashback 2.5 and a credited total of 57.5. Throws NumberFormatException on a non-numeric
	 * fee.
	 */
	private void RechargeAward(String rechargeFee) {
		mCach.setVisibility(View.VISIBLE);
		double reward = Math.floor(Double.parseDouble(rechargeFee)/10);
		recharge = mRechargeRatio * reward/10;
		rechargeCount = Double.parseDouble(rechargeFee) + recharge;
		mRechargeMoy.setText(rechargeFee);
		mRechargeCount.setText(String.valueOf(rechargeCount));
	}
	/**
	 * 充值体验活动
	 */
	public void RewardHongbaoAward() {
		RewardHongbaoAwardModel model = new RewardHongbaoAwardModel();
		HttpDataRequest.getRequest(model, handler);
	}

	private void initTitle() {
		setTitleText(R.string.recharge_title, true);
		setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	// 充值监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuan_20:
			// Clearing the input fires the watcher, which hides the cashback row; RechargeAward
			// runs afterwards, so the row ends up visible again.
			mInputMoney.setText("");
			// If a tile was already highlighted, this step unhighlights the others and resets
			// mMoneyChoice to false, so cleanCheckedState on the next line always highlights the
			// tapped tile.
			cleanAllCheckedState(mMoneyChoice, (TextView) v);
			cleanCheckedState(mYuan20);
			mRechargeMoney = 20;
			RechargeAward(String.valueOf(mRechargeMoney)); // 金额选择
			break;
		case R.id.yuan_50:
			mInputMoney.setText("");
			cleanAllCheckedState(mMoneyChoice, (TextView) v);
			cleanCheckedState(mYuan50);
			mRechargeMoney = 50;
			RechargeAward(String.valueOf(mRechargeMoney));// 金额选择
			break;
		case R.id.yuan_100:
			mInputMoney.setText("");
			cleanAllCheckedState(mMoneyChoice, (TextView) v);
			cleanCheckedState(mYuan100);
			mRechargeMoney = 100;
			RechargeAward(String.valueOf(mRechargeMoney)); // 金额选择
			break;
		case R.id.yuan_500:
			mInputMoney.setText("");
			cleanAllCheckedState(mMoneyChoice, (TextView) v);
			cleanCheckedState(mYuan500);
			mRechargeMoney = 500;
			RechargeAward(String.valueOf(mRechargeMoney)); // 金额选择
			break;
		case R.id.yuan_1000:
			mInputMoney.setText("");
			cleanAllCheckedState(mMoneyChoice, (TextView) v);
			cleanCheckedState(mYuan1000);
			mRechargeMoney = 1000;
			RechargeAward(String.valueOf(mRechargeMoney)); // 金额选择
			break;
		case R.id.input_money:
			String otherpay = mInputMoney.getText().toString().trim();
			if (StringUtils.isEmpty(otherpay)) {
				mCach.setVisibility(View.GONE);
			}
			// The EditText is not in mTextViews, so when a tile is selected every tile is
			// unhighlighted and the preset choice is dropped.
			cleanAllCheckedState(mMoneyChoice, (TextView) v);
			break;
		case R.id.recharge_confirm:
			// A typed amount takes priority over a highlighted tile, and it must fall between 1
			// and 10000 yuan.
			String input = mInputMoney.getText().toString();
			if (!mPayWayState) {
				Toast.makeText(RechargeActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			} else if (!"".equals(input)) {
				int money = Integer.parseInt(mInputMoney.getText().toString());
				mRechargeMoney = money;
				if (mRechargeMoney < 1) {
					Toast.makeText(RechargeActivity.this, "最小金额为1元", Toast.LENGTH_SHORT).show();
				} else if (mRechargeMoney > 10000) {
					Toast.makeText(RechargeActivity.this, "最大金额不能超过10000元", Toast.LENGTH_SHORT).show();
				} else {
					RechargeModel recharge = new RechargeModel(token, paytype,
							String.valueOf(mRechargeMoney),
							String.valueOf(rechargeCount));
					HttpDataRequest.postRequest(recharge, handler);
				}
			} else if (mMoneyChoice) {
				RechargeModel recharge = new RechargeModel(token, paytype,
						String.valueOf(mRechargeMoney),
						String.valueOf(rechargeCount));
				HttpDataRequest.postRequest(recharge, handler);
			} else {
				Toast.makeText(RechargeActivity.this, "请选择金额或输入金额", Toast.LENGTH_SHORT).show();
			}
			// Runs after every branch, including failures; clearing the text also hides the
			// cashback row through the watcher.
			mInputMoney.setText("");
			mCach.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	public void cleanCheckedState(TextView v) {
		if (!mMoneyChoice) {
			v.setTextColor(Color.WHITE);
			v.setBackgroundResource(R.drawable.circle_bg);
			mMoneyChoice = true;
		} else {
			v.setBackgroundResource(R.drawable.pic_bounds);
			v.setTextColor(Color.rgb(204, 204, 204));
			mMoneyChoice = false;
		}
	}

	@SuppressLint("ResourceAsColor")
	public void cleanAllCheckedState(boolean state, TextView v) {
		if (state) {
			for (int i = 0; i < mTextViews.size(); i++) {
				if (v != mTextViews.get(i)) {
					mTextViews.get(i).setBackgroundResource(R.drawable.pic_bounds);
					mTextViews.get(i).setTextColor(Color.rgb(204, 204, 204));
				}
				mMoneyChoice = false;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.choice_unionpay:
			if (isChecked) {
				paytype = "京东";
				mPayWayState = isChecked;
				mWeChatBox.setChecked(false);
				mAlipayBox.setChecked(false);
			}
			break;
		case R.id.choice_alipay:
			if (isChecked) {
				paytype = "支付宝";
				mPayWayState = isChecked;
				mWeChatBox.setChecked(false);
				mJdPayBox.setChecked(false);
			}
			break;
		case R.id.choice_wechat:
			if (isChecked) {
				paytype = "微信";
				mPayWayState = isChecked;
				mAlipayBox.setChecked(false);
				mJdPayBox.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler payhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RechargeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RechargeActivity.this, PaymentResultActivity.class);
					// The activity finishes right after launching the result screen, so the
					// request code is never delivered back here.
					startActivityForResult(intent, 4556);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RechargeActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(RechargeActivity.this, "充值失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows whatever object the sender attached to the message.
				Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 金额输入框实时监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Values over 10000 are replaced with 10000. That setText call re-enters this method
			// with "10000", which then updates the preview, and the cursor is moved to the end of
			// the new text.
			String countstr = mInputMoney.getText().toString();
			if (!StringUtils.isEmpty(countstr)) {
				if (Integer.parseInt(countstr) > 10000) {
					Toast.makeText(RechargeActivity.this, "最大金额不能超过10000元", Toast.LENGTH_SHORT).show();
					mInputMoney.setText("10000");
					countstr = "10000";
					mInputMoney.setSelection(countstr.length());
				} else {
					RechargeAward(countstr);
				}
			} else {
				mCach.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 处理网络请求的返回
	 */
	@Override
	public void handleCallBack(Message msg) {
		BaseModel m = null;
		// A message with what == 0 signals a network failure and its obj is not cast.
		if (msg.obj != null && msg.what != 0) {
			m = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(RechargeActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			setModel(m);
			break;
		default:
			break;
		}
	}

	private void setModel(BaseModel m) {
		// Handles the order reply. A positive code with list_data yields the order number to pay
		// against. JD and WeChat receive the amount in fen, so 50 yuan becomes "5000", while
		// Alipay receives plain yuan. Any other code shows the server's message.
		if (m instanceof RechargeModel) {
			RechargeMessage rechargemessage = (RechargeMessage) m.getResult();
			if (rechargemessage != null) {
				if (rechargemessage.getCode() > 0) {
					RechargeMessage.RechargeInfo rechargeinfo = rechargemessage.getList_data();
					if (rechargeinfo != null) {
						order = rechargeinfo.getOrder();
						if (paytype.equals("京东")) {
							JingdongPay jingdongpay = JingdongPay.getInstance(RechargeActivity.this, payhandler,"recharge");
							jingdongpay.pay("我爱捡漏用户充值", "支付单号:" + order, Integer.toString(mRechargeMoney * 100), order);
						} else if (paytype.equals("支付宝")) {
							JianlouAlipay orderpay = JianlouAlipay.getInstance(RechargeActivity.this, payhandler, "recharge");
							orderpay.pay("我爱捡漏充值", "支付单号:" + order, Integer.toString((mRechargeMoney)) , order);
						} else if (paytype.equals("微信")) {
							// 微信支付
							WechatPay wechatpay=WechatPay.getInstance(RechargeActivity.this, Integer.toString(mRechargeMoney * 100) ,"我爱捡漏充值  ", order,"recharge" );
							wechatpay.weiXinPay();
						}
					}
				} else {
					Toast.makeText(RechargeActivity.this, rechargemessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Handles the campaign reply. A blank ratio becomes 0, and a blank packet value leaves the
		// previous mPresentValue in place.
		if (m instanceof RewardHongbaoAwardModel) {
			RechargePacketMessage rechargepacketmessage = (RechargePacketMessage) m.getResult();
			if (rechargepacketmessage != null) {
				if (rechargepacketmessage.getCode() > 0) {
					if (rechargepacketmessage.getData() != null) {
						RechargePacketMessage.RechargePacket rechargepacket = rechargepacketmessage.getData();
						if (rechargepacket != null) {
							if (!StringUtils.isEmpty(rechargepacket.getReward_packet())) {
								mPresentValue = Integer.parseInt(rechargepacket.getReward_packet());
							}
							if (!StringUtils.isEmpty(rechargepacket.getReward_recharge_ratio())) {
								 mRechargeRatio = Integer.parseInt(rechargepacket.getReward_recharge_ratio());
							}else{
								mRechargeRatio=0;
							}
							//充值返现几率
				mRechargeCach.setText("充值返现"+mRechargeRatio+"%");
							// The red-packet banner is shown only for values from 1 to 100; the
							// value is multiplied by 100 and by 0.01 and then truncated to int, so
							// 30 displays as 30.
							if (mPresentValue > 0 && mPresentValue <= 100) {
								mPresentLayout.setVisibility(View.VISIBLE);
								mPresentTag.setText(
										"充值满100元送" + (int) (mPresentValue * 100 * 0.01) + "元红包");
							} else {
								mPresentLayout.setVisibility(View.GONE);
							}

						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles a result with request code 1 that arrives as RESULT_CANCELED with a serialized
		// TradeResultInfo under "payResult". A resultStatus of 1 counts as success, and a missing
		// info object counts as failure.
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
				if (data != null && data.getExtras() != null) {
					TradeResultInfo tradeResultInfo = (TradeResultInfo) (data.getExtras().getSerializable("payResult"));
					if (tradeResultInfo != null) {
						if (tradeResultInfo.resultStatus == 1) {
							Toast.makeText(RechargeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(RechargeActivity.this, PaymentResultActivity.class);
							startActivityForResult(intent, 4556);
						}
					} else {
						Toast.makeText(RechargeActivity.this, "充值失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

}
