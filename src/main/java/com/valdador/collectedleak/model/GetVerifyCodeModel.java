/*
 * Asks the getCode route for a code for a mobile number. getParam builds the form body from the
 * saved token and the number each time it is called. The reply is parsed into a DefaultMessage
 * that getResult returns afterwards.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetVerifyCodeModel extends BaseModel {
	
	/**
	 * Used only to read the saved token through SPUtil when getParam runs.
	 */
	private Context mContext;
	private String mNumber;
	private DefaultMessage message;
	
	public GetVerifyCodeModel(Context mContext, String number) {
		super();
		this.mContext = mContext;
		this.mNumber = number;
	}

	@Override
	public Object getParam() {
		AjaxParams params=new AjaxParams();
		// The token is read here when getParam runs, not when the model is constructed.
		params.put("token", SPUtil.getData(mContext, "token"));
		params.put("mobile", mNumber);
		return params;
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
		message= getMessage(result);
		return message;
	}

	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		try {
			// Malformed JSON is caught, so the method returns null.
			message = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		// Fixed route: the number travels in the params, not in the path.
		path = FinalContent.jianlou + "/?/app/member_index/getCode";
	}
}
