/*
 * Loads personal-center data for the "mine" view. loadingData shows the view's dialog and sends a
 * GET request, and handleCallBack hides the dialog before handling the reply. On success the
 * result goes to the view, and some user fields are cached in shared preferences.
 */
package com.valdador.collectedleak.presenter;

import android.os.Message;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetPersonalCenterInfoMessage;
import com.valdador.collectedleak.model.PersonalCenterModel;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.viewinterface.MineFragmentInterface;

/**
 * @description: 我的Fragment中Presenter
 */
public class MineFragmentPresenter extends BasePresenter{
	
	private MineFragmentInterface mMineFragmentInterface;
	
	public MineFragmentPresenter(MineFragmentInterface mineinterface){
		this.mMineFragmentInterface = mineinterface;
	}
	
	public void loadingData() {
        mMineFragmentInterface.showDialog();
        PersonalCenterModel model = new PersonalCenterModel(mMineFragmentInterface.getContext());
        HttpDataRequest.getRequest(model, handler);
    }

	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
        // Only a nonzero what carries a model; what 0 means a network failure, which is shown as a
        // toast.
        if (msg.what != 0) {
            baseModel = (BaseModel) msg.obj;
        }
        mMineFragmentInterface.hideDialog();
        switch (msg.what) {
        case 0:
			Toast.makeText(mMineFragmentInterface.getContext(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			GetPersonalCenterInfoMessage message = (GetPersonalCenterInfoMessage) baseModel.getResult();
			// setCode receives the result even when it is null; setData and caching only happen
			// when both the message and its data exist.
			mMineFragmentInterface.setCode(message);
			if (message!=null&&message.getData()!=null) {
				mMineFragmentInterface.setData(message.getData());
				// Caches points, uid, username and mobile under the keys "point", "mine_own_id",
				// "user_name" and "user_mobile".
				SPUtil.putData(mMineFragmentInterface.getContext(), "point", message.getData().getPoints());
				SPUtil.putData(mMineFragmentInterface.getContext(), "mine_own_id", message.getData().getUid());
				SPUtil.putData(mMineFragmentInterface.getContext(), "user_name", message.getData().getUsername());
				SPUtil.putData(mMineFragmentInterface.getContext(), "user_mobile", message.getData().getMobile());
			}
			break;
		default:
			break;
		}
	}

}
