/*
 * Builds a red packet list request whose values all travel in the URL: getParam returns null, and
 * buildPath appends utoken, the paging part and mastmoney. Gson then parses the reply into a
 * GetRedPacketMessage, which is kept for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetRedPacketMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * Lists the red packets of one tab: kind 1 the usable ones, kind 2 the used and expired ones.
 * Same request as GetRedPacketModel, with kind as rtype.
 */
public class CenterHongbaoModel extends BaseModel {
    private String utoken;
    private int kind;
    private int pageNum;
    private String mastmoney;
    private GetRedPacketMessage message;

    public CenterHongbaoModel(String utoken, int kind, int pageNum, String mastmoney) {
        this.utoken = utoken;
        this.kind = kind;
        this.pageNum = pageNum;
        this.mastmoney = mastmoney;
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
    private GetRedPacketMessage getMessage(String dataJson) {
        GetRedPacketMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson, GetRedPacketMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public void buildPath() {
        // With utoken "abc", kind 1, pageNum 2 and mastmoney "10", the path ends
        // "/json/pack/?utoken=abc&grant_type=list&rtype=1&page=8&p=2&mastmoney=10".
        path = FinalContent.jianlou + "/json/pack/?utoken=";
        // An empty utoken still leaves "utoken=" in the path, with no value after it.
        if (!StringUtils.isEmpty(utoken)) {
            path = path + utoken;
        }
        // A pageNum of 0 or below leaves out grant_type, rtype and both page keys, so kind is not
        // sent at all.
        if (pageNum > 0) {
            path = path + "&grant_type=list&rtype=" + kind + "&page=8&p=" + pageNum;
        }
        if (!StringUtils.isEmpty(mastmoney)) {
            path = path + "&mastmoney=" + mastmoney;
        }
    }
}
