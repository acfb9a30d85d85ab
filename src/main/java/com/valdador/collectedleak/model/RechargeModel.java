/*
 * Creates a recharge order. getParam joins token, type, money and get_money into one query-style
 * string, encrypts it with AESOperator and sends the result as the single sign field. The reply is
 * parsed into a RechargeMessage, which getResult returns after parsModel.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.RechargeMessage;
import com.valdador.collectedleak.util.AESOperator;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class RechargeModel extends BaseModel {
	private String token;//token，账号唯一标识
	private String type;//充值方式
	private String money;//充值金额
	/**
	 * Added to the signed string as get_money, and skipped when empty.
	 */
	private String get_money;
	private RechargeMessage rechargemessage;
	
	public RechargeModel(String token, String type, String money,
			String get_money) {
		super();
		this.token = token;
		this.type = type;
		this.money = money;
		this.get_money = get_money;
	}

	@Override
	public Object getParam() {
		AjaxParams parmas=new AjaxParams();
		// Each non-empty field adds a key=value pair. For token "t1", type "2", money "50" and
		// get_money "5", the plain string is utoken=t1&type=2&money=50&get_money=5.
		String signs = "";
		if (!StringUtils.isEmpty(token)) {
			signs += "utoken=" + token;
		}
		if (!StringUtils.isEmpty(type)) {
			signs += "&type=" + type;
		}
		if (!StringUtils.isEmpty(money)) {
			signs += "&money=" + money;
		}
		if (!StringUtils.isEmpty(get_money)) {
			signs += "&get_money=" + get_money;
		}
		// Encryption runs only after all fields are joined, so one encrypt call covers the whole
		// string.
		try {
			AESOperator aes = AESOperator.getInstance();
			signs = aes.encrypt(signs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		parmas.put("sign", signs);
		return parmas;
	}

	@Override
	public Object getResult() {
		return rechargemessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		rechargemessage=getMessage(result);
		return rechargemessage;
	}

	private RechargeMessage getMessage(String result) {
		RechargeMessage message = null;
		try {
			message = new Gson().fromJson(result, RechargeMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		// This route uses the /json/buy path with grant_type in the query, unlike the /?/app
		// routes of the other models here.
		path = FinalContent.jianlou + "/json/buy/?grant_type=rechargeorder_new";
	}

}
