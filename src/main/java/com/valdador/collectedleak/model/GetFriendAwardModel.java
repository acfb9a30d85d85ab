/*
 * Requests the friend-referral reward list for the logged-in member and parses the reply into
 * GetFriendsAwardMessage, kept for getResult. The token is read from SPUtil when buildPath runs.
 */
package com.valdador.collectedleak.model;

import android.content.Context;

import com.valdador.collectedleak.base.BaseMessage;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.GetFriendsAwardMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.google.gson.Gson;

/**
 * 好友推广赚钱
 * 
 * 
 */
public class GetFriendAwardModel extends BaseModel {
	private GetFriendsAwardMessage message;
	private Context mContext;

	public GetFriendAwardModel(Context mContext) {
		this.mContext = mContext;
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
	 * Malformed JSON is swallowed and gives null.
	 */
	private GetFriendsAwardMessage getMessage(String result) {
		GetFriendsAwardMessage message = null;
		try {
			message = new Gson().fromJson(result,
					GetFriendsAwardMessage.class);
		} catch (Exception e) {
			
		}
		return message;
	}

	@Override
	public void buildPath() {
		// Paging is fixed, with p always 1 and page always 100. With token "t" the tail is
		// "friendReward/&token=t&p=1&page=100".
		path = FinalContent.jianlou + "/?/app/member_index/friendReward/&";
		path += "token=" + SPUtil.getData(mContext, "token");
		path += "&p=" + 1;
		path += "&page=" + 100;
	}
}
