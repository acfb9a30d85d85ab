/*
 * Reports the user's device number to the server. The constructor takes the token and the device
 * string from the caller, getParam sends both, and buildPath targets member_index/updateDevice.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.util.FinalContent;

import net.tsz.afinal.http.AjaxParams;

/**
 *    上传用户设备号的model
 *
 */

public class UpdateDeviceNumModel extends BaseModel {
    private String token;
    private String device;

    /**
     * The token is taken from the caller here rather than read through SPUtil.
     */
    public UpdateDeviceNumModel( String token, String device) {
        this.token = token;
        this.device= device;
    }

    @Override
    public Object getParam() {
        AjaxParams params= new AjaxParams();
        params.put("token",token);
        params.put("device",device);

        return params;
    }

    @Override
    public Object getResult() {
        return null;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String dataJson) {
        // The reply is never parsed, so this method and getResult both return null whatever the
        // server answers.
        return null;
    }


    @Override
    public void buildPath() {
        path = FinalContent.jianlou+"/?/app/member_index/updateDevice";

    }
}
