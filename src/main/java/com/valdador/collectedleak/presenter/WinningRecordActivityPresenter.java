/*
 * Fetches one page of the user's winning records for a view. loadingWinningRecord stores the
 * context, shows the dialog and sends a GET request. handleCallBack hides the dialog, then toasts
 * on what 0 or passes the page's list to the view on what 1.
 */
package com.valdador.collectedleak.presenter;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetWinningRecordMessage;
import com.valdador.collectedleak.model.WinningRecordModel;
import com.valdador.collectedleak.viewinterface.IWinningRecordActivity;

import java.util.List;

public class WinningRecordActivityPresenter extends BasePresenter {

	private IWinningRecordActivity iwinningRecordView;

	private int pageIndex, page;

	private Context mContext;

	private List<GetWinningRecordMessage.DataEntity.ListDataEntity> mDataList;

	public WinningRecordActivityPresenter(IWinningRecordActivity view){
		this.iwinningRecordView = view;
	}
	
	public void loadingWinningRecord(Context mContext,int pageIndex){
		// Kept for the failure toast, so this method must run before any reply arrives.
		this.mContext = mContext;
		iwinningRecordView.showDialog();
		WinningRecordModel model = new WinningRecordModel(mContext,pageIndex);
		HttpDataRequest.getRequest(model, handler);
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
        // The body is cast only when the message and its obj are present.
        if (msg != null && msg.obj != null) {
            baseModel = (BaseModel) msg.obj;
        }
        
        iwinningRecordView.hideDialog();
        
        switch (msg.what) {
        case 0:
			Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;

		case 1:
			GetWinningRecordMessage message = (GetWinningRecordMessage)baseModel.getResult();
			if(message != null && message.getData() != null){
				// Each reply replaces the held list rather than appending, so the view gets only
				// the latest page.
				mDataList = message.getData().getList_data();
				iwinningRecordView.setListData(mDataList);
			}
			
            break;

		default:
			break;
		}
	}
}
