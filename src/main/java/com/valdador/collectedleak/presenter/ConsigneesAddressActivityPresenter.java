package com.valdador.collectedleak.presenter;

/**
 * @description: 收货人地址表示员
 */
public class ConsigneesAddressActivityPresenter {
}
