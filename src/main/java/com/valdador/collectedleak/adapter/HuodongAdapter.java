/*
 * Turns a list of GetHuodongMessage.HuodongMessage entries into huodong_item rows, each with a
 * logo, title and intro text. changedata swaps the backing list and redraws. getCount treats a
 * null list as empty, while the other methods read the list directly.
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
import com.valdador.collectedleak.entity.GetHuodongMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends BaseAdapter {
     Context context;
     LayoutInflater inflater;
     List<GetHuodongMessage.HuodongMessage> list = new ArrayList<GetHuodongMessage.HuodongMessage>();
     public HuodongAdapter(Context context,List<GetHuodongMessage.HuodongMessage> list){
    	 this.context = context;
    	 this.list = list;
    	 inflater = LayoutInflater.from(context);
     }
     public void changedata(List<GetHuodongMessage.HuodongMessage> mlist){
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
		// A new row is inflated on each call and filled from the entry at position. The holder
		// only groups the views for this call.
		HuodongHolder holder = new HuodongHolder();
		View view = inflater.inflate(R.layout.huodong_item, null);
		holder.huodong_image = (ImageView) view.findViewById(R.id.huodong_image);
		holder.huodong_title = (TextView) view.findViewById(R.id.huodong_title);
		holder.huodong_content = (TextView) view.findViewById(R.id.huodong_content);
		// The logo URL joins FinalContent.jianlou, the uploads path and the entry's logo name.
		// ImageUtil.displayPicImage then loads it into the row's image.
		String logostr = FinalContent.jianlou+"/statics/uploads/"+list.get(position).getLogo();
		ImageUtil.displayPicImage(logostr, holder.huodong_image);
		holder.huodong_title.setText(list.get(position).getTitle());
		holder.huodong_content.setText(list.get(position).getIntro());
		return view;
	}
	static class HuodongHolder{
		ImageView huodong_image;
		TextView huodong_title;
		TextView huodong_content;
	}
}
