/*
 * Loads the member index data for the saved token and parses it into a
 * GetPersonalCenterInfoMessage. The token is read from SPUtil through the context inside
 * buildPath, so getParam returns null.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetPersonalCenterInfoMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

public class PersonalCenterModel extends BaseModel {
	private Context mContext;
	/**
	 * Set only by parsModel; it is null before that call or after a failed parse.
	 */
	private GetPersonalCenterInfoMessage message;
	
	public PersonalCenterModel(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public Object getParam() {
		return null;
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
		message=getMessage(result);
		return message;
	}

	private GetPersonalCenterInfoMessage getMessage(String result) {
		GetPersonalCenterInfoMessage message=null;
		try {
			message=new Gson().fromJson(result, GetPersonalCenterInfoMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/member_index/index/&";
		// There is no emptiness check, so whatever SPUtil returns is appended; for example, "t1"
		// gives .../index/&token=t1.
		path += "token="+SPUtil.getData(mContext, "token");
	}

}
