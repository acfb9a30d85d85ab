/*
 * Backs a list or grid of participation numbers, each string shown in a detail_dialog_item cell,
 * with cells reused when the view recycles them.
 */
package com.valdador.collectedleak.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdador.collectedleak.R;

/**
 * The participation numbers, one cell each. Keeps the caller's list (callers change it and notify).
 */
public class DetailDialogAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public DetailDialogAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Swaps in a new list and redraws; a list edited in place needs only notifyDataSetChanged.
	 */
	public void chagedata(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list has to be non-null; this adapter has no null check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled cell; an existing one just gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.detail_dialog_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.dialog_item_name)).setText(list.get(position));
		return convertView;
	}
}
