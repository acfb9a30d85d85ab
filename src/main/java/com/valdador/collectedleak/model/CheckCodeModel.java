/*
 * Builds one step of the SMS password reset. getParam sends mobile, code, type and pwd as form
 * params, buildPath sets the checkCodePwd endpoint, and parsModel keeps the parsed DefaultMessage
 * for getResult. Unlike the member requests, it reads no stored token.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * Password reset by SMS code (from /?/app/register/getCodePwd): type "1" only checks the code,
 * type "2" also sets pwd as the new password.
 */
public class CheckCodeModel extends BaseModel {
    private String mobile;
    private String code;
    private String type;
    private String pwd;
    private DefaultMessage message;

    public CheckCodeModel(String mobile, String code, String type, String pwd) {
        this.mobile = mobile;
        this.code = code;
        this.type = type;
        this.pwd = pwd;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", type);
        // Sent for both types, so a type "1" call still passes a value here.
        params.put("pwd", pwd);
        return params;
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
        // Cached so that getResult returns this same object; it is null when the reply does not
        // parse.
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
        path = FinalContent.jianlou + "/?/app/register/checkCodePwd";
    }
}
