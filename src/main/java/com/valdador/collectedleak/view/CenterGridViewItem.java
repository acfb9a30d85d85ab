/*
 * Builds a grid menu cell by inflating center_gridview_item directly into this RelativeLayout and
 * keeping its menu_image view.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;

public class CenterGridViewItem extends RelativeLayout {
	
	/** 上下文对象. */
	private Context mContext;
	
	/** 视图. */
	private View mLayout;
	
	/** 菜单子项图片. */
	private ImageView mMenuImage;
	
	/** 菜单子项名称. */
	private TextView mMenuName;

	/**
	 * <p>描述：构造方法.</p>
	 * @param context
	 */
	public CenterGridViewItem(Context context) {
		super(context);
		// Must be set before init, which inflates with it.
		mContext = context;
		init();
	}

	/**
	 * <p>描述：初始化.</p>
	 */
	private void init() {
		// Inflated into this layout, which it returns.
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.center_gridview_item, this);
		mMenuImage = (ImageView) mLayout.findViewById(R.id.menu_image);
	}	
}
