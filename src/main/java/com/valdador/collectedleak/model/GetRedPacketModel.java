/*
 * Builds the path for one page of the user's red packets, with an optional mastmoney value, and
 * maps the reply to a GetRedPacketMessage. The constructor fixes the token, page and mastmoney,
 * and buildPath turns them into a query string. parsModel stores the parsed list for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetRedPacketMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class GetRedPacketModel extends BaseModel {
    private String utoken;
    private int pageNum;
    private GetRedPacketMessage getredmessage;
    private String mastmoney;

    /**
     * 获取红包数据
     *
     * @param pageNum
     */
    public GetRedPacketModel(String utoken, int pageNum, String mastmoney) {
        this.utoken = utoken;
        this.pageNum = pageNum;
        this.mastmoney = mastmoney;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return getredmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        getredmessage = getMessage(mContent);
        return getredmessage;
    }

    /**
     * A Gson failure is caught and dropped, so parsModel stores null.
     */
    private GetRedPacketMessage getMessage(String mContent) {
        GetRedPacketMessage Getredmessage = null;
        try {
            Gson gson = new Gson();
            Getredmessage = gson.fromJson(mContent,
                    GetRedPacketMessage.class);
        } catch (Exception e) {
        }

        return Getredmessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/json/pack/?utoken=";
        // An empty token leaves "utoken=" with no value rather than dropping the key.
        if (!StringUtils.isEmpty(utoken)) {
            path = path + utoken;
        }
        if (pageNum > 0) {
            // grant_type and the page size of 8 are sent only with a positive page: utoken "t",
            // pageNum 1 and mastmoney "5" give
            // "?utoken=t&grant_type=list&rtype=1&page=8&p=1&mastmoney=5".
            path = path + "&grant_type=list&rtype=1&page=8&p=" + pageNum;
        }
        if (!StringUtils.isEmpty(mastmoney)) {
            path = path + "&mastmoney=" + mastmoney;
        }
    }
}
