/*
 * Sends a change-of-mobile request that carries the stored login token, the new number and its
 * verification code, and maps the reply to a DefaultMessage. The Context is kept only so that
 * getParam can read the token when the request is built rather than at construction.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetPhoneNumberModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String mVerifyCode;
    private String mNumber;

    public GetPhoneNumberModel(Context context, String number, String verify_code) {
        this.mContext = context;
        this.mNumber = number;
        this.mVerifyCode = verify_code;
    }

    @Override
    public Object getParam() {
        AjaxParams ap = new AjaxParams();
        // The token is looked up on each getParam call, so a token saved after construction is
        // still picked up.
        ap.put("token", SPUtil.getData(mContext, "token"));
        ap.put("mobile", mNumber);
        // The number and code are sent as given, with no format or emptiness checks in this class.
        ap.put("code", mVerifyCode);
        return ap;
    }

    @Override
    public Object getResult() {
        return message;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        message = getMessage(mContent);
        return message;
    }

    /**
     * Gson errors are swallowed here, and null is returned to parsModel.
     */
    private DefaultMessage getMessage(String mContent) {
        DefaultMessage defaultmessage = null;
        try {
            Gson gson = new Gson();
            defaultmessage = gson.fromJson(mContent, DefaultMessage.class);
        } catch (Exception e) {
        }

        return defaultmessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/member_index/changeMobile";
    }
}
