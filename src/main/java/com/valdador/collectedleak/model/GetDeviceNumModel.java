/*
 * Asks the member key endpoint for the "device" key, passing the login token in the query, and
 * parses the reply into the generic DefaultMessage. buildPath sets the inherited path, and
 * getResult returns null until parsModel has run on a reply.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * 获取设备信息
 * 
 * 
 */
public class GetDeviceNumModel extends BaseModel {

	private String token;
	private DefaultMessage getDevicemessage;

	public GetDeviceNumModel(String token) {
		super();
		this.token = token;
	}

	@Override
	public Object getParam() {

		return null;
	}

	@Override
	public Object getResult() {
		return getDevicemessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {

		getDevicemessage = getMessage(result);
		return getDevicemessage;
	}

	/**
	 * A Gson failure is caught and yields null.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage getDevicemessage = null;
		try {
			getDevicemessage = new Gson().fromJson(result,
					DefaultMessage.class);
		} catch (Exception e) {

		}
		return getDevicemessage;
	}

	@Override
	public void buildPath() {
		// The key is fixed and followed by "&", so a token "abc" gives
		// "getKey/&key=device&token=abc". An empty token leaves the trailing "&".
		path = FinalContent.jianlou
				+ "/?/app/member_index/getKey/&key=device&";
		if (!StringUtils.isEmpty(token)) {
			path += "token=" + token;
		}
	}

}
