/*
 * First step of password recovery. It reads a phone number, checks that it is non-empty and passes
 * CheckedIsPhoneNumUtil.checkphone, and opens EditPasswordActivity with it as the "mobile" extra.
 * No network request is made here. When the later screens close with result 303 after a successful
 * reset, this screen finishes as well.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.StringUtils;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView forgetpwd_back, forget_pwd_next;
	private EditText forget_pwd_username;
	String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initUI();
	}

	private void initUI() {
		forgetpwd_back = (ImageView) findViewById(R.id.forgetpwd_back);
		forgetpwd_back.setOnClickListener(this);
		forget_pwd_username = (EditText) findViewById(R.id.forget_pwd_username);
		forget_pwd_next = (ImageView) findViewById(R.id.forget_pwd_next);
		forget_pwd_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_back:
			finish();
			break;
		case R.id.forget_pwd_next:
			if (checkmobile()) {
				Intent intent_next = new Intent(this,
						EditPasswordActivity.class);
				intent_next.putExtra("mobile", mobile);
				// Request code 2012; only the result code is checked on return.
				startActivityForResult(intent_next, 2012);
			}
			break;
		}
	}

	private boolean checkmobile() {
		boolean b = false;
		mobile = forget_pwd_username.getText().toString();
		// mobile is set before the checks, but the next screen opens only when both checks pass;
		// an empty number and a badly formatted one get different toasts.
		if (StringUtils.isEmpty(mobile)) {
			Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!CheckedIsPhoneNumUtil.checkphone(mobile)) {
			Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_LONG).show();
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Nothing is requested from the network here, so no reply arrives.
	 */
	@Override
	public void handleCallBack(Message msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 303 comes from EditPasswordActivity once the reset is done; any other result, such as
		// the user backing out, keeps this screen open.
		if (resultCode == 303) {
			finish();
		}
	}
}
