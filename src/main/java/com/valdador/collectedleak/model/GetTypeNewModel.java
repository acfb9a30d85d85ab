/*
 * Requests a paged list of member messages and parses the JSON reply into a NewListMessage.
 * buildPath puts every filter into the query string, so getParam returns null. parsModel stores
 * the parsed object so that getResult returns the same object afterwards.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.NewListMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class GetTypeNewModel extends BaseModel {
	private String token;//用户登录
	private String msg_type;//消息类型，如果传空表示全部类型
	private int p;//当前页
	/**
	 * Page value kept as text; it is appended only when non-empty, independently of p.
	 */
	private String page;
	private NewListMessage newlist;
	
	public GetTypeNewModel(String token,String msg_type,int p ,String page) {
		this.token=token;
		this.msg_type=msg_type;
		this.p=p;
		this.page=page;
	}
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return newlist;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// A reply that Gson cannot parse leaves null here, and null is also returned.
		newlist=getMessage(result);
		return newlist;
	}

	private NewListMessage getMessage(String result) {
		NewListMessage message = null;
		try {
			message = new Gson().fromJson(result, NewListMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		// The route ends in "&", so token follows it directly and each later value brings its own
		// "&". For example, token "t1", msg_type "2", p 3 and an empty page give
		// .../getMsgList/&token=t1&msg_type=2&p=3.
		path = FinalContent.jianlou+"/?/app/member_msg/getMsgList/&";
		if (!StringUtils.isEmpty(token)) {
			path += "token="+token;
		}
		if (!StringUtils.isEmpty(msg_type)) {
			path += "&msg_type="+msg_type;
		}
		// A p of zero or below is left out of the path.
		if (p>0) {
			path += "&p="+p;
		}
		if (!StringUtils.isEmpty(page)) {
			path += "&page=" + page;
		}
	}
}
