/*
 * Every override returns null and buildPath leaves path unset, so this model supplies no
 * parameters, URL or parsed result.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;

/**
 * 获取红包列表
 * 
 * 
 */
public class GetHongbaoListModel extends BaseModel {

	@Override
	public Object getParam() {

		return null;
	}

	@Override
	public Object getResult() {

		return null;
	}

	@Override
	public Object getPage() {

		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {

		return null;
	}

	@Override
	public void buildPath() {

	}

}
