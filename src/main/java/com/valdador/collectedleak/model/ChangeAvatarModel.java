/*
 * Builds an avatar upload request in the BaseModel pattern. getParam puts the stored token and the
 * image file into AjaxParams, buildPath sets the changeAvatar endpoint, and parsModel parses the
 * reply into a DefaultMessage kept for getResult. getResult is null before parsModel runs and when
 * the reply does not parse.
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
 * Uploads a new avatar image for the stored token (multipart, as UplodingPicModel).
 */
public class ChangeAvatarModel extends BaseModel {
    private Context mContext;
    private File file;
    private DefaultMessage message;

    public ChangeAvatarModel(Context mContext, File file) {
        this.mContext = mContext;
        // The file is only kept here. It is checked when getParam adds it, so it must still exist
        // at that point.
        this.file = file;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // Read at call time, so the token of the current login is sent.
        params.put("token", SPUtil.getData(mContext, "token"));
        // An unreadable file is only printed; the params go out with the token alone.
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
        // Cached so that getResult returns this same object.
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
        path = FinalContent.jianlou + "/?/app/member_index/changeAvatar";
    }
}
