/*
 * Shows the outcome of a WeChat payment that the WeChat SDK returns. onCreate creates the API
 * object and hands it the launching intent, and onNewIntent does the same for later deliveries, so
 * onResp can set a success or failure image and text. The back icon, the hardware back key and the
 * end of the countdown in startCount each broadcast action.confirm and close the screen, while the
 * home icon returns to MainActivity. onDestroy stops the countdown timer.
 */
package com.valdador.collectedleak.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听微信支付结果回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler , View.OnClickListener  {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private ImageView pay_result_iameg;
	private TextView pay_result_text;

	private ImageView confirm_pay_back;
	private ImageView wx_pay_go_jianlou;	//返回首页按钮

	private Timer timer;
	private TimerTask timerTask;

	private TextView  pay_result_finish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wxpay_entry);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		// Passing the intent lets the SDK call onReq or onResp on this activity; the layout is
		// already set, so onResp can find its views.
		api.handleIntent(getIntent(), this);

		confirm_pay_back = (ImageView)findViewById(R.id.confirm_pay_back);
		confirm_pay_back.setOnClickListener(this);

		pay_result_finish =(TextView)findViewById(R.id.pay_result_finish);



		wx_pay_go_jianlou=(ImageView)findViewById(R.id.wx_pay_go_jianlou);
		wx_pay_go_jianlou.setOnClickListener(this);
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent current when the activity is reused for another
		// result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		pay_result_iameg = (ImageView) findViewById(R.id.pay_result_iameg);
		pay_result_text = (TextView) findViewById(R.id.pay_result_text);
		// 5: 微信支付结果
		if (resp.getType() == 5) {
            // Code 0 shows success, -1 and -2 both show failure, and any other code leaves the
            // views as the layout set them.
            if (resp.errCode == 0) {
				pay_result_iameg.setImageDrawable(getResources().getDrawable(R.drawable.prompt));
				pay_result_text.setText("支付成功!");
			}else if (resp.errCode == -1) {
				pay_result_iameg.setImageDrawable(getResources().getDrawable(R.drawable.failure));
				pay_result_text.setText("支付失败!");
			}else if (resp.errCode == -2) {
				pay_result_iameg.setImageDrawable(getResources().getDrawable(R.drawable.failure));
				pay_result_text.setText("支付失败!");
			}
		}
	}

	@Override
	public void handleCallBack(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.confirm_pay_back:
				Intent intent = new Intent();
				// Receivers listening for action.confirm are told before the screen closes; the
				// back key and the countdown send the same action.
				intent.setAction("action.confirm");
				sendBroadcast(intent);//发送广播
				this.finish();
				break;
			case R.id.wx_pay_go_jianlou:
				Intent intent_main = new Intent(WXPayEntryActivity.this, MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity, so that
				// MainActivity comes to the front.
				intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_main);
				break;
			default:
				break;
		}
	}



	int count=10;
	/**
	 * Counts down once a second starting from count. Ticks at count 10 down to 1 show the
	 * remaining seconds, and the next tick, about ten seconds in, broadcasts action.confirm and
	 * finishes. The timer keeps firing until onDestroy cancels it.
	 */
	public void startCount(){
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				// A TimerTask runs on the timer's own thread, so the view changes are posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (count > 0) {
							pay_result_finish.setTextColor(getResources().getColor(R.color.my_color_9));
							pay_result_finish.setText(count + "秒之后自动返回");
							System.out.println("count" + count);
							count--;
						} else {
							Intent intent = new Intent();
							intent.setAction("action.confirm");
							sendBroadcast(intent);//发送广播
							WXPayEntryActivity.this.finish();
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling both stops later ticks from reaching a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){


		// Back sends the same action.confirm broadcast as the back icon before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setAction("action.confirm");
			sendBroadcast(intent);//发送广播
			this.finish();

		}
		return true;
	}

}
