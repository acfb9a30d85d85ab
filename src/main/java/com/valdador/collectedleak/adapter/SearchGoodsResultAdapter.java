/*
 * Binds search-result goods to list rows, each showing period and title, a thumbnail, a ten-zone
 * badge, the total and remaining counts, and a progress bar. Each row also has an add button that
 * writes to the shopping-cart table through ShoppingcarDBDao. All rows share one AddCartDialog
 * built in the constructor. The add button shows that dialog after each cart write, and a click on
 * its determine button dismisses it. changeData swaps the backing list and asks the list to
 * redraw.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.dialog.AddCartDialog;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StaticDialog;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsResultAdapter extends BaseAdapter{
	/**
	 * Backing list. It may be null, in which case getCount reports zero and no rows are requested.
	 */
	private List<GoodInfoMessage> mList=new ArrayList<GoodInfoMessage>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reassigned on every getView call. The add-button listeners read this field when they are
	 * clicked, not the instance that was current when their row was built.
	 */
	ShoppingcarDBDao dao ;
	/**
	 * One dialog for the whole adapter, shown by showdialog after any row's add writes to the
	 * cart.
	 */
	AddCartDialog addcartdialog;
	public static  String content=null;
	
	
	public SearchGoodsResultAdapter(List<GoodInfoMessage> mList,Context context) {
		super();
		content="添加购物车成功!";
		this.mList = mList;
		this.context=context;
		inflater=LayoutInflater.from(context);
		addcartdialog=new AddCartDialog(context, R.style.MyDialogStyle, new AddCartDialog.DialogListener() {
			@Override
			public void onclick(View view) {
				switch (view.getId()) {
				case R.id.add_dialog_determine:
					addcartdialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}
	public void changeData(List<GoodInfoMessage> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changeData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a new inflated row are made on every call and convertView is ignored,
		// so nothing from a previous row carries over.
		final ResultItemHolder holder=new ResultItemHolder();
		View view=inflater.inflate(R.layout.search_result_item, null);
		dao = new ShoppingcarDBDao(context);
		
		holder.result_item_image=(ImageView) view.findViewById(R.id.result_item_image);
		holder.goodslist_ten=(ImageView) view.findViewById(R.id.goodslist_ten);
		holder.result_item_name=(TextView) view.findViewById(R.id.result_item_name);
		holder.result_item_add=(ImageView) view.findViewById(R.id.result_item_add);
		holder.result_item_count=(TextView) view.findViewById(R.id.result_item_count);
		holder.result_item_remainder=(TextView) view.findViewById(R.id.result_item_remainder);
		holder.result_item_progressBar=(ProgressBar) view.findViewById(R.id.result_item_progressBar);
		
		holder.result_item_name.setText("(第" + mList.get(position).getQishu() + "期)" + mList.get(position).getTitle());
		ImageUtil.displayPicImage(FinalContent.jianlou+"/statics/uploads/"+mList.get(position).getThumb(), holder.result_item_image);
		
		//1 为十元专区商品,0 为普通商品
		if(!StringUtils.isEmpty(mList.get(position).getType())&&mList.get(position).getType().equals("1")){
			holder.goodslist_ten.setVisibility(View.VISIBLE);
		}else if(!StringUtils.isEmpty(mList.get(position).getType())&&mList.get(position).getType().equals("0")){
			holder.goodslist_ten.setVisibility(View.INVISIBLE);
		}
		
		holder.result_item_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//库存不足判断
				int shenyurenshu=Integer.parseInt(mList.get(position).getShenyurenshu());
				if(shenyurenshu>0){
					int goods_id=mList.get(position).getId();//商品的id号
					if(goods_id>0){
						// Type "1" requests 10 and type "0" requests 1; any other type leaves the
						// request at 0.
						int goods_num=0;
						//根据商品类型决定加入的数量
						if(!StringUtils.isEmpty(mList.get(position).getType())&&mList.get(position).getType().equals("1")){
							goods_num=10;
						}else if(!StringUtils.isEmpty(mList.get(position).getType())&&mList.get(position).getType().equals("0")){
							goods_num=1;
						}
						// A positive stored count means the goods is already in the cart, so its
						// row is updated instead of inserted.
						if(dao.getgoods_num(goods_id)>0){//查询一下数据库，这个ID号有没有存在
							dao.updatagoodsnum(goods_id, goods_num);//更新数据个数
							showdialog();
						}else{
							dao.addshoppingcar(goods_id, goods_num);//往shoppingcar表中添加
							// The global cart count rises only on insert, so adding the same goods
							// twice raises it once.
							FinalContent.car_num=FinalContent.car_num+1;
							showdialog();
						}
					}
				}else{
					Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.result_item_count.setText("总需 "+mList.get(position).getZongrenshu());
		holder.result_item_remainder.setText(mList.get(position).getShenyurenshu());
		//设置进度条百分比
		DoubleToRateUtils parcent=new DoubleToRateUtils();
		  // Both counts are parsed as ints before being handed to ddouble2rate, so either being
		  // non-numeric throws while the row is bound.
		  int joinparcent=parcent.ddouble2rate(Integer.parseInt(mList.get(position).getZongrenshu()), Integer.parseInt(mList.get(position).getShenyurenshu()));
		holder.result_item_progressBar.setProgress(joinparcent);
		return view;
	}
	private void showdialog() {
		// Hands the shared dialog to StaticDialog to display.
		StaticDialog sd=new StaticDialog();
		sd.init_dialog(addcartdialog);
	}

	/**
	 * Holds the row's views only within one getView call; it is never set as the view's tag.
	 */
	static class ResultItemHolder{
		ImageView result_item_image;
		ImageView goodslist_ten;
		TextView result_item_name;
		ImageView result_item_add;
		TextView result_item_count;
		TextView result_item_remainder;
		ProgressBar result_item_progressBar;
	}
}
