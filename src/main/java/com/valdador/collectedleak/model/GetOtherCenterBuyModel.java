/*
 * Builds the path for another user's purchase list, filtered by type and user id and paged eight
 * at a time, and maps the reply to a GetGoodsListMessage. No request parameters are sent, so every
 * input travels in the query string that buildPath assembles.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetGoodsListMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class GetOtherCenterBuyModel extends BaseModel {
    private GetGoodsListMessage allbuymessage;

    private String type;
    /**
     * The constructor overwrites this initial value, so buildPath checks whatever value was passed
     * in.
     */
    private String uid = "";
    private int pageNum;

    public GetOtherCenterBuyModel(String type, String uid, int pageNum) {
        this.type = type;
        this.uid = uid;
        this.pageNum = pageNum;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return allbuymessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        allbuymessage = getMessage(mContent);
        return allbuymessage;
    }

    private GetGoodsListMessage getMessage(String mContent) {
        GetGoodsListMessage getgoodslistmessage = null;
        try {
            Gson gson = new Gson();
            getgoodslistmessage = gson.fromJson(mContent,
                    GetGoodsListMessage.class);
        } catch (Exception e) {
        }

        return getgoodslistmessage;
    }

    @Override
    public void buildPath() {
        // Each optional piece brings its own "&": type "2", uid "9" and pageNum 1 give
        // ".../allBuyList/&&type=2&uid=9&p=1&page=8".
        path = FinalContent.jianlou + "/?/app/other/allBuyList/&";
        if (!StringUtils.isEmpty(type)) {
            path = path + "&type=" + type;
        }
        if (!StringUtils.isEmpty(uid)) {
            path = path + "&uid=" + uid;
        }
        if (pageNum > 0) {
            path = path + "&p=" + pageNum;
        }
        // The page size of 8 is appended last and without any condition.
        path = path + "&page=8";
    }
}
