/*
 * Shows the signed-in user's friend rebate screen: a coin total, a list of invited friends with
 * masked phone numbers and reward amounts, and a share panel that spreads an invite link. onCreate
 * reads the stored token, binds views in init, then fires three requests (rebate total, friend
 * award list, invite code) through HttpDataRequest with the shared handler. handleCallBack passes
 * each successful reply to setModel, which tells the replies apart by model type and fills the
 * matching view or field. The invite code is appended to share_uri, which the share panel built in
 * onResume reads when a platform button is tapped, so sharing before that reply arrives sends the
 * link without a code. Share outcomes come back through umShareListener and onActivityResult.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.dialog.ShareDialogFragment;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.GetFriendsAwardMessage;
import com.valdador.collectedleak.model.GetFriendAwardModel;
import com.valdador.collectedleak.model.GetInviteCodeModel;
import com.valdador.collectedleak.model.GetRebateModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.SPUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友代币返利
 */
public class FriendAwardActivity extends TitleActivity implements
		View.OnClickListener {
	private static final String TAG = FriendAwardActivity.class
			.getSimpleName();
	/**
	 * Rows for the award list, replaced wholesale by the server list in setModel and read directly
	 * by AwardAdapter.
	 */
	private List<GetFriendsAwardMessage.DataEntity.ListDataEntity> mPhoneNumberList;
	private RelativeLayout mInviteFriends;
	private TextView mFanli, mJianlouCoin;
	private TextView mShareButton;
	private ListView mListView;
	private AwardAdapter mAdapter;
	private Dialog myDialog;
	String token;
	private String invitecode;
	/**
	 * Written in getView from a row's reward, before that row's money label is built from it.
	 */
	private String mReward;
	// 自定义分享面板
	ShareDialogFragment sd;
	private String share_title = "我爱捡漏—史上最强最靠谱的众筹抢购app，一元就能捡梦想";
	private String share_text = "今年流行来捡漏，一天不捡真难受。豪车名表iphone6，一元就能捡个够！";
	/**
	 * Base invite link; setModel appends the invite code to it once the invite-code reply
	 * succeeds.
	 */
	private String share_uri = FinalContent.jianlou
			+ "/?/app/document/register/&invite_code=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "FriendAwardActivity[onCreate] is invoked!");
		super.setContentView(R.layout.activity_friends_award);
		// Token from stored preferences; of the three requests below, only the invite-code request
		// is given it.
		token = SPUtil.getData(this, "token");
		initTitle();
		// init must run before the requests because it creates myDialog and the views that
		// initGetInvite and setModel touch.
		init();
		getRebate();
		initGetAward();
		initGetInvite();

	}

	private void initGetAward() {
		GetFriendAwardModel model = new GetFriendAwardModel(this);
		HttpDataRequest.getRequest(model, handler);
	}

	private void getRebate() {
		GetRebateModel model = new GetRebateModel(this);
		HttpDataRequest.getRequest(model, handler);
	}

	private void initGetInvite() {
		// Avoids showing the loading dialog on an activity that is already closing.
		if (!isFinishing()) {
			myDialog.show();
		}
		GetInviteCodeModel getcode = new GetInviteCodeModel(token, "invite_code");
		HttpDataRequest.getRequest(getcode, handler);
	}

	private void init() {
		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);
		mInviteFriends = (RelativeLayout) findViewById(R.id.invite_friends);
		mJianlouCoin = (TextView) findViewById(R.id.jianlou_coin);
		mInviteFriends.setOnClickListener(this);
		mFanli = (TextView) findViewById(R.id.fanli);
		mFanli.setOnClickListener(this);
		mShareButton = (TextView) findViewById(R.id.friend_share);
		mListView = (ListView) findViewById(R.id.award_list);
		mShareButton.setOnClickListener(this);
		mPhoneNumberList = new ArrayList<GetFriendsAwardMessage.DataEntity.ListDataEntity>();
	}

	private void initTitle() {
		setTitleText(R.string.friends_award_title, true);
		setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void handleCallBack(Message msg) {
		// msg.obj is cast only for non-zero codes, so on code 0 bm stays null and only the network
		// toast is shown; codes other than 0 and 1 are ignored.
		BaseModel bm = null;
		if (msg.obj != null && msg.what != 0)
			bm = (BaseModel) msg.obj;
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			setModel(bm);
			break;
		}
	}

	private void setModel(BaseModel bm) {
		// Each reply is matched by its model type, so the three requests may finish in any order.
		if (bm instanceof GetFriendAwardModel) {
			GetFriendsAwardMessage message = (GetFriendsAwardMessage) bm
					.getResult();
			if (message != null) {
				if (message.getData() != null) {
					if (message.getData().getList_data() != null) {
						mPhoneNumberList = message.getData().getList_data();
						if (mPhoneNumberList != null) {
							myDialog.hide();
							// A new adapter is attached on every award reply rather than notifying
							// an existing one.
							mAdapter = new AwardAdapter();
							mListView.setAdapter(mAdapter);
						}

					}
				}
			}

		}
		if (bm instanceof GetInviteCodeModel) {
			myDialog.hide();
			DefaultMessage getcode = (DefaultMessage) bm.getResult();
			if (getcode != null) {
				if (getcode.getCode() > 0) {
					invitecode = getcode.getData();
					// Uses +=, so each successful invite reply adds its code to the end of
					// share_uri.
					share_uri += invitecode;
				}
			}
		}

		if (bm instanceof GetRebateModel) {
			myDialog.hide();
			DefaultMessage getAward = (DefaultMessage) bm.getResult();
			if (getAward != null) {
				if (getAward.getCode() > 0) {
					String data = getAward.getData();
					// Drops the fractional part by cutting at the first dot, e.g. "12.50" shows as
					// "12"; a value with no dot is shown unchanged.
					if (data.contains(".")) {
						int index = data.indexOf(".");
						data = data.substring(0, index);
					}
					mJianlouCoin.setText(data);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logo image attached by every share platform below.
		UMImage image = new UMImage(this, FinalContent.jianlou + "/logo.png");

		// Rebuilt on each resume so the share button in onClick has a panel to show; the five
		// platform cases send the same title, text, image and share_uri, differ only in the
		// SHARE_MEDIA target, and each closes the panel afterwards.
		sd = new ShareDialogFragment(this, new ShareDialogFragment.DialogListener() {

			@Override
			public void onclick(View view) {
				switch (view.getId()) {
				case R.id.share_wechat:

					new ShareAction(FriendAwardActivity.this)
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(umShareListener)
							.withMedia(image)
							.withTitle(share_title)
							.withText(share_text)
							.withTargetUrl(share_uri)
							.share();
					if (sd != null)
						sd.dismiss();

					break;
				case R.id.share_wechatzone:
					new ShareAction(FriendAwardActivity.this)
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(umShareListener)
							.withTitle(share_title)
							.withText(share_text)
							.withMedia(image)
							.withTargetUrl(share_uri)
							.share();
					if (sd != null)
						sd.dismiss();
					break;
				case R.id.share_qq:
					new ShareAction(FriendAwardActivity.this)
							.setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener)
							.withText(share_text)
							.withMedia(image)
							.withTitle(share_title)
							.withTargetUrl(share_uri)
							.share();
					if (sd != null)
						sd.dismiss();
					break;
				case R.id.share_weibo:
					new ShareAction(FriendAwardActivity.this)
							.setPlatform(SHARE_MEDIA.SINA)
							.setCallback(umShareListener)
							.withText(share_text)
							.withTitle(share_title)
							.withTargetUrl(share_uri)
							.withMedia(image)
							.share();
					if (sd != null)
						sd.dismiss();
					break;
				case R.id.share_qqzone:
					new ShareAction(FriendAwardActivity.this)
							.setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener)
							.withText(share_text)
							.withTitle(share_title)
							.withMedia(image)
							.withTargetUrl(share_uri)
							.share();
					if (sd != null)
						sd.dismiss();
					break;
				// Cancel only closes the panel without sharing.
				case R.id.share_cancle_tv:
					sd.dismiss();
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.invite_friends:
			// Both web pages open WebPageActivity, told apart by the a_id extra, with a title for
			// its header.
			Intent intent_web = new Intent(this, WebPageActivity.class);
			intent_web.putExtra("a_id", "4");
			intent_web.putExtra("title", "好友邀请");
			startActivity(intent_web);
			break;
		case R.id.fanli:
			Intent fanli = new Intent(this, WebPageActivity.class);
			fanli.putExtra("a_id", "3");
			fanli.putExtra("title", "好友返利");
			startActivity(fanli);
			break;
		case R.id.friend_share:
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Looks up any earlier share panel under the same tag that show uses below.
			Fragment f = getFragmentManager().findFragmentByTag("share_dialog");
			if (f != null) {
				ft.remove(f);
			}

			ft.addToBackStack(null);
			// Create and show the dialog.
			sd.show(getFragmentManager(), "share_dialog");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// forward the result to the UMeng share SDK
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Masks the middle four digits of an 11-character mobile, e.g. "12345678901" becomes
	 * "123****8901"; a string shorter than 11 characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public String setDisplayPhoneNumber(String phoneNumber) {
		return phoneNumber.substring(0, 3) + "****"
				+ phoneNumber.substring(7, 11);
	}

	/**
	 * Binds mPhoneNumberList rows to friend_award_item views, inflating only when no convertView
	 * is passed in.
	 */
	public class AwardAdapter extends BaseAdapter {

		LayoutInflater layoutinflater;

		public AwardAdapter() {
			layoutinflater = LayoutInflater.from(FriendAwardActivity.this);
		}

		@Override
		public int getCount() {
			// Returns 0 when the list is null, so no rows are drawn.
			return mPhoneNumberList == null ? 0 : mPhoneNumberList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhoneNumberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutinflater.inflate(R.layout.friend_award_item, null);
			}
			TextView award_id = (TextView) convertView.findViewById(R.id.award_id);
			TextView award_number = (TextView) convertView
					.findViewById(R.id.award_number);
			TextView award_mount = (TextView) convertView
					.findViewById(R.id.award_mount);

			GetFriendsAwardMessage.DataEntity.ListDataEntity friend = mPhoneNumberList
					.get(position);

			// Each field is set only when present, so a reused view keeps its earlier text for any
			// missing field.
			if (friend != null) {
				if (friend.r_uid != null) {
					award_id.setText(friend.r_uid);
				}
				if (friend.mobile != null) {
					award_number.setText(setDisplayPhoneNumber(friend.mobile));
				}
				if (friend.reward != null) {
					mReward = friend.reward;
					if (mReward.contains(".")) {
						int index = mReward.indexOf(".");
						mReward = mReward.substring(0, index);
					}
				}
				// Money and reward are both cut at the first dot, so money "100.00" with reward
				// "5.00" gives the label "100返5"; the label is written only when money is present.
				if (friend.money != null) {
					String money = friend.money;
					if (money.contains(".")) {
						int index = money.indexOf(".");
						money = money.substring(0, index);
					}
					award_mount.setText(money + "返" + mReward);
				}

			}

			return convertView;
		}

	}

	/**
	 * Toasts the share outcome; error and cancel messages include the platform name.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(FriendAwardActivity.this, "分享成功", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(FriendAwardActivity.this, platform + "分享失败", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(FriendAwardActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT)
					.show();
		}
	};

}
