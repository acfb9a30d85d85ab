/*
 * Builds the rows of the stored login history list. Each row shows a saved mobile number and a
 * delete icon. Tapping the icon removes that number from LoginRecordDBDao and sends what=8 with
 * the row position to the registered Handler, if one is set.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.sqlite.LoginRecordDBDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录历史记录的Adapter
 * 
 */
public class LoginRecordAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public, and replaced by reference in changeData; getCount treats null as empty, but getItem
	 * needs a non-null list.
	 */
	public List<UserInfoMessage> list = new ArrayList<UserInfoMessage>();//存放用户信息数据的集合
	
	/**
	 * Recreated on every getView call, before that row's delete listener is attached.
	 */
	LoginRecordDBDao dao;//数据库操作类
	
	public  Handler mhandler;

	
	
	
	public LoginRecordAdapter(List<UserInfoMessage> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	
	/**
	 * Stores the given list without copying it and makes the list view rebuild its rows.
	 */
	public void changeData(List<UserInfoMessage> list){
		this.list=list;
		notifyDataSetChanged();
	}

	
	public Handler getMhandler() {
		return mhandler;
	}
	public void setMhandler(Handler mhandler) {
		this.mhandler = mhandler;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is ignored, so each delete
		// listener belongs to exactly one row.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.login_record_item, null);
		
		dao=new LoginRecordDBDao(context);
		
		holder.popup_name=(TextView) view.findViewById(R.id.popup_name);
		holder.popup_delete=(ImageView) view.findViewById(R.id.popup_delete);
		
		// Captured as final so the delete listener removes the number shown in this row, even if
		// the list changes before the click.
		final UserInfoMessage data=(UserInfoMessage) getItem(position);
		
		holder.popup_name.setText(data.getMobile());
		
		holder.popup_delete.setTag(position);
		holder.popup_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The stored record is deleted before the handler is notified. The adapter's list
				// is left as is, so the handler must drop row arg1 and refresh, for example
				// through changeData.
				dao.deleteonedata(data.getMobile());
				if(mhandler!=null){
					Message msg=Message.obtain();
					msg.what=8;
					msg.arg1=(Integer) v.getTag();
					mhandler.sendMessage(msg);
				}
			}
		});
		
		
		return view;
	}
	
	static class ViewHolder{
		TextView popup_name;//显示登录成功过的手机号码
		ImageView popup_delete;//删除 此时选中的号码
	}

}
