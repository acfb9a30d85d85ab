/*
 * Shows goods categories, each row with an icon and a name. Two reserved ids, -2 and -1, use
 * drawables bundled with the app. Every other id loads its image from the server uploads path
 * joined with the entry's info value. getView inflates a new row per call, and changedata swaps
 * the list and redraws.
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
import com.valdador.collectedleak.entity.GetClassifyMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类的适配器
 * 
 */
public class ClassifyAdapter extends BaseAdapter {
	List<GetClassifyMessage.ClassifyMessage> list = new ArrayList<GetClassifyMessage.ClassifyMessage>();
	LayoutInflater inflater;
	Context context;

	public ClassifyAdapter(List<GetClassifyMessage.ClassifyMessage> list, Context context) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	public void changedata(List<GetClassifyMessage.ClassifyMessage> mlist){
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
		ClassifyHolder holder = new ClassifyHolder();
		View view = inflater.inflate(R.layout.classify_item, null);
		holder.classify_image = (ImageView) view.findViewById(R.id.classify_image);
		holder.classify_name = (TextView) view.findViewById(R.id.classify_name);
		// The reserved ids are checked first, so they never start an image load from the server.
		if(list.get(position).getCateid()==-2){
			holder.classify_image.setImageDrawable(context.getResources().getDrawable(R.drawable.classify_all));			
		}else if(list.get(position).getCateid()==-1){
			holder.classify_image.setImageDrawable(context.getResources().getDrawable(R.drawable.classify_ten));
            
		}else{
	      	// The URL is FinalContent.jianlou, then "/statics/uploads/", then the entry's info
	      	// value.
	      	ImageUtil.displayPicImage(FinalContent.jianlou+"/statics/uploads/"+list.get(position).getInfo(), holder.classify_image);
		};
		holder.classify_name.setText(list.get(position).getName());
		return view;
	}
	static class ClassifyHolder{
		ImageView classify_image;
		TextView classify_name;
	}
}
