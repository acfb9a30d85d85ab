/*
 * Shows the user's avatar, id, phone number and nickname, and opens screens to change the avatar,
 * nickname or phone. Each onResume sends a PersonalCenterModel request, so values changed on those
 * screens are fetched again on return. The reply arrives in handleCallBack, which hides the
 * loading dialog on both success and failure and passes the data to updateUI.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetPersonalCenterInfoMessage;
import com.valdador.collectedleak.model.PersonalCenterModel;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;

public class PersonalInfoActivity extends TitleActivity implements View.OnClickListener {

	private static final String TAG = "PersonalInfoActivity";

	private Dialog mDialog;

	private CircularImage mHead;
	private TextView mId;
	private TextView mPhoneNum;
	private TextView mNickname;

	private String mNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_personalinfo);
		initTitle();
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the page each time it comes back to the
		// front, for example after ChangeNicknameActivity finishes.
		loading();
	}

	/**
	 * 
	 * <pre>
	 * 初始化界面
	 * </pre>
	 */
	private void initUI() {
		mDialog = DialogUtil.createDialog(this, "");
		mHead = (CircularImage) findViewById(R.id.personal_head);
		mHead.setOnClickListener(this);
		mId = (TextView) findViewById(R.id.personal_id);
		mPhoneNum = (TextView) findViewById(R.id.personal_number);
		mPhoneNum.setOnClickListener(this);
		mNickname = (TextView) findViewById(R.id.personal_nickname);
		mNickname.setOnClickListener(this);
	}

	private void initTitle() {
		setTitleText(R.string.personal_info_title, true);
		setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	/**
	 * 
	 * <pre>
	 * 发送请求获取个人主页上面的数据
	 * </pre>
	 */
	private void loading() {
		mDialog.show();
		PersonalCenterModel model = new PersonalCenterModel(this);
		HttpDataRequest.getRequest(model, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
		// Failure replies may carry no obj. Only the success branch uses baseModel, so a what 1
		// reply must carry a model.
		if (null != msg && null != msg.obj) {
			baseModel = (BaseModel) msg.obj;
		}
		if (mDialog.isShowing()) {
			mDialog.hide();
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			GetPersonalCenterInfoMessage message = (GetPersonalCenterInfoMessage) baseModel.getResult();
			// An empty or failed result leaves the fields showing their previous values.
			if (null != message && null != message.getData()) {
				updateUI(message.getData());
			}
			break;

		default:
			break;
		}
	}

	private void updateUI(GetPersonalCenterInfoMessage.DataEntity data) {
		// The avatar URL is the server base in FinalContent.jianlou, then /statics/uploads/, then
		// the stored file name.
		ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/" + data.getAvatar(), mHead);
		mId.setText(data.getUid());
		mPhoneNum.setText(data.getMobile());
		mNickname.setText(data.getUsername());
		// Keeps the nickname last shown on screen.
		mNick = data.getUsername();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_head: // 更换头像
			Intent intent = new Intent(this, UplodingActivity.class);
			// Both the key and the value of this extra are "uploading_header".
			intent.putExtra("uploading_header", "uploading_header");
			startActivity(intent);
			break;
		case R.id.personal_nickname: // 更换昵称
			Intent change_nickname = new Intent(this,ChangeNicknameActivity.class);
			startActivity(change_nickname);
			break;
		case R.id.personal_number: // 更换手机号
			Intent change_number = new Intent(this,ChangeMobileActivity.class);
			startActivity(change_number);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed after super.onDestroy; the callback only hides it, so it stays
		// attached until here.
		mDialog.dismiss();
	}
}
