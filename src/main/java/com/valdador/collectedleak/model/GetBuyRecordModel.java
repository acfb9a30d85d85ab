/*
 * Builds the goods purchase-record request URL from a goods id, two paging values and a caller
 * tag, then turns the JSON reply into a GetBuyRecordMessage. buildPath sets the inherited path
 * before the request, and parsModel is run on the reply text. getResult returns whatever the last
 * parsModel stored, which is null before that call or after a parse failure.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetBuyRecordMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取购买记录
 * 
 */
public class GetBuyRecordModel extends BaseModel {
	Map<String, String> headers = new HashMap<String, String>();
	private int gid, page_num, page;
	private String from;
	private GetBuyRecordMessage getbuyrecord;

	public GetBuyRecordModel(int gid, int page_num, int page, String from) {
		super();
		this.gid = gid;
		this.page_num = page_num;
		this.page = page;
		this.from = from;
	}

	@Override
	public Object getParam() {

		return null;
	}

	@Override
	public Object getResult() {

		return getbuyrecord;
	}

	@Override
	public Object getPage() {

		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// The parsed reply is kept in the field so that a later getResult call can return the same
		// object.
		getbuyrecord = getMessage(result);
		return getbuyrecord;
	}

	/**
	 * Gson errors are swallowed, so malformed JSON yields null rather than an exception.
	 */
	private GetBuyRecordMessage getMessage(String result) {
		GetBuyRecordMessage getbuyrecord = null;
		try {
			getbuyrecord = new Gson().fromJson(result,
					GetBuyRecordMessage.class);
		} catch (Exception e) {

		}
		return getbuyrecord;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/goods/";
		// from must be non-null, since equals is called on it; a value other than "detail" or
		// "calculate" appends no endpoint segment. For example, from "detail", gid 7, page_num 2
		// and page 0 give ".../goods/getBuyRecord/&gid=7&p=2".
		if (from.equals("detail")) {
			path += "getBuyRecord/";
		} else if (from.equals("calculate")) {
			path += "getBuyRecord2/";
		}
		// Zero or negative values count as absent and are left out of the query.
		if (gid > 0) {
			path += "&gid=" + gid;
		}
		if (page_num > 0) {
			path += "&p=" + page_num;
		}
		if (page > 0) {
			path += "&page=" + page;
		}
	}
}
