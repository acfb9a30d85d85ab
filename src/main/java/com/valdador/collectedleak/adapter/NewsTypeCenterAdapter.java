/*
 * Adapter that lists news categories, one row each. The category nid chooses the icon, a positive
 * unread count shows the flag, and the name is the title. The latest message, taken from
 * getNew_msg, supplies the time and a preview. When that message is missing or its content is
 * empty, the preview block is hidden and a text showing the category name appears instead. Every
 * getView call inflates a new row.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.NewTypeMessage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeCenterAdapter extends BaseAdapter {
	private List<NewTypeMessage.TypeMessage.NewCenterTypeMessage> list = new ArrayList<NewTypeMessage.TypeMessage.NewCenterTypeMessage>();
	private Context context;
	private LayoutInflater inflater;

	public NewsTypeCenterAdapter(List<NewTypeMessage.TypeMessage.NewCenterTypeMessage> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in a new category list and redraws.
	 */
	public void changedata(List<NewTypeMessage.TypeMessage.NewCenterTypeMessage> mlist) {
		this.list = mlist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewHolder holder = new NewHolder();
		// A new row is inflated every time, so the visibility set below never carries over from
		// another position.
		convertView = this.inflater.inflate(R.layout.news_item, null);
		holder.news_image = (ImageView) convertView.findViewById(R.id.news_image);
		holder.news_flag_image = (ImageView) convertView.findViewById(R.id.news_flag_image);
		holder.news_relative = (RelativeLayout) convertView.findViewById(R.id.news_relative);
		holder.news_name = (TextView) convertView.findViewById(R.id.news_name);
		holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
		holder.news_content = (TextView) convertView.findViewById(R.id.news_content);
		holder.news_no_data = (TextView) convertView.findViewById(R.id.news_no_data);
		NewTypeMessage.TypeMessage.NewCenterTypeMessage newtype = list.get(position);
		if (newtype != null) {
			// nid values 0, 2 and 3 pick an icon. Other values keep the layout's default.
			if (newtype.getNid() == 0)
				holder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.new_system));
			else if (newtype.getNid() == 2)
				holder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.news_award));
			else if (newtype.getNid() == 3)
				holder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.news_deliver_goods));
			if (newtype.getUnRead() > 0)
				holder.news_flag_image.setVisibility(View.VISIBLE);
			else
				holder.news_flag_image.setVisibility(View.GONE);
			holder.news_name.setText(newtype.getName());
			// The same name also fills the fallback text, which is shown in place of the preview
			// when there is no message.
			holder.news_no_data.setText(newtype.getName());
			NewTypeMessage.TypeMessage.NewCenterTypeMessage.NewContentMessage newtypecontent = newtype.getNew_msg();
			// Time and content are filled only when a latest message exists.
			if (newtypecontent != null) {
				String typetime = CommonTools.currentDateAndTime(newtypecontent.getTime());
				holder.news_time.setText(typetime);
				holder.news_content.setText(newtypecontent.getContent());
			}
			// With no message, or with empty content, the preview block is hidden and the fallback
			// text is shown. Otherwise the reverse.
			if (newtypecontent == null) {
				holder.news_relative.setVisibility(View.GONE);
				holder.news_no_data.setVisibility(View.VISIBLE);
			} else {
				if (StringUtils.isEmpty(newtypecontent.getContent())) {
					holder.news_relative.setVisibility(View.GONE);
					holder.news_no_data.setVisibility(View.VISIBLE);
				} else {
					holder.news_no_data.setVisibility(View.GONE);
					holder.news_relative.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	static class NewHolder {
		ImageView news_image, news_flag_image;
		TextView news_name, news_time, news_content, news_no_data;
		RelativeLayout news_relative;
	}
}
