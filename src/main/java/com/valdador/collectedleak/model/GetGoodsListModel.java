/*
 * Builds the goods-list query from an optional category, keywords, sort order, type and paging
 * values, then parses the JSON reply into GetGoodsListMessage. order is the only field that can be
 * changed after construction, so setOrder must be called before buildPath for the order to reach
 * the URL. Each filter is added only when present. Keywords are URL-encoded, while the other
 * strings go in as given. getResult returns the last parsed reply, or null.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetGoodsListMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取商品列表
 * 
 * 
 */
public class GetGoodsListModel extends BaseModel {

	private int p, page;
	private String cid, keywords, order, type;
	private GetGoodsListMessage goodslistmessage;

	/**
	 * These are the accessors for order; the constructor does not set it.
	 */
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public GetGoodsListModel(String cid, String keywords, int p, int page,
			String type) {
		super();
		this.cid = cid;
		this.keywords = keywords;
		this.p = p;
		this.page = page;
		this.type = type;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		
		return goodslistmessage;
	}

	@Override
	public Object getPage() {
		
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		
		goodslistmessage = getMessage(result);
		return goodslistmessage;
	}

	/**
	 * Any Gson exception is discarded, leaving null as the stored result.
	 */
	private GetGoodsListMessage getMessage(String result) {
		GetGoodsListMessage goodslistmessage = null;
		try {
			goodslistmessage = new Gson().fromJson(result,
					GetGoodsListMessage.class);
		} catch (Exception e) {

		}
		return goodslistmessage;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/goods/goodsList/&";
		// p is added first with no leading "&" because the base path already ends in one. For
		// example, p 1, cid "3" and page 20 give "goodsList/&p=1&cid=3&page=20".
		if (p > 0) {
			path += "p=" + p;
		}

		if (!StringUtils.isEmpty(cid)) {
			path += "&cid=" + cid;
		}

		if (!StringUtils.isEmpty(keywords)) {
			try {
				// encoded, so that reserved characters (&, +, #, %) stay inside the value
				path += "&keywords=" + URLEncoder.encode(keywords, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this unencoded fallback is not
				// expected to run.
				path += "&keywords=" + keywords;
			}
		}
		// cid, order and type are inserted without encoding, so they must already be URL-safe.
		if (!StringUtils.isEmpty(order)) {
			path += "&order=" + order;
		}
		if (page > 0) {
			path += "&page=" + page;
		}
		if (!StringUtils.isEmpty(type)) {
			path += "&type=" + type;
		}
	}

}
