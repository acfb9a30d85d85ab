/*
 * Fetches the details of one winning record. buildPath puts the stored token and the order id into
 * the member_order/lotteryInfo URL, and getParam sends nothing. The reply is parsed into a
 * GetWinningRecordDetailsMessage that getResult returns.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetWinningRecordDetailsMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

/**
 * 获取中奖记录详情数据的model
 */

public class WinningRecordDetailsModel extends BaseModel {
    private Context mContext;
    private GetWinningRecordDetailsMessage message;
    private String mId; //订单号

    /**
     * The id is kept as given and only checked for null when the URL is built.
     */
    public WinningRecordDetailsModel(Context context,String id ) {
        mContext=context;
        mId=id;
    }

    @Override
    public Object getParam() {
        // Null because the token and id travel in the URL.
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
     *   解析Json数据
     * @param dataJson   返回的json数据
     * @return
     */
    private GetWinningRecordDetailsMessage getMessage(String dataJson) {
        // Malformed JSON or any other Gson exception is swallowed and yields null.
        GetWinningRecordDetailsMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson,
                    GetWinningRecordDetailsMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     *  url
     */
    @Override
    public void buildPath() {
        // With token T and id 12 the path becomes ".../lotteryInfo/&token=T&o_id=12". A null id
        // drops the o_id part.
        path= FinalContent.jianlou+"/?/app/member_order/lotteryInfo/&"+"token="+ SPUtil.getData(mContext,"token");
        if (mId!=null){
            path=path+"&o_id="+mId;
        }
    }

}
