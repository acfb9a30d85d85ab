/*
 * Shows one UserInfoMessage at a time as a single line of text and steps through the list on a
 * background thread. updateUI starts an updateThread that calls updateIndex to set the shared
 * index, posts mUpdateResults so invalidate runs on mHandler's thread, then sleeps and advances,
 * wrapping at the end of the list. onDraw renders the entry at index from getShopqishu and
 * getShopname and records that entry's ids for returncontent.
 */
package com.valdador.collectedleak.verticaltextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.UserInfoMessage;

import java.util.ArrayList;
import java.util.List;

public class AutoVerticalContentTextView extends TextView {

	private float mX;
	private int mY;
	 public int index = 0;
	private List<UserInfoMessage> list;
	private Paint mPaint;
	private Paint mPathPaint;
	private float middleY;
	private static final int DY = 100;
	public float mTouchHistoryY;
	/**
	 * Tied to the looper of the thread that builds the view, which is where mUpdateResults, and so
	 * invalidate, runs.
	 */
	Handler mHandler = new Handler();
	/** The thread of the last updateUI; interrupted when updateUI runs again or the view is detached. */
	Thread mThread;
	String content;
	String goodsid;
	String id;
	
	public AutoVerticalContentTextView(Context context) {
		super(context);
		init();
	}

	public AutoVerticalContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoVerticalContentTextView(Context context, AttributeSet attrs,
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
		mPaint.setColor(Color.BLACK);
		mPaint.setTypeface(Typeface.SERIF);
		
		mPathPaint = new Paint();
		mPathPaint.setAntiAlias(true);
		mPathPaint.setColor(getResources().getColor(R.color.title_background));
		mPathPaint.setTextSize(24);
		mPathPaint.setTypeface(Typeface.SANS_SERIF);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x0efeffff);
		mPaint.setTextAlign(Align.CENTER);
			if (index != -1) {
				mPathPaint.setTextAlign(Align.LEFT);
				// Skips drawing when a list given to setList has no entry at index, such as an
				// empty list.
				if (list != null && list.size() > index) {
					
					content ="(第"+list.get(index).getShopqishu()+"期)" + list.get(index).getShopname();
					id=list.get(index).getUid();
					goodsid=list.get(index).getShopid();
					canvas.drawText(content, mX, middleY, mPathPaint);
				}
		}
	}

	/**
	 * Gives the shop id of the entry last drawn; it stays null until a draw finds an entry.
	 */
	public String returncontent(){
		return goodsid;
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
