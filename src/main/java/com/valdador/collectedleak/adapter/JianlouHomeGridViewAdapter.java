/*
 * Fills the home grid with GoodInfoMessage items and lets a tap on a cell's cart button put that
 * item into the local shopping cart through ShoppingcarDBDao. getView builds each cell from a
 * thumbnail, a type badge, an issue title, a percentage text and a progress bar. The click
 * listener checks remaining stock, then adds or updates the cart row. For a new row it flies a
 * copy of the thumbnail from the button to the footer cart badge, using setAnim, createAnimLayout
 * and addViewToAnimLayout. When that flight ends, the badge text and FinalContent.car_num are
 * refreshed from the cart table.
 */
package com.valdador.collectedleak.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.FooterView;

import java.util.ArrayList;
import java.util.List;

public class JianlouHomeGridViewAdapter extends BaseAdapter {
	/**
	 * The items shown in the grid. changeData replaces this list, and click listeners read it at
	 * tap time, so a swap before a tap changes which item a position refers to.
	 */
	private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();
	private Context context;
	private LayoutInflater inflater;
	private ImageView buyImg;
	/**
	 * Cart rows loaded from the dao when an add animation ends; only their count is used.
	 */
	private List<GoodInfoMessage> list = new ArrayList<GoodInfoMessage>();
	/**
	 * The overlay that hosts the flying thumbnail. Each setAnim call replaces it with a newly
	 * created layer.
	 */
	private ViewGroup anim_mask_layout;
	/**
	 * Recreated on every getView call. All click listeners read this field, so they use whichever
	 * dao was created last.
	 */
	ShoppingcarDBDao dao;

	public JianlouHomeGridViewAdapter(Context context, List<GoodInfoMessage> mList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mList = mList;
	}

