/*
 * Builds the address-delete request and keeps its reply. buildPath points the inherited path at
 * the delAddress endpoint. getParam sends the stored token together with the address id given to
 * the constructor. parsModel reads the reply as a DefaultMessage, which getResult returns.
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
 * Deletes one consignee address (sent as a_id, as VerifyAddressModel names an address).
 */
public class DeleteConsigneesAddressModel extends BaseModel {
    private Context mContext;
    /**
     * Put into the parameters unchanged; the constructor does not check it.
     */
    private String a_id;
    /**
     * Null before parsModel runs and after a reply that Gson could not parse.
     */
    private DefaultMessage message;

    public DeleteConsigneesAddressModel(Context mContext, String a_id) {
        this.mContext = mContext;
        this.a_id = a_id;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // Read when the request is built, so it reflects the session at that moment; null when no
        // token is stored.
        params.put("token", SPUtil.getData(mContext, "token"));
        params.put("a_id", a_id);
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
        path = FinalContent.jianlou + "/?/app/member_address/delAddress";
    }
}
