/*
 * Posts the saved token to the member_task/see route and parses the JSON reply into a
 * DefaultMessage. getParam reads the token through the context each time it is called. parsModel
 * stores the parsed object so that getResult can return it later.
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

public class KnowJianLouModel extends BaseModel {

	private Context mContext;
	private DefaultMessage message;

	public KnowJianLouModel(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public Object getParam() {
		AjaxParams params=new AjaxParams();
		// The token is the only value sent, because the route in buildPath carries no query
		// string.
		params.put("token", SPUtil.getData(mContext, "token"));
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
		// A reply that Gson cannot parse leaves message null.
		message=getMessage(result);
		return message;
	}

	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		try {
			message = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/member_task/see";
	}
}
