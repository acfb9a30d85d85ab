/*
 * Fetches the allBuyList data, filtered by type and paged by p and page, and parses the reply into
 * a GetJianlouRecordMessage. The token is read from SPUtil through the context when buildPath
 * runs. All values travel in the query string, so getParam returns null.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetJianlouRecordMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

public class JianLouRecordModel extends BaseModel {
	private Context mContext;
	private GetJianlouRecordMessage message;
	private String type;
	private int p;
	/**
	 * An int, unlike the String page in GetTypeNewModel; zero or negative values are left out of
	 * the path.
	 */
	private int page;
	
	public JianLouRecordModel(Context mContext, String type, int p, int page) {
		super();
		this.mContext = mContext;
		this.type = type;
		this.p = p;
		this.page = page;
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
		// Stored so that getResult returns it; it is null when the JSON cannot be parsed.
		message = getMessage(result);
		return message;
	}

	private GetJianlouRecordMessage getMessage(String result) {
		GetJianlouRecordMessage message = null;
		try {
			message = new Gson().fromJson(result, GetJianlouRecordMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/member_order/allBuyList/&";
		// The token is appended without the emptiness check that type, p and page get. For
		// example, token "t1", type "1", p 2 and page 10 give
		// .../allBuyList/&token=t1&type=1&p=2&page=10.
		path += "token="+SPUtil.getData(mContext, "token");
		if (!StringUtils.isEmpty(type)) {
			path += "&type="+type;
		}
		if (p>0) {
			path += "&p=" + p;
		}
		if (page>0) {
			path += "&page=" + page;
		}
	}
}
