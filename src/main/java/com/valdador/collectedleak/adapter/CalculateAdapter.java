/*
 * Lists participation records while a result is being calculated. Each row shows the record's
 * time, its code time and the user's name, masked when checkphone accepts it. getView inflates a
 * new row per call and reads the entry by position; changedata swaps the list and redraws.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 揭晓中的适配器
 * 
 */
public class CalculateAdapter extends BaseAdapter {
	List<UserInfoMessage> list = new ArrayList<UserInfoMessage>();
	Context context;
	LayoutInflater inflater;

	public CalculateAdapter(List<UserInfoMessage> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void changedata(List<UserInfoMessage> mlist) {
		list = mlist;
		notifyDataSetChanged();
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
		CalculateHolder holder = new CalculateHolder();
		// convertView is ignored and no parent is given, so every call builds a fresh row with the
		// layout's default texts.
		View view = inflater.inflate(R.layout.calculate_item, null);
		holder.calculate_time = (TextView) view
				.findViewById(R.id.calculate_time);
		holder.calculate_num = (TextView) view.findViewById(R.id.calculate_num);
		holder.calculate_username = (TextView) view
				.findViewById(R.id.calculate_username);
		UserInfoMessage userinfo = list.get(position);
		// A null entry leaves the row exactly as inflated.
		if (userinfo != null) {
			holder.calculate_time.setText(userinfo.getTime());
			holder.calculate_num.setText(userinfo.getCodetime());

			// Masking keeps the first three characters, then "****", then everything from index 7;
			// an empty name leaves the view untouched.
			if (!CheckedIsPhoneNumUtil.checkphone(userinfo.getUsername())) {
				holder.calculate_username.setText(userinfo.getUsername());
			} else {
				String mobile = userinfo.getUsername();
				if (!StringUtils.isEmpty(mobile)) {
					String mobile_hint1 = mobile.substring(0, 3);
					String mobile_hint2 = mobile.substring(7, mobile.length());
					holder.calculate_username.setText(mobile_hint1 + "****"
							+ mobile_hint2);
				}
			}
		}
		return view;
	}

	static class CalculateHolder {
		TextView calculate_time;
		TextView calculate_num;
		TextView calculate_username;
	}
}
