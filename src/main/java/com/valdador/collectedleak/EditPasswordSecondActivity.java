/*
 * Third step of password recovery. It takes the phone number and the verified SMS code from the
 * intent, lets the user enter a new password, and submits all three as a CheckCodeModel with "2"
 * as its third argument. checkpwd validates the input and stores it in password before onClick
 * sends it, and the reply returns through handleCallBack to setModel. On success
 * EditPasswordSuccessActivity opens; when that screen returns 301, this screen answers 302 and
 * closes, passing the close signal back along the chain.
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
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.StringUtils;

public class EditPasswordSecondActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView edit_second_back, edit_second_next;
	private TextView edit_second_back_text;
	private EditText edit_second_username;
	/**
	 * mobile and code come from EditPasswordActivity's extras; password is filled by checkpwd.
	 */
	String mobile, code, password;
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password_second);
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
		initUI();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);
		edit_second_back = (ImageView) findViewById(R.id.edit_second_back);
		edit_second_back.setOnClickListener(this);
		edit_second_back_text = (TextView) findViewById(R.id.edit_second_back_text);
		edit_second_back_text.setOnClickListener(this);
		edit_second_username = (EditText) findViewById(R.id.edit_second_username);
		edit_second_next = (ImageView) findViewById(R.id.edit_second_next);
		edit_second_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_second_back:
			// Dismissing before finish keeps the dialog from outliving the window it belongs to.
			myDialog.dismiss();
			finish();
			break;
		case R.id.edit_second_back_text:
			myDialog.dismiss();
			finish();
			break;
		case R.id.edit_second_next:
			// Only a password that passes checkpwd is sent; checkpwd also stores it in password
			// for the request.
			if (checkpwd()) {
				if (!isFinishing()) {
					myDialog.show();
				}
				CheckCodeModel editmodel = new CheckCodeModel(mobile, code, "2",
						password);
				HttpDataRequest.postRequest(editmodel, handler);
			}
			break;
		}
	}

	private boolean checkpwd() {
		boolean b = false;
		password = edit_second_username.getText().toString();
		// Rules are checked in order: empty input first, then a length under six. For example
		// "abc12" (five characters) fails the second test, while "abc123" passes.
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_LONG).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码长度不能小于六位!", Toast.LENGTH_LONG).show();
		} else {
			b = true;
		}
		return b;
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Same reply handling as EditPasswordActivity: what 1 carries the model, and what 0 means
		// a network failure.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 1:
			setModel(model);
			break;
		case 0:
			myDialog.hide();
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}

	private void setModel(BaseModel model) {
		DefaultMessage codemessage;
		if (model instanceof CheckCodeModel) {
			codemessage = (DefaultMessage) model.getResult();
			// The dialog is hidden on both outcomes; a failed reply shows the server's message
			// when one is present.
			if (codemessage != null && codemessage.getCode() > 0) {
				myDialog.hide();
				Intent intent_next = new Intent(this,
						EditPasswordSuccessActivity.class);
				// Request code 2014; only the resultCode is checked on return.
				startActivityForResult(intent_next, 2014);
			} else {
				myDialog.hide();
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
		// 301 is sent by the success screen whether the user leaves it or its countdown ends.
		if (resultCode == 301) {
			Intent intent = new Intent();
			setResult(302, intent);
			if (myDialog != null) {
				myDialog.dismiss();
			}
			finish();
		}
	}

}
