/*
 * Builds the message-delete request entirely in the URL: buildPath appends token and msg_ids as
 * query text after the delMsg endpoint, so getParam has nothing to add. The reply is parsed into a
 * DefaultMessage that getResult returns.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * Deletes messages: nids is sent as msg_ids, as SetMsgUnreadModel sends its ids.
 */
public class DeleteNewsModel extends BaseModel {
    /**
     * Supplied by the caller rather than read from SPUtil.
     */
    private String token;
    private String nids;
    private DefaultMessage message;

    public DeleteNewsModel(String token, String nids) {
        this.token = token;
        this.nids = nids;
    }

    @Override
    public Object getParam() {
        // Null because both values travel in the path built by buildPath.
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
        // Each value is appended as given, and only when it is non-empty; with token "t" and nids
        // "5" the path ends in "delMsg/&token=t&msg_ids=5".
        path = FinalContent.jianlou + "/?/app/member_msg/delMsg/&";
        if (!StringUtils.isEmpty(token)) {
            path += "token=" + token;
        }
        if (!StringUtils.isEmpty(nids)) {
            path += "&msg_ids=" + nids;
        }
    }
}
