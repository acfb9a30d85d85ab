/*
 * Sends the stored login token to the reward_new endpoint, AES-encrypted into a single "sign"
 * parameter, and maps the reply to a DefaultMessage. The Context is kept so that the token is read
 * when getParam runs, while buildPath needs nothing from the constructor.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.AESOperator;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetRookieTaskAwardModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;

    public GetRookieTaskAwardModel(Context context) {
        this.mContext = context;
    }

    @Override
    public Object getParam() {
        AjaxParams ap = new AjaxParams();
        // The key here is "token=", not "utoken=" as in the json/buy models.
        String sign = "token=" + SPUtil.getData(mContext, "token");
        try {
            // Encryption runs on the plain "token=<stored token>" text, and its result replaces
            // sign before it is put under the "sign" key.
            sign = AESOperator.getInstance().encrypt(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ap.put("sign", sign);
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
     * Gson exceptions are caught and dropped, so parsModel stores null for an unparseable body.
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
        // The path is constant, and all request data goes through getParam.
        path = FinalContent.jianlou + "/?/app/member_index/reward_new/&";
    }
}
