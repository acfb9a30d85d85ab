/*
 * Logs in by mobile number and password. getParam builds the form body, and buildPath sets the
 * fixed loginInit route. The JSON reply is parsed into a DefaultMessage, which is stored for
 * getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class LoginModel extends BaseModel {
	private String mobile;
	private String pwd;
	/**
	 * Sent as given; this class does not check or format it.
	 */
	private String version_code;
	private DefaultMessage loginmessage;
	
	public LoginModel(String mobile, String pwd, String version_code) {
		this.mobile=mobile;
		this.pwd = pwd;
		this.version_code = version_code;
	}

	@Override
	public Object getParam() {
		AjaxParams parmas=new AjaxParams();
		// login_type and client_type are fixed constants, and only the three constructor values
		// vary.
		parmas.put("login_type", "Mobile");
		parmas.put("client_type", "android");
		parmas.put("mobile", mobile);
		parmas.put("pwd", pwd);
		parmas.put("version_code", version_code);
		return parmas;
	}

	@Override
	public Object getResult() {
		return loginmessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		loginmessage=getMessage(result);
		return loginmessage;
	}

	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		try {
			// Malformed JSON is caught and yields null, and Gson also returns null for a null
			// input string.
			message = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/login/loginInit";
	}

}
