/*
 * A popup window that lists stored login records read through LoginRecordDBDao. The constructor
 * wires an adapter to the shared list and forwards row clicks to the caller's listener. It sizes
 * the window to its content, gives it a transparent background and allows touches outside it. The
 * data is not read directly: the constructor posts message 1 to mhandler, which runs initdata.
 * Message 8 triggers the same reload, and the adapter is handed the handler.
 */
package com.valdador.collectedleak.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.LoginRecordAdapter;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.sqlite.LoginRecordDBDao;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordPopupWindow extends PopupWindow {

	private View loginrecordView;
	LoginRecordDBDao dao;
	private ListView login_popup_listview;
	public List<UserInfoMessage> list=new ArrayList<UserInfoMessage>();
	LoginRecordAdapter adapter;

	public LoginRecordPopupWindow(Context context, AdapterView.OnItemClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 绑定布局
		loginrecordView = inflater.inflate(R.layout.login_record, null);
		dao=new LoginRecordDBDao(loginrecordView.getContext());
		//获得控件
		login_popup_listview =  (ListView) loginrecordView.findViewById(R.id.login_popup_listview);
		list.clear();
		//设置Adapter
		adapter = new LoginRecordAdapter(list, loginrecordView.getContext());
		adapter.setMhandler(mhandler);
		login_popup_listview.setAdapter(adapter);
		login_popup_listview.setOnItemClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(loginrecordView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 内容视图不获取焦点
		this.loginrecordView.setFocusable(false);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setOutsideTouchable(true);
		// 拦截内容视图上的触摸事件
		loginrecordView.setOnTouchListener(new View.OnTouchListener() {

			// Returning true consumes every touch on the content view, whatever its action.
			public boolean onTouch(View v, MotionEvent event) {

				int height = loginrecordView.findViewById(R.id.login_popup).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return true;
			}
		});
		// The first load is queued rather than called, so it runs after the constructor returns,
		// on the looper of the thread that built the popup.
		mhandler.sendEmptyMessage(1);

	}

	/** 
	* 初始化数据列表
	*/
	private void initdata()
	{
		// Replaces the public list field with the DAO's result. A null result dismisses the popup
		// instead of updating the rows.
		list = dao.getAllloginrecord();
		if (list==null) {
			this.dismiss();
		}else {
			adapter.changeData(list);
		}
	}
	 



	 Handler mhandler=new Handler(){
	 	@Override
	 		public void handleMessage(Message msg) {
	 			super.handleMessage(msg);
	 			if (msg.what==1) {
	 				 initdata();
				}else if (msg.what==8) {
					
					 initdata();
				}
	 		}
	 };
}
