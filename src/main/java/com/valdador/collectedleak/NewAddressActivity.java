/*
 * Form for adding a delivery address: the user fills consignee, phone, postcode, detailed address,
 * QQ and Alipay fields, picks a district through MyDialogActivity, then submits with the title
 * bar's right button. Consignee, phone and detailed address are checked when they lose focus,
 * which sets the three completion flags. On submit, cleanFocus runs that check for the field being
 * edited, the flags and district are tested, and an AddNewAddressModel is posted through
 * HttpDataRequest. handleCallBack handles the reply, and on success it sets result code 103 and
 * finishes.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.AddNewAddressModel;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.NetManager;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.PercentRelativeLayout;

/**
 * 新建地址
 *
 */
public class NewAddressActivity extends TitleActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private static final String TAG = "NewAddressActivity";
	/**
	 * Progress dialog shown during a save; created once in initUI with an empty message and reused
	 * for each submission.
	 */
	private Dialog dialog;
	private EditText mEditConsignees;
	private EditText mEditPhoneNum;
	private EditText mEditPost;
	private EditText mAddress;	//详细地址
	private EditText mQQ;
	private EditText mAlipay;	//支付宝
	private TextView mShowDistrict;
	private PercentRelativeLayout mChoiceDistrict;
	/**
	 * These flags are set each time a field loses focus: true with valid content, false without.
	 */
	private boolean isConsigneesCompletion;	//收货人
	private boolean isPhoneNumCompletion;	//手机号
	private boolean isAddressCompletion;	//详细地址
	/**
	 * Count of existing addresses from the "consignees_list" extra, 0 when absent; only the
	 * incomplete-form path reads it.
	 */
	private int mListSize;
	private String mDistrict;
	/**
	 * District text split on commas by onActivityResult; it stays null until a district is picked,
	 * and a null value blocks submission.
	 */
	private String[] mDistrictArray;
	/**
	 * Request code for the district picker; onActivityResult only acts on results that carry it.
	 */
	private static final int CHOICE_DISTRICT = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + "[onCreate] is invoked");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_new_address);
		initTitle();
		initUI();
		initData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		mListSize = intent.getIntExtra("consignees_list", 0);
	}

	private void initUI() {
		mEditConsignees = (EditText) findViewById(R.id.edit_consignees);
		mEditPhoneNum = (EditText) findViewById(R.id.edit_consignees_phone);
		mEditPost = (EditText) findViewById(R.id.edit_consignees_postcode);
		mAddress = (EditText) findViewById(R.id.edit_detailed_address);
		mQQ = (EditText) findViewById(R.id.edit_consignees_qq);
		mAlipay = (EditText) findViewById(R.id.edit_consignees_alipay);
		mShowDistrict = (TextView) findViewById(R.id.show_district);
		mChoiceDistrict = (PercentRelativeLayout) findViewById(R.id.choice_district);
		mChoiceDistrict.setOnClickListener(this);
		mEditPhoneNum.setOnFocusChangeListener(this);
		mEditConsignees.setOnFocusChangeListener(this);
		mAddress.setOnFocusChangeListener(this);
		// 创建提示框
		dialog = DialogUtil.createDialog(this, "");
	}

	private void initTitle() {
		setTitleText(R.string.new_address_text, true);
		// 设置保存图标
		setRightBtnDisplay(R.drawable.preservation, true);
	}
	
	@Override
	public void onBackClick() {
		dialog.dismiss();
		NewAddressActivity.this.finish();
	}
	
	@Override
	public void onRightBtnClick() {
		// Runs the focus-loss check first so the flags tested below reflect the field being
		// edited.
		cleanFocus();
		String qq = mQQ.getText().toString();
		// QQ is checked before anything else; when empty only a toast is shown and the dialog
		// never opens.
		if (!StringUtils.isEmpty(qq)) {
			dialog.show();
			if (!NetManager.getInstance(this).isOpenNetwork()) {
				Toast.makeText(this, "网络不给力!", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				return;
			}
			// All three flags plus a picked district are needed; on this path the dialog stays
			// open until handleCallBack dismisses it.
			if(isAddressCompletion && isConsigneesCompletion && isPhoneNumCompletion && mDistrictArray != null) {
				addNewAddress();
			}else {
				// The limit is only reported when the form is incomplete: with mListSize 5 a
				// missing field gives the limit message, with 4 it gives the fill-in message.
				if (mListSize > 4) {// 地址不能超出限定数量
					Toast.makeText(this, "已经达到最大地址数量", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
					// 关闭对话框
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		} else {
			Toast.makeText(this, "QQ号码不能为空!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 添加新的地址
	 */
	public void addNewAddress() {
		if (mDistrictArray != null) {
			// Indexes 0 to 2 of the split district go to the model, so the picked string needs at
			// least three comma-separated parts; only the detailed address is trimmed.
			AddNewAddressModel addressModel = new AddNewAddressModel(this, mDistrictArray[0], mDistrictArray[1], mDistrictArray[2], mAddress.getText().toString().trim(), mEditConsignees.getText().toString(), mEditPhoneNum.getText().toString(), mEditPost.getText().toString(), mQQ.getText().toString(), mAlipay.getText().toString());
			HttpDataRequest.postRequest(addressModel, handler);
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		if(msg != null && msg.obj != null){	
			BaseModel baseModel = (BaseModel) msg.obj;
			// what 0 is treated as a network failure and what 1 as a parsed reply; other values do
			// nothing.
			switch(msg.what){
			case 0:
				Toast.makeText(NewAddressActivity.this,"您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 1:
				DefaultMessage addressMessage = (DefaultMessage) baseModel.getResult();
				// A positive code counts as success: the count goes up, result code 103 is set for
				// the caller and the screen closes; otherwise the server's message is shown.
				if (addressMessage != null && addressMessage.getCode() > 0) {
					mListSize++;
					if(dialog.isShowing() ){
						dialog.dismiss();
					}
					setResult(103);
					finish();
				} else if (addressMessage != null) {
					Toast.makeText(getApplicationContext(),
							addressMessage.getMsg(), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}else{
			// A null message or a null payload is reported as a failed save.
			Toast.makeText(NewAddressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.choice_district :
			Intent intent = new Intent(this, MyDialogActivity.class);
			startActivityForResult(intent, CHOICE_DISTRICT);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned data updates the district; e.g. "A,B,C" is
		// shown as is and split into three entries.
		if(requestCode == CHOICE_DISTRICT && data != null) {
			Bundle bundle = data.getExtras();
			mDistrict = bundle.getString("district");
			mShowDistrict.setText(mDistrict);
			mDistrictArray = mDistrict.split(",");
			Toast.makeText(this, bundle.getString("district"), Toast.LENGTH_SHORT).show();
		}
	} 

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch(view.getId()){
		case R.id.edit_consignees:
			if(!hasFocus){//失去焦点				
				String consignees = mEditConsignees.getText().toString();
				// Each check resets its flag first, so emptying a field that was valid turns its
				// flag back to false.
				isConsigneesCompletion = false;
				if (StringUtils.isEmpty(consignees)) {
					Toast.makeText(NewAddressActivity.this, "收货人不可为空!", Toast.LENGTH_SHORT).show();
					return;
				}else{
					isConsigneesCompletion = true;
				}
			}
			break;
		case R.id.edit_consignees_phone:
			if(!hasFocus){
				String phoneNum = mEditPhoneNum.getText().toString();
				isPhoneNumCompletion = false;
				if (StringUtils.isEmpty(phoneNum)) {
					Toast.makeText(NewAddressActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else if(!CheckedIsPhoneNumUtil.checkphone(phoneNum)){
					Toast.makeText(NewAddressActivity.this,
							"手机号码格式不正确!", Toast.LENGTH_SHORT).show();
					// An invalid number is cleared so it cannot be left in place, and the phone
					// flag stays false.
					mEditPhoneNum.setText("");
					return;
				}else{
					isPhoneNumCompletion = true;
				}
			}
			break;
		case R.id.edit_detailed_address :
			if(!hasFocus) {
				String address = mAddress.getText().toString();
				isAddressCompletion = false;
				if (StringUtils.isEmpty(address)) {
					Toast.makeText(NewAddressActivity.this, "详细地址不可为空", Toast.LENGTH_SHORT).show();
					return;
				}else {
					isAddressCompletion = true;
				}
			}
		default :
			break;
		}
	}
	/**
	 * 清除焦点，触发失去焦点时的非空判断
	 */
	public void cleanFocus(){
		// clearFocus only fires onFocusChange on the view that holds focus, so just that field is
		// re-checked here; a field never focused keeps its flag false.
		mEditPhoneNum.clearFocus();
		mEditConsignees.clearFocus();
		mAddress.clearFocus();
	}
}
