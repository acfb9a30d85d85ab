/*
 * Lists past announcements, one row per period. Each row shows the period number and end time, the
 * winner's avatar and name, IP, user id, lucky code and buy count. getView ignores convertView and
 * inflates a new row on every call, so nothing carries over between positions. changeData swaps in
 * a new list and redraws.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.NewAnnounceMessage;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓的适配器
 *
 *
 */
public class BeforeAnnounceAdapter extends BaseAdapter{
	List<NewAnnounceMessage> list = new ArrayList<NewAnnounceMessage>();
	LayoutInflater inflater;
	Context context;
	public BeforeAnnounceAdapter(List<NewAnnounceMessage> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void changeData(List<NewAnnounceMessage> mlist){
		list = mlist;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list == null?0:list.size();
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
		// The holder only groups the lookups for this call; it is never stored as a tag, since the
		// view is not reused.
		BeforeAnnounceHolder holder = new BeforeAnnounceHolder();
		View view = inflater.inflate(R.layout.before_announce_item, null);
		holder.before_announce_title = (TextView) view.findViewById(R.id.before_announce_item_title);
		holder.before_announce_photo = (CircularImage) view.findViewById(R.id.before_announce_photo);
		holder.before_announce_username = (TextView) view.findViewById(R.id.before_announce_username);
		holder.before_announce_ip = (TextView) view.findViewById(R.id.before_announce_ip);
		holder.before_announce_number = (TextView) view.findViewById(R.id.before_announce_number);
		holder.before_announce_luck_num = (TextView) view.findViewById(R.id.before_announce_luck_num);
		holder.before_announce_num = (TextView) view.findViewById(R.id.before_announce_num);		
		NewAnnounceMessage announceinfo = list.get(position);
		String opentime = announceinfo.getQ_end_time();
		// With an empty end time the title keeps the layout's text.
		if(!StringUtils.isEmpty(opentime)){
			// The part before a '.' is formatted by currentDateAndTime2 and the part after, if any,
			// is appended, so "X.123" shows as formatted X plus ".123" and "X" as formatted X.
			String open_time[] = opentime.split("\\.");
			holder.before_announce_title.setText("第" + announceinfo.getQishu() + "期 揭晓时间" + CommonTools.currentDateAndTime2(open_time[0]) + (open_time.length > 1 ? "." + open_time[1] : "")); 
		}

		// When Q_user is null the avatar and name keep the layout's defaults; because each row is
		// freshly inflated, another row's winner cannot show here.
		if(announceinfo.getQ_user() != null){
            ImageUtil.displayUserImage(FinalContent.jianlou+"/statics/uploads/"+announceinfo.getQ_user().getImg(),
                    holder.before_announce_photo);
			// Names that checkphone accepts are masked as the first three characters, "****", then
			// everything from index 7, so "12345678901" shows as "123****8901". substring(7) needs
			// at least seven characters.
			if (!CheckedIsPhoneNumUtil.checkphone(announceinfo.getQ_user()
					.getUsername())) {
				holder.before_announce_username.setText(announceinfo.getQ_user().getUsername());
			} else {
				String mobile = announceinfo.getQ_user().getUsername();
				if (!StringUtils.isEmpty(mobile)) {
					String mobile_hint1 = mobile.substring(0, 3);
					String mobile_hint2 = mobile.substring(7, mobile.length());
					holder.before_announce_username.setText(mobile_hint1 + "****"
							+ mobile_hint2);
				}
			}
		}
		// These four fields are set from the record without null checks.
		holder.before_announce_ip.setText(announceinfo.getIp());
		holder.before_announce_number.setText("用户ID:" + announceinfo.getQ_uid());
		holder.before_announce_luck_num.setText(announceinfo.getQ_user_code());
		holder.before_announce_num.setText(announceinfo.getBuy_num());

		return view;
	}
	static class BeforeAnnounceHolder{
		TextView before_announce_title;
		CircularImage before_announce_photo;
		TextView before_announce_username;
		TextView before_announce_ip;
		TextView before_announce_number;
		TextView before_announce_luck_num;
		TextView before_announce_num;
	}
}
