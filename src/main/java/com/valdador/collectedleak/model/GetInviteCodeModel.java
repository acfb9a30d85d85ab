/*
 * Queries the member key endpoint with a caller-chosen key and token and parses the reply into
 * DefaultMessage for getResult. GetDeviceNumModel calls the same endpoint with the key fixed to
 * "device".
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * 获取邀请码
 * 
 * 
 */
public class GetInviteCodeModel extends BaseModel {

	private String token;
	private String key;
	private DefaultMessage codemessage;

	public GetInviteCodeModel(String token, String key) {
		super();
		this.token = token;
		this.key = key;
	}

	@Override
	public Object getParam() {

		return null;
	}

	@Override
	public Object getResult() {
		return codemessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		codemessage = getMessage(result);
		return codemessage;
	}

	/**
	 * Gson failures are caught, so the method returns null.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage codemessage = null;
		try {
			codemessage = new Gson().fromJson(result,
					DefaultMessage.class);
		} catch (Exception e) {

		}
		return codemessage;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou
				+ "/?/app/member_index/getKey/&";
		// The base path ends in "&", so token is appended bare and key gets its own separator.
		// Token "t" and key "code" give "getKey/&token=t&key=code".
		if (!StringUtils.isEmpty(token)) {
			path += "token=" + token;
		}
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
	}

}