	public void changeData(List<GoodInfoMessage> mlist) {
		this.mList = mlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = new GridViewHolder();
		View view = inflater.inflate(R.layout.jianlou_home_gridview_item, null);
		dao = new ShoppingcarDBDao(context);
		holder.home_gridview_image = (ImageView) view.findViewById(R.id.home_gridview_image);
		holder.jianlou_ten = (ImageView) view.findViewById(R.id.jianlou_ten);
		holder.home_gridview_text = (TextView) view.findViewById(R.id.home_gridview_text);
		holder.add_shoppingcar_list = (ImageView) view.findViewById(R.id.add_shoppingcar_list);
		holder.home_gridview_pro_num = (TextView) view.findViewById(R.id.home_gridview_pro_num);
		holder.gridview_progressBar = (ProgressBar) view.findViewById(R.id.gridview_progressBar);
		String goodsthumb = FinalContent.jianlou + "/statics/uploads/" + mList.get(position).getThumb();
		ImageUtil.displayPicImage(goodsthumb, holder.home_gridview_image);
		// An empty type, or a type other than "1" or "0", leaves the badge at the layout's default
		// visibility.
		if (!StringUtils.isEmpty(mList.get(position).getType())) {
			if (mList.get(position).getType().equals("1")) {
				holder.jianlou_ten.setVisibility(View.VISIBLE);
			} else if (mList.get(position).getType().equals("0")) {
				holder.jianlou_ten.setVisibility(View.INVISIBLE);
			}
		}
		holder.home_gridview_text.setText("(第" + mList.get(position).getQishu()
				+ "期)" + mList.get(position).getTitle());
		DoubleToRateUtils openrate = new DoubleToRateUtils();
		int rate = openrate.ddouble2rate(Integer.parseInt(mList.get(position).getZongrenshu()), Integer.parseInt(mList.get(position).getShenyurenshu()));
		// The last digit of the rate is shown after the decimal point
		String prorate = Integer.toString(rate);
		// A rate of 456 gives rateint "45" and the text "45.6%". A rate of 7 gives an empty
		// rateint, so wholepart becomes "0" and the text "0.7%"; a rate of 0 shows "0.0%".
		String rateint = prorate.substring(0, prorate.length() - 1);
		String wholepart;
		if (!StringUtils.isEmpty(rateint)) {
			wholepart = rateint;
		} else {
			wholepart = "0";
		}
		holder.home_gridview_pro_num.setText(wholepart + "." + prorate.substring(prorate.length() - 1, prorate.length()) + "%");
		holder.gridview_progressBar.setProgress(rate);
		holder.add_shoppingcar_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int goods_id = mList.get(position).getId();
				// && binds tighter than ||, so this reads (type "1" and fewer than 10 left) or
				// (type "0" and fewer than 1 left). For example, a type "1" item with 9 left is
				// refused.
				if (mList.get(position).getType().equals("1")
						&& (Integer.parseInt(mList.get(position).getShenyurenshu()) < 10)
						|| (mList.get(position).getType().equals("0")
						&& (Integer.parseInt(mList.get(position).getShenyurenshu()) < 1))) {
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				} else {
					// Only positive ids reach the cart. goods_num is 10 for type "1", 1 for type
					// "0", and stays 0 for any other type.
					if (goods_id > 0) {
						int goods_num = 0;
						if (!StringUtils.isEmpty(mList.get(position).getType()) && 
								mList.get(position).getType().equals("1")) {
							goods_num = 10;
						} else if (!StringUtils.isEmpty(mList.get(position).getType()) && 
								mList.get(position).getType().equals("0")) {
							goods_num = 1;
						}
						// An item already in the cart only has goods_num passed to updatagoodsnum,
						// with no animation. A new item is inserted, and the flight starts from
						// the tapped button's window position.
						if (dao.getgoods_num(goods_id) > 0) {
							dao.updatagoodsnum(goods_id, goods_num);
							Toast.makeText(context, "加入购物车成功！", Toast.LENGTH_SHORT).show();
						} else {
							dao.addshoppingcar(goods_id, goods_num);
							int[] start_location = new int[2];
							v.getLocationInWindow(start_location);
							buyImg = new ImageView(context);
							String picstr = FinalContent.jianlou
									+ "/statics/uploads/"
									+ mList.get(position).getThumb();
							buyImg.setAdjustViewBounds(true);// 保持图片的长宽比例
							buyImg.setScaleType(ImageView.ScaleType.FIT_XY);// 图片以原图略缩填满ImageView
							buyImg.setMaxHeight(60);
							buyImg.setMaxWidth(60);
							ImageUtil.displayPicImage(picstr, buyImg);
							setAnim(buyImg, start_location);
						}		
					}
				}
			}
		});

		return view;
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// context must be an Activity, or this cast throws ClassCastException. The layer is
		// attached to the window's decor view so it is laid over the screen content.
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		// Every call adds another full-size transparent layer to the decor view.
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Positions the view at the given window location inside the animation layer.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Window coordinates become left and top margins. Because the layer fills the decor view
		// from its top-left corner, these margins put the view where the tapped button was.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	// Animates the view from its start location to the shopping cart counter
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		// FooterView.jianlou_car_num is a static view that must be non-null here. Its window
		// position is the flight's target.
		FooterView.jianlou_car_num.getLocationInWindow(end_location);
		// Both offsets are end minus start. A start of (100, 800) and an end of (300, 1500) give
		// endX 200 and endY 700.
		int endX = 0 - start_location[0] + end_location[0];
		int endY = end_location[1] - start_location[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		// X moves at constant speed while Y accelerates, so the copy follows a curve rather than a
		// straight line.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		// Passing false lets each child keep its own interpolator. The 800 ms duration set below
		// applies to both children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the flight the copy is hidden and the badge and FinalContent.car_num show how
				// many rows getAllgoods returns. An empty or null result leaves them as they were.
				v.setVisibility(View.GONE);
				list = dao.getAllgoods();
				if (list != null && list.size() > 0) {
					FinalContent.car_num = list.size();
					if(FooterView.jianlou_car_num.getVisibility() != View.VISIBLE){
						FooterView.jianlou_car_num.setVisibility(View.VISIBLE);
					}
					FooterView.jianlou_car_num.setText(list.size() + "");
				}

			}
		});

	}

	/**
	 * Created in each getView call and never stored as a tag, so it only groups the looked-up
	 * views for that call.
	 */
	static class GridViewHolder {
		ImageView home_gridview_image;
		ImageView jianlou_ten;
		TextView home_gridview_text;
		ImageView add_shoppingcar_list;
		TextView home_gridview_pro_num;
		ProgressBar gridview_progressBar;
	}
}
