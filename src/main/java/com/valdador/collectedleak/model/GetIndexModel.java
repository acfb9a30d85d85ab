/*
 * Fetches the main-screen data and parses the reply into GetIndexMessage for getResult. The token
 * passed to the constructor is added only when it is non-empty.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetIndexMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * 获取主界面信息
 * 
 * 
 */
public class GetIndexModel extends BaseModel {
	private String token;
	private GetIndexMessage indexmessage;

	public GetIndexModel(String token) {
		super();
		this.token = token;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return indexmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		indexmessage = getMessage(result);
		return indexmessage;
	}

	/**
	 * A parse failure returns null instead of throwing.
	 */
	private GetIndexMessage getMessage(String result) {
		GetIndexMessage indexmessage = null;
		try {
			indexmessage = new Gson().fromJson(result, GetIndexMessage.class);
		} catch (Exception e) {

		}
		return indexmessage;
	}

	@Override
	public void buildPath() {
		// The token is optional: without it the path ends in "index/index/", and a token "abc"
		// makes it "index/index/&token=abc".
		path = FinalContent.jianlou + "/?/app/index/index/";
		if (!StringUtils.isEmpty(token)) {
			path += "&token=" + token;
		}
	}

}
