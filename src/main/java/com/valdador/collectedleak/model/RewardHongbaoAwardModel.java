/*
 * Fetches data from the getRechargeConfig route with no parameters and parses it into a
 * RechargePacketMessage. parsModel stores the object so that getResult can return it later.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.RechargePacketMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

public class RewardHongbaoAwardModel extends BaseModel {
	private RechargePacketMessage message;
	
	@Override
	public Object getParam() {
		return null;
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
		message = getMessage(result);
		return message;
	}

	private RechargePacketMessage getMessage(String result) {
		RechargePacketMessage message = null;
		try {
			// Exceptions from Gson are caught, and null is returned instead.
			message = new Gson().fromJson(result, RechargePacketMessage.class);
		} catch (Exception e) {

		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/index/getRechargeConfig";
	}

}
