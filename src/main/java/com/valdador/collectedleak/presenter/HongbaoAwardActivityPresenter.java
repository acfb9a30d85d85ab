/*
 * A presenter whose callback ignores every message it receives.
 */
package com.valdador.collectedleak.presenter;

import android.os.Message;

/**
 * @description: 红包中奖Presenter
 */
public class HongbaoAwardActivityPresenter extends BasePresenter{

	@Override
	public void handleCallBack(Message msg) {
		
	}

}
