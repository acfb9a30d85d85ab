/*
 * Builds the points-exchange request in the URL. buildPath reads the stored token at that moment
 * and appends it, then appends the goods id when one was given. getParam returns null because
 * nothing travels as separate parameters. The reply becomes a DefaultMessage, kept for getResult.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * Exchanges points of the stored token for one goods (gid).
 */
public class ExchangeModel extends BaseModel {
    private Context mContext;
    private String gid;
    private DefaultMessage message;

    public ExchangeModel(Context mContext, String gid) {
        this.mContext = mContext;
        this.gid = gid;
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
        // The token is appended unconditionally, unlike gid; with token "t" and gid "9" the path
        // ends in "exchange/&token=t&gid=9".
        path = FinalContent.jianlou + "/?/app/exchange_goods/exchange/&"
                + "token=" + SPUtil.getData(mContext, "token");
        // An empty or null gid is left out rather than sent as an empty value.
        if (!StringUtils.isEmpty(gid)) {
            path += "&gid=" + gid;
        }
    }
}
