/*
 * Prepares an order request that packs the user token and the order data into a single
 * AES-encrypted "sign" parameter, then maps the reply to a GetOrderNumMessage. The path is
 * constant: buildPath sets it and getParam supplies the body. parsModel stores the parsed result
 * for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetOrderNumMessage;
import com.valdador.collectedleak.util.AESOperator;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetPayOrderModel extends BaseModel {
    private String utoken;
    private String data;
    private GetOrderNumMessage ordermessage;

    public GetPayOrderModel(String utoken, String data) {
        this.utoken = utoken;
        this.data = data;
    }

    @Override
    public Object getParam() {

        AjaxParams ap = new AjaxParams();
        // The plain string joins both values in key=value form before it is encrypted; for
        // example, utoken "u1" and data "d" give "utoken=u1&data=d".
        String sign = "utoken=" + utoken + "&data=" + data;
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
        return ordermessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String mContent) {
        ordermessage = getMessage(mContent);
        return ordermessage;
    }

    /**
     * Gson exceptions are discarded, so an unparseable body returns null, and getResult then also
     * yields null.
     */
    private GetOrderNumMessage getMessage(String mContent) {
        GetOrderNumMessage getordermessage = null;
        try {
            Gson gson = new Gson();
            getordermessage = gson.fromJson(mContent, GetOrderNumMessage.class);
        } catch (Exception e) {
        }

        return getordermessage;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/json/buy/?grant_type=order_new";
    }
}
