/*
 * Feeds a list of UserInfoMessage records into rows of the goods_announcement_item layout, each
 * showing the user's photo, a name with phone numbers partly masked, an IP, a count and a
 * formatted time. The owner passes the list to the constructor and can swap it with changedata,
 * which triggers a redraw. getCount, getItem and getView all read that same list field.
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
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailAnnouncementAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<UserInfoMessage> list = new ArrayList<UserInfoMessage>();
	public GoodsDetailAnnouncementAdapter(Context context,List<UserInfoMessage> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Keeps the caller's list by reference, so the next redraw shows whatever mlist holds at that
	 * moment.
	 */
	public void changedata(List<UserInfoMessage> mlist){
		this.list = mlist;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return (list == null ? 0:list.size());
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
		// Each call inflates a new row and looks up its views. The holder lives only for this call
		// and is never stored as a tag.
		AnnounceHolder holder = new AnnounceHolder();
		View view = inflater.inflate(R.layout.goods_announcement_item, null);
		holder.announcementil_photo = (CircularImage) view.findViewById(R.id.announcementil_photo);
		holder.username = (TextView) view.findViewById(R.id.username);
		holder.announcement_ip = (TextView) view.findViewById(R.id.announcement_ip);
		holder.announce_num = (TextView) view.findViewById(R.id.announce_num);
		holder.announce_time = (TextView) view.findViewById(R.id.announce_time);
		UserInfoMessage userinfo = list.get(position);
		if(userinfo != null){
		    // The photo URL is the FinalContent.jianlou base, then the uploads path, then the
		    // stored file name.
		    String photostr = FinalContent.jianlou+"/statics/uploads/"+userinfo.getUphoto();
		    ImageUtil.displayUserImage(photostr, holder.announcementil_photo);
		    String username = userinfo.getUsername();
		    boolean ischeck = CheckedIsPhoneNumUtil.checkphone(username);
		    if(!ischeck){
		    	holder.username.setText(username);
		    }else{
		    	if(!StringUtils.isEmpty(username)){
		    		// Mask the middle digits of a phone number
		    		String mobile_hint1 = username.substring(0,3);
		    		// For an 11-character name such as 13812345678, the first three and everything
		    		// from index 7 on are kept, so the row shows 138****5678.
		    		String mobile_hint2 = username.substring(7,username.length());
		    		holder.username.setText(mobile_hint1+"****"+mobile_hint2);
		    	}
		    }
		    holder.announcement_ip.setText(userinfo.getIp());
		    holder.announce_num.setText(userinfo.getGonumber());
		    String announce_time = userinfo.getTime();
		    if(!StringUtils.isEmpty(announce_time)){
		    	// split takes a regex, so the dot is escaped. The part before the first dot goes
		    	// through CommonTools.currentDateAndTime and the part after it is appended as a
		    	// fraction. For example "X.25" shows the formatted X plus ".25", while a bare "X"
		    	// gets ".000".
		    	String[] times = announce_time.split("\\.");
		    	String jointime = CommonTools.currentDateAndTime(times[0]);
		    	if(times.length > 1 && !StringUtils.isEmpty(times[1])){
		    	    holder.announce_time.setText(jointime+"."+times[1]);
		    	}else{
		    		holder.announce_time.setText(jointime+".000");
		    	}
		    }
		}
		return view;
	}
	static class AnnounceHolder{
		CircularImage announcementil_photo;
		TextView username;
		TextView announcement_ip;
		TextView announce_num;
		TextView announce_time;
	}
}
