/*
 * Fetches one page of exchangeable goods and parses the reply into GetExchangeGoodsMessage for
 * getResult. The saved token and both paging values go into the query string. mContext is needed
 * when buildPath runs, because the token is read from SPUtil at that point.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetExchangeGoodsMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

/**
 * 获取兑换商品列表
 * 
 * 
 */
public class GetExchangeGoodsModel extends BaseModel {
	private GetExchangeGoodsMessage message;
	private int p, page;
	private Context mContext;

	public GetExchangeGoodsModel(Context mContext, int p, int page) {
		this.mContext = mContext;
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
		message = getMessage(result);
		return message;
	}

	/**
	 * Gson errors are discarded, so the method returns null.
	 */
	private GetExchangeGoodsMessage getMessage(String result) {
		GetExchangeGoodsMessage message = null;
		try {
			message = new Gson().fromJson(result,
					GetExchangeGoodsMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		// The token is always appended, whatever SPUtil returns. p 3 and page 10 give
		// "getList/&token=<t>&p=3&page=10", and values of zero or less are left out.
		path = FinalContent.jianlou + "/?/app/exchange_goods/getList/&";
		path += "token=" + SPUtil.getData(mContext, "token");
		if (p > 0) {
			path += "&p=" + p;
		}
		if (page > 0) {
			path += "&page=" + page;
		}
	}

}
