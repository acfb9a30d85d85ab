/*
 * Backs a shopping-cart list in which each row shows a goods item's title, image, totals and
 * progress, and lets the user change its quantity, open its details or pay for it alone. Quantity
 * changes from the minus, plus and all buttons go to the item model, then to ShoppingcarDBDao,
 * then to changeprice on a ShoppingcarFragment. Items of type "1" move in multiples of 10 with a
 * floor of 10, and others move in steps of 1. A click on the quantity label stores the row's
 * index, type, remaining count and id in fields, then builds an EditCartNumDialog whose confirm
 * handler reads those fields, so that click must come first. getUserBuyNum and the dialog's
 * confirm branch apply the same clamping to typed counts.
 */
package com.valdador.collectedleak.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.LoginActivity;
import com.valdador.collectedleak.PayOrderActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.dialog.CartDialog;
import com.valdador.collectedleak.dialog.EditCartNumDialog;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.fragment.ShoppingcarFragment;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingcarAdapter extends BaseAdapter {
	/**
	 * Rows shown by the adapter; getCount treats null as empty, and changedata refills this same
	 * list object in place.
	 */
	private List<GoodInfoMessage> list=new ArrayList<GoodInfoMessage>();
	/**
	 * Single-item order passed to PayOrderActivity; it is cleared and refilled on each pay click.
	 */
	private List<GoodInfoMessage> listbuy=new ArrayList<GoodInfoMessage>();
	/**
	 * Row index of the last quantity-label click, -1 until then; the dialog's confirm handler
	 * writes to list.get(index).
	 */
	public int index=-1;
	private  Context context;
	ShoppingcarFragment cartfragment;
	ShoppingcarDBDao dao;
	String token;
	/**
	 * Static, so one value is shared by all adapter instances; it is written with the row's
	 * buy_num on each quantity-label click.
	 */
	public static String buynum=null;
	EditCartNumDialog dialog;
	/**
	 * isten, remain and gid hold the clicked row's type, remaining count and id for the dialog and
	 * changeEditTextData; quantityView is that row's label.
	 */
	String isten;
	TextView quantityView;
	String remain;
	int gid;
	public ShoppingcarAdapter(List<GoodInfoMessage> list,Context context,String token) {
		this.list = list;
		this.context=context;
		this.token=token;
		 // changeprice is called on this fragment instance, which the adapter creates itself.
		 cartfragment = new ShoppingcarFragment();
		 dao=new ShoppingcarDBDao(context);
	}

	/**
	 * Empties the current list in place and appends mlist, so a caller holding the object from
	 * getList sees the new rows. The token is replaced too, and it decides whether pay opens the
	 * order screen or the login screen.
	 */
	public void changedata(List<GoodInfoMessage> mlist, String token) {
		 if(list!=null) {
			 list.clear();
		 }
		 list.addAll(mlist);
		 this.token=token;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and holder and ignores convertView, so every listener below
		// captures this call's holder, position and goodinfo.
		final ShoppingcarHolder holder=new ShoppingcarHolder();
		View view=LayoutInflater.from(context).inflate(R.layout.shoppingcar_item,null);
		holder.shoppingcar_item_title=(TextView) view.findViewById(R.id.shoppingcar_item_title);
		holder.cart_list_ten=(ImageView) view.findViewById(R.id.cart_list_ten);
		holder.shoppingcar_item_image=(ImageView) view.findViewById(R.id.shoppingcar_item_image);
		holder.shoppingcar_item_pay=(ImageView) view.findViewById(R.id.shoppingcar_item_pay);
		holder.shoppingcar_item_count=(TextView) view.findViewById(R.id.shoppingcar_item_count);
		holder.shoppingcar_item_remain=(TextView) view.findViewById(R.id.shoppingcar_item_remain);
		holder.shoppingcar_item_progressBar=(ProgressBar) view.findViewById(R.id.shoppingcar_item_progressBar);
		holder.shoppingcar_item_decreasing=(ImageView) view.findViewById(R.id.shoppingcar_item_decreasing);
		holder.shoppingcar_item_quantity=(TextView) view.findViewById(R.id.shoppingcar_item_quantity);
		holder.shoppingcar_item_increment=(ImageView) view.findViewById(R.id.shoppingcar_item_increment);
		holder.shoppingcar_item_all=(ImageView) view.findViewById(R.id.shoppingcar_item_all);
		
		holder.shoppingcar_item_quantity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stores the row's state in fields before initdialog, because the dialog's confirm
				// handler reads these fields later rather than the row itself.
				index=position;
				buynum=list.get(position).getBuy_num();
				isten=list.get(position).getType();
				remain=list.get(position).getShenyurenshu();
				gid=list.get(position).getId();
				quantityView=holder.shoppingcar_item_quantity;
				initdialog();
				 // The new dialog is handed to CartDialog.init_dialog.
				 CartDialog sd=new CartDialog();
				 sd.init_dialog( dialog);						
			}
		});
		
		final GoodInfoMessage goodinfo=list.get(position);	
		
		// A type other than "1" or "0", or an empty one, leaves the badge with the visibility set
		// in the layout.
		if(!StringUtils.isEmpty(list.get(position).getType())&&list.get(position).getType().equals("1")) {
			holder.cart_list_ten.setVisibility(View.VISIBLE);
    	}else if(!StringUtils.isEmpty(list.get(position).getType())&&list.get(position).getType().equals("0")){
    		holder.cart_list_ten.setVisibility(View.INVISIBLE);
    	}
		
		holder.shoppingcar_item_title.setText("(第"+goodinfo.getQishu()+"期)"+goodinfo.getTitle());
		ImageUtil.displayPicImage(FinalContent.jianlou+"/statics/uploads/"+goodinfo.getThumb(), holder.shoppingcar_item_image);
		
		// 总人数
		int countneed;
		// An empty total counts as 0; a non-numeric value makes Integer.parseInt throw.
		if(!StringUtils.isEmpty(goodinfo.getZongrenshu())){
			countneed=Integer.parseInt(goodinfo.getZongrenshu());
		}else{
			countneed=0;
		}	
		holder.shoppingcar_item_count.setText("总需:"+countneed);
				
		//剩余人数
		int remainneed;
		if(!StringUtils.isEmpty(goodinfo.getShenyurenshu())){
			remainneed=Integer.parseInt(goodinfo.getShenyurenshu());
		}else{
			remainneed=0;
		}
		holder.shoppingcar_item_remain.setText(remainneed+"");
				
		//进度
		DoubleToRateUtils parecent=new DoubleToRateUtils();
		// The bar shows whatever ddouble2rate returns for the total and remaining counts.
		int joinparecent=parecent.ddouble2rate(countneed,remainneed);
		holder.shoppingcar_item_progressBar.setProgress(joinparecent);
		
		//获取数量
		holder.shoppingcar_item_quantity.setText(goodinfo.getNum()+"");
		// Read back from the label, so the floor check works on the same text the buttons parse.
		int quantity=Integer.parseInt(holder.shoppingcar_item_quantity.getText().toString());
		// && binds tighter than ||, so this greys the minus button at the floor: 1 for type "0",
		// 10 for type "1".
		if((goodinfo.getType().equals("0"))&&quantity==1||(goodinfo.getType().equals("1"))&&quantity==10) {
	 		holder.shoppingcar_item_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cant_decrement));
	 	}
		// 减数量
		holder.shoppingcar_item_decreasing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int quantity=Integer.parseInt(holder.shoppingcar_item_quantity.getText().toString());
				if(goodinfo.getType().equals("1")) {
					// Any count at or below 10 only shows a toast; nothing is written.
					if(quantity<=10) {
						Toast.makeText(context,"购买数量不能小于10！", Toast.LENGTH_LONG).show();
					}else{
						// Type "1" items change in steps of 10 with a floor of 10 (a count such as 15
						// steps down to 10); other items change in steps of 1 with a floor of 1. The
						// database is given the delta, then the model and the label are updated.
						int step=Math.min(10, quantity-10);
						dao.updatagoodsnum(goodinfo.getId(), -step);
						quantity=quantity-step;
						goodinfo.setNum(quantity);
						goodinfo.setBuy_num(quantity+"");
						if(quantity==10){
			 				holder.shoppingcar_item_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cant_decrement));
			 			}
						holder.shoppingcar_item_quantity.setText(quantity+"");
					}
				}else{
					// Every type other than "1" steps by 1; at exactly 1 only a toast appears.
					if(quantity==1) {
						Toast.makeText(context,"购买数量不能小于1！", Toast.LENGTH_SHORT).show();
					}else{
						dao.updatagoodsnum(goodinfo.getId(), -1);
						quantity=quantity-1;
						goodinfo.setNum(quantity);
						goodinfo.setBuy_num(quantity+"");
						if(quantity==1){
			 				holder.shoppingcar_item_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cant_decrement));
			 			}
						holder.shoppingcar_item_quantity.setText(quantity+"");
					}
				}
				// notifyDataSetChanged makes the list call getView again, rebuilding rows from
				// each model's num, so the setNum above is what the display keeps; changeprice
				// then runs on the fragment.
				notifyDataSetChanged();
				cartfragment.changeprice();
			}
		});
		// 加数量
		holder.shoppingcar_item_increment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int quantity=Integer.parseInt(holder.shoppingcar_item_quantity.getText().toString());
				// Refuses any increase when stock is below one step, meaning under 10 remaining
				// for type "1" and under 1 for type "0".
				if((goodinfo.getType().equals("1") && Integer.parseInt(goodinfo.getShenyurenshu())<10) || (goodinfo.getType().equals("0"))&&Integer.parseInt(goodinfo.getShenyurenshu())<1){
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				}else{
					if(goodinfo.getType().equals("1")) {
						// Leaving the floor of 10 restores the normal minus drawable.
						if(quantity==10) {
							holder.shoppingcar_item_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decreasing));
						}
						// Stops the increase once the quantity reaches the remaining stock. A step
						// that would jump past it stops at the stock, so 20 with 25 left gives 25.
						if(quantity>=Integer.parseInt(goodinfo.getShenyurenshu())){
							Toast.makeText(context, "商品库存不足!", Toast.LENGTH_SHORT).show();
						} else {
							int step=Math.min(10, Integer.parseInt(goodinfo.getShenyurenshu())-quantity);
							dao.updatagoodsnum(goodinfo.getId(), step);
							quantity=quantity+step;
							goodinfo.setNum(quantity);
							goodinfo.setBuy_num(quantity+"");
							holder.shoppingcar_item_quantity.setText(quantity+"");
						}
					} else {
						if(quantity==1) {
							holder.shoppingcar_item_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decreasing));
						} 
						// Type "0" stops only at exact equality with the remaining count, for
						// example 4 shown with 4 left; every other click adds 1.
						if(quantity==Integer.parseInt(goodinfo.getShenyurenshu())){
							Toast.makeText(context, "商品库存不足!", Toast.LENGTH_SHORT).show();
						} else {
							dao.updatagoodsnum(goodinfo.getId(), 1);
							quantity=quantity+1;
							goodinfo.setNum(quantity);
							goodinfo.setBuy_num(quantity+"");
							holder.shoppingcar_item_quantity.setText(quantity+"");
						}
						
					}
					// Runs only when the stock check passed; a refused click skips the refresh and
					// price update.
					notifyDataSetChanged();
					cartfragment.changeprice();
				}
			}
		});
		// 添加全部
		holder.shoppingcar_item_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the gap between stock and the current label as a delta: 30 remaining with
				// 10 shown gives +20. The model's num and buy_num and the label then become the
				// remaining count.
				dao.updatagoodsnum(goodinfo.getId(), Integer.parseInt(goodinfo.getShenyurenshu())-Integer.parseInt(holder.shoppingcar_item_quantity.getText().toString()));
				holder.shoppingcar_item_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decreasing));
				goodinfo.setNum(Integer.parseInt(goodinfo.getShenyurenshu()));
				goodinfo.setBuy_num(goodinfo.getShenyurenshu());
				holder.shoppingcar_item_quantity.setText(Integer.parseInt(goodinfo.getShenyurenshu())+"");
				notifyDataSetChanged();
				cartfragment.changeprice();
			}
		});
		
		holder.shoppingcar_item_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty token sends the user to LoginActivity instead of ordering.
				if(!StringUtils.isEmpty(token)){
					if(listbuy!=null) {
						listbuy.clear();
					}
					// This local buynum shadows the static field; it holds the row label's text.
					String buynum=holder.shoppingcar_item_quantity.getText().toString();
					String goods_isten=goodinfo.getType();
		 			String goods_remain=goodinfo.getShenyurenshu();
		 			
		 			// 确定购买商品数量
		 			String goodnum;
		 			if(!StringUtils.isEmpty(buynum)) {
		 				// The label count goes through the same clamping as the dialog; an empty
		 				// label falls back to 10 for type "1" or 1 otherwise.
		 				goodnum=getUserBuyNum(buynum,goods_isten,goods_remain);
		 			} else {
		 				if(goods_isten.equals("1")) {
		 					goodnum="10";
		 				} else {
		 					goodnum="1";
		 				}
		 			}
		 			
		 			// Either way listbuy ends up holding only this item with buy_num equal to
		 			// goodnum; setBuy_num runs only when they differ.
		 			if(goodnum.equals(goodinfo.getBuy_num())) {
		 				listbuy.add(goodinfo);
		 			} else {
		 				goodinfo.setBuy_num(goodnum);
		 				listbuy.add(goodinfo);
		 			}
		 			Intent intent_order=new Intent(context,PayOrderActivity.class);
		 			// listbuy is an ArrayList, so the Serializable cast holds; PayOrderActivity
		 			// receives it under "buylist".
		 			intent_order.putExtra("buylist",(Serializable) listbuy);
		 			context.startActivity(intent_order);
				}else{
					Intent intent_login=new Intent(context,LoginActivity.class);
		 			context.startActivity(intent_login);
				}
			}
		});	
		//点图片转到详情
		 holder.shoppingcar_item_image.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				// The id goes as the string extra "gid" with type "online"; the title listener
				// below opens the same screen.
				Intent intent_detail=new Intent(context,GoodsDetailActivity.class);
				intent_detail.putExtra("type","online");
				intent_detail.putExtra("gid",list.get(position).getId()+"");
				context.startActivity(intent_detail);
			}
		});
		 //点题目转到详情
		 holder.shoppingcar_item_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_detail=new Intent(context,GoodsDetailActivity.class);
				intent_detail.putExtra("type","online");
				intent_detail.putExtra("gid",list.get(position).getId()+"");
				context.startActivity(intent_detail);
			}
		});
		 return view;
	}
	
	/**
	 * Per-row view references, built fresh in getView and not stored as the view's tag.
	 */
	private class ShoppingcarHolder {
		TextView shoppingcar_item_title;
		ImageView shoppingcar_item_image;
		TextView shoppingcar_item_count;
		TextView shoppingcar_item_remain;
		ProgressBar shoppingcar_item_progressBar;
		ImageView shoppingcar_item_decreasing; // 减
		TextView shoppingcar_item_quantity;	  // 数量
		ImageView shoppingcar_item_increment;   // 加
		ImageView shoppingcar_item_all;
		ImageView shoppingcar_item_pay; // 支付
		ImageView cart_list_ten;
	}

	/**
	 * Clamps new_num with the isten and remain fields from the last quantity click, writes the
	 * result into editText, and updates row i's model, the database and the price. Unlike the
	 * button handlers, this passes the final count to updatagoods_num rather than a delta.
	 */
	public void changeEditTextData(EditText editText,int i,String new_num) {
		String u_buynum;
		if(!StringUtils.isEmpty(new_num.trim())) {
 			u_buynum=getUserBuyNum(new_num,isten,remain);
 		} else {
 			if(isten.equals("1")) {
 				u_buynum="10";
 			} else {
 				u_buynum="1";
 			}
 		}
 		
		editText.setText(u_buynum);
		if(!StringUtils.isEmpty(u_buynum)){
			int user_buynum=Integer.parseInt(u_buynum);
			list.get(i).setNum(user_buynum);
			list.get(i).setBuy_num(u_buynum);
			dao.updatagoods_num(gid,user_buynum);
			cartfragment.changeprice();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 得到 最终的购买商品的数量
	 */
	private String getUserBuyNum(String newnum,String goodsisten,String goodsremain) {
		// 确定购买商品数量
		String goods_buy_num;
		// Type "1" counts round down to a multiple of 10, then cap at the remaining stock: 27 with
		// 50 left gives 20, 7 with 5 left gives 5, and 7 with 50 left gives 10. Other types only
		// cap, so 8 with 5 left gives 5. Zero or negative input gives 10 or 1.
		if(!StringUtils.isEmpty(newnum.trim())&&Integer.parseInt(newnum.trim())>0) {
			int buy_num2=Integer.parseInt(newnum.trim());
			if (goodsisten.equals("1")) {
				int buy_num2_remainder=buy_num2%10;
				if(buy_num2<10) {
					if(10>Integer.parseInt(goodsremain)) {
						goods_buy_num=goodsremain;
					}else {
						goods_buy_num="10";
					}
				}else {
					if(buy_num2-buy_num2_remainder>Integer.parseInt(goodsremain)) {
						goods_buy_num=goodsremain;
					}else {
						goods_buy_num=Integer.toString(buy_num2-buy_num2_remainder);
					}
				}
			}else {
				if(buy_num2>Integer.parseInt(goodsremain)) {
					goods_buy_num=goodsremain;
				}else {
					goods_buy_num=Integer.toString(buy_num2);
				}
			}
		}else {
			if(goodsisten.equals("1")) {
				goods_buy_num="10";
			}else {
				goods_buy_num="1";
			}
		}
		return goods_buy_num;
	}
		
	/**
	 * Returns the live list object, the same one getView and changedata use.
	 */
	public List<GoodInfoMessage> getList() {
		return list;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged; later getView calls and click
	 * handlers read the new list.
	 */
	public void setList(List<GoodInfoMessage> list) {
		this.list = list;
	}

	private void  initdialog() {
		// A new dialog is built on each quantity click; the listener tells cancel and confirm
		// apart by the clicked view's id.
		dialog=new EditCartNumDialog(context, R.style.MyDialogStyle, new EditCartNumDialog.DialogListener() {
			@Override
			public void onclick(View view) {
				switch (view.getId()) {
				case R.id.cart_dialog_cannel:
					dialog.dismiss();
					break;
				// Applies the same clamping as getUserBuyNum, using the index, isten, remain, gid
				// and quantityView values stored by the last quantity click. Those fields must be set
				// before initdialog runs.
				case R.id.cart_dialog_determine:
					String u_buynum;
			 		String buynum=dialog.getBuynum();
			 		if(!StringUtils.isEmpty(buynum.trim())) {
			 			if(!StringUtils.isEmpty(buynum.trim())&&Integer.parseInt(buynum.trim())>0) {
			 				int buy_num2=Integer.parseInt(buynum.trim());
			 				if (isten.equals("1")) {
					 			int buy_num2_remainder=buy_num2%10;
				 				if(buy_num2<10) {
				 					if(10>Integer.parseInt(remain)) {
				 						u_buynum=remain;
				 					}else {
				 						u_buynum="10";
				 					}
				 				}else {
				 					if(buy_num2-buy_num2_remainder>Integer.parseInt(remain)) {
				 						u_buynum=remain;
				 					}else {
				 						u_buynum=Integer.toString(buy_num2-buy_num2_remainder);
				 					}
				 				}
					 		}else {
					 			if(buy_num2>Integer.parseInt(remain)) {
				 					u_buynum=remain;
				 				}else {
				 					u_buynum=Integer.toString(buy_num2);
				 				}
					 		}
			 			}else {
			 				if(isten.equals("1")) {
			 					u_buynum="10";
				 			}else {
				 				u_buynum="1";
				 			}
			 			}
			 		}else {
			 			if(isten.equals("1")) {
				 			u_buynum="10";
				 		}else {
				 			u_buynum="1";
				 		}
			 		}			 		
			 		// The clicked row's label is set directly through quantityView; the database
			 		// receives the absolute count, and the model at index is set to match.
			 		quantityView.setText(u_buynum);
			 		if(!StringUtils.isEmpty(u_buynum)){
			 			int user_buynum=Integer.parseInt(u_buynum);
			 			dao.updatagoods_num(gid,user_buynum);
			 			list.get(index).setNum(user_buynum);
			 			list.get(index).setBuy_num(user_buynum+"");
			 			cartfragment.changeprice();
			 		}
			 		// The dialog closes on confirm whatever the input was.
			 		dialog.dismiss();
					break;
				}
			 }
		});

	}
}
