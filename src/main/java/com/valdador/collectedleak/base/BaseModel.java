/*
 * HttpDataRequest calls subclasses in order: buildPath, then getParam for a POST, then parsModel
 * on the reply. It then hands the model itself back in the reply message.
 */
package com.valdador.collectedleak.base;

/**
 * One request: buildPath sets path, getParam gives the POST body (AjaxParams) or null,
 * parsModel parses the reply and keeps it for getResult.
 */
public abstract class BaseModel {
	/**
	 * Read right after buildPath; it has to be a full URL.
	 */
	protected String path;

	public abstract Object getParam();

	public abstract Object getResult();

	public abstract Object getPage();

	public abstract BaseMessage parsModel(String result);

	public abstract void buildPath();
}
