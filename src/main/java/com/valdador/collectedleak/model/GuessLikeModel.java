/*
 * Requests the guessLike list from a fixed route with no parameters. The JSON reply is parsed into
 * a GetGuessLikeMessage, which getResult returns once parsModel has run.
 */
package com.valdador.collectedleak.model;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetGuessLikeMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.google.gson.Gson;

public class GuessLikeModel extends BaseModel {
	private GetGuessLikeMessage likemessge;

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		// Null until parsModel runs, and still null if the reply could not be parsed.
		return likemessge;
	}
	
	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		likemessge=getMessage(result);
		return likemessge;
	}

	private GetGuessLikeMessage getMessage(String result) {
		GetGuessLikeMessage message = null;
		try {
			// Any exception from Gson is caught, so failure shows up only as a null return.
			message = new Gson().fromJson(result, GetGuessLikeMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.jianlou + "/?/app/show/guessLike";
	}

}
