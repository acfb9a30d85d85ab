/*
 * Runs a login screen that signs a user in with a mobile number and password, or through QQ, Sina
 * or WeChat authorization, and then checks the device number held on the server. Clicks validate
 * the input and post a LoginModel. For social login, two UMShareAPI callbacks (authorize, then
 * fetch the profile) post a ThirdLoginModel instead. Every request goes through HttpDataRequest
 * with the shared handler, so all replies return to handleCallBack and setModel sorts them by
 * model type. A successful login stores the token and requests GetDeviceNumModel, and a successful
 * device reply finishes the activity with result 102.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.valdador.collectedleak.model.GetDeviceNumModel;
import com.valdador.collectedleak.model.LoginModel;
import com.valdador.collectedleak.model.ThirdLoginModel;
import com.valdador.collectedleak.model.UpdateDeviceNumModel;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each social button is made non-clickable when its authorization starts, so a second tap
     * cannot launch another flow until an error, cancel or failed reply re-enables all three.
     */
    private ImageView login_button, login_register, login_sina, login_wechat,
                    login_qq;
    private TextView login_cannel, login_forget, login_what, login_standart;
    private EditText login_username, login_password;
    /**
     * Read from SPUtil under "devicetoken" in onCreate and may be null if nothing was stored. It
     * is compared with the server's device number and sent by updateDeviceNum.
     */
    String devicetoken = null;
    private UMShareAPI mShareAPI = null;
    private Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be set before any click, since onClick, both listeners and onActivityResult all use
        // mShareAPI.
        mShareAPI = UMShareAPI.get(this);
        devicetoken = SPUtil.getData(LoginActivity.this, "devicetoken");
         
        initUI();
    }
    
    private void initUI() {
        // Created once and shared by both login paths: shown when a request starts, then hidden or
        // dismissed on each outcome.
        myDialog = DialogUtil.createDialog(this, "登录中...");
        myDialog.setCancelable(true);
        
        login_cannel = (TextView) findViewById(R.id.login_cannel);
        login_username = (EditText) findViewById(R.id.login_username);
        login_password = (EditText) findViewById(R.id.login_password);
        login_forget = (TextView)findViewById(R.id.login_forget);
        login_button = (ImageView) findViewById(R.id.login_button);
        login_register = (ImageView) findViewById(R.id.login_register);
        login_sina = (ImageView) findViewById(R.id.login_sina);
        login_wechat = (ImageView)findViewById(R.id.login_wechat);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_what = (TextView) findViewById(R.id.login_what);
        login_standart = (TextView) findViewById(R.id.login_standart);
        
        login_cannel.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        login_button.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_what.setOnClickListener(this);
        login_standart.setOnClickListener(this);
    }
    
    /**
     * Filled as a side effect by checkmobile, checkforgetmobile and checkpwd. login reads them, so
     * validation must run before login.
     */
    String mobile, password;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_cannel:
                finish();
                break;
            case R.id.login_forget:
                // If the field already holds a valid number, it is handed to EditPasswordActivity.
                // Otherwise the user goes to ForgetPasswordActivity, and unlike checkmobile no
                // toast is shown.
                if (checkforgetmobile()) {
                    Intent intent_next = new Intent(LoginActivity.this, EditPasswordActivity.class);
                    intent_next.putExtra("mobile", mobile);
                    startActivityForResult(intent_next, 2012);
                } else {
                    Intent intent_pwd = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent_pwd);
                }
                break;
            case R.id.login_button:
                // && short-circuits, so checkpwd only runs, and only toasts, after the mobile
                // number passes.
                if (checkmobile() && checkpwd()) {
                    login();
                }
                break;
            case R.id.login_register:
                Intent intent_regi = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent_regi, 1001);
                break;
            case R.id.login_sina:
                SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                // Starts step one. umAuthListener then requests the profile, and
                // umUserInfoListener posts the ThirdLoginModel.
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                login_sina.setClickable(false);
                break;
            case R.id.login_wechat:
                SHARE_MEDIA platformWechat = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginActivity.this, platformWechat, umAuthListener);
                login_wechat.setClickable(false);
                break;
            case R.id.login_qq:
                SHARE_MEDIA platformQQ = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginActivity.this, platformQQ, umAuthListener);
                login_qq.setClickable(false);
                break;
            case R.id.login_what:
                Intent intent_web_what = new Intent(LoginActivity.this, WebPageActivity.class);
                // a_id selects the page WebPageActivity shows; the two links send "13" and "14".
                intent_web_what.putExtra("a_id", "13");
                intent_web_what.putExtra("title", "我爱捡漏");
                startActivity(intent_web_what);
                break;
            case R.id.login_standart:
                Intent intent_web = new Intent(LoginActivity.this, WebPageActivity.class);
                intent_web.putExtra("a_id", "14");
                intent_web.putExtra("title", "隐私政策");
                startActivity(intent_web);
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns the app's own versionCode, which both login models send as a string. It stays 0 if
     * the package lookup throws.
     */
    public int getVersionCode(Context context){
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Step one of social login, reacting to doOauthVerify. Only onComplete moves on to the profile
     * request; error and cancel toast and re-enable all three buttons.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            login_sina.setClickable(true);
            login_qq.setClickable(true);
            login_wechat.setClickable(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
            // Shown before the profile request so the dialog covers the whole social flow. It is
            // hidden in setModel when the ThirdLoginModel reply arrives, or on a what 0 network
            // reply.
            myDialog.show();
            if (data != null) {
                SHARE_MEDIA platform = null;
                // Maps the reported platform by its string name back to the enum used for the
                // profile request.
                if (media.toString().equals("QQ")) {
                    platform = SHARE_MEDIA.QQ;
                } else if(media.toString().equals("SINA")) {
                    platform = SHARE_MEDIA.SINA;
                } else if(media.toString().equals("WEIXIN")){
                    platform = SHARE_MEDIA.WEIXIN;
                }
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umUserInfoListener);
            } else {
                Log.d("TestData", "发生错误：" + action);
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
            login_sina.setClickable(true);
            login_qq.setClickable(true);
            login_wechat.setClickable(true);
        }
     };
     
     /**
      * Profile fields kept on the activity by umUserInfoListener. token is set by setModel after a
      * successful login and read later by updateDeviceNum.
      */
     String openid;
     String screen_name;
     String profile_image_url;
     String token;
     String third_plat = null;
     
    /**
     * Step two: turns the platform profile into a ThirdLoginModel. Each platform names its keys
     * differently, e.g. Sina gives the id as "uid" and WeChat gives the name as "nickname", so
     * each branch reads its own keys.
     */
    private UMAuthListener umUserInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
            if(info != null) {
                if (info != null) {
                    if (platform.toString().equals("QQ")) {
                        // The spellings "QQ", "Sina" and "WeChat" are what is sent as third_plat,
                        // not the enum names.
                        third_plat = "QQ";
                        openid = info.get("openid").toString();
                        screen_name = info.get("screen_name").toString();
                        profile_image_url = info.get("profile_image_url").toString();
                    } else if (platform.toString().equals("SINA")) {
                        third_plat = "Sina";
                        openid = info.get("uid").toString();
                        screen_name = info.get("screen_name").toString();
                        profile_image_url = info.get("profile_image_url").toString();
                    } else if (platform.toString().equals("WEIXIN")) {
                        third_plat = "WeChat";
                        openid = info.get("openid").toString();
                        screen_name = info.get("nickname").toString();
                        profile_image_url = info.get("headimgurl").toString();
                    }
                    // The version code is appended to "" to pass it as a String, e.g. 12 becomes
                    // "12".
                    ThirdLoginModel thirdlogin = new ThirdLoginModel(third_plat, openid, screen_name, profile_image_url, getVersionCode(LoginActivity.this) + "");
                    HttpDataRequest.postRequest(thirdlogin, handler);
                } else{
                    Log.d("TestData", "发生错误：" + action);
                }
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            login_sina.setClickable(true);
            login_qq.setClickable(true);
            login_wechat.setClickable(true);
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "获取信息取消", Toast.LENGTH_SHORT).show();
            login_sina.setClickable(true);
            login_qq.setClickable(true);
            login_wechat.setClickable(true);
        }
    };
    
    /**
     * Copies the field into mobile and toasts the first rule that fails: empty first, then the
     * format check in CheckedIsPhoneNumUtil.
     */
    private boolean checkmobile() {
        boolean flag = false;
        mobile = login_username.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            Toast.makeText(LoginActivity.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
        } else if (!CheckedIsPhoneNumUtil.checkphone(mobile)) {
            Toast.makeText(LoginActivity.this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    
    /**
     * Same checks as checkmobile but without toasts, used only to pick the forgot-password screen.
     */
    private boolean checkforgetmobile() {
        mobile = login_username.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            return false;
        } else if (!CheckedIsPhoneNumUtil.checkphone(mobile)) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Only rejects an empty password; any non-empty text passes and is stored in password.
     */
    private boolean checkpwd() {
        boolean flag = false;
        password = login_password.getText().toString();
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    
    private void login() {
        // Skips showing the dialog once the activity is finishing, since its window is being torn
        // down.
        if (!isFinishing()) {
            myDialog.show();
        }
        LoginModel loginmodel = new LoginModel(mobile, password, getVersionCode(this) + "");
        HttpDataRequest.postRequest(loginmodel, handler);
    }
    
    /**
     * Receives every reply posted with handler. what 0 is treated as a network failure: it toasts,
     * hides the dialog and re-enables the social buttons. what 1 carries the request model, which
     * setModel dispatches. Other values are ignored.
     */
    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // The cast is skipped for what 0, so model stays null on that path.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch(msg.what) {
            case 0:
                Toast.makeText(LoginActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                myDialog.hide();
                login_sina.setClickable(true);
                login_qq.setClickable(true);
                login_wechat.setClickable(true);
                break;
            case 1:
                setModel(model);
                break;
        }
    }
    
    /**
     * Uses a GET request, unlike the other requests. Its reply returns to setModel as a
     * GetDeviceNumModel.
     */
    private void getDeviceNum(String token) {
        GetDeviceNumModel devicemodel = new GetDeviceNumModel(token);
        HttpDataRequest.getRequest(devicemodel, handler);
    }
    
    /**
     * Dispatches on the runtime type of the model whose result came back, and treats a positive
     * getCode as success. For example, code 1 with the token in getData stores the token and
     * chains to getDeviceNum, while code 0 or less toasts getMsg.
     */
    private void setModel(BaseModel model) {
        if (model instanceof LoginModel) {
            DefaultMessage loginmessage = (DefaultMessage)model.getResult();
            if (loginmessage != null && loginmessage.getCode() > 0) {
                token = loginmessage.getData();
                SPUtil.putData(this, "token", token);
                getDeviceNum(token);
            } else {
                if (loginmessage != null) {
                    Toast.makeText(LoginActivity.this, loginmessage.getMsg(), Toast.LENGTH_SHORT).show();
                }
                if (myDialog.isShowing()) {
                    myDialog.hide();
                }
            }
        }
        // Here the dialog is hidden before the result is checked, whereas the password branch
        // keeps it showing on success until the device reply arrives.
        if (model instanceof ThirdLoginModel) {
            if (myDialog.isShowing()) {
                myDialog.hide();
            }
            DefaultMessage loginmessage = (DefaultMessage)model.getResult();
            if (loginmessage != null && loginmessage.getCode() > 0) {
                token = loginmessage.getData();
                SPUtil.putData(this, "token", token);
                getDeviceNum(token);
            } else {
                if (loginmessage != null) {
                    Toast.makeText(LoginActivity.this, loginmessage.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Only a failed social login re-enables the buttons. On success they stay disabled
                // while the device request runs.
                login_sina.setClickable(true);
                login_qq.setClickable(true);
                login_wechat.setClickable(true);
            }
        }
        // Ends the chain. If the server's number is empty or differs from devicetoken, an update
        // is posted, and the activity then finishes with 102 without waiting for that reply. For
        // example, server "abc" with local "abc" skips the update.
        if (model instanceof GetDeviceNumModel) {
            if (myDialog.isShowing()) {
                myDialog.hide();
            }
            DefaultMessage devicemessage = (DefaultMessage) model.getResult();
            if(devicemessage != null && devicemessage.getCode() > 0){
                String device_num = devicemessage.getData();
                if(!StringUtils.isEmpty(device_num)){
                    if(!device_num.equals(devicetoken)){
                        updateDeviceNum();  //更新设备号
                    }
                } else{
                    updateDeviceNum();    //更新设备号
                }
                Intent intent = new Intent();
                LoginActivity.this.setResult(102, intent);
                myDialog.dismiss();
                LoginActivity.this.finish();
            }
        }
    }
    
    /**
     * Sends the stored token and the local devicetoken. Its reply also reaches handleCallBack, but
     * setModel has no UpdateDeviceNumModel branch, so nothing acts on it.
     */
    private void updateDeviceNum() {
        UpdateDeviceNumModel updatedevice = new UpdateDeviceNumModel(token, devicetoken);
        HttpDataRequest.postRequest(updatedevice, handler);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning 101 makes this activity finish with 102 as well, passing
        // success back to its own caller.
        if (resultCode == 101) {
            Intent intent = new Intent();
            LoginActivity.this.setResult(102, intent);
            finish();
        }
        // Forwarded for every result, because the social SDK delivers its authorization through
        // onActivityResult.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window. The buttons are
        // also re-enabled.
        myDialog.dismiss();
        login_sina.setClickable(true);
        login_qq.setClickable(true);
        login_wechat.setClickable(true);
        super.onDestroy();
    }
}
