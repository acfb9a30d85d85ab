/*
 * Requests the lottery codes for a shop id and user id and parses the reply into DefaultMessage,
 * which is kept for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * 获取幸运码
 * 
 * 
 */
public class GetJianlouDetailModel extends BaseModel {

	private String shopid;
	private String uid;
	private DefaultMessage detailnumMessage;

	public GetJianlouDetailModel(String shopid, String uid) {
		super();
		this.shopid = shopid;
		this.uid = uid;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return detailnumMessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		detailnumMessage = getMessage(result);
		return detailnumMessage;
	}

	/**
	 * Malformed JSON gives null rather than an exception.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage detailnumMessage = null;
		try {
			detailnumMessage = new Gson().fromJson(result,
					DefaultMessage.class);
		} catch (Exception e) {

		}
		return detailnumMessage;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/other/getLotteryCode/&";
		// Both ids are optional; shopid "8" and uid "2" give "getLotteryCode/&shopid=8&uid=2".
		if (!StringUtils.isEmpty(shopid)) {
			path += "shopid=" + shopid;
		}

		if (!StringUtils.isEmpty(uid)) {
			path += "&uid=" + uid;
		}
	}
}
