/*
 * Adapter for a grid of pictures given as URL strings. Each cell inflates a new image view and
 * hands the URL and the view to ImageUtil.displayPicImage, which loads the picture.
 */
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

public class PictureAdapter extends BaseAdapter {
	List<String> list=new ArrayList<String>();
	LayoutInflater inflater;
	Context context;
	/**
	 * The image loader's shared instance; every adapter gets the same object.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public PictureAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Runs in the constructor with the library's default configuration, so the loader is set
		// up before any cell is bound.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context)); // 初始化
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewholder;
		viewholder = new ViewHolder();
		// A new cell on every call; the holder stored as the tag is not read back.
		view = inflater.inflate(R.layout.pictures_item, null);
		viewholder.picture_grid_item = (ImageView) view.findViewById(R.id.picture_grid_item);
		view.setTag(viewholder);
		String url = list.get(position).toString();
		ImageUtil.displayPicImage(url, viewholder.picture_grid_item);
		return view;
	}
	
	static class ViewHolder {
		private ImageView picture_grid_item;
	}
}
