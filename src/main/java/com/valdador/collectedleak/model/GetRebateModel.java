/*
 * Fetches the value for the key "friend_reward" using the stored login token and maps the reply to
 * a DefaultMessage. No request parameters are sent, because the token and the key both travel in
 * the path.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

public class GetRebateModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;

    public GetRebateModel(Context context) {
        this.mContext = context;
    }

    @Override
    public Object getParam() {
        return null;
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
     * A Gson failure is swallowed, and this method returns null.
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
        // The token is read when buildPath runs, which gives ".../getKey/&token=<stored
        // token>&key=friend_reward", so buildPath must run after the token is saved.
        path = FinalContent.jianlou + "/?/app/member_index/getKey/&" + "token="
                + SPUtil.getData(mContext, "token") + "&key=friend_reward";
    }
}
