/*
 * Fetches the category list from a fixed endpoint with no parameters and parses the JSON reply
 * into a GetClassifyMessage, which getResult returns once parsModel has run.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetClassifyMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

/**
 * 获取分类
 * 
 * 
 */
public class GetClassifyModel extends BaseModel {
	private GetClassifyMessage classifymessage;

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		
		return classifymessage;
	}

	@Override
	public Object getPage() {
		
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {

		classifymessage = getMessage(result);
		return classifymessage;
	}

	/**
	 * Parse failures are swallowed and give null, which parsModel then stores as the result.
	 */
	private GetClassifyMessage getMessage(String result) {
		GetClassifyMessage classifymessage = null;
		try {
			classifymessage = new Gson().fromJson(result,
					GetClassifyMessage.class);
		} catch (Exception e) {

		}
		return classifymessage;
	}

	@Override
	public void buildPath() {
		// No query values are added, so every instance builds the same path.
		path = FinalContent.jianlou + "/?/app/category/getCategory";

	}

}
