/*
 * Requests an SMS verification code and parses the reply into DefaultMessage for getResult. from
 * picks the endpoint, and the mobile number is sent through getParam rather than in the URL.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 获取短信验证码
 * 
 * 
 */
public class GetMessageCodeModel extends BaseModel {

	private String mobile, from;
	private DefaultMessage codemessage;

	public GetMessageCodeModel(String mobile, String from) {
		super();
		this.mobile = mobile;
		this.from = from;
	}

	/**
	 * Only the mobile number is sent; from affects the URL alone.
	 */
	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		return params;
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
	 * A parse failure yields null, and parsModel stores that null.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage codemessage = null;
		try {
			codemessage = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
			
		}
		return codemessage;
	}

	@Override
	public void buildPath() {
		// from must be non-null. "1" selects the registration code endpoint and "2" the password
		// code endpoint; any other value leaves path as it was.
		if (from.equals("1")) {
			path = FinalContent.jianlou + "/?/app/register/getCode";
		} else if (from.equals("2")) {
			path = FinalContent.jianlou + "/?/app/register/getCodePwd";
		}
	}

}
