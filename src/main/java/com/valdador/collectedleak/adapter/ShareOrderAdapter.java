/*
 * Binds show-order posts to list rows: the poster's avatar and name, the period and goods title,
 * the post title and body, the post time, and a grid of the post's photos fed by a fresh
 * PictureAdapter per row. The from string picks the click behaviour. For "jianlou", the avatar and
 * the name open HisMineCenterActivity with the poster's user id. For "personal_center", the name
 * is replaced by the stored user_name and the avatar opens that activity with the stored
 * mine_own_id. Any other value attaches no listeners, and from must be non-null because equals is
 * called on it.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.collectedleak.HisMineCenterActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.ShowOrderMessage;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderAdapter extends BaseAdapter{
	List<ShowOrderMessage> list=new ArrayList<ShowOrderMessage>();
	/**
	 * The photo URLs of the row being bound; a new list for each row, so that every row's
	 * PictureAdapter keeps its own photos.
	 */
	private ArrayList<String> uriList = new ArrayList<String>();
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Holds the PictureAdapter of the most recently bound row; each row's grid keeps its own
	 * instance.
	 */
	PictureAdapter adapter;
	Context context;
	LayoutInflater inflater;
	private String from;

	public ShareOrderAdapter(List<ShowOrderMessage> list, Context context,String from) {
		super();
		this.list = list;
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.from=from;
	}

	public void changeData(List<ShowOrderMessage> mlist) {
		this.list = mlist;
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
		// The position serves as the id, so ids shift when changeData replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so texts and listeners from
		// another row never linger.
		ShareOrderHolder holder=new ShareOrderHolder();
		View view=inflater.inflate(R.layout.share_order_item,null);
		holder.shared_order_photo=(CircularImage) view.findViewById(R.id.shared_order_photo);
		holder.shared_order_username=(TextView) view.findViewById(R.id.shared_order_username);
		holder.shared_order_time=(TextView) view.findViewById(R.id.shared_order_time);//晒单的时间
		holder.shared_order_title=(TextView) view.findViewById(R.id.shared_order_title);
		holder.shared_order_title_content=(TextView) view.findViewById(R.id.shared_order_title_content);
		holder.shared_order_content=(TextView) view.findViewById(R.id.shared_order_content);
		holder.share_order_image=(LinearLayout) view.findViewById(R.id.share_order_image);
		holder.share_order_gridview=(MyGridView) view.findViewById(R.id.share_order_gridview);
		
		ShowOrderMessage showorder=list.get(position);
		// These texts are set first and most are overwritten below; the name field keeps getTitle
		// only when neither username branch sets it.
		if (showorder != null) {
			ImageUtil.displayUserImage(FinalContent.jianlou+"/statics/uploads/"+showorder.getImg(), holder.shared_order_photo);
			holder.shared_order_username.setText(showorder.getTitle());
			holder.shared_order_title.setText("第" + showorder.getSd_qishu() + "期" + showorder.getSd_title());
			holder.shared_order_title_content.setText(showorder.getTitle());
			holder.shared_order_content.setText(showorder.getSd_content());
		}
			// This repeats the null check above, so everything below, including the listeners, is
			// skipped for a null entry.
			if(list.get(position)!=null){
				//设置用户头像
				ImageUtil.displayUserImage(FinalContent.jianlou+"/statics/uploads/"+list.get(position).getImg(), holder.shared_order_photo);
				String username=list.get(position).getUsername();
				// A non-empty username that checkphone rejects is shown as is.
				if(username!=null && !"".equals(username)&& !CheckedIsPhoneNumUtil.checkphone(username)){
					//不为空，也不是手机号，是用户名
					holder.shared_order_username.setText(username);
				}else if(!StringUtils.isEmpty(username)){
						// A phone-number username is masked by keeping the first three characters
						// and those from index 7 on: 13812345678 becomes 138****5678. A value
						// shorter than seven characters would throw here.
						String mobile_hint1 =username.substring(0, 3);
						 String mobile_hint2 =username.substring(7, username.length());
						 holder.shared_order_username.setText(mobile_hint1+"****"+mobile_hint2);
				}
				holder.shared_order_title.setText("(第" + list.get(position).getSd_qishu() + "期 )" + list.get(position).getTitle());//商品名称
				holder.shared_order_title_content.setText(list.get(position).getSd_title());//描述的名称
				holder.shared_order_content.setText(list.get(position).getSd_content());//描述的内容
				// Without a time, the field keeps its layout text.
				if(!StringUtils.isEmpty(list.get(position).getSd_time())){
					String showtime = CommonTools.getDate(list.get(position).getSd_time());
					holder.shared_order_time.setText(showtime);
				}
				
				// Photo names are separated by semicolons and each gets the uploads path as a
				// prefix. "a.jpg;b.jpg" yields two URLs, and an empty photolist yields an empty
				// grid.
				uriList = new ArrayList<String>();
				String photolist=list.get(position).getSd_photolist();
				if(!StringUtils.isEmpty(photolist)){
					String[] photolist_str = photolist.split(";");
					if(photolist_str!=null&&photolist_str.length>0){
						if (uriList != null) {
							uriList.clear();
						}
						for(int i=0;i<photolist_str.length;i++){
							uriList.add(FinalContent.jianlou+"/statics/uploads/"+photolist_str[i]);
						}
					}
				}
				//设置九宫格的图片适配器
				adapter = new PictureAdapter(context, uriList);
				holder.share_order_gridview.setAdapter(adapter);
				// Disabling the grid keeps it from taking focus and clicks away from the list row.
				holder.share_order_gridview.setFocusable(false);
				holder.share_order_gridview.setClickable(false);
				holder.share_order_gridview.setEnabled(false); 
				//两个跳转，在mine个人中心界面晒单不一样
				if(from.equals("jianlou")){
					holder.shared_order_photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent_center=new Intent(context, HisMineCenterActivity.class);
							// position is final and list is read at click time, so the id comes
							// from whichever list is current when clicked.
							intent_center.putExtra("uid", list.get(position).getSd_userid());
							context.startActivity(intent_center);
						}
					});
					holder.shared_order_username.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent_center=new Intent(context, HisMineCenterActivity.class);
							intent_center.putExtra("uid", list.get(position).getSd_userid());
							context.startActivity(intent_center);
						}
					});
				}
				// In the personal centre every row shows the stored user name when one exists, and
				// only the avatar gets a listener.
				if(from.equals("personal_center")){
					if(SPUtil.getData(context, "user_name")!=null){
						holder.shared_order_username.setText(SPUtil.getData(context, "user_name"));
					}
					holder.shared_order_photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent_center=new Intent(context, HisMineCenterActivity.class);
						    intent_center.putExtra("uid", SPUtil.getData(context, "mine_own_id"));
							context.startActivity(intent_center);
						}
					});
				}
		}
		return view;
	}

	/**
	 * Used only within getView; it is not attached to the view as a tag.
	 */
	static class ShareOrderHolder{
		CircularImage shared_order_photo;
		TextView shared_order_username;
		TextView shared_order_time;
		TextView shared_order_title;
		TextView shared_order_title_content;
		TextView shared_order_content;
		LinearLayout share_order_image;
		MyGridView share_order_gridview;
	}
}
