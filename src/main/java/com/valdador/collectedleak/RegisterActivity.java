/*
 * Drives account registration: an SMS code request with a 120-second resend countdown, an optional
 * invitation-code check, form validation, the register call and a follow-up sync of the push
 * device token. Each request goes through HttpDataRequest with the inherited handler, and replies
 * return to handleCallBack, which passes success messages to setModel. setModel branches on the
 * model's class, so each reply type starts the next step. A register click with an invitation code
 * validates it first and registers only once the server accepts it; otherwise the local checks run
 * and register is called directly. After a successful register the token is saved, the stored
 * device number is fetched and replaced if it differs from the local devicetoken, and the success
 * dialog is shown.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.dialog.RegisterSuccessDialog;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.GetDeviceNumModel;
import com.valdador.collectedleak.model.GetMessageCodeModel;
import com.valdador.collectedleak.model.RegisterModel;
import com.valdador.collectedleak.model.UpdateDeviceNumModel;
import com.valdador.collectedleak.model.ValidateInvitationCodeModel;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StaticDialog;
import com.valdador.collectedleak.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView register_cannel;
	private TextView register_get_code;
	private ImageView register;
	private EditText register_phone;
	private EditText register_code;
	private EditText register_pwd;
	private EditText register_pwd_again;
	private EditText register_invitation;
	private CheckBox register_agree;
	private TextView register_standart;

	private Dialog myDialog;
	private Timer timer;
	private TimerTask timerTask;
	RegisterSuccessDialog registersuccess;
	/**
	 * Message text of the last register response, or null when there was none.
	 */
	public static String registermsg = null;

	String mobile, password, password_again, invitation_code;
	String msn_code;
	String devicetoken = null;
	String token = null;

	// 注册成功与失败重新登陆的提示，1代表重新登陆，0代表确定
	private int regihint = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		devicetoken = SPUtil.getData(this, "devicetoken");
		initUI();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);
		register_cannel = (ImageView) findViewById(R.id.register_cannel);
		register_cannel.setOnClickListener(this);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_get_code = (TextView) findViewById(R.id.register_get_code);
		register_get_code.setOnClickListener(this);
		register_code = (EditText) findViewById(R.id.register_code);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		register_pwd_again = (EditText) findViewById(R.id.register_pwd_again);
		register_invitation = (EditText) findViewById(R.id.register_invitation);
		register = (ImageView) findViewById(R.id.register);
		register.setOnClickListener(this);
		register_agree = (CheckBox) findViewById(R.id.register_agree);
		// Checked by default so register starts clickable; unchecking makes it unclickable until
		// checked again.
		register_agree.setChecked(true);
		register_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							register.setClickable(true);
						} else {
							register.setClickable(false);
							Toast.makeText(RegisterActivity.this,
									"不同意服务协议您将不能进行注册！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		register_standart = (TextView) findViewById(R.id.register_standart);
		register_standart.setOnClickListener(this);
		// 注册成功弹出的提示对话框
		registersuccess = new RegisterSuccessDialog(this, R.style.MyDialogStyle,
				new RegisterSuccessDialog.DialogListener() {
					@Override
					public void onclick(View view) {
						switch (view.getId()) {
						case R.id.dialog_determine:
							// regihint 1 means registration succeeded, so confirm also returns
							// result 101 and closes the screen; 0 only closes the dialog.
							if (regihint == 0) {
								registersuccess.dismiss();
							} else if (regihint == 1) {
								registersuccess.dismiss();
								Intent intent = new Intent();
								setResult(101, intent);
								finish();
							}
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击关闭
		case R.id.register_cannel:
			if (myDialog != null) {
				myDialog.dismiss();
			}
			finish();
			break;
		// 点击获取验证码
		case R.id.register_get_code:
			if (checkmobile()) {
				getcode();
			}
			break;
		// 点击注册
		case R.id.register:
			invitation_code = register_invitation.getText().toString();
			// A non-empty invitation code defers the form checks until the server accepts the code
			// in setModel.
			if (!StringUtils.isEmpty(invitation_code)) {
				validateinvitation();
			} else {
				if (checkmobile() && checkcode()) {
					register();
				}
			}
			break;
		case R.id.register_standart:
			// Opens the service agreement page with article id "2".
			Intent intent_web = new Intent(this, WebPageActivity.class);
			intent_web.putExtra("a_id", "2");
			intent_web.putExtra("title", "服务协议");
			startActivity(intent_web);
			break;
		default:
			break;
		}
	}

	// 效验手机号码
	private boolean checkmobile() {
		// Empty input and a number rejected by CheckedIsPhoneNumUtil each show their own toast and
		// return false; the text is also kept in mobile for getcode and register.
		boolean flag = false;
		mobile = register_phone.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!CheckedIsPhoneNumUtil.checkphone(mobile)) {
			Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	// 效验验证码
	private boolean checkcode() {
		// Checks stop at the first failure, each with its own toast; both passwords must be 6 to
		// 20 characters and equal, so "abc12" fails on length before equality is tested. The field
		// values are kept for register.
		boolean flag = false;
		msn_code = register_code.getText().toString();
		password = register_pwd.getText().toString();
		password_again = register_pwd_again.getText().toString();
		if (StringUtils.isEmpty(msn_code)) {
			Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码长度不能小于6位!", Toast.LENGTH_SHORT).show();
		} else if (password.length() > 20) {
			Toast.makeText(this, "密码长度不能大于20位!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password_again)) {
			Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (password_again.length() < 6) {
			Toast.makeText(this, "密码长度不能小于六位!", Toast.LENGTH_SHORT).show();
		} else if (password_again.length() > 20) {
			Toast.makeText(this, "密码长度不能大于20位!", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(password_again)) {
			Toast.makeText(this, "两次密码输入不相同!", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	// 效验邀请码
	private void validateinvitation() {
		// The loading dialog is shown only while the activity is not finishing.
		if (!isFinishing()) {
			myDialog.show();
		}
		ValidateInvitationCodeModel invitationmodel = new ValidateInvitationCodeModel(
				invitation_code);
		HttpDataRequest.postRequest(invitationmodel, handler);
	}

	// 获取短信验证码
	private void getcode() {
		if (!isFinishing()) {
			myDialog.show();
		}
		GetMessageCodeModel getcodemodel = new GetMessageCodeModel(mobile, "1");
		HttpDataRequest.postRequest(getcodemodel, handler);

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Message 0 signals a network failure and carries no model, so only non-zero messages are
		// cast.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			setModel(model);
			break;
		default:
			break;
		}
	}

	private void setModel(BaseModel model) {
		if (model instanceof GetMessageCodeModel) {
			if (myDialog.isShowing()) {
				myDialog.hide();
			}
			DefaultMessage codemessage = (DefaultMessage) model.getResult();
			if (codemessage != null && codemessage.getCode() > 0) {
				Toast.makeText(this, "发送短信验证码成功！", Toast.LENGTH_SHORT).show();
				// The countdown starts only after the server confirms the SMS was sent.
				startCount();
			} else {
				// Makes the button clickable again so the user can retry the code request.
				register_get_code.setClickable(true);
				Toast.makeText(this, codemessage != null ? codemessage.getMsg() : null, Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (model instanceof ValidateInvitationCodeModel) {
			if (myDialog.isShowing()) {
				myDialog.hide();
			}
			DefaultMessage validateinvitation = (DefaultMessage) model
					.getResult();
			if (validateinvitation != null && validateinvitation.getCode() > 0) {
				// The form is checked only after the invitation code is accepted; if a check
				// fails, a toast is shown and nothing is sent.
				if (checkmobile() && checkcode()) {
					register();
				}
			} else {
				Toast.makeText(this, validateinvitation != null ? validateinvitation.getMsg() : null,
						Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof RegisterModel) {
			if (myDialog.isShowing()) {
				myDialog.hide();
			}
			DefaultMessage registermessage = (DefaultMessage) model.getResult();
			registermsg = registermessage != null ? registermessage.getMsg() : null;

			if (registermessage != null && registermessage.getCode() > 0) {

				// The response's data string is the token; it is saved in preferences and used to
				// fetch the bound device number.
				token = registermessage.getData();
				SPUtil.putData(this, "token", token);
				// 通过注册返回的token来获取后台数据库里帐号或者是当前的推送码
				getDeviceNum(token);
			} else {
				// Failure shows the same dialog with regihint 0, so confirming only dismisses it.
				regihint = 0;
				StaticDialog sd = new StaticDialog();
				sd.init_dialog(registersuccess);
			}
		}
		if (model instanceof GetDeviceNumModel) {
			if (myDialog.isShowing()) {
				myDialog.hide();
			}
			DefaultMessage devicemessage = (DefaultMessage) model.getResult();
			if (devicemessage != null && devicemessage.getCode() > 0) {
				String device_num = devicemessage.getData();
				// An empty stored number, or one that differs from devicetoken, triggers an upload
				// of the local devicetoken.
				if (!StringUtils.isEmpty(device_num)) {
					// 比较返回来的推送码是否与当前的推送码是否相同
					if (!device_num.equals(devicetoken)) {
						// 不相同就上传推送码
						updateDeviceNum();
					}
				} else {
					// 数据库推送码为空上传推送码到后台
					updateDeviceNum();
				}
				// The success dialog appears without waiting for the upload reply.
				regihint = 1;

				if (myDialog != null) {
					myDialog.dismiss();
				}

				StaticDialog sd = new StaticDialog();
				sd.init_dialog(registersuccess);
			}
		}

	}

	// 获取账号绑定的推送码
	private void getDeviceNum(String token) {
		GetDeviceNumModel devicemodel = new GetDeviceNumModel(token);
		// Sent as a GET; its reply is handled in the GetDeviceNumModel branch of setModel.
		HttpDataRequest.getRequest(devicemodel, handler);
	}

	// 上传推送码到后台，后台是修改
	private void updateDeviceNum() {
		// Pairs the token from the register reply with the devicetoken read in onCreate.
		UpdateDeviceNumModel updatedevice = new UpdateDeviceNumModel(token,
				devicetoken);
		HttpDataRequest.postRequest(updatedevice, handler);
	}

	// 注册
	private void register() {
		if (!isFinishing() && !myDialog.isShowing()) {
			myDialog.show();
		}
		RegisterModel registermodel = new RegisterModel(mobile, password,
				msn_code, "android", invitation_code);
		HttpDataRequest.postRequest(registermodel, handler);
	}

	/**
	 * Seconds left before the code can be requested again; set back to 120 when the countdown
	 * ends.
	 */
	int count = 120;

	// 开启计时器
	public void startCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Each tick runs on the UI thread because it changes views; from 120 the
						// label shows 120秒 down to 1秒 over 120 ticks, then the next tick shows the
						// retry text and cancels the task.
						if (count > 0) {
							register_get_code.setClickable(false);
							register_get_code.setText(count + "秒");
							count--;
						} else {
							register_get_code.setText("重新获取");
							timerTask.cancel();
							register_get_code.setClickable(true);
							count = 120;
						}
					}
				});
			}
		};
		// First tick runs at once, then one every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and task stops ticks that would update views of a destroyed
		// activity, and dismissing the dialog keeps its window from outliving the activity.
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
