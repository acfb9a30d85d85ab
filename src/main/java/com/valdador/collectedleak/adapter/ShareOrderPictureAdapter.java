package com.valdador.collectedleak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells showing one image per string in the list.
 */
public class ShareOrderPictureAdapter extends BaseAdapter{
	List<String> list=new ArrayList<String>();
	ImageLoader imageLoader=ImageLoader.getInstance();
	LayoutInflater inflater;
	Context context;
	
	public ShareOrderPictureAdapter(Context context, List<String> list) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// ImageLoader.getInstance() is a shared singleton; every construction calls init on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewholder = new ViewHolder();
		view = inflater.inflate(R.layout.share_order_pictures_item, null);
		viewholder.picture_detail_grid_item = (ImageView) view.findViewById(R.id.picture_detail_grid_item);
		// The tag is set, but the next call inflates a new view anyway.
		view.setTag(viewholder);
		
		// Entries are used as complete URLs with no prefix added; a null entry throws on toString.
		String url=list.get(position).toString();
		ImageUtil.displayPicImage(url, viewholder.picture_detail_grid_item);
		return view;
	}
	
	static class ViewHolder{
		private ImageView picture_detail_grid_item;
	}
}
