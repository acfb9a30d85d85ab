/*
 * Loads the list of winners, filtered and paged through the query string. The constructor stores
 * year, month, now, order, p and page. buildPath appends each of them to record/index, and the
 * reply is parsed into a GetWinningRankMessage that getResult returns. No token and no request
 * parameters are sent.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetWinningRankMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

/**
 *      获取所有中奖人列表的 model
 */

public class WinningRankModel extends BaseModel {
    private Context mContext;
    private GetWinningRankMessage message;
     private int now;
     private int p;
     private int page;
     private int order;
     private int year ;     //年
    private int month ;    //月


    /**
     * Arguments come in the order year, month, now, order, p, page, which differs from the order
     * of the assignments and fields. A value of 0 or below drops that filter from the URL.
     */
    public WinningRankModel(Context context, int mYear, int mMonth,int mNow,int mOrder,int mP ,int mPage) {
        mContext=context;
        year=mYear;
        month=mMonth;
        order=mOrder;
        p=mP;
        page=mPage;
        now=mNow;
    }


    @Override
    public Object getParam() {
        // Null because every filter travels in the URL.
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
    private GetWinningRankMessage getMessage(String dataJson) {
        // Any Gson failure is swallowed and gives null, so getResult then returns null as well.
        GetWinningRankMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson,
                    GetWinningRankMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public void buildPath() {
        path=FinalContent.jianlou+"/?/app/record/index/&";

        // Each filter is added only when it is greater than zero, so 0 or a negative value omits
        // it. Example: year 5, month 0, now 0, order 2, p 1, page 8 give
        // "index/&year=5&order=2&p=1&page=8".
        if (year>0){
            // year has no leading "&" because the base path already ends in one; every later
            // filter adds its own "&".
            path=path+"year="+year;
        }
        if (month>0){
            path=path+"&month="+month;
        }
        if (now>0){
            path=path+"&now="+now;
        }
        if (order>0){
            path=path+"&order="+order;
        }
        if (p>0){
            path=path+"&p="+p;
        }
        if (page>0){
            path=path+"&page="+page;
        }
    }
}
