/*
 * Implements getParam, getResult, getPage, parsModel and buildPath with no effect. buildPath
 * leaves path untouched, and the other four methods return null.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;

public class KnowWoaijianlouModel extends BaseModel {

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
