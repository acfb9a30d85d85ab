/*
 * Requests the accumulated-calculation details for one goods id and parses the JSON reply into a
 * CalculateDetailMessage. buildPath sets the inherited path, and getResult returns data only after
 * parsModel has stored a parsed reply.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.CalculateDetailMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

/**
 * 获取累积计算详情
 * 
 */
public class GetCalculateDetailModel extends BaseModel {

	private String gid;
	private CalculateDetailMessage detailmessage;

	public GetCalculateDetailModel(String gid) {
		super();
		this.gid = gid;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {

		return detailmessage;
	}

	@Override
	public Object getPage() {

		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		detailmessage = getMessage(result);
		return detailmessage;
	}

	/**
	 * Any Gson exception is caught and discarded, so malformed input gives null.
	 */
	private CalculateDetailMessage getMessage(String result) {
		CalculateDetailMessage detailmessage = null;
		try {
			detailmessage = new Gson().fromJson(result,
					CalculateDetailMessage.class);
		} catch (Exception e) {

		}
		return detailmessage;
	}

	@Override
	public void buildPath() {

		// The base path already ends in "&", so gid is appended without its own separator. A gid
		// of "12" makes the tail "goodsCal/&gid=12", while an empty gid leaves the URL ending in
		// "&".
		path = FinalContent.jianlou + "/?/app/goods/goodsCal/&";
		if (!StringUtils.isEmpty(gid)) {
			path += "gid=" + gid;
		}
	}
}
