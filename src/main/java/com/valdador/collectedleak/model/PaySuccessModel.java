/*
 * Posts an order number to the accountpay route as out_trade_no. The JSON reply is parsed into a
 * DefaultMessage, which getResult returns after parsModel runs.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class PaySuccessModel extends BaseModel {
	private String order;
	private DefaultMessage successmessage;
	
	public PaySuccessModel(String order) {
		this.order=order;
	}

	@Override
	public Object getParam() {
		AjaxParams parmas=new AjaxParams();
		// This is the only field sent, and it is put even when order is empty.
		parmas.put("out_trade_no", order);
		return parmas;
	}

	@Override
	public Object getResult() {
		return successmessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// Null when the reply is not JSON that Gson can map.
		successmessage=getMessage(result);
		return successmessage;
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
		path = FinalContent.jianlou + "/?/app/pay/accountpay";
	}

}
