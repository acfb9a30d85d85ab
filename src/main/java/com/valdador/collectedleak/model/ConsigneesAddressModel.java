/*
 * Builds the request for the saved user's address list and keeps the parsed reply. buildPath
 * points the inherited path at the getList endpoint under the base URL. getParam sends the token
 * as the only parameter. parsModel turns the reply JSON into a getConsigneesAddressMessage, which
 * getResult then returns.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.getConsigneesAddressMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * Lists the consignee addresses of the stored token.
 */
public class ConsigneesAddressModel extends BaseModel {
    /**
     * Read on every getParam call, so a token saved after construction is still used.
     */
    private Context mContext;
    /**
     * Null until parsModel runs, and null again after a reply that fails to parse.
     */
    private getConsigneesAddressMessage message;

    public ConsigneesAddressModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // SPUtil.getData yields null when no token is stored.
        params.put("token", SPUtil.getData(mContext, "token"));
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
        message = getMessage(dataJson);
        return message;
    }

    /**
     * Parse failures are swallowed and yield null.
     */
    private getConsigneesAddressMessage getMessage(String dataJson) {
        getConsigneesAddressMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson, getConsigneesAddressMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/member_address/getList";
    }
}
