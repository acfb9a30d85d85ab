/*
 * Adapts a list of GoodInfoMessage items for a grid of suggested goods. Each cell comes from the
 * guess_like_item layout and shows a thumbnail, a badge for type "1", an issue-number title and a
 * progress bar. changedate swaps the backing list and asks the view to redraw; every other method
 * reads that same field.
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

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GuessLikeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();
	
	public GuessLikeAdapter(Context context,List<GoodInfoMessage> mList){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mList = mList;
	}
	
	/**
	 * Keeps the caller's list by reference. A null list is allowed and makes getCount return 0.
	 */
	public void changedate(List<GoodInfoMessage> mList){
		this.mList = mList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return (mList == null ?0:mList.size());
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and the holder is not kept, so nothing carries over
		// between positions.
		GridViewHolder holder = new GridViewHolder();
		View view = inflater.inflate(R.layout.guess_like_item, null);
		holder.guess_like_image = (ImageView) view.findViewById(R.id.guess_like_gridview_image);
		holder.guess_ten = (ImageView) view.findViewById(R.id.guess_ten);
		holder.guess_like_text = (TextView) view.findViewById(R.id.guess_like_gridview_text);
		holder.guess_like_progressBar = (ProgressBar) view.findViewById(R.id.guess_like_progressBar);
		GoodInfoMessage goodinfo = mList.get(position);
        String goodsthumb = FinalContent.jianlou+"/statics/uploads/"+goodinfo.getThumb();
        ImageUtil.displayPicImage(goodsthumb, holder.guess_like_image);
	    // getType must be non-null here. Any type other than "1" hides the badge with INVISIBLE,
	    // which keeps its space in the layout.
	    if(goodinfo.getType().equals("1")){
        	holder.guess_ten.setVisibility(View.VISIBLE);
        }else{
        	holder.guess_ten.setVisibility(View.INVISIBLE);
        }
       // The title text looks like "(第12期 )name", where 12 is the value from getQishu.
       holder.guess_like_text.setText("(第"+goodinfo.getQishu()+"期 )"+goodinfo.getTitle());
       DoubleToRateUtils openrate = new DoubleToRateUtils();
       // Both head counts arrive as strings and must parse as integers, or parseInt throws
       // NumberFormatException. The rate from ddouble2rate goes straight to the progress bar.
       int rate = openrate.ddouble2rate(Integer.parseInt(goodinfo.getZongrenshu()), Integer.parseInt(goodinfo.getShenyurenshu()));
       holder.guess_like_progressBar.setProgress(rate); 
		return view;
	}
    static class GridViewHolder {
        ImageView guess_like_image;
        ImageView guess_ten;
        TextView guess_like_text;
        ProgressBar guess_like_progressBar;
    }
}
