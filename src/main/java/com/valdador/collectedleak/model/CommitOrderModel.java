/*
 * Builds the order payment request. getParam joins the values into one query string, encrypts it
 * with the AESOperator singleton and puts it as the only param, sign. buildPath sets the pay_new
 * endpoint, and parsModel keeps the parsed CommitOrderMessage for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.CommitOrderMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.AESOperator;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * Pays an order with red packets (red_id, pids joined by ",") and balance (remain_money);
 * othermon is the part left to pay outside. As the other json/buy requests, the values go
 * only inside the encrypted sign, and empty ones are skipped.
 */
public class CommitOrderModel extends BaseModel {
    private String utoken;
    private String order;
    private String red_id;
    private String remain_money;
    private String othermon;
    private CommitOrderMessage message;

    public CommitOrderModel(String utoken, String order, String red_id, String remain_money, String othermon) {
        this.utoken = utoken;
        this.order = order;
        this.red_id = red_id;
        this.remain_money = remain_money;
        this.othermon = othermon;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // utoken and order always go in, even when empty; the optional keys follow in a fixed
        // order.
        String sign = "utoken=" + utoken + "&order=" + order;
        // With utoken "t", order "o", red_id "3,5", an empty remain_money and othermon "2", the
        // string before encryption is "utoken=t&order=o&red_id=3,5&othermon=2".
        if (!StringUtils.isEmpty(red_id)) {
            sign += "&red_id=" + red_id;
        }
        if (!StringUtils.isEmpty(remain_money)) {
            sign += "&remain_money=" + remain_money;
        }
        if (!StringUtils.isEmpty(othermon)) {
            sign += "&othermon=" + othermon;
        }
        try {
            sign = AESOperator.getInstance().encrypt(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", sign);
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
    private CommitOrderMessage getMessage(String dataJson) {
        CommitOrderMessage entity = null;
        try {
            entity = new Gson().fromJson(dataJson, CommitOrderMessage.class);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public void buildPath() {
        // The endpoint carries grant_type in its own query, while all the order values go inside
        // the sign param.
        path = FinalContent.jianlou + "/json/buy/?grant_type=pay_new";
    }
}
