/*
 * Submits a user's show-order post. The constructor captures the shop, winning record, draw
 * period, title and text. getParam packs them into AjaxParams together with the stored token, and
 * buildPath points path at member_show/show. parsModel turns the reply JSON into a DefaultMessage
 * and keeps it in message so getResult can hand it back later.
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
 *      提交晒单
 */

public class ShowModel extends BaseModel {
    private Context mContext;
    private DefaultMessage message;
    private String shop_id;
    private String periods;
    private String winning_id;
    private String title;
    private String content;

    /**
     * Arguments come in the order shop, winning record, period, title, content, which differs from
     * the order the fields are declared in.
     */
    public ShowModel(Context context, String mShop_id, String mWinning_id, String mPeriods, String mTitle, String mContent) {
        this.mContext = context;
        this.shop_id=mShop_id;
        this.periods=mPeriods;
        this.title=mTitle;
        this.content=mContent;
        this.winning_id=mWinning_id;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // The token is read through SPUtil each time getParam runs, not at construction, so a
        // token saved after this model was built is still the one sent.
        params.put("token",SPUtil.getData(mContext,"token"));
        // shop_id goes out under the key s_id and winning_id under l_id.
        params.put("s_id",shop_id);
        params.put("periods",periods);
        params.put("l_id",winning_id);
        params.put("title",title);
        params.put("content", content);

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
        // getResult returns null until this has run, and also whenever the reply could not be
        // parsed.
        message =getMessage(dataJson);
        return message;
    }

    /**
     * Any exception from Gson, such as one for malformed JSON, is swallowed and yields null, and a
     * null input also gives null.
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
        path = FinalContent.jianlou+"/?/app/member_show/show";
    }
}
