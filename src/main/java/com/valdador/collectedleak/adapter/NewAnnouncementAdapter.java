/*
 * Adapter for a list of announced items: each row shows a picture, an issue number with the title,
 * and either a countdown or the winner's details. getView reuses rows through a holder kept as the
 * view's tag, fills the picture and title, then calls updateNewAnnouncedData. That method compares
 * the item's down_time with the time elapsed since this adapter was built, both counted in
 * hundredths of a second. If time remains it shows a countdown; otherwise setdata fills in the
 * winner's name, code and draw time. The countdown text changes only when getView or
 * updateNewAnnouncedData runs again.
 */
package com.valdador.collectedleak.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.NewAnnounceMessage;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NewAnnouncementAdapter extends BaseAdapter {
	private List<NewAnnounceMessage> mList = new ArrayList<NewAnnounceMessage>();
	private Context context;
	/**
	 * Overwritten with the current time, in hundredths, on every updateNewAnnouncedData call.
	 */
	private long serverTime=0;
	/**
	 * Fixed when the adapter is built, in hundredths of a second (milliseconds / 10). Every
	 * countdown is measured from this moment, and changeData does not reset it.
	 */
	private long nowSystemTime=System.currentTimeMillis()/10;
	
	String mesc;
	String minutes;
	String seconds;
	
	public NewAnnouncementAdapter(List<NewAnnounceMessage> list,Context context) {
		this.mList = list;
		this.context=context;
	}

	public void changeData(List<NewAnnounceMessage> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		NewAnnouncementHolder holder;
		// A fresh row finds its child views once and stores them in the tag. A recycled row takes
		// them back from the tag.
		if (convertView == null) {
			holder = new NewAnnouncementHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.new_announcement_item, null);
			holder.goodsimage = (ImageView) convertView.findViewById(R.id.announcement_gridview_image);
			holder.newannounce_ten = (ImageView) convertView.findViewById(R.id.newannounce_ten);
			holder.goodsname = (TextView) convertView.findViewById(R.id.announcement_gridview_name);
			holder.announcement_linear=(LinearLayout)convertView.findViewById(R.id.announcement_linear);
			holder.username = (TextView) convertView.findViewById(R.id.announcement_username);
			holder.user_number = (TextView) convertView.findViewById(R.id.announcement_number);
			holder.open_time = (TextView) convertView.findViewById(R.id.announcement_time);
			holder.cutdown_time=(TextView)convertView.findViewById(R.id.cutdown_time);
			convertView.setTag(holder);
		} else
			holder = (NewAnnouncementHolder) convertView.getTag();
		if (mList != null && mList.size() > 0) {
			// Type "1" shows the badge and "0" hides it.
			if (!StringUtils.isEmpty(mList.get(position).getType())) {
				if (mList.get(position).getType().equals("1"))
					holder.newannounce_ten.setVisibility(View.VISIBLE);
				else if (mList.get(position).getType().equals("0"))
					holder.newannounce_ten.setVisibility(View.INVISIBLE);
			}
			// The picture URL is the FinalContent.jianlou base, then "/statics/uploads/", then the
			// item's thumb.
			ImageUtil.displayPicImage(FinalContent.jianlou+"/statics/uploads/"+mList.get(position).getThumb(), holder.goodsimage);
			holder.goodsname.setText("(第" + mList.get(position).getQishu() + "期)"+ mList.get(position).getTitle());
			updateNewAnnouncedData(holder,position);
		}
		return convertView;
	}
	
	public class NewAnnouncementHolder {
		ImageView goodsimage;
		ImageView newannounce_ten;
		TextView goodsname;
		LinearLayout announcement_linear;
		TextView username;
		TextView user_number;
		TextView open_time;
		TextView cutdown_time;
	}
	
	@SuppressLint("SimpleDateFormat") 
	public void updateNewAnnouncedData(NewAnnouncementHolder holder,final int position) {
		serverTime=System.currentTimeMillis()/10;
		String announce_time=mList.get(position).getDown_time();	
		if(!StringUtils.isEmpty(announce_time)){
			// down_time is in seconds and is turned into hundredths. For example, "5.5" becomes
			// 550.0, whose text "550.0" splits on the dot to "550".
			String hundredths=Double.toString(Double.parseDouble(announce_time)*100);
			if(Double.parseDouble(hundredths)>0){
				holder.announcement_linear.setVisibility(View.GONE);
				holder.cutdown_time.setVisibility(View.VISIBLE);
				String []times=hundredths.split("\\.");
				// Remaining time = start + duration − now. If 100 hundredths have passed since
				// construction, 550 gives 450, which is 4.5 s.
				long endtimes=nowSystemTime+Long.parseLong(times[0])-serverTime;
				if(endtimes>0){
					SimpleDateFormat format=new SimpleDateFormat("mm:ss:SSS");
					// a span, not a clock time: no zone offset
					format.setTimeZone(TimeZone.getTimeZone("GMT"));
					// Hundredths are turned back into milliseconds. For 450 that is 4500 ms,
					// formatted as "00:04:500". Dropping the last character leaves "00:04:50", so
					// the display shows hundredths.
					Date dt =new Date(10*endtimes);
					String timestr = format.format(dt);
					holder.cutdown_time.setText(timestr.substring(0, timestr.length()-1));
				}else{
					holder.cutdown_time.setVisibility(View.GONE);
					holder.announcement_linear.setVisibility(View.VISIBLE);
					setdata(holder,position);
				}
			}else{
				holder.cutdown_time.setVisibility(View.GONE);
				holder.announcement_linear.setVisibility(View.VISIBLE);
				setdata(holder,position);
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	private void setdata(NewAnnouncementHolder holder,int position){
		if (mList.get(position).getQ_user() != null) {
			String username = mList.get(position).getQ_user().getUsername();
			// A username that passes the phone check is masked. It keeps the first 3 characters,
			// adds "****", then keeps everything from index 7. For example, "12345678901" shows as
			// "123****8901".
			if (!CheckedIsPhoneNumUtil.checkphone(username))
				holder.username.setText(username);
			else {
				if (!StringUtils.isEmpty(username)) {
					String mobile_hint1 = username.substring(0, 3);
					String mobile_hint2 = username.substring(7, username.length());
					holder.username.setText(mobile_hint1+ "****" + mobile_hint2);
				}
			}
		}	
		holder.user_number.setText(mList.get(position).getQ_user_code());
		// q_end_time is in seconds. Any fractional part is cut off before converting to
		// milliseconds, so "100.5" becomes 100000 ms.
		long announcetime=Long.parseLong(mList.get(position).getQ_end_time().split("\\.")[0])*1000;
		Date announcedate=new Date(announcetime);
		// A draw time on today's date shows as "今天" plus HH:mm. Other days show the full date and
		// time, in the device's default zone.
		if (isToday(announcedate)) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			holder.open_time.setText("今天  " + sdf.format(announcedate));
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			holder.open_time.setText(sdf.format(announcedate));
		}
	}
	
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own formatter. It is static, so
	 * all instances share it.
	 */
	private static final ThreadLocal<SimpleDateFormat> dayFormatter = new ThreadLocal<SimpleDateFormat>() {
		@SuppressLint("SimpleDateFormat")
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * Two dates count as the same day when their yyyy-MM-dd text matches in the default time zone.
	 * A null date gives false.
	 */
	public static boolean isToday(Date announcedate) {
		boolean b = false;
		Date today = new Date();
		if (announcedate != null) {
			String nowDate = dayFormatter.get().format(today);
			String timeDate = dayFormatter.get().format(announcedate);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}
}
