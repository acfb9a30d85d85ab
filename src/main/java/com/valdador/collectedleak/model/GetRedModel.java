/*
 * Builds the path that asks for the red packet count of the given user token and maps the reply to
 * a DefaultMessage. No parameters are sent, and the reply is read back through getResult after
 * parsModel.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

public class GetRedModel extends BaseModel {

    private DefaultMessage redmessage;
    private String token;

    /**
     * 获取红包信息
     */
    public GetRedModel(String token) {
        this.token = token;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return redmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        redmessage = getMessage(mContent);
        return redmessage;
    }

    /**
     * Gson exceptions are discarded here, and null is returned.
     */
    private DefaultMessage getMessage(String mContent) {
        DefaultMessage defaultmessage = null;
        try {
            Gson gson = new Gson();
            defaultmessage = gson.fromJson(mContent, DefaultMessage.class);
        } catch (Exception e) {
        }

        return defaultmessage;
    }

    @Override
    public void buildPath() {
        // The token is inserted without a check, so a null token becomes the text "null" in the
        // query string.
        path = FinalContent.jianlou + "/json/pack/?utoken=" + token + "&grant_type=pakenum&rtype=1";
    }
}
