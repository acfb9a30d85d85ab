/*
 * Confirms receipt of a won order. All inputs go into the URL, so getParam returns null and
 * buildPath appends the stored token and, when present, o_id to member_order/setDelivery. The
 * reply is parsed into a DefaultMessage held for getResult.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

/**
 *   确认收货
 */

public class VerifyReceivingModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String o_id;


    public VerifyReceivingModel(Context context, String o_id) {
        mContext = context;
        this.o_id = o_id;
    }

    @Override
    public Object getParam() {
        // Null because the token and order id are carried in the query string rather than as
        // parameters.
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
    public BaseMessage parsModel(String dataJson) {
        message = getMessage(dataJson);
        return message;
    }

    /**
     * Any Gson failure is swallowed and gives null.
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
        path = FinalContent.jianlou + "/?/app/member_order/setDelivery/&"
                + "token=" + SPUtil.getData(mContext, "token");
        // With token T and o_id 42 the result is ".../setDelivery/&token=T&o_id=42". A null o_id
        // leaves just the token pair, and no URL encoding is applied.
        if (o_id != null) {
            path = path + "&o_id=" + o_id;
        }

    }

}
