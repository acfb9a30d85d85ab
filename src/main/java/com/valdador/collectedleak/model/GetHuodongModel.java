/*
 * Loads the activity list from a fixed endpoint with no parameters and parses the JSON reply into
 * GetHuodongMessage, which parsModel stores for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetHuodongMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

/**
 * 获取活动信息
 * 
 * 
 */
public class GetHuodongModel extends BaseModel {
	private GetHuodongMessage huodongmessage;

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {

		return huodongmessage;
	}

	@Override
	public Object getPage() {

		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		huodongmessage = getMessage(result);
		return huodongmessage;

	}

	/**
	 * Exceptions from Gson are swallowed, and null is returned and stored.
	 */
	private GetHuodongMessage getMessage(String result) {
		GetHuodongMessage huodongmessage = null;
		try {
			huodongmessage = new Gson().fromJson(result,
					GetHuodongMessage.class);
		} catch (Exception e) {

		}
		return huodongmessage;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/activities/getList";
	}

}
