/*
 * View callbacks that a caller uses only to show and hide a dialog.
 */
package com.valdador.collectedleak.viewinterface;

/**
 * 我的红包
 */
public interface IHongbaoAwardActivity {
    public void showDialog();
    public void hideDialog();
}
