/*
 * Builds one add-address request in the BaseModel pattern. buildPath sets the endpoint, getParam
 * packs the token and the address fields into form params, and parsModel turns the reply into a
 * DefaultMessage that getResult then returns. getResult stays null until parsModel has run, and
 * also when the reply does not parse. getPage returns null because the request has no paging.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * Adds a consignee address for the stored token. The keys are those the address list
 * (ConsigneesAddressInfo) reads back; alipay has no counterpart there.
 */
public class AddNewAddressModel extends BaseModel {
    private Context mContext;
    private String sheng;
    private String shi;
    private String xian;
    private String jiedao;
    private String shouhuoren;
    private String mobile;
    private String youbian;
    private String qq;
    private String alipay;
    private DefaultMessage message;

    /**
     * Only stores the values; nothing is sent until getParam is called.
     */
    public AddNewAddressModel(Context mContext, String sheng, String shi, String xian, String jiedao, String shouhuoren, String mobile, String youbian, String qq, String alipay) {
        this.mContext = mContext;
        this.sheng = sheng;
        this.shi = shi;
        this.xian = xian;
        this.jiedao = jiedao;
        this.shouhuoren = shouhuoren;
        this.mobile = mobile;
        this.youbian = youbian;
        this.qq = qq;
        this.alipay = alipay;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // The token is read from SPUtil each time getParam runs, not at construction, so a login
        // made after construction is picked up.
        params.put("token", SPUtil.getData(mContext, "token"));
        params.put("sheng", sheng);
        params.put("shi", shi);
        params.put("xian", xian);
        params.put("jiedao", jiedao);
        params.put("shouhuoren", shouhuoren);
        params.put("mobile", mobile);
        params.put("youbian", youbian);
        params.put("qq", qq);
        params.put("alipay", alipay);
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
        // Cached so that getResult returns the same object the caller received here.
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
        // Overwrites the inherited path on every call, so calling it twice is harmless.
        path = FinalContent.jianlou + "/?/app/member_address/addAddress";
    }
}
