/*
 * Logs in through an outside account. The constructor stores the login type, the account's union
 * key, the nickname, the avatar and the app version code. getParam sends these with a fixed client
 * type, and buildPath targets login/loginInit. The reply is parsed into a DefaultMessage held in
 * loginmessage for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 *  第三方登录  model
 */

public class ThirdLoginModel extends BaseModel {
    private DefaultMessage loginmessage;
    private String login_type;
    private String client_type;
    private String union_key;
    private String username;
    private String img;
    private String version_code;
    /**
     * The nickname argument is stored as username and sent under that key.
     */
    public ThirdLoginModel(String login_type,String union_key, String nickname, String img, String version_code) {
        this.login_type=login_type;
        this.union_key=union_key;
        this.username=nickname;
        this.img= img;
        this.version_code=version_code;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("login_type",login_type);
        // Client type is not a constructor argument, so every request sends the literal "android".
        params.put("client_type","android");
        params.put("union_key",union_key);
        params.put("username",username);
        params.put("img",img);
        params.put("version_code",version_code);
        return params;
    }

    @Override
    public Object getResult() {
        return loginmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String dataJson) {
        // loginmessage is overwritten on each parse. getResult reflects only the latest reply, or
        // null if that reply failed to parse.
        loginmessage = getMessage(dataJson);
        return loginmessage;
    }

    /**
     * Any Gson exception is swallowed, and null is returned instead of the exception being thrown.
     */
    private DefaultMessage getMessage(String dataJson) {
        DefaultMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson,
                    DefaultMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou+"/?/app/login/loginInit";
    }
}
