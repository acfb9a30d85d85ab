/*
 * Sends the user token to the surplus_new buy endpoint as one AES-encrypted "sign" parameter and
 * maps the JSON reply to a RemainMessage. The path never changes, and only getParam depends on the
 * token. getResult returns whatever the last parsModel call stored.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.RemainMessage;
import com.valdador.collectedleak.util.AESOperator;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetRemainModel extends BaseModel {
    private String token;
    private RemainMessage remainmessage;

    public GetRemainModel(String token) {
        this.token = token;
    }

    @Override
    public Object getParam() {
        AjaxParams ap = new AjaxParams();
        // The plain text is "utoken=" followed by the token, for example "utoken=abc", and it is
        // encrypted before it is stored under "sign".
        String sign = "utoken=" + token;
        try {
            AESOperator aes = AESOperator.getInstance();
            sign = aes.encrypt(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ap.put("sign", sign);
        return ap;
    }

    @Override
    public Object getResult() {
        return remainmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        remainmessage = getMessage(mContent);
        return remainmessage;
    }

    private RemainMessage getMessage(String mContent) {
        //此处需用json解析处理
        RemainMessage remainmessage = null;
        try {
            Gson gson = new Gson();
            remainmessage = gson.fromJson(mContent, RemainMessage.class);
        } catch (Exception e) {
        }

        return remainmessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/json/buy/?grant_type=surplus_new";
    }

}
