/*
 * Drives the winning-record detail screen. It sends two kinds of request, detail loading and
 * receipt verification, through one shared handler. The view must also be a Context, since it is
 * cast to one for the models and the toast. Each request shows the dialog, and every reply hides
 * it.
 */
package com.valdador.collectedleak.presenter;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.GetWinningRecordDetailsMessage;
import com.valdador.collectedleak.model.VerifyReceivingModel;
import com.valdador.collectedleak.model.WinningRecordDetailsModel;
import com.valdador.collectedleak.viewinterface.IWinningRecordDetailsActivity;

/**
 * @description 中奖信息详情
 */
public class WinningRecordDetailActivityPresenter extends BasePresenter{

	private IWinningRecordDetailsActivity iWinningRecordDetailsView;
	
	public WinningRecordDetailActivityPresenter(IWinningRecordDetailsActivity iview){
		this.iWinningRecordDetailsView = iview;
	}
	
	public void loadingData(String id){
		iWinningRecordDetailsView.showDialog();
		WinningRecordDetailsModel model = new WinningRecordDetailsModel((Context)iWinningRecordDetailsView,id);
		HttpDataRequest.getRequest(model, handler);
	}
	
	public void verifySending(String winningId){
		iWinningRecordDetailsView.showDialog();
		VerifyReceivingModel model= new VerifyReceivingModel((Context)iWinningRecordDetailsView,winningId);
		HttpDataRequest.getRequest(model, handler);
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
		// Only a nonzero what carries a model; what 0 means a network failure and shows a toast.
		if (msg.what != 0) {
            baseModel = (BaseModel) msg.obj;
        }
		
		iWinningRecordDetailsView.hideDialog();
		
		switch (msg.what) {
		case 0:
            Toast.makeText((Context)iWinningRecordDetailsView, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();

			break;
		case 1:
			// Both requests return what 1, so the model's type decides the branch. A detail reply
			// fills the view, and a verification reply reports its data string.
			if(baseModel instanceof WinningRecordDetailsModel){
				GetWinningRecordDetailsMessage message = (GetWinningRecordDetailsMessage) baseModel.getResult();
				if(message != null && message.getData() != null){
					GetWinningRecordDetailsMessage.DataEntity entity = message.getData();
					iWinningRecordDetailsView.setDetailsData(entity);
				}
			}
			
			if(baseModel instanceof VerifyReceivingModel){
				DefaultMessage message = (DefaultMessage) baseModel.getResult();
				// Success is reported only when the reply has non-null data; otherwise the view is
				// not told.
				if(message != null && message.getData() != null){
					String data = message.getData();
					iWinningRecordDetailsView.verifyAddressSuccess(data);
				}
			}
			
            break;
		default:
            break;
		}
	}

}
