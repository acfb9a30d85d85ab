/*
 * Asks the server whether an invitation code is valid during registration. The code given to the
 * constructor is sent as invite_code to register/checkInviteCode. The DefaultMessage parsed from
 * the reply is what getResult returns, and no token is sent with this request.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 *       校验邀请码的model
 */

public class ValidateInvitationCodeModel extends BaseModel {
    private DefaultMessage invitationmessage;
    private String invitationcode;

    /**
     * The code is stored as given, with no trimming, null check or empty check here.
     */
    public ValidateInvitationCodeModel(String code) {
        invitationcode=code;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("invite_code",invitationcode);
        return params;
    }

    @Override
    public Object getResult() {
        return invitationmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String dataJson) {
        // Stored so getResult can return it after parsing. It is null before the first reply
        // arrives and whenever parsing failed.
        invitationmessage = getMessage(dataJson);
        return  invitationmessage;
    }
    /**
     * Any Gson exception is swallowed and turns into a null result.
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
        path = FinalContent.jianlou+"/?/app/register/checkInviteCode";
    }
}
