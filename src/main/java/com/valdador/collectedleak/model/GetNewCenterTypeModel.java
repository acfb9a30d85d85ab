/*
 * Requests the per-type message counts for the member identified by a token and maps the JSON
 * reply to a NewTypeMessage. The token goes out as a request parameter, and the path stays
 * constant.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.NewTypeMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetNewCenterTypeModel extends BaseModel {
    private NewTypeMessage newtype;
    private String token;

    public GetNewCenterTypeModel(String token) {
        this.token = token;
    }

    /**
     * Each call builds a fresh AjaxParams that holds only the constructor's token, under "token".
     */
    @Override
    public Object getParam() {
        AjaxParams ap = new AjaxParams();
        ap.put("token", token);
        return ap;
    }

    @Override
    public Object getResult() {
        return newtype;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        newtype = getMessage(mContent);
        return newtype;
    }

    /**
     * Gson failures are caught and discarded, leaving null, which parsModel then stores as the
     * result.
     */
    private NewTypeMessage getMessage(String mContent) {
        //此处需用json解析处理
        NewTypeMessage newtype = null;
        try {
            Gson gson = new Gson();
            newtype = gson.fromJson(mContent, NewTypeMessage.class);
        } catch (Exception e) {
        }

        return newtype;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/member_msg/getMsgTypeNum";
    }

}
