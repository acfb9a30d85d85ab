/*
 * Confirms receipt of an exchanged item. Every input travels in the URL, so getParam returns null
 * and buildPath appends the token and, when present, e_id to member_exchange/setDelivery. The
 * reply becomes a DefaultMessage for getResult.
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
 *        兑换商品确认收货的 model
 */

public class VerifyExchangeReceivingModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String e_id;

    public VerifyExchangeReceivingModel(Context context, String e_id) {
        mContext=context;
        this.e_id=e_id;
    }

    @Override
    public Object getParam() {
        // Null because the token and e_id are carried in the query string built by buildPath.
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
        // The token is read through SPUtil when buildPath runs. The trailing "/&" lets the token
        // pair follow directly.
        path = FinalContent.jianlou + "/?/app/member_exchange/setDelivery/&"
                + "token="+ SPUtil.getData(mContext,"token");
        // With token T and e_id 7 the result is ".../setDelivery/&token=T&e_id=7". A null e_id
        // leaves only the token pair. Values are joined as plain strings with no URL encoding.
        if (e_id!=null){
            path=path+"&e_id="+e_id;
        }
    }

}
