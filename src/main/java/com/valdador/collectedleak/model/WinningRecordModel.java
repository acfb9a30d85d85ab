/*
 * Loads one page of the user's winning records. The constructor takes only the page number p.
 * buildPath puts the token read through SPUtil, plus p when it is positive, into the
 * member_order/lotteryList URL. The reply becomes a GetWinningRecordMessage for getResult.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetWinningRecordMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

/**
 *   获取 中奖记录页面的model
 */

public class WinningRecordModel extends BaseModel {
    private Context mContext;
    private GetWinningRecordMessage message;
    private int p;
    private int page;

    public WinningRecordModel(Context context, int mP ) {
        mContext=context;
        p=mP;
    }

    @Override
    public Object getParam() {
        // Null because the token and page number travel in the query string.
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
    private GetWinningRecordMessage getMessage(String dataJson) {
        // Any Gson failure is swallowed and gives null.
        GetWinningRecordMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson,
                    GetWinningRecordMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     *  url
     */
    @Override
    public void buildPath() {
        path= FinalContent.jianlou+"/?/app/member_order/lotteryList/&"+"token="+ SPUtil.getData(mContext,"token");
        // A p of 0 or below is left out. For example, p 3 with token T gives
        // ".../lotteryList/&token=T&p=3".
        if (p>0){
            path=path+"&p="+p;
        }
        if (page>0){
            path =path+"&page=5";
        }

    }

}
