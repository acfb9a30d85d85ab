/*
 * Shows the newcomer task screen: four task images, each opening the page where that task is done,
 * plus a claim image for the reward. Each onResume shows a progress dialog and posts a
 * RookieTaskModel request; handleCallBack dismisses the dialog and passes the reply data to
 * handleRookieTask. handleRookieTask stores each task flag as 0 or 1, marks finished tasks with
 * the complete drawable, and turns on the claim image only when every task is done and the reward
 * is unclaimed. An EventBus Integer event of 101 marks the first task complete before the next
 * refresh.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.dialog.RookieDialogFragment;
import com.valdador.collectedleak.entity.RookieTaskMessage;
import com.valdador.collectedleak.entity.getRookieTaskMessage;
import com.valdador.collectedleak.model.GetRookieTaskAwardModel;
import com.valdador.collectedleak.model.KnowJianLouModel;
import com.valdador.collectedleak.model.RookieTaskModel;
import com.valdador.collectedleak.util.DialogUtil;

import de.greenrobot.event.EventBus;

/**
 * 新手任务界面
 */
public class RookieTaskActivity extends TitleActivity implements View.OnClickListener {
	private ImageView mKnowApp;
	private ImageView mTakePartIn;
	private ImageView mRechargeOneTime;
	private ImageView mEarnProfit;
	private static final String TAG = "RookieTaskActivity";
	private Dialog mDialog;
	private ImageView mRookieReceive;
	/**
	 * 1 when the server reports the reward as already claimed, 0 otherwise; the four task flags
	 * below follow the same 0/1 rule.
	 */
	private int status;// 奖励是否已领取
	private int see;// 是否了解捡漏
	private int buy;// 是否参与夺宝
	private int recharge;// 是否充值
	private int rebate;// 是否邀请好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views are built so onEventMainThread can receive Integer events;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		this.setContentView(R.layout.activity_rookie_task);
		initTitle();
		init();
	}

	private void init() {
		mKnowApp = (ImageView) findViewById(R.id.know_app_iv);
		mTakePartIn = (ImageView) findViewById(R.id.take_part_in_iv);
		mRechargeOneTime = (ImageView) findViewById(R.id.recharge_one_time_iv);
		mEarnProfit = (ImageView) findViewById(R.id.earn_profit_iv);
		mRookieReceive = (ImageView) findViewById(R.id.rookie_receive);

		mKnowApp.setOnClickListener(this);
		mTakePartIn.setOnClickListener(this);
		mRechargeOneTime.setOnClickListener(this);
		mEarnProfit.setOnClickListener(this);
		mRookieReceive.setOnClickListener(this);
		// Stays disabled until handleRookieTask confirms all four tasks are done and the reward is
		// unclaimed.
		mRookieReceive.setClickable(false);// 初始化时不可点击

	}

	private void initTitle() {
		this.setTitleText(R.string.rookie_task_title, true);
		this.setRightBtn("", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the front, so a task finished on another screen
		// shows as complete on return.
		receiveAward();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.know_app_iv:
			// see is 0 until the first status reply arrives, so a click before then still opens
			// the page.
			if (see != 1) {// 已完成的任务不再重复
				Intent intent_web = new Intent(this, WebPageActivity.class);
				intent_web.putExtra("a_id", "12");
				intent_web.putExtra("title", "了解我爱捡漏");
				startActivity(intent_web);
				/*
				 * 发送一次请求
				 */
				KnowJianLouModel model = new KnowJianLouModel(this);
				// Uses the same handler as the status request; handleCallBack only updates tasks
				// for RookieTaskModel replies, so this reply just dismisses the dialog or shows
				// the network toast.
				HttpDataRequest.postRequest(model, handler);
			}
			break;
		case R.id.take_part_in_iv:// 参与夺宝
			if (buy != 1) {
				Intent join = new Intent(this, MainActivity.class);
				join.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(join);
			}
			break;
		case R.id.recharge_one_time_iv://充值
			Intent recharge_one_time = new Intent(this, RechargeActivity.class);
			recharge_one_time.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(recharge_one_time);
			break;
		case R.id.earn_profit_iv://好友邀请
			Intent intent_web = new Intent(this, WebPageActivity.class);
			intent_web.putExtra("a_id", "4");
			intent_web.putExtra("title", "好友邀请");
			startActivity(intent_web);
			break;
		case R.id.rookie_receive://新手任务领取
			showRookieDialog();
			break;

		default:
			break;
		}
	}

	public void receiveAward() {
		mDialog = DialogUtil.createDialog(this, "");
		mDialog.show();
		RookieTaskModel task = new RookieTaskModel(this);
		HttpDataRequest.postRequest(task, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		mDialog.dismiss();
		BaseModel base = null;
		// what 0 is treated as a network failure, so obj is only cast when a reply was delivered.
		if (msg.obj != null && msg.what != 0) {
			base = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (base instanceof RookieTaskModel) {
				getRookieTaskMessage message = (getRookieTaskMessage) base
						.getResult();
				if (message != null && message.data != null) {
					handleRookieTask(message.data);
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public void handleRookieTask(RookieTaskMessage message) {
		// Any value other than "0" counts as done; for example status "1" marks the reward claimed
		// and keeps the claim image disabled.
		if (!message.status.equals("0")) {
			status = 1;
			mRookieReceive.setClickable(false);
		} else {
			status = 0;
		}
		if (!message.see.equals("0")) {
			see = 1;
			mKnowApp.setBackground(this.getResources().getDrawable(
					R.drawable.rookie_complete));
			mKnowApp.setClickable(false);
		} else {
			see = 0;
		}
		if (!message.buy.equals("0")) {
			buy = 1;
			mTakePartIn.setBackground(this.getResources().getDrawable(
					R.drawable.rookie_complete));
			mTakePartIn.setClickable(false);
		} else {
			buy = 0;
		}
		if (!message.recharge.equals("0")) {
			recharge = 1;
			mRechargeOneTime.setBackground(this.getResources().getDrawable(
					R.drawable.rookie_complete));
			mRechargeOneTime.setClickable(false);
		} else {
			recharge = 0;
		}
		if (!message.rebate.equals("0")) {
			rebate = 1;
			mEarnProfit.setBackground(this.getResources().getDrawable(
					R.drawable.rookie_complete));
			mEarnProfit.setClickable(false);
		} else {
			rebate = 0;
		}
		// Example: status 0 with see, buy, recharge and rebate all 1 enables the claim image;
		// otherwise it keeps its current state.
		if (status == 0 && see == 1 && buy == 1 && recharge == 1 && rebate == 1) {
			mRookieReceive.setClickable(true);
		}
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public void onEventMainThread(Integer type) {
		if (type == 101) {
			mKnowApp.setBackground(this.getResources().getDrawable(
					R.drawable.rookie_complete));
			mKnowApp.setClickable(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void showRookieDialog() {
		GetRookieTaskAwardModel model = new GetRookieTaskAwardModel(this);
		// The claim request and the dialog start together, and the claim image is disabled at once
		// so a second tap cannot send another claim.
		HttpDataRequest.postRequest(model, handler);
		RookieDialogFragment rdf = RookieDialogFragment.newInstance(1);
		rdf.show(getFragmentManager(), "rookie_dialog");
		mRookieReceive.setClickable(false);
	}

}
