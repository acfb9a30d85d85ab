/*
 * Second step of password recovery. It shows the masked phone number passed in as the "mobile"
 * extra, requests an SMS code for that number, and checks the code the user types with the server
 * before opening EditPasswordSecondActivity. Both requests go through HttpDataRequest with the
 * inherited handler. Replies come back through handleCallBack, which passes successful models to
 * setModel, where the model's class tells the two replies apart. The shared myDialog is shown
 * before each request and hidden again in the reply branches. A successful code request starts a
 * 120-second countdown on the resend button, and result 302 from the next screen is passed back as
 * 303 so the whole flow can close.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.CheckCodeModel;
import com.valdador.collectedleak.model.GetMessageCodeModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EditPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView edit_back, edit_pwd_next;
	private TextView edit_get_code, edit_back_text, forget_mobile;
	private EditText edit_code;
	/**
	 * mobile arrives from the previous screen; editcode holds the last code sent for checking and
	 * is forwarded with mobile to the next screen.
	 */
	String mobile, editcode;
	private Dialog myDialog;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left on the resend countdown; each tick decrements it, and it is put back to 120
	 * when it runs out.
	 */
	int count = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		// The number must have at least seven characters, or the substring in initUI throws; for
		// example "12345678901" is shown as seven stars followed by "8901".
		mobile = getIntent().getStringExtra("mobile");
		initUI();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);
		edit_back = (ImageView) findViewById(R.id.edit_back);
		edit_back.setOnClickListener(this);
		edit_back_text = (TextView) findViewById(R.id.edit_back_text);
		edit_back_text.setOnClickListener(this);
		edit_get_code = (TextView) findViewById(R.id.edit_get_code);
		edit_get_code.setOnClickListener(this);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_pwd_next = (ImageView) findViewById(R.id.edit_pwd_next);
		edit_pwd_next.setOnClickListener(this);
		forget_mobile = (TextView) findViewById(R.id.forget_mobile);
		// only the digits after the first seven are shown
		String mobile_hint = mobile.substring(7, mobile.length());
		forget_mobile.setText("正在帮您找回手机号*******" + mobile_hint + "的密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_back:
			// Both back controls dismiss the dialog before finishing, so it is not left attached
			// to a closing window.
			myDialog.dismiss();
			finish();
			break;
		case R.id.edit_back_text:
			myDialog.dismiss();
			finish();
			break;
		case R.id.edit_get_code:
			getcode();
			break;
		case R.id.edit_pwd_next:
			editcode = edit_code.getText().toString();
			// An empty code is stopped here with a toast, and no request is sent.
			if (StringUtils.isEmpty(editcode)) {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog is only shown while the activity is not finishing, because showing it on
			// a closing window can fail.
			if (!isFinishing()) {
				myDialog.show();
			}
			// The third argument is "1" here, while EditPasswordSecondActivity builds the same
			// model with "2" and the new password; the reply reaches setModel as a CheckCodeModel.
			CheckCodeModel checkcode = new CheckCodeModel(mobile, editcode,
					"1", "");
			HttpDataRequest.postRequest(checkcode, handler);
			break;
		}
	}

	private void getcode() {
		if (!isFinishing()) {
			myDialog.show();
		}
		GetMessageCodeModel getcodemodel = new GetMessageCodeModel(mobile, "2");
		HttpDataRequest.postRequest(getcodemodel, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A model is read from msg.obj only for a non-zero what with a non-null obj; for what 1
		// with no obj, setModel gets null, neither instanceof test matches, and nothing happens.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 1:
			setModel(model);
			break;
		// what 0 is treated as a network failure: the dialog is hidden and the user is asked to
		// retry.
		case 0:
			myDialog.hide();
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}

	private void setModel(BaseModel model) {
		DefaultMessage codemessage;
		if (model instanceof GetMessageCodeModel) {
			if (myDialog.isShowing()) {
				myDialog.hide();
			}
			codemessage = (DefaultMessage) model.getResult();
			// A positive code means success; on failure the server's message is shown and no
			// countdown starts.
			if (codemessage != null && codemessage.getCode() > 0) {
				Toast.makeText(this, "发送短信验证码成功！", Toast.LENGTH_SHORT).show();
				startCount();
			} else if (codemessage != null) {
				Toast.makeText(this, codemessage.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (model instanceof CheckCodeModel) {
			codemessage = (DefaultMessage) model.getResult();
			if (codemessage != null && codemessage.getCode() > 0) {
				myDialog.hide();
				Intent intent_next = new Intent(this,
						EditPasswordSecondActivity.class);
				intent_next.putExtra("mobile", mobile);
				intent_next.putExtra("code", editcode);
				// Request code 2013; onActivityResult looks only at resultCode, not at this value.
				startActivityForResult(intent_next, 2013);
			} else {
				if (myDialog.isShowing()) {
					myDialog.hide();
				}
				if (codemessage != null) {
					Toast.makeText(this, codemessage.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 302 comes from EditPasswordSecondActivity after the success screen closes; answering 303
		// lets ForgetPasswordActivity finish too, so the user does not step back through the
		// recovery screens.
		if (resultCode == 302) {
			Intent intent = new Intent();
			setResult(303, intent);
			finish();
		}
	}

	public void startCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Ticks run on the Timer's own thread, so the view changes are posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With delay 0 and period 1000, the first tick shows "120秒" at once, and
						// ticks show 120 down to 1 over 120 seconds. The 121st tick finds count at
						// 0, restores the resend text and clickability, cancels the task and
						// resets count for the next send.
						if (count > 0) {
							edit_get_code.setClickable(false);
							edit_get_code.setText(count + "秒");
							count--;
						} else {
							edit_get_code.setText("重新获取");
							timerTask.cancel();
							edit_get_code.setClickable(true);
							count = 120;
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and task here stops ticks from touching views after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (myDialog != null) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}
}
