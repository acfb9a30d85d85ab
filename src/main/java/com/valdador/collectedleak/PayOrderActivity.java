/*
 * Checkout screen: the goods list comes in through the "buylist" extra and is turned into a quoted
 * map of product ids and quantities. That map is posted to get an order number and total, and the
 * total's reply in turn starts the red-packet count and balance requests. Every server reply
 * returns through handleCallBack on the shared handler, and getModel sorts replies by their model
 * type. The user picks whether to use the balance, a red packet (from RedPacketActivity) and a
 * payment channel. The balance button then commits the order and either hands a positive remainder
 * to the JD, Alipay or WeChat SDK or confirms a fully covered order. Amounts live as strings in
 * fields and in TextViews whose text ends in a three-character currency suffix, which later steps
 * strip off and parse again.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.PayOrderAdapter;
import com.valdador.collectedleak.alipay.JianlouAlipay;
import com.valdador.collectedleak.alipay.PayResult;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.dialog.DefaultDialog;
import com.valdador.collectedleak.entity.CommitOrderMessage;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.GetOrderNumMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.entity.RemainMessage;
import com.valdador.collectedleak.jingdongpay.JingdongPay;
import com.valdador.collectedleak.model.CommitOrderModel;
import com.valdador.collectedleak.model.GetPayOrderModel;
import com.valdador.collectedleak.model.GetRedModel;
import com.valdador.collectedleak.model.GetRemainModel;
import com.valdador.collectedleak.model.PaySuccessModel;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StaticDialog;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.MyListView;
import com.valdador.collectedleak.wxpay.WechatPay;
import com.wangyin.wepay.TradeResultInfo;

import java.util.ArrayList;
import java.util.List;

/*订单结算页面*/
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three checked image views act as one radio group, and only the one matching paytype
	 * should show the selected drawable.
	 */
	private ImageView pay_order_back,pay_order_unionpay_checked,pay_order_alipay_checked,pay_order_wechat_checked;
	private MyListView pay_order_listview;
	private CheckBox pay_order_checkbox;
	private TextView pay_order_count_price, pay_order_packet, pay_order_residual , pay_order_first_price,
					pay_order_quantity,pay_order_other_price,pay_order_price,pay_order_balance;
	private Dialog myDialog;
	PayOrderAdapter adapter;
	/**
	 * summoney is the order total from the server, order is the order number, remain is the
	 * account balance and remain_money is the part of the balance applied. All are strings parsed
	 * with Double.parseDouble where used, so an empty or non-numeric value throws at that point.
	 */
	private String summoney, rednum, remain, order, remain_money;
	private RemainMessage.RemainDataMessage list_data;
	
	private List<GoodInfoMessage> buygood = new ArrayList<GoodInfoMessage>();
	/**
	 * Static and shared by all instances: onStart sets it to the abandon-payment prompt, getModel
	 * swaps in a failure text before showing the dialog, and onDestroy clears it.
	 */
	public static String content = null;// 放弃付款确认框提示的内容
	DefaultDialog canneldialog;
	ShoppingcarDBDao dao;
	String token;
	/**
	 * red_id stays null until a red packet is chosen, and cut_pri starts at "0" so the total minus
	 * discount works with no packet.
	 */
	String datastr,red_id = null,cut_pri = "0";
	String othermon = "";
	/**
	 * Payment channel: 1 is JingdongPay, 2 is JianlouAlipay and 3 is WechatPay, as used in
	 * getModel's commit branch.
	 */
	private int paytype = 1;
	/**
	 * Set to 1 when the order came back without a total, so the dialog's cancel button also closes
	 * the screen.
	 */
	private int getinfo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		
		dao = new ShoppingcarDBDao(PayOrderActivity.this);
		token = SPUtil.getData(PayOrderActivity.this, "token");
		
		// Replaces the empty list created at the field, so buygood is whatever the caller sent.
		buygood = (List<GoodInfoMessage>) getIntent().getSerializableExtra(
				"buylist");
		String jsonstr = "";
		if(buygood != null && buygood.size()>0){
			for(int i = 0; i < buygood.size() ;i++)
			{
				// Builds one quoted entry per item with 1-based keys, e.g. ids 7 and 9 with
				// quantities 2 and 1 give
				// "'1':{'proid':'7','pronum':'2'},'2':{'proid':'9','pronum':'1'},".
				jsonstr = jsonstr + "'" + (i + 1) +"':" + "{'proid':'" + buygood.get(i).getId()+"','pronum'" + ":'" + buygood.get(i).getBuy_num() + "'},";
			}
		}
		
		// Drops the trailing comma and wraps the entries in braces, giving "{'1':{...},'2':{...}}"
		// as the order request body.
		datastr = "{" + jsonstr.substring(0, jsonstr.length() - 1) + "}";
		System.out.print(datastr);
		
		initUI();
		initsetdata();
	}
	
	@Override
	protected void onStart() {
		// Both branches store the same prompt, so after onStart content always holds the
		// abandon-payment text whatever it held before.
		if(content!=null){
			content = "确认要放弃付款吗？";
		}
		else{
			content=null;
			content = "确认要放弃付款吗？";
		}
		super.onStart();
	}

	/**
	 * First request of the chain; its reply reaches getModel as GetPayOrderModel, and a non-empty
	 * total there starts initredpackage and initremain. The isFinishing check keeps the dialog off
	 * a closing window.
	 */
	private void initsetdata() {
		if (!isFinishing()) {
			myDialog.show();
		}
		GetPayOrderModel payordermodel = new GetPayOrderModel(token,datastr);
		HttpDataRequest.postRequest(payordermodel, handler);
	}

	private void initredpackage() {
		if (!isFinishing()) {
			myDialog.show();
		}
		GetRedModel redmodel = new GetRedModel(token);
		HttpDataRequest.getRequest(redmodel, handler);
	}

	private void initremain() {
		if (!isFinishing()) {
			myDialog.show();
		}
		GetRemainModel remainmodel = new GetRemainModel(token);
		HttpDataRequest.postRequest(remainmodel, handler);
	}

	private void initUI() {
		// One loading dialog is shared by every request, and each reply branch hides it.
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);

		pay_order_back = (ImageView) findViewById(R.id.pay_order_back);
		pay_order_back.setOnClickListener(this);
		pay_order_count_price = (TextView) findViewById(R.id.pay_order_count_price);
		pay_order_packet = (TextView) findViewById(R.id.pay_order_packet);
		pay_order_packet.setOnClickListener(this);
		pay_order_residual = (TextView) findViewById(R.id.pay_order_residual);
		pay_order_first_price = (TextView) findViewById(R.id.pay_order_first_price);
		pay_order_checkbox = (CheckBox) findViewById(R.id.pay_order_checkbox);
		pay_order_other_price = (TextView) findViewById(R.id.pay_order_other_price);
		pay_order_unionpay_checked = (ImageView) findViewById(R.id.pay_order_unionpay_checked);
		pay_order_unionpay_checked.setOnClickListener(this);
		pay_order_alipay_checked = (ImageView) findViewById(R.id.pay_order_alipay_checked);
		pay_order_alipay_checked.setOnClickListener(this);
		pay_order_wechat_checked = (ImageView) findViewById(R.id.pay_order_wechat_checked);
		pay_order_wechat_checked.setOnClickListener(this);
		pay_order_quantity = (TextView) findViewById(R.id.pay_order_quantity);
		// Counts list entries, not the sum of the buy_num quantities.
		pay_order_quantity.setText("总参与" + buygood.size() + "件商品,总计");
		pay_order_price = (TextView) findViewById(R.id.pay_order_price);
		pay_order_balance = (TextView) findViewById(R.id.pay_order_balance);
		pay_order_balance.setOnClickListener(this);
		
		// Confirming always returns result 4596 and finishes. Cancel only dismisses, unless
		// getinfo is 1, in which case it also finishes because the order could not be loaded.
		canneldialog = new DefaultDialog(PayOrderActivity.this,
				R.style.MyDialogStyle,
				new DefaultDialog.DialogListener() {
					@Override
					public void onclick(View view) {
						switch (view.getId()) {
						case R.id.dialog_cannel:// 取消
							canneldialog.dismiss();
							if(getinfo == 1)
							{
								Intent intent = new Intent();
								setResult(4596, intent);
								finish();
							}
	
							break;
						case R.id.dialog_determine:// 确定
							canneldialog.dismiss();
							Intent intent = new Intent();
							setResult(4596, intent);
							finish();
							break;
						}
					}
				});

		
		pay_order_listview = (MyListView) findViewById(R.id.pay_order_listview);
		adapter = new PayOrderAdapter(buygood, PayOrderActivity.this);
		pay_order_listview.setAdapter(adapter);
		
		// Tapping an item opens its detail page, with the item id passed as the "gid" string.
		pay_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail= new Intent(PayOrderActivity.this,GoodsDetailActivity.class);
				intent_detail.putExtra("type", "online");
				intent_detail.putExtra("gid", buygood.get(position).getId()+"");
				startActivity(intent_detail);
			}
		});
		
		
		// Toggles use of the balance. When unchecked, the remainder is summoney minus cut_pri.
		// When checked, the applied balance is read back from pay_order_first_price. E.g. summoney
		// "50", first price "30捡漏币" and cut_pri "5" give remain_money "30" and a remainder of
		// 15.0. A remainder of 0 or less shows 0 and clears the channel icon.
		pay_order_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							remain_money = "0";
							double other_p = Double.parseDouble(summoney) - Double.parseDouble(cut_pri);
							if (other_p > 0) {
								pay_order_other_price.setText(other_p + "捡漏币");
								select();
							} else {
								pay_order_other_price.setText("0捡漏币");
								unselect();
							}
						} else {
							String is_remain = pay_order_first_price.getText()
									.toString();
							// Text shorter than the three-character suffix has no number in front
							// of it, so no balance is applied.
							if (is_remain.length() < 3) {
								remain_money = "0";
							} else {
								String isremain = is_remain.substring(0,
										is_remain.length() - 3);
								if (!StringUtils.isEmpty(isremain)) {
									remain_money = isremain;
								} else {
									remain_money = "0";
								}
							}
							double other_price = Double.parseDouble(summoney)
									- Double.parseDouble(remain_money) - Double.parseDouble(cut_pri);
							if (other_price > 0) {
								pay_order_other_price.setText(other_price + "捡漏币");
								select();
							} else {
								pay_order_other_price.setText("0捡漏币");
								unselect();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_order_back:
			// The back icon shows the same abandon-payment dialog as the back key.
			StaticDialog sd = new StaticDialog();
			sd.init_dialog(canneldialog);
		
			break;
			
		case R.id.pay_order_packet:
			Intent intent_red = new Intent(PayOrderActivity.this,
					RedPacketActivity.class);
			intent_red.putExtra("summoney", summoney);
			// Request code 3210; the chosen packet comes back with result code 4578 and is handled
			// in onActivityResult.
			startActivityForResult(intent_red, 3210);
			break;
		case R.id.pay_order_unionpay_checked:
			
			paytype = 1;
			selectunionpay();
			break;
			
		case R.id.pay_order_alipay_checked:
			paytype = 2;
			selectalipay();
			break;
				
		case R.id.pay_order_wechat_checked:
			paytype = 3;
			selectwechat();
			break;
					
		case R.id.pay_order_balance:
			// Disabled until a reply branch turns it on again, so the order cannot be committed
			// twice while a request is pending.
			pay_order_balance.setClickable(false);
			myDialog.show();
			String other_money = pay_order_other_price.getText().toString();
			// The amount left to pay by channel is recovered from the displayed text by cutting
			// the three-character suffix.
			String othermonet = other_money.substring(0,other_money.length()-3);
			if(!StringUtils.isEmpty(othermonet)){
				othermon = othermonet;
			}
			else{
				othermon = "0";
			}
			// Sends the order number, the packet id (null if none was chosen), the applied balance
			// and the amount left to pay.
			CommitOrderModel ordermodel = new CommitOrderModel(token,order,red_id,remain_money,othermon);
			HttpDataRequest.postRequest(ordermodel, handler);
			break;
		}
	}
	
	private void selectunionpay(){
		selectpaytype(R.id.pay_order_unionpay_checked,true);
		selectpaytype(R.id.pay_order_alipay_checked,false);
		selectpaytype(R.id.pay_order_wechat_checked,false);
		
	}
	
	private void selectalipay(){
		selectpaytype(R.id.pay_order_unionpay_checked,false);
		selectpaytype(R.id.pay_order_alipay_checked,true);
		selectpaytype(R.id.pay_order_wechat_checked,false);
		
	}
	
	private void selectwechat(){
		selectpaytype(R.id.pay_order_unionpay_checked,false);
		selectpaytype(R.id.pay_order_alipay_checked,false);
		selectpaytype(R.id.pay_order_wechat_checked,true);
		
	}
	
	/**
	 * Swaps one indicator between the selected and unselected drawables; the select* helpers above
	 * call it for all three ids so that exactly one shows as selected.
	 */
	private void selectpaytype(int id ,boolean select){
		switch (id) {
		case R.id.pay_order_unionpay_checked:
			if(select){
				pay_order_unionpay_checked.setImageDrawable(getResources().getDrawable(R.drawable.selected));
			}
			else{
				pay_order_unionpay_checked.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
			}
			break;
			
		case R.id.pay_order_alipay_checked:
			if(select){
				pay_order_alipay_checked.setImageDrawable(getResources().getDrawable(R.drawable.selected));
			}
			else{
				pay_order_alipay_checked.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
			}
			break;
				
		case R.id.pay_order_wechat_checked:
			if(select){
				pay_order_wechat_checked.setImageDrawable(getResources().getDrawable(R.drawable.selected));
			}
			else{
				pay_order_wechat_checked.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
			}
			break;
			
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		// The model is cast only for success messages; what 0 means the request failed, and
		// msg.obj is not read then.
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;

		}
		switch (msg.what) {
		case 0:
			// Re-enables the commit button and hides the loader so a network failure never leaves
			// the screen locked.
			pay_order_balance.setClickable(true);
			myDialog.hide();
			Toast.makeText(PayOrderActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getModel(model);
			break;
		}

	}

	private void getModel(BaseModel model) {
		// Each branch below handles the reply to one request type, so the order of the if blocks
		// does not matter.
		if (model instanceof GetPayOrderModel) {
			myDialog.hide();
			GetOrderNumMessage orderpay = (GetOrderNumMessage) model.getResult();
			if (orderpay != null && orderpay.getCode() > 0) {
				GetOrderNumMessage.OrderNumMessage ordernum = orderpay.getList_data();
				if (ordernum != null) {
					order = ordernum.getOrder();
					summoney = ordernum.getSummoney();
					// With no total the screen cannot price anything, so getinfo and the dialog
					// text are switched and the dialog is shown at once.
					if(StringUtils.isEmpty(summoney)){
						getinfo = 1;
						content = "获取订单信息失败！";
						StaticDialog sd = new StaticDialog();
						sd.init_dialog(canneldialog);
					}
					else{
						getinfo = 0;
						pay_order_count_price.setText("￥" + summoney);
						pay_order_other_price.setText(summoney + "捡漏币");
						pay_order_price.setText("￥" + summoney);
						// Both follow-up requests go out together, and whichever reply comes first
						// hides the shared loader.
						initredpackage();
						initremain();
					}
				}
			} else {
				Toast.makeText(PayOrderActivity.this, "获取订单失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}

		if (model instanceof GetRedModel) {
			myDialog.hide();
			DefaultMessage redmessage = (DefaultMessage) model.getResult();
			if (redmessage != null && redmessage.getCode() > 0) {
				rednum = redmessage.getData();
				// rednum is a count of usable packets; empty or zero disables the packet row.
				if(!StringUtils.isEmpty(rednum) && Integer.parseInt(rednum) > 0){
					pay_order_packet.setText("选择红包");
				}
				else{
					pay_order_packet.setText("无可用红包");
					pay_order_packet.setClickable(false);
				}
			} else {
				pay_order_packet.setText("无可用红包");
				pay_order_packet.setClickable(false);
			}
		}

		if (model instanceof GetRemainModel) {
			myDialog.hide();
			RemainMessage remainmessage = (RemainMessage) model.getResult();
			if (remainmessage != null && remainmessage.getCode() > 0) {
				list_data = remainmessage.getList_data();
				if (list_data != null) {
					remain = list_data.getMoney();
					if(!StringUtils.isEmpty(remain)){
						pay_order_residual.setText("(余额：" + remain + "捡漏币)");
						// The usable balance is capped at the total, e.g. balance 80 on a total of
						// 50 shows 50, while balance 30 shows 30. The checkbox listener later
						// reads this text back.
						if(Double.parseDouble(remain)>Double.parseDouble(summoney)){
							pay_order_first_price.setText(summoney+"捡漏币");
						}
						else{
							pay_order_first_price.setText(remain+"捡漏币");
						}
					}

				}
			} else {
				// Set to "0" on failure so the red-packet arithmetic in onActivityResult still has
				// a number to parse.
				remain = "0";
				Toast.makeText(PayOrderActivity.this, "获取余额信息失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}

		if (model instanceof CommitOrderModel) {
			CommitOrderMessage ordermessage = (CommitOrderMessage) model.getResult();
			if (ordermessage != null && ordermessage.getCode() > 0) {
				CommitOrderMessage.OrderDataMessage orderdata = ordermessage.getList_data();
				if (orderdata != null) {
					// payMoney is the server's amount still owed after the balance and packet are
					// applied.
					String otherpri = orderdata.getPayMoney();
					if(!StringUtils.isEmpty(otherpri)){
						if (Double.parseDouble(otherpri) > 0) {
							pay_order_balance.setClickable(true);
							myDialog.hide();
							// Converted to an integer of hundredths for JD and WeChat, e.g. "12.5"
							// becomes 1250. Alipay receives the decimal string unchanged.
							double othpri = Double.parseDouble(otherpri) * 100;
							int oth_pri = (int) othpri;
							
							if(paytype == 1){
								JingdongPay.getInstance(PayOrderActivity.this, payhandler, "pay").pay("我爱捡漏支付购买", "支付单号:" + order, Integer.toString(oth_pri), order);
							}
							else if(paytype == 2){
								JianlouAlipay.getInstance(PayOrderActivity.this, payhandler, "pay").pay("我爱捡漏支付购买", "支付单号:" + order, otherpri, order);
							}
							else if(paytype == 3){
								WechatPay.getInstance(PayOrderActivity.this,Integer.toString(oth_pri), "我爱捡漏充值  ", order, "pay").weiXinPay();
							}
							
						} else {
							// Nothing is left to pay by channel, so the order is confirmed
							// straight away through PaySuccessModel.
							paysuccess();
						}
					}
					else{
						pay_order_balance.setClickable(true);
						myDialog.hide();
					}
				}
				else{
					pay_order_balance.setClickable(true);
					myDialog.hide();
				}
			} else {
				pay_order_balance.setClickable(true);
				myDialog.hide();
				Toast.makeText(PayOrderActivity.this, "确认订单失败！",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (model instanceof PaySuccessModel) {
			DefaultMessage suceemessage = (DefaultMessage) model.getResult();
			if (suceemessage != null) {
				pay_order_balance.setClickable(true);
				myDialog.hide();
				if (suceemessage.getCode() > 0) {
					// Removes the purchased goods from the local shopping cart before showing the
					// success page.
					for(int i = 0; i < buygood.size() ;i++)
					{
						dao.deleteonedata(buygood.get(i).getId());
	        		 }
					
					Intent intent_balance = new Intent(
							PayOrderActivity.this,
							PaySuccessActivity.class);
					startActivityForResult(intent_balance, 2301);
				} else {
					Toast.makeText(PayOrderActivity.this,
							suceemessage.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				pay_order_balance.setClickable(true);
				myDialog.hide();
				Toast.makeText(PayOrderActivity.this, "支付出现问题！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void paysuccess() {
		PaySuccessModel paymodel = new PaySuccessModel(order);
		HttpDataRequest.postRequest(paymodel, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4501 from a child screen is passed up as 4596 and this screen closes.
		if(resultCode == 4501){
			Intent intent = new Intent();
			setResult(4596, intent);
			finish();
		}
		
		// A packet was chosen. E.g. summoney 50 and cut_pri 5 leave 45. With a balance of 30 the
		// first price shows 30 and remain_money becomes "30", so the remainder is 15.0 if the box
		// is checked. If the box is unchecked the remainder is 45.0 and remain_money is "0".
		if (resultCode == 4578) {
			red_id = data.getStringExtra("vou");
			cut_pri = data.getStringExtra("cut_pri");
			pay_order_packet.setText("抵扣"+cut_pri);
			double remian_pri = Double.parseDouble(summoney)- Double.parseDouble(cut_pri);
			if(remian_pri > 0){
				double remianp;
				
				if(Double.parseDouble(remain) > remian_pri){
					pay_order_first_price.setText(remian_pri+"捡漏币");
					remianp = remian_pri;
					remain_money = Double.toString(remian_pri);
				}
				else{
					pay_order_first_price.setText(remain+"捡漏币");
					remianp =Double.parseDouble(remain);
					remain_money = remain;
				}
				
				if(pay_order_checkbox.isChecked()){
					double otherp = remian_pri - remianp;
					pay_order_other_price.setText(otherp+"捡漏币");
				}
				else{
					pay_order_other_price.setText(remian_pri+"捡漏币");
					remain_money = "0";
				}
				
				// The channel icon follows the displayed remainder: selected only when it parses
				// above zero.
				String oth_pay = pay_order_other_price.getText().toString();
				if(!StringUtils.isEmpty(oth_pay) && oth_pay.length()>3){
					String oth = oth_pay.substring(0,oth_pay.length()-3);
					if(Double.parseDouble(oth)> 0){
						select();
					}
					else{
						unselect();
					}
				}
				else{
					unselect();
				}
			}
			else{
				pay_order_other_price.setText("0捡漏币");
				pay_order_first_price.setText("0捡漏币");
				remain_money = "0";
				unselect();
			}
			
		}

		// The wepay SDK reports through request code 1 with RESULT_CANCELED and a TradeResultInfo
		// extra; a resultStatus of 1 is treated as success.
		if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
			if (data.getExtras() != null) {
				TradeResultInfo tradeResultInfo = (TradeResultInfo) data
						.getExtras().getSerializable("payResult");
				if(tradeResultInfo!=null){
					if (tradeResultInfo.resultStatus == 1) {
						
						Toast.makeText(this,
								"支付成功"
								, Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(PayOrderActivity.this, PaymentResultActivity.class);
						startActivityForResult(intent, 4556);
					}
				}
				else{
					Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				}
				
			}
		}
	}

	private void unselect(){
		if(paytype == 1){
			pay_order_unionpay_checked.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
		}
		else if(paytype == 2){
			pay_order_alipay_checked.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
		}
		else if(paytype == 3){
			pay_order_wechat_checked.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
		}
	}
	
	private void select(){
		if(paytype == 1){
			pay_order_unionpay_checked.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
		else if(paytype == 2){
			pay_order_alipay_checked.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
		else if(paytype == 3){
			pay_order_wechat_checked.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
	}
	
	
	
	/**
	 * Message codes for the Alipay result handler below.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;
	Handler payhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string. "8000" only shows a pending notice, and
				// any other status besides the success code counts as a failure.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Clears the cart, opens the result page and closes this screen, which does
					// not wait for a server confirmation.
					for (int i = 0; i < buygood.size(); i++) {
						dao.deleteonedata(buygood.get(i).getId());
					}
					Toast.makeText(PayOrderActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PayOrderActivity.this, PaymentResultActivity.class);
					startActivityForResult(intent, 4556);
					finish();
				} else if(TextUtils.equals(resultStatus, "8000")){
	        		 Toast.makeText(PayOrderActivity.this, "支付结果确认中",
		        			 Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PayOrderActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayOrderActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		if(myDialog!=null){
			myDialog.dismiss();
		}
		// Resets the static prompt shared with other instances.
		content = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键弹出放弃付款确认框
		if(keyCode==KeyEvent.KEYCODE_BACK ){		
			StaticDialog sd = new StaticDialog();
			sd.init_dialog(canneldialog);
			// Consuming the key keeps the screen open; only the dialog's buttons finish it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
