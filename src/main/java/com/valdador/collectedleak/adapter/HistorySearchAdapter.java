/*
 * Shows saved search keywords, one history_item row per HistoryMessage, with each row's text set
 * from getHistoryname; the list is held as given and nothing here changes it.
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
import com.valdador.collectedleak.sqlite.HistoryMessage;

/**
 * The search history, one keyword a row; a null list (no history) shows no rows.
 */
public class HistorySearchAdapter extends BaseAdapter {
	private List<HistoryMessage> list;
	private Context context;

	public HistorySearchAdapter(List<HistoryMessage> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows, so getItem and getView are never called on it.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.history_name)).setText(list.get(position).getHistoryname());
		return convertView;
	}
}
