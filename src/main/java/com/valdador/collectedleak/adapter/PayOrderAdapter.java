/*
 * Adapter for the items in an order being paid. Each row shows "(第N期)" with the issue number and
 * the title, plus a count of purchases followed by "人次". The list is fixed at construction, since
 * there is no method to replace it, and every row is freshly inflated.
 */
package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PayOrderAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's argument. A null argument makes getCount return 0.
	 */
	private List<GoodInfoMessage> buygood = new ArrayList<GoodInfoMessage>();
	private Context context;
	private LayoutInflater inflater;

	public PayOrderAdapter(List<GoodInfoMessage> buygood, Context context) {
		this.buygood = buygood;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return buygood == null ? 0 : buygood.size();
	}

	@Override
	public Object getItem(int position) {
		return buygood.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PayOrderHolder holder = new PayOrderHolder();
		convertView = this.inflater.inflate(R.layout.pay_order_item, null);
		holder.order_pay_goods = (TextView) convertView.findViewById(R.id.order_pay_goods);
		holder.pay_order_time = (TextView) convertView.findViewById(R.id.pay_order_time);
		GoodInfoMessage goodinfo = buygood.get(position);
		holder.order_pay_goods.setText("(第" + goodinfo.getQishu() + "期)"+ goodinfo.getTitle());
		// buy_num is used when it is not empty. Otherwise num is used.
		if (!StringUtils.isEmpty(goodinfo.getBuy_num()))
			holder.pay_order_time.setText(goodinfo.getBuy_num() + "人次");
		else
			holder.pay_order_time.setText(goodinfo.getNum() + "人次");
		return convertView;
	}

	static class PayOrderHolder {
		TextView order_pay_goods, pay_order_time;
	}
}
