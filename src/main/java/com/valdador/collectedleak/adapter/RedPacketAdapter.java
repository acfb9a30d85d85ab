/*
 * Adapter for a list of red packets that the user can tick. Each row shows the amount, the minimum
 * spend, the expiry date and a checkbox. Tick state lives in selectedMembers, keyed by list
 * position rather than by item. It is reset to all false on construction and on changeData, and
 * each checkbox listener updates it. getSelectItems reads that map back into the list of ticked
 * packets.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GetRedPacketMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RedPacketAdapter extends BaseAdapter {
	List<GetRedPacketMessage.GetRedPack.RedPacketMessage>list=new ArrayList<GetRedPacketMessage.GetRedPack.RedPacketMessage>();
	LayoutInflater inflater;
	Context context;
	/**
	 * Maps row position to ticked state. Keys are only meaningful for the current list.
	 */
	private Map<Integer, Boolean> selectedMembers=new HashMap<Integer,Boolean>();
	
	public RedPacketAdapter(Context context,List<GetRedPacketMessage.GetRedPack.RedPacketMessage> list){
		this.context=context;
		this.list=list;
		this.inflater = LayoutInflater.from(context);
		// Starts with every position unticked.
		configCheckMap(false);
	}
	
	public void changeData(List<GetRedPacketMessage.GetRedPack.RedPacketMessage> list){
		this.list=list;
		notifyDataSetChanged();
		configCheckMap(false);
	}
	
	/**
	 * Sets every position of the current list to the given value. A null list leaves the map
	 * unchanged.
	 */
	public void configCheckMap(boolean checked) {
		if (list != null) {
			// drop positions left over from a previous, longer list
			selectedMembers.clear();
			for (int i = 0; i < list.size(); i++) {
				selectedMembers.put(i, checked);
			}
		}
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RedHolder holder=new RedHolder();
		convertView=this.inflater.inflate(R.layout.red_packet_item, null);
		holder.red_check=(CheckBox)convertView.findViewById(R.id.red_check);
		holder.red_price=(TextView)convertView.findViewById(R.id.red_price);
		holder.red_standard=(TextView)convertView.findViewById(R.id.red_standard);
		holder.red_time=(TextView)convertView.findViewById(R.id.red_time);
		GetRedPacketMessage.GetRedPack.RedPacketMessage red=list.get(position);
		holder.red_price.setText(red.getUse_money());
		// Shows the minimum spend in 捡漏币 needed to use the packet.
		holder.red_standard.setText("·满"+red.getMete_money()+"捡漏币可用");
		// end_time is in seconds, so "100" becomes 100000 ms.
		long limittime=Long.parseLong(red.getEnd_time())*1000;
		Date limitdate=new Date(limittime);
		// The date uses underscores as separators, as in yyyy_MM_dd.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy_MM_dd");
		holder.red_time.setText("有效期至"+sdf.format(limitdate));
		// Each tick change records the new state for this row's position. The listener is attached
		// before setChecked below, so that call fires it too and writes back the same value.
		holder.red_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selectedMembers.put(position, isChecked);
			}
		});
		// Makes sure each bound position has a non-null entry, because getSelectItems unboxes
		// every value; the fresh box then shows that entry.
		if (selectedMembers.get(position) == null)
			selectedMembers.put(position, false);
		holder.red_check.setChecked(selectedMembers.get(position));
		return convertView;
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by a caller alter the adapter's selection.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return selectedMembers;
	}
	
	public List<GetRedPacketMessage.GetRedPack.RedPacketMessage> getList() {
		return list;
	}

	/**
	 * Neither resets the tick map nor redraws, so the map may still describe the previous list.
	 */
	public void setList(List<GetRedPacketMessage.GetRedPack.RedPacketMessage> list) {
		this.list = list;
	}

	/**
	 * Collects the list item for every position marked true. The result follows the HashMap's
	 * iteration order, which need not match list order.
	 */
	public List<GetRedPacketMessage.GetRedPack.RedPacketMessage> getSelectItems() {
		List<GetRedPacketMessage.GetRedPack.RedPacketMessage> itemList = new ArrayList<GetRedPacketMessage.GetRedPack.RedPacketMessage>();
		Iterator<Map.Entry<Integer, Boolean>> it = selectedMembers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Boolean> entry = it.next();
			if (entry.getValue()) {
				itemList.add(list.get(entry.getKey()));
			}
		}
		return itemList;
	}
	
	static class RedHolder{
		CheckBox red_check;
		TextView red_price;
		TextView red_standard;
		TextView red_time;
	}
}
