/*
 * Shows the screen after a payment, which loads a "guess you like" product grid and offers ways
 * back. onCreate builds the views and sends a GuessLikeModel request. The reply comes back through
 * handleCallBack, which hides the loading dialog and fills the grid through getModel. The back
 * button, the back key and the countdown in startCount all finish with result code 4501, while the
 * other button jumps to MainActivity instead. onDestroy stops the countdown timer and dismisses
 * the dialog.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.GuessLikeAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetGuessLikeMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.model.GuessLikeModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private ImageView pay_success_back;

	private ImageView pay_result_iameg;

	private TextView pay_result_text;

	private ImageView pay_go_jianlou;

	private TextView pay_result_finish;

	private LinearLayout guesslike;
	private MyGridView mGridview;
	/**
	 * getModel replaces this list wholesale with the server's list, and item clicks read from it
	 * by position, matching the list handed to the adapter.
	 */
	private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();
	private Dialog myDialog;
	GuessLikeAdapter adapter;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown; it is never reset, so a second startCount call resumes from
	 * the current value.
	 */
	int count = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initUI();
		initguesslikedata();
	}

	private void initguesslikedata() {
		// The dialog is not shown when the activity is already finishing, but the request is still
		// sent.
		if (!isFinishing()) {
			myDialog.show();
		}

		GuessLikeModel likemodel = new GuessLikeModel();
		HttpDataRequest.getRequest(likemodel, handler);
	}

	private void initUI() {

		myDialog = DialogUtil.createDialog(this, "");
		myDialog.setCancelable(true);
		pay_success_back = (ImageView) findViewById(R.id.pay_success_back);
		pay_success_back.setOnClickListener(this);
		pay_result_iameg = (ImageView) findViewById(R.id.pay_result_iameg);
		pay_result_text = (TextView) findViewById(R.id.pay_result_text);
		pay_result_finish = (TextView) findViewById(R.id.pay_result_finish);
		guesslike = (LinearLayout) findViewById(R.id.guesslike);
		mGridview = (MyGridView) findViewById(R.id.pay_result_gridview);
		adapter = new GuessLikeAdapter(this, mList);
		mGridview.setAdapter(adapter);

		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent_detail = new Intent(PaySuccessActivity.this, GoodsDetailActivity.class);
				intent_detail.putExtra("type", "online");
				// The goods id is sent as a String extra.
				intent_detail.putExtra("gid", "" + mList.get(position).getId());
				startActivity(intent_detail);
			}
		});

		pay_go_jianlou = (ImageView) findViewById(R.id.pay_go_jianlou);
		pay_go_jianlou.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_success_back:
			Intent intent_finish = new Intent();
			setResult(4501, intent_finish);
			finish();
			break;
		case R.id.pay_go_jianlou:
			Intent intent_main = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity in the task to the front and closes the
			// screens above it; this screen also finishes itself.
			intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_main);
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// obj is cast only for replies that are not failures; on what 0, model stays null and is
		// not used.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}

		switch (msg.what) {
		case 0:
			myDialog.hide();
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// model can still be null here if obj was null; the instanceof check in getModel then
			// does nothing.
			getModel(model);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * <pre>
	 * 从BaseModel中提取出我们真正的GetGuessLikeMessage
	 * </pre>
	 * 
	 * @param model
	 */
	@SuppressWarnings("unused")
	private void getModel(BaseModel model) {
		if (model instanceof GuessLikeModel) {
			// Of the replies only a GuessLikeModel hides the dialog (a failure hides it too). Other
			// model types leave it showing.
			myDialog.hide();
			GetGuessLikeMessage guesslikemessage = (GetGuessLikeMessage) model.getResult();
			// A code of zero or less leaves the grid and its visibility as they were.
			if (guesslikemessage != null && guesslikemessage.getCode() > 0) {
				mList = guesslikemessage.getData();
				if (mList != null && mList.size() > 0) {
					guesslike.setVisibility(View.VISIBLE);
					adapter.changedate(mList);
				} else {
					// INVISIBLE keeps the section's space in the layout, unlike GONE.
					guesslike.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 
	 * <pre>
	 * 每秒倒计时一次，结束后返回
	 * </pre>
	 */
	public void startCount() {
		// The Timer runs on its own thread, so each tick posts its work to the UI thread. With no
		// delay and a period of 1000 ms, ticks at 0-9 s show 10 down to 1, and the tick at 10 s
		// finishes with 4501. The timer keeps running until onDestroy cancels it.
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					public void run() {

						if (count > 0) {
							pay_result_finish.setTextColor(getResources().getColor(R.color.my_color_9));
							pay_result_finish.setText(count + "秒之后自动返回");
							System.out.println("count" + count);
							count--;
						} else {
							Intent intent_finish = new Intent();
							setResult(4501, intent_finish);
							finish();
						}
					}

				});

			}
		};

		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent_finish = new Intent();
			setResult(4501, intent_finish);
			finish();
			break;

		default:
			break;
		}
		// After finishing, the back key is still passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Cancelling both the timer and its task stops any later tick from calling finish or
			// touching views.
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (myDialog != null) {
			// hide() elsewhere only hides the dialog; dismiss removes it before the activity goes
			// away.
			myDialog.dismiss();
		}
		super.onDestroy();
	}
}
