/*
 * Shows red packet records as hongbao_item rows, each with an amount, a minimum-spend line and an
 * expiry date, styled by type. Rows are recycled: getView inflates a layout only when convertView
 * is null, stores the looked-up views in a RedHolder tag and reuses them on later calls.
 * changeData swaps the list and triggers a redraw.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GetRedPacketMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HongbaoAwardAdapter extends BaseAdapter {
	List<GetRedPacketMessage.GetRedPack.RedPacketMessage> list = new ArrayList<GetRedPacketMessage.GetRedPack.RedPacketMessage>();
	LayoutInflater inflater;
	Context context;
	public HongbaoAwardAdapter(Context context,List<GetRedPacketMessage.GetRedPack.RedPacketMessage> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void changeData(List<GetRedPacketMessage.GetRedPack.RedPacketMessage> mlist){
		this.list = mlist;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ((list == null)?0:list.size());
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
		RedHolder holder;
		// On a row's first use, inflate it and cache its child views in the tag so later calls
		// skip findViewById.
		if(convertView == null){
			holder = new RedHolder();
			convertView = inflater.inflate(R.layout.hongbao_item, null);
			holder.red_price = (TextView) convertView.findViewById(R.id.red_price);
			holder.red_standard = (TextView) convertView.findViewById(R.id.red_standard);
			holder.red_time = (TextView) convertView.findViewById(R.id.red_time);
			holder.layoutbg = (RelativeLayout) convertView.findViewById(R.id.hongbao_layout);
		    convertView.setTag(holder);
		}else{
			// A recycled row keeps the background and price colour it last had. An rtype other
			// than "1", "2" or "3" therefore shows the previous row's styling.
			holder = (RedHolder) convertView.getTag();
		}
		GetRedPacketMessage.GetRedPack.RedPacketMessage red = list.get(position);
		if(red != null){
			// getRtype must be non-null. "1" gets the red card background and the layout's price
			// colour back. "2" and "3" get their own backgrounds and a gray price.
			if(red.getRtype().equals("1")){
				holder.layoutbg.setBackgroundResource(R.drawable.red_card);
				holder.red_price.setTextColor(context.getResources().getColor(R.color.title_background));
			}else if(red.getRtype().equals("2")){
				holder.layoutbg.setBackgroundResource(R.drawable.useless_hongbao);
				holder.red_price.setTextColor(context.getResources().getColor(R.color.gray));
			}else if(red.getRtype().equals("3")){
				holder.layoutbg.setBackgroundResource(R.drawable.overdue_hongbao);
				holder.red_price.setTextColor(context.getResources().getColor(R.color.gray));
			}
		}
		holder.red_price.setText(red.getUse_money());
		// The minimum-spend line reads "·满" + amount + "捡漏币可用", e.g. "·满50捡漏币可用" for a mete money
		// of 50.
		holder.red_standard.setText("·满"+red.getMete_money()+"捡漏币可用");
		// End time is given in seconds
		long limittime =  Long.parseLong(red.getEnd_time()) * ((long)1000);
		Date limitdate = new Date(limittime);
	    // The pattern separates year, month and day with underscores and formats in the device's
	    // default time zone.
	    SimpleDateFormat sdf = new  SimpleDateFormat("yyyy_MM_dd");
		holder.red_time.setText("有效期至"+sdf.format(limitdate));
		return convertView;
	}
	static class RedHolder{
		RelativeLayout layoutbg;
		TextView red_price;
		TextView red_standard;
		TextView red_time;
		CheckBox red_check;
		
	}
}
