/*
 * Builds the rows of a list of goods participation records. While an item's remaining count is not
 * "0", its row shows a progress bar and a buy button; once it is "0", the row shows the winner,
 * the lucky code and the announce time. The host passes the rows and the from and uid strings to
 * the constructor, swaps rows with changeData, and can register a Handler that is told when a
 * row's user block is tapped. The detail links open JianlouDetailActivity with the row's ids and
 * counts. The buy button adds the item to the cart table through ShoppingcarDBDao and then opens
 * MyShoppingcarActivity.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.JianlouDetailActivity;
import com.valdador.collectedleak.MyShoppingcarActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的参与记录，获得的商品的该类型记录的Adapter
 * @类别 adpter
 */
public class JianlouRecordAdapter extends BaseAdapter {
	/**
	 * Backing rows, replaced by reference in changeData; getCount treats null as empty, but
	 * getItem and getView index into it directly, so it must be non-null whenever getCount is
	 * above zero.
	 */
	List<GoodInfoMessage> list = new ArrayList<GoodInfoMessage>();
	Context context;
	LayoutInflater inflater;
	/**
	 * from selects the row mode and must be non-null, since getView calls equals on it; time only
	 * keeps the last announce time formatted by getView.
	 */
	String uid, from, time;
	/**
	 * Reassigned on every getView call, so a buy click uses whichever DAO instance the most recent
	 * getView created.
	 */
	ShoppingcarDBDao dao;// 数据库操作类
	// 通过  mhandler  向外传值
	public Handler mhandler ;
	
