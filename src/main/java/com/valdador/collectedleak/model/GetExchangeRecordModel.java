/*
 * Fetches the member's exchange record list and parses the reply into GetExchangeRecordMessage,
 * which getResult returns after parsModel. The query carries the token saved through SPUtil and an
 * optional page number.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetExchangeRecordMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

/**
 * 获取兑换记录
 * 
 * 
 */
public class GetExchangeRecordModel extends BaseModel {
	private GetExchangeRecordMessage message;
	private String page;
	private int p;
	private Context mContext;

	public GetExchangeRecordModel(Context mContext, int p) {
		this.mContext = mContext;
		this.p = p;
	}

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

	/**
	 * Parse failures yield null rather than an exception.
	 */
	private GetExchangeRecordMessage getMessage(String result) {
		GetExchangeRecordMessage message = null;
		try {
			message = new Gson().fromJson(result,
					GetExchangeRecordMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/member_exchange/getList/&";
		path += "token=" + SPUtil.getData(mContext, "token");
		// A p of zero or less leaves the page number out; a p of 2 gives
		// "...getList/&token=<t>&p=2".
		if (p > 0) {
			path += "&p=" + p;
		}
		// page is only tested for null here; when it is set, the query carries the fixed value 5
		// rather than the field's contents.
		if (page != null) {
			path += "&page=5";
		}
	}

}
