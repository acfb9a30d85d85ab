/*
 * View callbacks that supply a Context, show and hide a dialog, and receive either the profile
 * data or the whole response message through setCode.
 */
package com.valdador.collectedleak.viewinterface;

import android.content.Context;

import com.valdador.collectedleak.entity.GetPersonalCenterInfoMessage;

/**
 * 个人中心页面接口
 */
public interface  MineFragmentInterface {
    public Context getContext();
    public void setData(GetPersonalCenterInfoMessage.DataEntity data);
    public void showDialog();
    public void hideDialog();
    public void setCode(GetPersonalCenterInfoMessage message);
}
