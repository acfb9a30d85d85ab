/*
 * Requests the details of one exchange record. The path is fixed, while the exchange id and the
 * saved login token go through getParam as AjaxParams rather than in the URL. The reply is parsed
 * into GetExchangeDetailsMessage and kept for getResult.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetExchangeDetailsMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 获取兑换详情
 * 
 * 
 */
public class GetExchangeDetailModel extends BaseModel {

	/**
	 * The context is stored so that getParam can read the saved token when it is called, not at
	 * construction.
	 */
	private Context mContext;
	private String e_id;
	private GetExchangeDetailsMessage message;

	public GetExchangeDetailModel(Context context, String e_id) {
		this.mContext = context;
		this.e_id = e_id;
	}

	@Override
	public Object getParam() {
		// The token is read on every call, so a token saved after this model was created is still
		// used.
		AjaxParams params = new AjaxParams();
		params.put("token", SPUtil.getData(mContext, "token"));
		params.put("e_id", e_id);
		return params;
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

	/**
	 * Malformed JSON gives null instead of throwing.
	 */
	private GetExchangeDetailsMessage getMessage(String result) {
		GetExchangeDetailsMessage message = null;
		try {
			message = new Gson().fromJson(result,
					GetExchangeDetailsMessage.class);
		} catch (Exception e) {

		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/member_exchange/getInfo";
	}

}
