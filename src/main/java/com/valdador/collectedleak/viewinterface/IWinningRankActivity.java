/*
 * View callbacks to show and hide a dialog and to ask the screen to load its data.
 */
package com.valdador.collectedleak.viewinterface;

/**
 * 中奖排行榜
 */
public interface IWinningRankActivity {
    public void showDialog();
    public void hideDialog();
    public void getData();
}
