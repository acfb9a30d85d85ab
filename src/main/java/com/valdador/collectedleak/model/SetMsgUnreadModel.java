/*
 * Calls the setMsgReadStatus route for the given message ids, passing token and ids in the query
 * string. The reply is parsed into a DefaultMessage, which is kept for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class SetMsgUnreadModel extends BaseModel {

	private String token;
	/**
	 * Passed as one string; this class does not split it or check its format.
	 */
	private String msg_ids;
	private DefaultMessage unreadmessage;
	
	public SetMsgUnreadModel(String token, String msg_ids) {
		super();
		this.token = token;
		this.msg_ids = msg_ids;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return unreadmessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// Null when the reply cannot be parsed.
		unreadmessage=getMessage(result);
		return unreadmessage;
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
		// A token of "t1" and msg_ids of "7" give .../setMsgReadStatus/&token=t1&msg_ids=7, and
		// either value is omitted when empty.
		path = FinalContent.jianlou + "/?/app/member_msg/setMsgReadStatus/&";
		if (!StringUtils.isEmpty(token)) {
			path += "token="+token;
		}
		if (!StringUtils.isEmpty(msg_ids)) {
			path += "&msg_ids=" + msg_ids;
		}
	}
	
}
