/*
 * Builds the path for a paged show list from one of three endpoints, chosen by the from value, and
 * maps the reply to a GetShowOrderMessage. All three branches share the same paging suffix, and
 * parsModel must run before getResult has anything to return.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetShowOrderMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class GetShowOrderModel extends BaseModel {
    private GetShowOrderMessage showordermessage;
    private String uid;
    private int pageNum;
    /**
     * This must be non-null, since buildPath calls equals on it; the values it checks for are
     * "his", "jianlou" and "personal_center".
     */
    private String from;

    public GetShowOrderModel(String uid, int pageNum, String from) {
        this.uid = uid;
        this.pageNum = pageNum;
        this.from = from;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return showordermessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        showordermessage = getMessage(mContent);
        return showordermessage;
    }

    private GetShowOrderMessage getMessage(String mContent) {
        GetShowOrderMessage getshowordermessage = null;
        try {
            Gson gson = new Gson();
            getshowordermessage = gson.fromJson(mContent,
                    GetShowOrderMessage.class);
        } catch (Exception e) {
        }

        return getshowordermessage;
    }

    @Override
    public void buildPath() {
        if (from.equals("his")) {
            path = FinalContent.jianlou + "/?/app/other/getshowList/&";
            if (!StringUtils.isEmpty(uid)) {
                path = path + "uid=" + uid;
            }
        } else if (from.equals("jianlou")) {
            path = FinalContent.jianlou + "/?/app/show/getShowList/";
        } else if (from.equals("personal_center")) {
            // In this branch, uid is sent as the token value rather than as a user id.
            path = FinalContent.jianlou + "/?/app/member_show/getList/&token=" + uid;
        }
        // Any other from value leaves path unassigned in this call, so these suffixes are appended
        // to whatever path held before.
        if (pageNum > 0) {
            path = path + "&p=" + pageNum;
        }
        // "his" with uid "7" and pageNum 2 gives ".../getshowList/&uid=7&p=2&page=8".
        path = path + "&page=8";
    }
}
