/*
 * Sends the saved token, AES-encrypted in a sign field, to the reward_new route and parses the
 * reply into a getRookieTaskMessage. getParam reads the token through the context on each call,
 * and parsModel stores the parsed object for getResult.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.getRookieTaskMessage;
import com.valdador.collectedleak.util.AESOperator;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class RookieTaskModel extends BaseModel {
	private Context mContext;
	private getRookieTaskMessage message;
	
	public RookieTaskModel(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public Object getParam() {
		AjaxParams parmas=new AjaxParams();
		String signs = "";
		// With a token of "t1" the plain string is utoken=t1; with no token it stays empty before
		// encryption.
		if (!StringUtils.isEmpty(SPUtil.getData(mContext, "token"))) {
			signs += "utoken=" + SPUtil.getData(mContext, "token");
		}
		try {
			AESOperator aes = AESOperator.getInstance();
			// Uses the same signing steps as RechargeModel, but with only the utoken pair.
			signs = aes.encrypt(signs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		parmas.put("sign", signs);
		return parmas;
	}

	@Override
	public Object getResult() {
		return message;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		message = getMessage(result);
		return message;
	}

	private getRookieTaskMessage getMessage(String result) {
		getRookieTaskMessage message = null;
		try {
			message = new Gson().fromJson(result, getRookieTaskMessage.class);
		} catch (Exception e) {

		}
		return message;
	}

	@Override
	public void buildPath() {
		// This route omits the "/?" segment that most other models here put before /app.
		path = FinalContent.jianlou+"/app/member_index/reward_new/";
	}

}
