/*
 * Fetches a user's profile by uid and parses the JSON reply into a GetUserInfoMessage, which
 * parsModel stores for getResult. The uid goes into the path; getParam returns null.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetUserInfoMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class GetUserInfoModel extends BaseModel {
	private String uid;
	private GetUserInfoMessage usermessage;
	
	public GetUserInfoModel(String uid) {
		this.uid=uid;
	}
	
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return usermessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// When Gson throws on malformed JSON, null is both stored and returned.
		usermessage=getMessage(result);
		return usermessage;
	}

	private GetUserInfoMessage getMessage(String result) {
		GetUserInfoMessage message = null;
		try {
			message = new Gson().fromJson(result, GetUserInfoMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		// A uid of "42" gives .../getUserInfo/&uid=42, and an empty uid leaves the bare route.
		path = FinalContent.jianlou+"/?/app/other/getUserInfo/";
		if (!StringUtils.isEmpty(uid)) {
			path += "&uid="+uid;
		}
	}

}
