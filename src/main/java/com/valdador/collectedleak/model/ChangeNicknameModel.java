/*
 * Builds a nickname change request in the BaseModel pattern. getParam sends the stored token and
 * the new username as form params, and buildPath sets the changeUsername endpoint. parsModel keeps
 * the parsed DefaultMessage for getResult, which stays null before that and when the reply does
 * not parse.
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

/**
 * Changes the stored token's nickname (username).
 */
public class ChangeNicknameModel extends BaseModel {
    private Context mContext;
    private String username;
    private DefaultMessage message;

    public ChangeNicknameModel(Context mContext, String username) {
        this.mContext = mContext;
        this.username = username;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // The token comes from SPUtil when getParam runs, so the user is taken from the stored
        // login rather than passed in.
        params.put("token", SPUtil.getData(mContext, "token"));
        params.put("username", username);
        return params;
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
    public BaseMessage parsModel(String dataJson) {
        // Cached so that getResult returns this same object.
        message = getMessage(dataJson);
        return message;
    }

    /**
     * Parse failures are swallowed and yield null.
     */
    private DefaultMessage getMessage(String dataJson) {
        DefaultMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson, DefaultMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/member_index/changeUsername";
    }
}