	/**
	 * The list is stored as given, not copied, so later changes to it by the caller show up after
	 * the next notifyDataSetChanged.
	 */
	public JianlouRecordAdapter(List<GoodInfoMessage> list, Context context,String from,String uid) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.from=from;
		this.uid=uid;
	}

	
	
	/**
	 * Swaps in the new list and asks the attached list view to rebuild its visible rows through
	 * getView.
	 */
	public void changeData(List<GoodInfoMessage> mlist){
		this.list=mlist;
		notifyDataSetChanged();
	}
	
	
	
	public Handler getMhandler() {
		return mhandler;
	}



	/**
	 * The field is also public, so the handler can be set either here or directly; a null handler
	 * makes user-block taps do nothing.
	 */
	public void setMhandler(Handler mhandler) {
		this.mhandler = mhandler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		JianLouRecordHolder holder = new JianLouRecordHolder();
		// A fresh row is inflated on every call and convertView is ignored, so every row gets its
		// own holder and listeners bound to its own position.
		View view = inflater.inflate(R.layout.jianlou_record_item, null);
		dao = new ShoppingcarDBDao(context);
		holder.jianlou_record_head_photo = (ImageView) view.findViewById(R.id.jianlou_record_head_photo);
		holder.jianlou_record_name = (TextView) view.findViewById(R.id.jianlou_record_name);
		holder.jianlou_record_number = (TextView) view.findViewById(R.id.jianlou_record_number);
		holder.jianlou_record_username = (LinearLayout) view.findViewById(R.id.jianlou_record_username);
		holder.jianlou_record_username_text = (TextView) view.findViewById(R.id.jianlou_record_username_text);
		holder.jianlou_record_join_num = (LinearLayout) view.findViewById(R.id.jianlou_record_join_num);
		holder.jianlou_record_join_num_text = (TextView) view.findViewById(R.id.jianlou_record_join_num_text);
		holder.jianlou_record_join_detail = (TextView) view.findViewById(R.id.jianlou_record_join_detail);
		holder.jianlou_record_winning = (LinearLayout) view.findViewById(R.id.jianlou_record_winning);
		holder.jianlou_record_luck_num = (LinearLayout) view.findViewById(R.id.jianlou_record_luck_num);
		holder.jianlou_record_luck_num_text = (TextView) view.findViewById(R.id.jianlou_record_luck_num_text);
		holder.jianlou_record_count_join = (LinearLayout) view.findViewById(R.id.jianlou_record_count_join);
		holder.jianlou_record_count_join_text = (TextView) view.findViewById(R.id.jianlou_record_count_join_text);
		holder.jianlou_record_announce_time = (TextView) view.findViewById(R.id.jianlou_record_announce_time);
		holder.jianlou_record_his_join = (TextView) view.findViewById(R.id.jianlou_record_his_join);
		holder.jianlou_record_buy = (LinearLayout) view.findViewById(R.id.jianlou_record_buy);
		holder.jianlou_recored_follow_buy = (ImageView) view.findViewById(R.id.jianlou_recored_follow_buy);
		holder.jianlou_record_ing = (RelativeLayout) view.findViewById(R.id.jianlou_record_ing);
		holder.jianlou_record_count = (TextView) view.findViewById(R.id.jianlou_record_count);
		holder.jianlou_record_remainder = (TextView) view.findViewById(R.id.jianlou_record_remainder);
		holder.jianlou_record_progressBar = (ProgressBar) view.findViewById(R.id.jianlou_record_progressBar);
		holder.jianlou_record_downtime = (LinearLayout) view.findViewById(R.id.jianlou_record_downtime);

		
		
		// position must lie within list; the click listeners below look the item up again by
		// position when they fire, so they see the current list rather than this snapshot.
		GoodInfoMessage info = list.get(position);
		
		//当来自中奖记录的时候
		if(from.equals("winning")){
			holder.jianlou_record_username.setVisibility(View.GONE);
		}else{
			// This only sets the default; the unannounced branch below hides the user block again
			// whatever from is.
			holder.jianlou_record_username.setVisibility(View.VISIBLE);
		}
		
		
		//判断是否揭晓
		if (!info.getShenyurenshu().equals("0")) {//未揭晓
			holder.jianlou_record_username.setVisibility(View.GONE);
			holder.jianlou_record_username_text.setVisibility(View.GONE);
			holder.jianlou_record_number.setVisibility(View.GONE);
			holder.jianlou_record_join_num.setVisibility(View.VISIBLE);
			holder.jianlou_record_winning.setVisibility(View.GONE);
			holder.jianlou_record_buy.setVisibility(View.VISIBLE);
			holder.jianlou_record_ing.setVisibility(View.VISIBLE);
			holder.jianlou_record_progressBar.setVisibility(View.VISIBLE);
			holder.jianlou_record_downtime.setVisibility(View.GONE);
		} else {//已揭晓
			// When the end time is empty, the announced branch leaves every view at its layout
			// default.
			String goodstimes = info.getQ_end_time(); 

			if (!StringUtils.isEmpty(goodstimes)) {
				// Keeps the text before the first dot, e.g. "1500000000.25" gives "1500000000",
				// which must then parse as a number.
				String jointime = goodstimes.split("\\.")[0];
				double deadline = Double.parseDouble(jointime);
				// Announced but with no winner data: the row shows a placeholder name and the
				// announce-time block instead of the winner block.
				if (info.getData() == null) {
					holder.jianlou_record_username_text.setText("敬请期待...");
					holder.jianlou_record_number.setVisibility(View.VISIBLE);
					holder.jianlou_record_join_num.setVisibility(View.VISIBLE);
					holder.jianlou_record_winning.setVisibility(View.GONE);
					holder.jianlou_record_buy.setVisibility(View.GONE);
					holder.jianlou_record_downtime.setVisibility(View.VISIBLE);
					holder.jianlou_record_ing.setVisibility(View.GONE);
					holder.jianlou_record_progressBar.setVisibility(View.GONE);
					holder.jianlou_record_luck_num_text.setVisibility(View.GONE);
				} else {
					String mobile = info.getData().getUsername();
					// A value that checkphone rejects is shown as is; an accepted value of at
					// least 7 characters keeps its first 3 and everything from index 7, e.g.
					// "13812345678" becomes "138****5678".
					if (!CheckedIsPhoneNumUtil.checkphone(mobile)) {
						holder.jianlou_record_username_text.setText(mobile);
					} else {
						if(!StringUtils.isEmpty(mobile)){
							String mobile_hint1 = mobile.substring(0, 3);
							String mobile_hint2 = mobile.substring(7, mobile.length());
							holder.jianlou_record_username_text.setText(mobile_hint1 + "****" + mobile_hint2);
						}
					}
					holder.jianlou_record_number.setVisibility(View.VISIBLE);
					holder.jianlou_record_join_num.setVisibility(View.VISIBLE);
					holder.jianlou_record_winning.setVisibility(View.VISIBLE);
					holder.jianlou_record_buy.setVisibility(View.GONE);
					holder.jianlou_record_ing.setVisibility(View.GONE);
					holder.jianlou_record_progressBar.setVisibility(View.GONE);
					holder.jianlou_record_luck_num_text.setText(info.getData().getQ_user_code());
					holder.jianlou_record_downtime.setVisibility(View.GONE);
				}
			}
		}

		/******************************* 数据 *************************************************/
		ImageUtil.displayPicImage(FinalContent.jianlou + "/statics/uploads/" + info.getThumb(), holder.jianlou_record_head_photo);
		holder.jianlou_record_name.setText("(第" + info.getShopqishu() + "期)" + info.getTitle());
		holder.jianlou_record_number.setText("总需:" + list.get(position).getZongrenshu() + "次");
		holder.jianlou_record_count_join_text.setText(list.get(position).getNum()+"");
		
		// Buy visibility is decided again here and overrides the branches above: it is shown only
		// when the remaining count parses to a value above zero.
		if (StringUtils.isEmpty(info.getShenyurenshu())) {
			holder.jianlou_record_buy.setVisibility(View.GONE);
		} else if (Integer.parseInt(info.getShenyurenshu()) > 0) {
			holder.jianlou_record_buy.setVisibility(View.VISIBLE);
		} else {
			holder.jianlou_record_buy.setVisibility(View.GONE);
		}
		

		if (info.getData() == null) {
			// Without winner data the item's own num is shown; with it, the winner's num is shown
			// together with the announce time.
			holder.jianlou_record_join_num_text.setText("TA的参与次数:" + Integer.toString(info.getNum()));
		} else {
			holder.jianlou_record_join_num_text.setText("TA的参与次数:" + Integer.toString(info.getData().getNum()));

			String announce_time = info.getData().getQ_end_time();
			if (!StringUtils.isEmpty(announce_time)) {
				// Only the part before the first dot is passed to CommonTools.currentDateAndTime.
				String[] times = announce_time.split("\\.");
				time = CommonTools.currentDateAndTime(times[0]);
				holder.jianlou_record_announce_time.setText("揭晓时间:" + time);
			}
		}

		holder.jianlou_record_count.setText("总需:" + info.getZongrenshu());
		holder.jianlou_record_remainder.setText(info.getShenyurenshu());
		
		DoubleToRateUtils rate = new DoubleToRateUtils();

		// Both the total and the remaining counts must be integer strings; DoubleToRateUtils turns
		// them into the progress value.
		int rateproent = rate.ddouble2rate(Integer.parseInt(info.getZongrenshu()), Integer.parseInt(info.getShenyurenshu()));
		holder.jianlou_record_progressBar.setProgress(rateproent);
		
		
		// 点击用户信息时通过 mhandler 传出该用户的uid
		holder.jianlou_record_username.setTag(position);
		// Sends what=2 with arg1 set to the row position taken from the tag; the bundle carries
		// the winner's uid only when the item has data, and is empty otherwise.
		holder.jianlou_record_username.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mhandler != null) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = (Integer) v.getTag();
					Bundle bundle = new Bundle();
					if(list.get(position).getData()!=null){
						bundle.putString("uid", list.get(position).getData().getUid());
					}				
					msg.setData(bundle);
					mhandler.sendMessage(msg);
				}
			}
		});
		
		
		// With winner data, the detail screen gets the winner's uid, end time and num; without it,
		// it gets this adapter's uid and the item's own num.
		holder.jianlou_record_join_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_detail = new Intent(context, JianlouDetailActivity.class);
				intent_detail.putExtra("shopid", list.get(position).getShopid());
				intent_detail.putExtra("qishu", list.get(position).getShopqishu());
				intent_detail.putExtra("goodsname", list.get(position).getTitle());
				if( list.get(position).getData()!=null){
					intent_detail.putExtra("jointime", list.get(position).getData().getQ_end_time() );
					intent_detail.putExtra("uid", list.get(position).getData().getUid() ); // 参与用户的uid
					intent_detail.putExtra("hisjoinnum", list.get(position).getData().getNum()+"");// 该用户在该活动中的参与次数
				}else{
					intent_detail.putExtra("hisjoinnum", list.get(position).getNum()+"");
					intent_detail.putExtra("uid", uid); //已登陆用户的uid
				}	
				// Total joins are the total count minus the remaining count, e.g. 100 total and 30
				// remaining give 70.
				int joinnum = Integer.parseInt(list.get(position).getZongrenshu()) - Integer.parseInt(list.get(position).getShenyurenshu());
				intent_detail.putExtra("joinnum", joinnum + "");//总参与次数
				context.startActivity(intent_detail);
			}
		});
		
		
		// Unlike the detail link, this always passes this adapter's uid and the item's own num,
		// even when winner data is present.
		holder.jianlou_record_his_join.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_detail = new Intent(context, JianlouDetailActivity.class);
				intent_detail.putExtra("shopid", list.get(position).getShopid());
				intent_detail.putExtra("qishu", list.get(position).getShopqishu());
				intent_detail.putExtra("goodsname", list.get(position).getTitle());
				
				if( list.get(position).getData()!=null){
					intent_detail.putExtra("jointime", list.get(position).getData().getQ_end_time() );
				}
				//总参与次数
				int joinnum = Integer.parseInt(list.get(position).getZongrenshu()) - Integer.parseInt(list.get(position).getShenyurenshu());
				intent_detail.putExtra("joinnum", joinnum + "");

			// 用户参与总次数
				intent_detail.putExtra("hisjoinnum", list.get(position).getNum() + "");
				// 本页面用户的uid
				intent_detail.putExtra("uid", uid);
				context.startActivity(intent_detail);
			}
		});
		
		
		// 加入购物车
		holder.jianlou_record_buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Type "1" needs at least 10 remaining and adds in steps of 10; type "0" needs at
				// least 1 and adds in steps of 1. Any other type passes this check, changes
				// nothing in the cart, and still opens the cart screen.
				if ((list.get(position).getType().equals("1") && (Integer.parseInt(list.get(position).getShenyurenshu()) < 10)) || (list.get(position).getType().equals("0") && (Integer.parseInt(list.get(position).getShenyurenshu()) < 1))) {
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				} else {
					int goods_id = Integer.parseInt(list.get(position).getShopid());// 商品的id
					// An item already in the cart has its quantity updated, and a new one is
					// inserted; FinalContent.car_num is refreshed from dao.getsum only after an
					// insert.
					if (dao.getgoods_num(goods_id) > 0) {
						if (list.get(position).getType().equals("0")) {
							dao.updatagoodsnum(goods_id, 1);
						} else if (list.get(position).getType().equals("1")) {
							dao.updatagoodsnum(goods_id, 10);
						}
					} else {
						if (list.get(position).getType().equals("0")) {
							dao.addshoppingcar(goods_id, 1);
						} else if (list.get(position).getType().equals("1")) {
							dao.addshoppingcar(goods_id, 10);
						}
						FinalContent.car_num = dao.getsum();
					}
					Intent intent_car = new Intent(context, MyShoppingcarActivity.class);
					context.startActivity(intent_car);
				}
			}
		});

		return view;
	}

	/**
	 * A plain field holder filled in getView; it is never stored as the view's tag.
	 */
	static class JianLouRecordHolder {
		ImageView jianlou_record_head_photo;// 商品图片
		TextView jianlou_record_name;// 商品名称+第**期
		TextView jianlou_record_number;/* 获取商品的总参与人数 */
		LinearLayout jianlou_record_username;// 中奖用户信息
		TextView jianlou_record_username_text;// 中奖用户名称
		LinearLayout jianlou_record_join_num;// 参与次数的布局
		TextView jianlou_record_join_num_text;// 参与次数
		TextView jianlou_record_join_detail;// 查看参与详情*
		LinearLayout jianlou_record_winning;// 中奖所要显示的下半部*
		LinearLayout jianlou_record_luck_num;// 获取幸运彩号*
		TextView jianlou_record_luck_num_text;// 中奖号码内容
		LinearLayout jianlou_record_count_join;// 获取用户参与的信息*
		TextView jianlou_record_count_join_text;// 用户参与次数
		TextView jianlou_record_announce_time;// 揭晓时间
		TextView jianlou_record_his_join;// 我的参与

		// 底部显示参与的下半部
		LinearLayout jianlou_record_buy;/* 立刻购买 */
		ImageView jianlou_recored_follow_buy;// 跟买*
		RelativeLayout jianlou_record_ing;// 进度添加的布局*
		TextView jianlou_record_count; // 达到的总需 count
		TextView jianlou_record_remainder; // 剩余的次数 residue
		ProgressBar jianlou_record_progressBar;// 进度条 pb
		LinearLayout jianlou_record_downtime;// 揭晓显示*
	}

}
