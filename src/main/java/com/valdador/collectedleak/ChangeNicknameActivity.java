/*
 * Edits the user's nickname. The clear icon empties the field, and the title's confirm button
 * checks the length and posts a ChangeNicknameModel with the text while a progress dialog shows.
 * handleCallBack hides the dialog and shows a toast on network failure. For what 1 it shows the
 * server's message and closes the page when the code is positive.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.ChangeNicknameModel;
import com.valdador.collectedleak.util.DialogUtil;

/**
 * 更改用户昵称页面
 *
 */
public class ChangeNicknameActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "ChangeNicknameActivity";
    private EditText mChangeNicknameET;
    private ImageView mDeleteNickname;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_change_nickname);

        initTitle();
        initUI();
    }

    private void initTitle() {
        setTitleText(R.string.change_nickname_title, true);
        setRightBtnDisplay(R.drawable.determine, true);
    }

    private void initUI() {
        mDialog = DialogUtil.createDialog(this, "");
        mChangeNicknameET = (EditText) findViewById(R.id.changename_et);
        mDeleteNickname = (ImageView) findViewById(R.id.delete_nickname);
        mDeleteNickname.setOnClickListener(this);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightBtnClick() {
        int charLen = mChangeNicknameET.getText().toString().length();
        // length() counts Java chars: "abc" (3) is rejected with the toast, "abcd" (4) is sent.
        if (charLen < 4) {
            Toast.makeText(this, "昵称不能少于两个字符", Toast.LENGTH_SHORT).show();
        } else {
            loading();
        }
    }

    private void loading() {
        mDialog.show();
        ChangeNicknameModel model = new ChangeNicknameModel(this, mChangeNicknameET.getText().toString());
        HttpDataRequest.postRequest(model, handler);
    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        // The model is read only for non-zero messages; case 1 expects msg.obj to be a BaseModel
        // whose result is a DefaultMessage.
        if (msg.what != 0) {
            baseModel = (BaseModel) msg.obj;
        }
        mDialog.hide();
        switch (msg.what) {
            case 0:
                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                DefaultMessage message = (DefaultMessage) baseModel.getResult();
                if (message != null) {
                    Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT).show();
                    if (message.getCode() > 0) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed when the activity is destroyed, after any pending reply has hidden it.
        mDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_nickname:
                // Only clears the field; no request is sent until confirm is pressed.
                mChangeNicknameET.setText("");
                break;
            default:
                break;
        }
    }
}
