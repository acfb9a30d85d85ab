/*
 * Builds the request path for one goods detail and turns the JSON response into a
 * GoodsDetailMessage with Gson. buildPath uses the gid and type given at construction. parsModel
 * stores whatever getMessage returns, and getResult hands back that stored message.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class GetGoodsDetailModel extends BaseModel{

    private GoodsDetailMessage goodsdetail;
    private int gid;
    private String type;

    public GetGoodsDetailModel(int gid , String type)
    {
        this.gid = gid;
        this.type = type;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        // Null until parsModel has run, and also null after a failed parse.
        return goodsdetail;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String data) {
        goodsdetail = getMessage(data);
        return goodsdetail;
    }



    /**
     * Any exception during parsing gives null, which parsModel then stores and returns.
     */
    private GoodsDetailMessage getMessage(String data) {
        GoodsDetailMessage message = null;
        try {
            message = new Gson().fromJson(data, GoodsDetailMessage.class);
        } catch (Exception e) {

        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.jianlou + "/?/app/goods/goodsDetail/&";

        // For gid 7 and type "a" the path ends "goodsDetail/&gid=7&type=a"; a gid of 0 or less
        // adds no gid part.
        if (gid>0)
        {
            path += "gid=" + gid;
        }
        if (!StringUtils.isEmpty(type)) {
            path += "&type=" + type;
        }
    }
}
