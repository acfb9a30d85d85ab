/*
 * Builds the path for the given dbid, sent as proid, and maps the reply to a
 * GetShoppingcarMessage. No request parameters are sent, because the id travels in the query
 * string.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetShoppingcarMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * 获取购物车详情结果
 */
public class GetShoppingcarDetailModel extends BaseModel {
    /**
     * This value is passed to the server as proid, and an empty value is left out of the path.
     */
    private String dbid;
    private GetShoppingcarMessage shoppingcarmessage;

    public GetShoppingcarDetailModel(String dbid) {
        this.dbid = dbid;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return shoppingcarmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        shoppingcarmessage = getMessage(mContent);
        return shoppingcarmessage;
    }

    /**
     * Exceptions from Gson are dropped, so getResult returns null for a body that fails to parse.
     */
    private GetShoppingcarMessage getMessage(String mContent) {
        GetShoppingcarMessage getshoppingcarmessage = null;
        try {
            Gson gson = new Gson();
            getshoppingcarmessage = gson.fromJson(mContent,
                    GetShoppingcarMessage.class);
        } catch (Exception e) {
        }

        return getshoppingcarmessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/json/buy/?grant_type=prolist&";
        if (!StringUtils.isEmpty(dbid)) {
            // dbid "12" gives ".../json/buy/?grant_type=prolist&proid=12", and when dbid is empty
            // the path ends with "&".
            path = path + "proid=" + dbid;
        }
    }
}
