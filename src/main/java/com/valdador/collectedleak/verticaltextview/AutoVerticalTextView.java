/*
 * Shows the username of one UserInfoMessage at a time, masking it when it looks like a phone
 * number, and steps through the list on a background thread. updateUI starts an updateThread that
 * sets the shared index through updateIndex, posts mUpdateResults so invalidate runs on mHandler's
 * thread, then sleeps and advances, wrapping at the end of the list. Each draw also records the
 * shown entry's uid, which returncontent returns.
 */
package com.valdador.collectedleak.verticaltextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoVerticalTextView extends TextView {

	private float mX;
	private int mY;
	 public int index = 0;
	private List<UserInfoMessage> list;
	private Paint mPaint;
	private Paint mPathPaint;
	private float middleY;
	public float mTouchHistoryY;
	Handler mHandler = new Handler();
	/** The thread of the last updateUI; interrupted when updateUI runs again or the view is detached. */
	Thread mThread;
	String content;
	String goodsid;
	String id;
	
	public AutoVerticalTextView(Context context) {
		super(context);
		init();
	}

	public AutoVerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoVerticalTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(true);
		if (list == null) {
			list = new ArrayList<UserInfoMessage>();
			UserInfoMessage placeholder = new UserInfoMessage("0","没有获奖者","","","","","","");
			list.add(0, placeholder);
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(24);
		mPaint.setColor(getResources().getColor(R.color.my_color_3));
		mPaint.setTypeface(Typeface.SANS_SERIF);
		
		mPathPaint = new Paint();
		mPathPaint.setAntiAlias(true);
		mPathPaint.setColor(getResources().getColor(R.color.my_color_3));
		mPathPaint.setTextSize(24);
		mPathPaint.setTypeface(Typeface.SANS_SERIF);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x0efeffff);
		mPaint.setTextAlign(Align.LEFT);
		if (index != -1) {
			mPathPaint.setTextAlign(Align.LEFT);
			if (list != null && list.size() > index) {
				String username=list.get(index).getUsername();			
				// Names that checkphone rejects are drawn as they are.
				if(!CheckedIsPhoneNumUtil.checkphone(username)){
					/**不为电话*/
					content =username;
				}else if(!StringUtils.isEmpty(username)){
					// Keeps the first 3 characters and those from index 7 on, so 12345678901
					// becomes 123****8901; the name needs at least 7 characters, since substring
					// throws otherwise.
					String mobile_hint1 = username.substring(0, 3);
					String mobile_hint2 = username.substring(7, username.length());
					
					content =mobile_hint1+"****"+mobile_hint2;
				}
					// If neither branch above set content, the text from the previous draw is
					// drawn again.
					id=list.get(index).getUid();
					goodsid=list.get(index).getShopid();
					canvas.drawText(content, mX, middleY, mPathPaint);
			}
	}
	}

	public String returncontent(){
		// Gives the uid of the entry last drawn, not its shop id; it stays null until a draw finds
		// an entry.
		return id;
	}
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		mX = 5;
		mY = h;
		FontMetricsInt fm = mPaint.getFontMetricsInt();
		// Baseline that centers the text vertically from mPaint's metrics, where top is negative:
		// height 60, top -26, bottom 7 gives (60 - 7 - 26) / 2 = 13 by integer division, then 13 +
		// 26 = 39.
		middleY = (getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
	}

	/**
	 * 设置当前显示的下标.
	 * 
	 * @param i 下标, -1 表示停止更新
	 * @return -1 表示停止, 否则返回下标
	 */
	public long updateIndex(int i) {
		long sleeptime;
		if (i == -1) {
			sleeptime = -1;
		} else {
			index = i;
			sleeptime = i;
		}
		return sleeptime;
	}

	Runnable mUpdateResults = new Runnable() {
		public void run() {
			invalidate();
		}

	};

	class updateThread implements Runnable {

		long time = 20 * 1000;
		int i = 0;
		public void run() {
			for (;;) {
				long sleeptime = updateIndex(i);
				// Each pass adds the returned index to the delay, so for i = 0, 1, 2 the sleeps
				// are 20000, 20001 and 20003 ms, and the total keeps rising after the index wraps.
				time = time+sleeptime;
				mHandler.post(mUpdateResults);
				if(sleeptime!=-1){
					try {
						Thread.sleep(time);
						i++;
						if(i>=getList().size()){
							i=0;
						}
					} catch (InterruptedException e) {
						return;
					}
				}else {
					return;
				}
			}
		}
	}

	public List<UserInfoMessage> getList() {
		return list;
	}

	public void setList(List<UserInfoMessage> list) {
		this.list = list;
	}

	/**
	 * Interrupting the old thread makes its sleep throw, which returns it, so each call restarts
	 * the cycle at index 0 with a fresh 20 s delay.
	 */
	public void updateUI(){
		if (mThread != null) {
			mThread.interrupt();
		}
		mThread = new Thread(new updateThread());
		mThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mThread != null) {
			mThread.interrupt();
		}
	}

}
