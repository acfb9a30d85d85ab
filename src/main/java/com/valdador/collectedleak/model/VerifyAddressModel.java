/*
 * Sends an a_id and o_id pair with the stored token to member_order/setOrderAddress. The reply is
 * parsed into a DefaultMessage that getResult exposes. Both ids are fixed at construction, while
 * the token is read through SPUtil only when getParam runs.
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
 * 确认地址的model
 */

public class VerifyAddressModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String a_id;
    private String o_id;

    /**
     * Both ids are sent under their own names, a_id and o_id.
     */
    public VerifyAddressModel(Context context, String a_id, String o_id) {
        mContext = context;
        this.a_id=a_id;
        this.o_id=o_id;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("token", SPUtil.getData(mContext, "token"));
        params.put("a_id", a_id);
        params.put("o_id", o_id);
        // Only the two ids are written to the log; the token is left out of this line.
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
        // message is replaced on every parse, so getResult shows only the latest reply.
        message = getMessage(dataJson);
        return message;
    }

    /**
     * Parse failures are swallowed and give null instead of throwing.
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
        path = FinalContent.jianlou + "/?/app/member_order/setOrderAddress";
    }

}
