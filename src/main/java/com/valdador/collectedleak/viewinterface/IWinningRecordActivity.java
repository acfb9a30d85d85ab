/*
 * View callbacks for the records list: they supply a Context, show and hide a dialog, and receive
 * either the list entries or a call to show the empty state.
 */
package com.valdador.collectedleak.viewinterface;

import android.content.Context;

import com.valdador.collectedleak.entity.GetWinningRecordMessage;

import java.util.List;

/**
 * 中奖纪录
 */
public interface IWinningRecordActivity {
    public Context getContext();
    public void showDialog();
    public void hideDialog();
    public void showEmptyView();
    public void setListData(List<GetWinningRecordMessage.DataEntity.ListDataEntity> list);
}
