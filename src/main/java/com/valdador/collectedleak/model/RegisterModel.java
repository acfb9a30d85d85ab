/*
 * Registers an account by mobile number. getParam puts mobile, pwd, code and client_type into the
 * form body, and adds invite_code only when one was given. buildPath sets the fixed
 * registerByMobile route, and the parsed DefaultMessage is kept for getResult.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class RegisterModel extends BaseModel {
	private String mobile;
	private String pwd;
	private String code;
	/**
	 * Supplied by the caller here, whereas LoginModel fixes client_type to android.
	 */
	private String client_type;
	private String invite_code;
	private DefaultMessage registermessage;
	
	public RegisterModel(String mobile, String pwd, String code,
			String client_type, String invite_code) {
		super();
		this.mobile = mobile;
		this.pwd = pwd;
		this.code = code;
		this.client_type = client_type;
		this.invite_code = invite_code;
	}

	@Override
	public Object getParam() {
		AjaxParams parmas=new AjaxParams();
		parmas.put("mobile", mobile);
		parmas.put("pwd", pwd);
		parmas.put("code", code);
		parmas.put("client_type", client_type);
		// An empty invite code adds no key at all, rather than a key with an empty value.
		if (!StringUtils.isEmpty(invite_code)) {
		parmas.put("invite_code", invite_code);	
		}
		return parmas;
	}

	@Override
	public Object getResult() {
		return registermessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		registermessage=getMessage(result);
		return registermessage;
	}

	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		try {
			// A failed parse leaves null, which parsModel both stores and returns.
			message = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/register/registerByMobile";
	}

}
