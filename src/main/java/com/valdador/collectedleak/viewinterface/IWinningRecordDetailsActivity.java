/*
 * View callbacks that show and hide a dialog, receive one record's details, and take the message
 * returned when an address is verified.
 */
package com.valdador.collectedleak.viewinterface;

import com.valdador.collectedleak.entity.GetWinningRecordDetailsMessage;

/**
 * 中奖纪录详情
 */
public interface IWinningRecordDetailsActivity {
    public void showDialog();
    public void hideDialog();
    public void setDetailsData(GetWinningRecordDetailsMessage.DataEntity dataEntity);
    /*认证地址成功*/
    public void verifyAddressSuccess(String msg);
}
