/*
 * Submits a changed phone number after a verification code. Tapping the code link checks the
 * number, starts a 60-second countdown on the link, disables it and posts a GetVerifyCodeModel
 * with the progress dialog shown. The title's confirm button checks the number and code and posts
 * a GetPhoneNumberModel. Both replies come back through handleCallBack. It hides the dialog and,
 * for the change request, shows the server's text and closes the page when the code is positive.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.GetPhoneNumberModel;
import com.valdador.collectedleak.model.GetVerifyCodeModel;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.DialogUtil;

/**
 * 更改手机号
 *
 */
public class ChangeMobileActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "ChangeMobileActivity";

    private EditText mInputNumber;
    private EditText mInputVerifyCode;
    private TextView mGetVerifyCode;
    private CountDownTimer timer;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_change_mobile);

        initTitle();
        initUI();
    }

    private void initUI() {
        mDialog = DialogUtil.createDialog(this, "");
        mInputNumber = (EditText) findViewById(R.id.input_number);
        mInputVerifyCode = (EditText) findViewById(R.id.input_mobile);
        mGetVerifyCode = (TextView) findViewById(R.id.get_verigy_code);
        mGetVerifyCode.setOnClickListener(this);
    }

    private void initTitle() {
        setTitleText(R.string.change_mobile_title, true);
        setRightBtnDisplay(R.drawable.determine, true);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightBtnClick() {
        String number = mInputNumber.getText().toString();
        String code = mInputVerifyCode.getText().toString();
        // Checks run in order: empty number, number format, empty code. The first failure shows a
        // toast and nothing is sent.
        if ("".equals(number)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!CheckedIsPhoneNumUtil.checkphone(number)) {
                Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
            } else if ("".equals(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                GetPhoneNumberModel model = new GetPhoneNumberModel(this, number, code);
                HttpDataRequest.postRequest(model, handler);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_verigy_code:
                checkPhoneNumber();
                break;
            default:
                break;
        }
    }

    public void checkPhoneNumber() {
        String number = mInputNumber.getText().toString();
        if ("".equals(number)) {
            Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            if (!CheckedIsPhoneNumUtil.checkphone(number)) {
                Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
            } else {
                startCountDown();
                // Disabled until the timer's onFinish makes the link clickable again, so repeated
                // taps during the countdown do nothing.
                mGetVerifyCode.setClickable(false);
                getVerifyCode();
            }
        }
    }

    public void startCountDown() {
        // Runs 60000 ms with a tick every 1000 ms; count starts at 60 and is lowered before
        // display, so the first tick shows 59, and onFinish replaces the number with the label.
        timer = new CountDownTimer(60000, 1000) {
            int count = 60;

            @Override
            public void onTick(long millisUntilFinished) {
                count--;
                mGetVerifyCode.setText(count + "");
            }

            @Override
            public void onFinish() {
                mGetVerifyCode.setClickable(true);
                mGetVerifyCode.setText("获取验证码");
            }
        }.start();
    }

    private void getVerifyCode() {
        mDialog.show();
        GetVerifyCodeModel model = new GetVerifyCodeModel(this, mInputNumber.getText().toString());
        HttpDataRequest.postRequest(model, handler);
    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        if (msg != null && msg.obj != null) {
            baseModel = (BaseModel) msg.obj;
        }
        // Hidden for every message; only the code request shows it.
        mDialog.hide();
        if (msg.what > 0) {
            if (baseModel instanceof GetVerifyCodeModel) {
                DefaultMessage result = (DefaultMessage) baseModel.getResult();
            }
            // Shows the reply's text whatever its code, and closes the page only on success.
            if (baseModel instanceof GetPhoneNumberModel) {
                DefaultMessage message = (DefaultMessage) baseModel.getResult();
                if (message != null) {
                    Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT).show();
                    if (message.getCode() > 0) {
                        finish();
                    }
                }
            }
        } else if (msg.what == 0) {
            // Only what 0 is reported; negative values fall through with no message.
            Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed whenever the page stops; getVerifyCode shows it again on the next request.
        mDialog.dismiss();
    }
}
