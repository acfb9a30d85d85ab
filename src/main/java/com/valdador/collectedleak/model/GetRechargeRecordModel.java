/*
 * Builds the path for the logged-in member's recharge history, with an optional page index and
 * page size, and maps the reply to a GetRechargeRecordMessage. The Context is used solely to read
 * the stored token while the path is built.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetRechargeRecordMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

public class GetRechargeRecordModel extends BaseModel {
    private Context mContext;
    private GetRechargeRecordMessage message;
    /**
     * The page index is sent as p, and only values above zero are added.
     */
    private int pageNum;
    /**
     * The page size is sent as page, and it is likewise left out when zero or negative.
     */
    private int page;

    /**
     * 获取充值记录
     *
     * @param mContext
     * @param pageNum
     * @param page
     */
    public GetRechargeRecordModel(Context mContext, int pageNum, int page) {
        this.mContext = mContext;
        this.pageNum = pageNum;
        this.page = page;
    }

    @Override
    public Object getParam() {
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
    public BaseMessage parsModel(String mContent) {
        message = getMessage(mContent);
        return message;
    }

    private GetRechargeRecordMessage getMessage(String mContent) {
        GetRechargeRecordMessage getrechargerecordmessage = null;
        try {
            Gson gson = new Gson();
            getrechargerecordmessage = gson.fromJson(mContent,
                    GetRechargeRecordMessage.class);
        } catch (Exception e) {
        }

        // Any Gson exception has already been swallowed, so this return is null when the body
        // fails to parse.
        return getrechargerecordmessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/member_index/rechargeList/&"
                + "token=" + SPUtil.getData(mContext, "token");
        // pageNum 2 and page 10 give ".../rechargeList/&token=<token>&p=2&page=10", and with both
        // at zero the path ends right after the token.
        if (pageNum > 0) {
            path = path + "&p=" + pageNum;
        }
        if (page > 0) {
            path = path + "&page=" + page;
        }
    }

}
