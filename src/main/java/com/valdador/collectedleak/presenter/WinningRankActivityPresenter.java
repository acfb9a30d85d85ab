/*
 * Presenter that stores a context; loading and handleCallBack are empty, so it never sends a
 * request.
 */
package com.valdador.collectedleak.presenter;

import android.content.Context;
import android.os.Message;

public class WinningRankActivityPresenter extends BasePresenter {

	private Context mContext;
	
	public WinningRankActivityPresenter(Context		mContext){
		this.mContext = mContext;
	}
	
	public void loading(){
		
	}
	
	@Override
	public void handleCallBack(Message msg) {
		
	}

}
