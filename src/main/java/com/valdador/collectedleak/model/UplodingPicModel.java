/*
 * Uploads one image for a show-order post. The constructor stores the shop id, draw period,
 * winning record id and the image File. getParam sends them with the token read through SPUtil,
 * and buildPath targets member_show/upload. The reply becomes a DefaultMessage kept in message for
 * getResult.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

/**
 *  上传晒单图片的model
 */

public class UplodingPicModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String shop_id;
    private String periods;
    private String l_id;
    private File file;

    /**
     * Argument order is shop, period, winning record, file.
     */
    public UplodingPicModel(Context context, String shop_id, String periods, String l_id, File file) {
        this.mContext = context;
        this.shop_id = shop_id;
        this.periods = periods;
        this.l_id = l_id;
        this.file = file;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("token", SPUtil.getData(mContext, "token"));
        params.put("l_id", l_id);
        // shop_id goes out under the key s_id, while l_id keeps its own name.
        params.put("s_id", shop_id);
        params.put("periods", periods);
        // Putting a File declares FileNotFoundException. When the file cannot be opened, the trace
        // is printed and the params are returned without the img entry, holding only the token and
        // the three ids.
        try {
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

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
        message =getMessage(dataJson);
        return message;
    }

    /**
     * Malformed JSON or any other Gson failure yields null rather than an exception.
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
        path = FinalContent.jianlou + "/?/app/member_show/upload";
    }
}
