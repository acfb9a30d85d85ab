/*
 * Sends an a_id and a second id with the stored token to member_exchange/setOrderAddress. The
 * reply is parsed into a DefaultMessage for getResult. The request has the same shape as the
 * member_order address call, except the second id travels under the key e_id.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 确认积分兑换地址
 *
 */

public class VerifyExchangeAddressModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String a_id;
    private String o_id;


    /**
     * The second argument is kept in a field named o_id, but getParam sends it under the key e_id,
     * so whatever the caller passes here reaches the server as e_id.
     */
    public VerifyExchangeAddressModel(Context context, String a_id, String o_id) {
        mContext = context;
        this.a_id=a_id;
        this.o_id=o_id;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("token",SPUtil.getData(mContext,"token"));
        params.put("a_id", a_id);
        params.put("e_id", o_id);
        // The log line labels the second id o_id even though the request carries it as e_id.
        Log.i("---->params", "a_id="+a_id+",o_id="+o_id);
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
     * Any Gson failure is swallowed, so the caller sees null rather than an exception.
     */
    private DefaultMessage getMessage(String dataJson) {
        DefaultMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson,
                    DefaultMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }


    @Override
    public void buildPath() {
        path = FinalContent.jianlou+"/?/app/member_exchange/setOrderAddress";
    }

}
