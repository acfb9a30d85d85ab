/*
 * Adapter that lists the messages of a single news category. The constructor's type value picks
 * the row icon, and its name value becomes the title of every row. Each message's status decides
 * whether the unread flag shows. Each row also shows the message time, formatted by CommonTools,
 * and the message content. getView inflates a new row on every call and ignores convertView.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.NewTypeMessage;
import com.valdador.collectedleak.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class NewsCenterAdapter extends BaseAdapter {
	private List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> list =new ArrayList<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only 0, 2 and 3 choose an icon. Any other value leaves the layout's default image.
	 */
	int type;
	String name;
	
	public NewsCenterAdapter(List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> list,Context context,int type,String name){
		this.list=list;
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.type=type;
		this.name=name;
	}
	
	/**
	 * Replaces the backing list and asks the view to redraw every row.
	 */
	public void changedata(List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> mlist){
		list=mlist;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewHolder holder = new NewHolder();
		// A new row is built on every call, so no view state carries over between positions. The
		// holder is never stored as a tag.
		convertView = this.inflater.inflate(R.layout.news_item, null);
		holder.news_image = (ImageView) convertView.findViewById(R.id.news_image);
		holder.news_flag_image = (ImageView) convertView.findViewById(R.id.news_flag_image);
		holder.news_name = (TextView) convertView.findViewById(R.id.news_name);
		holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
		holder.news_content = (TextView) convertView.findViewById(R.id.news_content);
		NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage newcontent =list.get(position);
		// A null element leaves the row with the layout's defaults.
		if(newcontent!=null){
			if (type == 0)
				holder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.new_system));
			else if (type == 2)
				holder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.news_award));
			else if (type == 3)
				holder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.news_deliver_goods));
			// status is parsed as an integer, and 0 means unread, so the flag shows. Text that is
			// not a number throws NumberFormatException.
			if (Integer.parseInt(newcontent.getStatus()) == 0)
				holder.news_flag_image.setVisibility(View.VISIBLE);
			else
				holder.news_flag_image.setVisibility(View.GONE);
			holder.news_name.setText(this.name);
			String typetime = CommonTools.currentDateAndTime(newcontent.getTime());
			holder.news_time.setText(typetime);
			holder.news_content.setText(newcontent.getContent());	
		}
		return convertView;
	}

	static class NewHolder {
		ImageView news_image,news_flag_image;
		TextView news_name,news_time,news_content;
	}

	public List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> getList() {
		return list;
	}

	/**
	 * Unlike changedata, this does not call notifyDataSetChanged. The caller must trigger a
	 * redraw.
	 */
	public void setList(List<NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage> list) {
		this.list = list;
	}
	
}
