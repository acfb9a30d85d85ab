/*
 * Shows one goods item's detail page: an image carousel, either the live sale (total, remaining,
 * progress) or a past round's countdown and winner, and a paged list of purchase records. Call
 * order: onCreate binds views, onStart calls initdata to request the detail, and onResume builds
 * the buy dialog. Each HTTP reply arrives in handleCallBack and passes through getModel to
 * mHandler (detail) or loadHandler and scrollviewhandler (records). Once a detail arrives,
 * TimerService runs and a "countdown" receiver re-renders the status on each tick until onPause or
 * onDestroy stops both. Cart changes go to ShoppingcarDBDao, and its total drives the cart badge.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.GoodsDetailAnnouncementAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.dialog.AddShoppingcartDialog;
import com.valdador.collectedleak.entity.BuyRecordListMessage;
import com.valdador.collectedleak.entity.GetBuyRecordMessage;
import com.valdador.collectedleak.entity.GetGoodsDetailModel;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.entity.GoodsDetailMessage;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.model.GetBuyRecordModel;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.timer.TimerService;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.DoubleToRateUtils;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.MyListView;
import com.valdador.collectedleak.view.MyScrollView;
import com.valdador.collectedleak.view.PullToRefreshView;
import com.valdador.collectedleak.view.RollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every tappable view, as the header and footer listener of the
 * pull-to-refresh view, and as a layout-change listener used to detect the soft keyboard while the
 * buy dialog is open.
 */
public class GoodsDetailActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnLayoutChangeListener {
	/**
	 * Set to the current instance in onCreate.
	 */
	public static GoodsDetailActivity instance = null;
	private ImageView  goods_detail_back, goods_detail_home,
			goods_detail_status, goods_detail_buy, goods_detail_add_cart, goods_next_go;
	private TextView goods_detail_name, goods_detail_count,
			goods_detail_remainder, goods_detail_count_down;
	private LinearLayout goods_detail_start, mViewPagerLay, mAnnouncement, goods_detail_open, goods_detail_ing;
	private ProgressBar goods_progressbar;
	private RelativeLayout goods_detail_announce,goods_detail_cart, past_more, goods_detail_end,
			goods_detail_ed, goodsdetail_layout;
	private TextView goods_detail_time, goods_detail_username_num,
			goods_detail_calcu_detail,goods_detail_to_calculate, goods_detail_join_num, goods_detail_username, cart_num, goods_next_qishu;
	private RelativeLayout goods_detail_detail, goods_detail_past;
	private MyScrollView goods_detail_scrollview;
	private RelativeLayout goods_detail_assess_share;
	private CircularImage goods_detail_photo;
	private MyListView past_listview;
	PullToRefreshView mPullToRefreshView;
	private DetailChangReceiver mChangReceiver;
	GoodsDetailAnnouncementAdapter adapter;
	private AddShoppingcartDialog buydialog;
	private TextView detail_annimation;
	private ViewGroup anim_mask_layout;
	private ImageView buyImg;
	MyApplication jianlouapp;
	String token;
	/**
	 * Records shown by the adapter; a response for page 1 replaces the contents, and later pages
	 * are appended.
	 */
	List<UserInfoMessage> list_user = new ArrayList<UserInfoMessage>();
	/**
	 * dots holds the twelve indicator views found in initUI; dots_has gets the first ones that
	 * match the current image count in setdata.
	 */
	private ArrayList<View>  dots, dots_has;
	private ArrayList<String> uriList;
	private String[] goods_image;
	// 启动滚动页
	RollViewPager mViewPager;
	public String next_id;
	// 创建ImageLoader对象
	public ImageLoader imageLoader = ImageLoader.getInstance();
	// 创建数据库对象
	ShoppingcarDBDao dao;
	ArrayList<GoodInfoMessage> list = new ArrayList<GoodInfoMessage>();
	/**
	 * Time in hundredths of a second (currentTimeMillis / 10) at which the last detail response
	 * was rendered; CutDownTimer measures the countdown from this point.
	 */
	private long cutTimer = 0;
	/**
	 * Both start from the launching intent; type "online" shows the live sale, and any other value
	 * (the code checks "past") shows the reveal view. Tapping the next-round button switches type
	 * to "online".
	 */
	private String gid, type;
	private GoodInfoMessage goodsdetail;
	private 	int screenHeight = 0;      //屏幕高度
	private  int keyHeight = 0; // 软件盘弹起后所占高度阀值
	private String content, mesc;
	private Dialog myDialog;
	String minutes, seconds;
	/**
	 * Remaining count as text from getShenyurenshu, set only in the "online" branch of
	 * setdetaildata; the buy, cart and quantity code all parse it with Integer.parseInt.
	 */
	public String remain;
	private List<UserInfoMessage> gmList;
	public String isten; //商品类型，为"1"时按10的倍数购买

	/**
	 * Only reads the token, cart, intent extras and screen size here; the detail request waits for
	 * onStart, so it also runs again each time the activity comes back to the front.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		jianlouapp = (MyApplication) getApplication();
		instance=this;
 		token = SPUtil.getData(GoodsDetailActivity.this, "token");
		dao = new ShoppingcarDBDao(this);
		list = dao.getAllgoods();
		type = getIntent().getStringExtra("type");
		gid = getIntent().getStringExtra("gid");
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();							
		// A drop in layout height larger than this means the keyboard opened, e.g. a 1920 px
		// screen gives a 640 px threshold.
		keyHeight = screenHeight / 3; 

		initUI();
	}

	/**
	 * Looks up every view and wires its listener; nothing gets data until initdata's response is
	 * handled.
	 */
	private void initUI() {
		// One loading dialog is reused: initdata shows it, and handleCallBack and getModel hide
		// it.
		myDialog = DialogUtil.createDialog(this, ""); 
		myDialog.setCancelable(true); 
		goodsdetail_layout= (RelativeLayout)findViewById(R.id.goodsdetail_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.goods_detail_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	     goods_detail_scrollview=(MyScrollView)findViewById(R.id.goods_detail_scrollview);
	    past_more = (RelativeLayout) findViewById(R.id.past_more);
	    past_more.setVisibility(View.GONE);
		goods_detail_back = (ImageView) findViewById(R.id.goods_detail_back);
		goods_detail_back.setOnClickListener(this);
		goods_detail_home = (ImageView) findViewById(R.id.goods_detail_home);
		goods_detail_home.setOnClickListener(this);
		goods_detail_status = (ImageView) findViewById(R.id.goods_detail_status);
		goods_detail_name = (TextView) findViewById(R.id.goods_detail_name); 
		goods_detail_start = (LinearLayout) findViewById(R.id.goods_detail_start);
		goods_progressbar = (ProgressBar) findViewById(R.id.goods_detail_start_progressBar);
		goods_detail_count = (TextView) findViewById(R.id.goods_detail_count);
		goods_detail_remainder = (TextView) findViewById(R.id.goods_detail_remainder);
		goods_detail_end = (RelativeLayout) findViewById(R.id.goods_detail_end);
		goods_detail_count_down = (TextView) findViewById(R.id.goods_detail_count_down);
		goods_detail_to_calculate = (TextView) findViewById(R.id.goods_detail_to_calculate);
		goods_detail_to_calculate.setOnClickListener(this);
		goods_detail_announce = (RelativeLayout) findViewById(R.id.goods_detail_announce);
		goods_detail_photo = (CircularImage) findViewById(R.id.goods_detail_photo);
		goods_detail_photo.setOnClickListener(this);
		goods_detail_open = (LinearLayout) findViewById(R.id.goods_detail_open);
		goods_detail_open.setOnClickListener(this);
		goods_detail_username = (TextView) findViewById(R.id.goods_detail_username);
		goods_detail_join_num = (TextView) findViewById(R.id.goods_detail_join_num);
		goods_detail_time = (TextView) findViewById(R.id.goods_detail_time);
		goods_detail_username_num = (TextView) findViewById(R.id.goods_detail_username_num);
		goods_detail_calcu_detail = (TextView) findViewById(R.id.goods_detail_calcu_detail);
		goods_detail_calcu_detail.setOnClickListener(this);
		goods_detail_detail = (RelativeLayout) findViewById(R.id.goods_detail_detail);
		goods_detail_detail.setOnClickListener(this);
		detail_annimation = (TextView) findViewById(R.id.detail_annimation);
		goods_detail_assess_share = (RelativeLayout) findViewById(R.id.goods_detail_assess_share);
		goods_detail_assess_share.setOnClickListener(this);
		goods_detail_past = (RelativeLayout) findViewById(R.id.goods_detail_past);
		goods_detail_past.setOnClickListener(this);
		goods_detail_buy = (ImageView) findViewById(R.id.goods_detail_buy);
		goods_detail_buy.setOnClickListener(this);
		goods_detail_add_cart = (ImageView) findViewById(R.id.goods_detail_add_cart);
		goods_detail_add_cart.setOnClickListener(this);
		goods_detail_cart = (RelativeLayout) findViewById(R.id.goods_detail_cart);
		goods_detail_cart.setOnClickListener(this);
		cart_num = (TextView) findViewById(R.id.cart_num);
		goods_detail_ing=(LinearLayout)findViewById(R.id.goods_detail_ing);
		goods_detail_ed=(RelativeLayout)findViewById(R.id.goods_detail_ed);
		goods_next_go=(ImageView)findViewById(R.id.goods_next_go);
		goods_next_go.setOnClickListener(this);
		goods_next_qishu = (TextView)findViewById(R.id.goods_next_qishu);
		mAnnouncement = (LinearLayout) findViewById(R.id.goods_detail_announcement);
		mAnnouncement.setVisibility(View.GONE);
 		past_listview = (MyListView) findViewById(R.id.past_listview);
 		adapter = new GoodsDetailAnnouncementAdapter(this, list_user);
		past_listview.setAdapter(adapter);
		past_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the tapped buyer's profile, but only when records are loaded, so the row
				// position can be used as an index.
				if (!(list_user == null || list_user.size() <= 0)) {
					Intent intent_center = new Intent(
							GoodsDetailActivity.this,
							HisMineCenterActivity.class);
					intent_center.putExtra("uid",
							list_user.get(position).getUid());
					startActivity(intent_center);
				}
			}
		});
		
		
        // The first time the bottom is reached, this reveals the record list and requests page 1.
        // After that, each arrival at the bottom requests the next page while the "more" footer is
        // visible.
        goods_detail_scrollview.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
			
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				if(isBottom){
					if (mAnnouncement.getVisibility() == View.VISIBLE) {
						if (past_more.getVisibility() == View.VISIBLE) {
							mPullToRefreshView.onFooterRefreshComplete();
							// Example: count 45 and perpage 20 give 45 / 20 + 1 = 3, so pages 2
							// and 3 are requested and page 4 is rolled back. If perpage is still 0
							// the division throws, and the catch below also rolls the page back.
							curr_page = curr_page + 1;
							try {
								if (count / perpage + 1 > curr_page) {
									getBuyrecord(curr_page);
								} else if (count / perpage + 1 == curr_page) {
									getBuyrecord(curr_page);
								}  else {
									curr_page = curr_page - 1;
									// scrollviewhandler only acts on messages 0 and 1, so for
									// message 3 the page rollback is the effect that counts.
									scrollviewhandler.sendEmptyMessage(3);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								curr_page = curr_page - 1;
								scrollviewhandler.sendEmptyMessage(3);
							}
						}else{
							mPullToRefreshView.onFooterRefreshComplete();
						}

					} else {
						// Clears old records so that page 1 starts an empty list.
						if(list_user!=null){
							list_user.clear();
						}
						mAnnouncement.setVisibility(View.VISIBLE);
						past_more.setVisibility(View.VISIBLE);
						// Scrolls down past the newly shown list and footer from the current
						// scroll position.
						int height_sc= goods_detail_scrollview.getScrollY();
						goods_detail_scrollview.smoothScrollTo(0, mAnnouncement.getHeight()+height_sc+past_more.getHeight());
						// Reset to 0 before page 1 is requested; getModel then copies the server's
						// current page into curr_page.
						curr_page = 0;
						getBuyrecord(1);
					}
				
				}
			
			}
		});
		// The twelve dots must match the cap of 12 in setdata's loop, or dots.get would go out of
		// range.
		mViewPagerLay = (LinearLayout) findViewById(R.id.goods_detailviewpager);
		dots = new ArrayList<View>();
		// 添加小圆点
		dots.add(findViewById(R.id.goods_detail_dot_0));
		dots.add(findViewById(R.id.goods_detail_dot_1));
		dots.add(findViewById(R.id.goods_detail_dot_2));
		dots.add(findViewById(R.id.goods_detail_dot_3));
		dots.add(findViewById(R.id.goods_detail_dot_4));
		dots.add(findViewById(R.id.goods_detail_dot_5));
		dots.add(findViewById(R.id.goods_detail_dot_6));
		dots.add(findViewById(R.id.goods_detail_dot_7));
		dots.add(findViewById(R.id.goods_detail_dot_8));
		dots.add(findViewById(R.id.goods_detail_dot_9));
		dots.add(findViewById(R.id.goods_detail_dot_10));
		dots.add(findViewById(R.id.goods_detail_dot_11));

	}


	/**
	 * Shows the loader unless the activity is finishing, then requests the detail for gid and
	 * type. The reply is delivered to the base handler and reaches handleCallBack.
	 */
	private void initdata() {

		if (!this.isFinishing() && !myDialog.isShowing()) {
			myDialog.show();
		}
		if (!StringUtils.isEmpty(gid)) {
			GetGoodsDetailModel goodsdetailmodel = new GetGoodsDetailModel(Integer.parseInt(gid), type);
			HttpDataRequest.getRequest(goodsdetailmodel, GoodsDetailActivity.this.handler);
		}
	}
	/**
	 * Adds the layout listener and builds a new buy dialog on every resume. In the dialog, cancel
	 * dismisses it and the confirm image sends the chosen quantity on to login or payment.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		goodsdetail_layout.addOnLayoutChangeListener(this);
		buydialog = new AddShoppingcartDialog(GoodsDetailActivity.this, R.style.MyDialogStyle, new AddShoppingcartDialog.DialogListener() {
			@Override
			public void onclick(View view) {
				Intent intent_order;
				switch (view.getId()) {
					case R.id.add_shoppingcar_cannel:
						buydialog.dismiss();
						break;
					case R.id.add_shoppingcart_image:
						// Clamps the quantity to the stock. Example: with remain "5", a choice of
						// 8 shows the toast and sends 5. With remain "0", the break skips the
						// dismiss below, so the dialog stays open.
						goods_num = buydialog.getgoods_num();
						if (goods_num > Integer.parseInt(remain)) {
							Toast.makeText(GoodsDetailActivity.this, "商品库存不足，剩余" + remain, Toast.LENGTH_SHORT).show();
							if (Integer.parseInt(remain) <= 0) {
								break;
							} else {
								goods_num = Integer.parseInt(remain);
							}
						}
						if (goodsdetail != null) {

							// buygood is created with the field, so clearing it leaves the payment
							// screen only this one item.
							if (buygood != null) {
								buygood.clear();
							}
							// Writes the quantity into the shared goodsdetail object itself before
							// it is passed on.
							goodsdetail.setBuy_num(goods_num + "");
							buygood.add(goodsdetail);
							// Without a token, the user goes to login with request code 1201;
							// otherwise the one-item list goes to PayOrderActivity with request
							// code 2310.
							if (StringUtils.isEmpty(token)) {
								// 跳转到登录页面
								Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
								startActivityForResult(intent_login, 1201);
							} else {
								// 跳转到支付页面
								intent_order = new Intent(GoodsDetailActivity.this, PayOrderActivity.class);
								intent_order.putExtra("buylist", (Serializable) buygood);
								startActivityForResult(intent_order, 2310);
							}
						}
						buydialog.dismiss();

						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Reloads the detail on every start, so returning from login, payment or the cart shows fresh
	 * stock.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initdata();
	}

	// 注册广播接收者
	private void registHomeBroadcastReceiver() {
		// The null check keeps a second detail response from registering the receiver twice.
		if (mChangReceiver == null) {
			mChangReceiver = new DetailChangReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("countdown");
			registerReceiver(mChangReceiver, filter);
		}
	}

	// 注销广播接收者
	private void unRegistHomeBroadcastReceiver() {
		// Sets the field to null after unregistering, so the calls from onPause and onDestroy
		// unregister only once.
		if (mChangReceiver != null) {
			unregisterReceiver(mChangReceiver);
		}
		mChangReceiver = null;
	}


	/**
	 * Adds a full-screen transparent layer to the window's decor view, so the flying cart image
	 * can move over all content. Each call adds another layer.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Gives the layer a fixed id, Integer.MAX_VALUE.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates using left and top margins inside the layer;
	 * it returns the same view.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Flies an image from start_location to the cart badge. The horizontal move is linear and the
	 * vertical move accelerates, which gives a falling curve.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];
		cart_num.getLocationInWindow(end_location);

		// Example: a start at x=100 and a badge at x=900 give endX = -100 + 900 + 40 = 840; endY
		// is simply the vertical gap between the two.
		int endX = 0 - start_location[0] + end_location[0] + 40;
		int endY = end_location[1] - start_location[1];

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// With false the two translations keep their own interpolators; the set's 800 ms duration
		// applies to both.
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
				// Hides the image, then reads the cart total from the database. The badge is only
				// made visible when the total reaches 1, because getModel hid it when the cart was
				// empty.
				v.setVisibility(View.GONE);
				int sum = dao.getsum();
				if (sum == 1) {
					cart_num.setVisibility(View.VISIBLE);
				}
				FinalContent.car_num = sum;
				cart_num.setText(sum + "");
			}
		});
	}

	/**
	 * Each case checks only what it needs; the profile and share cases call goodsdetail methods
	 * directly and so expect a loaded detail.
	 */
	@Override
	public void onClick(View v) {
		Intent intent_login, intent_car, intent_main, intent_detail;
		Intent intent_cal, intent_cal_detail, intent_share, intent_past;
		switch (v.getId()) {
		case R.id.goods_detail_back:
			if(myDialog!=null){
				myDialog.dismiss();	
			}
			finish();
			break;
		case R.id.goods_detail_home:
			if(myDialog!=null){
				myDialog.dismiss();	
			}
			intent_main = new Intent(this, MainActivity.class);
			intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_main);
			break;
		case R.id.goods_detail_buy:
			// Needs a loaded detail. Without a token it opens login with request code 1202;
			// otherwise, when stock remains, it shows the buy dialog docked at the bottom.
			if(goodsdetail != null){
				if (StringUtils.isEmpty(token)) {
					intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
					startActivityForResult(intent_login, 1202);
				} else {
					if(Integer.parseInt(remain)>0){
						initadd_goods_dialog(buydialog,0);
					}else{
						Toast.makeText(GoodsDetailActivity.this, "该商品已售完！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;
			//购物车
		case R.id.goods_detail_add_cart:
			// Adds to the cart without payment, in steps of 10 for type "1" goods and 1 for
			// others; a step larger than the stock is refused.
			if(goodsdetail != null){
				if (StringUtils.isEmpty(token)) {
					intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
					startActivityForResult(intent_login, 1202);
				} else {
					if(Integer.parseInt(remain)>0){
						if (goodsdetail.getType().equals("1")) {
							goods_num = 10;
						} else {
							goods_num = 1;
						}
						if (goods_num > Integer.parseInt(remain)) {
							Toast.makeText(GoodsDetailActivity.this, "商品库存不足!",
									Toast.LENGTH_SHORT).show();
							break;
						}
						int goods_id = Integer.parseInt(gid);
						// This local int has the same name as the badge TextView field and hides
						// it for the rest of this case.
						int cart_num = dao.getgoods_num(goods_id);
						// Amount by which the cart would exceed stock. Example: remain 15, cart
						// 12, step 10 give 10 + 12 - 15 = 7.
						int overstock = goods_num + cart_num - Integer.parseInt(remain);
						if (cart_num > 0) {
							// If the cart already holds more than the stock: with stock 0 the row
							// is deleted; otherwise remain minus cart is passed, e.g. 10 - 12 =
							// -2.
							if (cart_num > Integer.parseInt(remain)) {
								if (Integer.parseInt(remain) == 0) {
									dao.deleteonedata(goods_id);
									Toast.makeText(GoodsDetailActivity.this,
											"商品库存不足!", Toast.LENGTH_SHORT).show();
									break;
								} else {
									dao.updatagoodsnum(goods_id, Integer.parseInt(remain) - cart_num);
								}
								break;
							} else if (overstock > 0) {
								dao.updatagoodsnum(goods_id, Integer.parseInt(remain) - cart_num);
								break;
							} else {
								dao.updatagoodsnum(goods_id, goods_num);
								break;
							}
						} else {
							// Only a goods item that was not yet in the cart is inserted and gets
							// the fly-to-cart animation; updates to an existing row end with break
							// and do not animate.
							dao.addshoppingcar(goods_id, goods_num);
							int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
							detail_annimation.getLocationInWindow(start_location);// 获取按钮在屏幕的位置
							buyImg = new ImageView(this);// buyimg是动画的图片
							buyImg.setImageResource(R.drawable.jianlou_add_cart);// 设置buyimg的图片
							setAnim(buyImg, start_location);// 开始执行动画
						}
					}else{
						Toast.makeText(GoodsDetailActivity.this, "该商品已售完！", Toast.LENGTH_SHORT).show();
					}

				}
			}

			break;
		case R.id.goods_detail_cart:
			intent_car = new Intent(GoodsDetailActivity.this,
					MyShoppingcarActivity.class);
			startActivity(intent_car);
			break;
			//点击下一期
		case R.id.goods_next_go:
			// Switches to the next round's id as a live sale, then reloads the detail and the
			// first page of records.
			if(!StringUtils.isEmpty(next_id)){
	 		 gid = next_id;
			 type = "online";
			curr_page=1;
			initdata();  // 初始化商品数据
	         getBuyrecord(curr_page);
			}
			break;
		case R.id.goods_detail_to_calculate:
			intent_cal = new Intent(GoodsDetailActivity.this,CalculateDetailActivity.class);
			intent_cal.putExtra("gid", gid);
			intent_cal.putExtra("type", type);
			// For past rounds the calculation screen gets a fixed code text, while the
			// calcu_detail case below passes the winner's code.
			if (type.equals("past")) {
				intent_cal.putExtra("code", "等待揭晓...");
			}
			startActivity(intent_cal);
			break;
		case R.id.goods_detail_photo:
			intent_cal = new Intent(GoodsDetailActivity.this,
					HisMineCenterActivity.class);
			intent_cal.putExtra("uid", goodsdetail.getQ_uid());
			startActivity(intent_cal);
			break;
		case R.id.goods_detail_open:
			intent_cal = new Intent(GoodsDetailActivity.this,
					HisMineCenterActivity.class);
			intent_cal.putExtra("uid", goodsdetail.getQ_uid());
			startActivity(intent_cal);
			break;
		case R.id.goods_detail_calcu_detail:
			intent_cal_detail = new Intent(GoodsDetailActivity.this,
					CalculateDetailActivity.class);
			intent_cal_detail.putExtra("gid", gid);
			intent_cal_detail.putExtra("type", type);
			if (type.equals("past")) {
				intent_cal_detail.putExtra("code", goodsdetail.getQ_user_code());
			}
			startActivity(intent_cal_detail);
			break;
		case R.id.goods_detail_detail:
			intent_detail = new Intent(GoodsDetailActivity.this,
					ImageAndTextDetailActivity.class);
			intent_detail.putExtra("content", content);
			intent_detail.putExtra("goods_id", gid);
			startActivity(intent_detail);
			break;
		case R.id.goods_detail_assess_share:
			intent_share = new Intent(GoodsDetailActivity.this,
					SharedOrderActivity.class);
			intent_share.putExtra("uid", goodsdetail.getQ_uid());
			startActivity(intent_share);
			break;
		case R.id.goods_detail_past:
			// Opens the earlier rounds of the same goods through its sid.
			if (goodsdetail != null) {
				intent_past = new Intent(GoodsDetailActivity.this,
						BeforeAnnounceMentActivity.class);
				intent_past.putExtra("sid", goodsdetail.getSid());
				startActivity(intent_past);
			}
			break;
		}
	}


	/**
	 * Sets the window to full width with no padding, then shows it. Calling it again while the
	 * dialog is open moves the dialog, which is how onLayoutChange keeps it visible above the
	 * keyboard.
	 */
	private void initadd_goods_dialog(Dialog dialog,int dialog_y) {         //0表示键盘关闭处理，1表示键盘弹出处理
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		if (dialog_y == 0) {
			dialogWindow.setGravity(Gravity.BOTTOM);
		} else {
			dialogWindow.setGravity(Gravity.CENTER);
		}

		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Holds exactly one item while a purchase is being sent; it is cleared and refilled on each
	 * confirm.
	 */
	private List<GoodInfoMessage> buygood = new ArrayList<GoodInfoMessage>();
	/**
	 * Quantity picked for the current action, used by both the buy dialog and the add-to-cart
	 * path.
	 */
	int goods_num;
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		myDialog.hide();
		// The payload is cast only for a non-failure message; for message 0 model stays null.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(GoodsDetailActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			if(myDialog!=null){
				myDialog.hide();	
			}
			mPullToRefreshView.onHeaderRefreshComplete();
			// The page is decremented on any failure, including a failed detail request, which
			// mirrors the increment made before a page request.
			curr_page = curr_page - 1;
			break;
		case 1:
			// Both response types go through getModel, which tells them apart by model class.
			getModel(model);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 102 reloads the token, so the next buy or cart tap no longer sends the user
		// to login.
		if (resultCode == 102) {
			token = SPUtil.getData(GoodsDetailActivity.this, "token");
		}
		// Result code 4596 from a started screen also closes this page.
		if (resultCode == 4596) {
			this.finish();
		}
	}
	private void getModel(BaseModel model) {

		// Each successful detail response starts the timer service and the receiver, which onPause
		// and onHeaderRefresh stopped.
		if (model instanceof GetGoodsDetailModel) {
			myDialog.hide();
			TimerService.actionStart(jianlouapp);
			registHomeBroadcastReceiver();
			GoodsDetailMessage detailmessage = (GoodsDetailMessage) model
					.getResult();
			// A positive code counts as success; anything else disables the actions through
			// mHandler message 2.
			if (detailmessage != null && detailmessage.getCode() > 0) {
				goodsdetail = detailmessage.getData();
				// The badge shows the total quantity stored in the cart database, hidden
				// (INVISIBLE) at 0.
				int sum = dao.getsum();
				if (sum > 0) {
					cart_num.setVisibility(View.VISIBLE);
				} else {
					cart_num.setVisibility(View.INVISIBLE);
				}
				FinalContent.car_num = sum;
				cart_num.setText(sum + "");
				if (goodsdetail != null) {
					goods_image = goodsdetail.getPicarr();
					content = goodsdetail.getContent();
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
		// The server's counters overwrite the paging fields, so curr_page follows the page
		// actually returned rather than the page requested.
		if (model instanceof GetBuyRecordModel) {
			GetBuyRecordMessage getbuyrecord = (GetBuyRecordMessage) model.getResult();
			if (getbuyrecord != null && getbuyrecord.getCode() > 0) {
				BuyRecordListMessage buyrecord = getbuyrecord.getData();
				if (buyrecord != null) {
					count = buyrecord.getCount();
					curr_page = buyrecord.getCurr_page();
					page_count = buyrecord.getPage_count();
					perpage = buyrecord.getPerpage();
					gmList = buyrecord.getList_data();
					if (gmList != null) {
						// An empty page sends message 3, which steps curr_page back and hides the
						// "more" footer.
						if (gmList.size() == 0 && curr_page == 1) {
							loadHandler.sendEmptyMessage(3);
						} else if (gmList.size() == 0 && curr_page != 1) {
							loadHandler.sendEmptyMessage(3);
						}
						// 20 is the page size requested in getBuyrecord, so a shorter page means
						// this is the last page and the footer is hidden.
						if (gmList.size() < 20) {
							loadHandler.sendEmptyMessage(4);
						} else {
							mPullToRefreshView .setOnFooterRefreshListener(this);
						}
						if (curr_page == 1) {
							list_user.clear();
						}
						list_user.addAll(gmList);
						loadHandler.sendEmptyMessage(1);
					} else if (gmList == null && curr_page == 1) {
						list_user.clear();
						loadHandler.sendEmptyMessage(3);
					} else if (gmList == null && curr_page != 1) {
						loadHandler.sendEmptyMessage(3);
					}
				}
				// list_user is never null, so every successful response posts message 1, a second
				// time when gmList was non-null.
				if (list_user != null) {
					loadHandler.sendEmptyMessage(1);
				}
			} else {
				loadHandler.sendEmptyMessage(3);
			}
		}
	}


	// 更新主页面
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Message 1 marks the countdown start and fills the views; message 2 ends the refresh and
		// makes every action view unclickable.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Example: 1,700,000,000,123 ms becomes 170,000,000,012 hundredths.
				cutTimer = System.currentTimeMillis() / 10; 
				mPullToRefreshView.onHeaderRefreshComplete();
				setdata();
			} else if (msg.what == 2) {
				mPullToRefreshView.onHeaderRefreshComplete();
				goods_detail_to_calculate.setClickable(false);
 				goods_detail_calcu_detail.setClickable(false);
				goods_detail_detail.setClickable(false);
				goods_detail_assess_share.setClickable(false);
				goods_detail_past.setClickable(false);
				goods_detail_buy.setClickable(false);
				goods_detail_add_cart.setClickable(false);
			}
		}
	};

	/**
	 * Message 0 hides the "more" footer and ends the footer refresh. Message 1 scrolls down to
	 * reveal the newly loaded rows.
	 */
	Handler scrollviewhandler = new Handler(){
		public void handleMessage(Message msg) {
			int height_sc=goods_detail_scrollview.getScrollY();
			if(msg.what==0){
				past_more.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
			}else if(msg.what==1){
				// Measures row 0 to find one row's height, then scrolls by at most five rows: with
				// 120 px rows, 8 records scroll 600 px and 3 records scroll 360 px.
				View listItem = adapter.getView(0, null, past_listview);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 单个子项的高度
				int onitemh = listItem.getMeasuredHeight();    
				int scrollheight=0;
				if (gmList != null && gmList.size() > 5) {
					scrollheight = onitemh * 5;
				} else if (gmList != null) {
					scrollheight = gmList.size() * onitemh;    
				}
			  goods_detail_scrollview.smoothScrollTo(0, height_sc+scrollheight);
			}
			}
	};
	
	/**
	 * Paging state, filled from each record response; curr_page is also moved locally before
	 * requests and rolled back on failure.
	 */
	int count = 0;
	int curr_page = 0;
	int page_count = 0;
	int perpage = 0;
	private Handler loadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
 			// Pushes the list into the adapter; only page 1 also ends the header refresh and
 			// scrolls the new rows into view.
 			if (msg.what == 1) {
				adapter.changedata(list_user);
				if (curr_page == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
					scrollviewhandler.sendEmptyMessage(1);
				}
			} else if (msg.what == 3) {
				// Steps back past a page that returned nothing, so the next scroll to the bottom
				// asks for the same page again.
				curr_page = curr_page - 1;
				scrollviewhandler.sendEmptyMessage(0);			
			} else if (msg.what == 4) {
      			scrollviewhandler.sendEmptyMessage(0);		
			}
		};
	};

	/**
	 * Builds the image URLs, from picarr or else the single thumbnail, and shows one dot per image
	 * up to 12. For example, three images make dots 0 to 2 visible.
	 */
	private void setdata() {
		uriList = new ArrayList<String>();
		if (goods_image != null) {
			for (int i = 0; i < goods_image.length; i++) {
				uriList.add(FinalContent.jianlou + "/statics/uploads/"+ goods_image[i]);
			}
		} else {
			if (goodsdetail != null && goodsdetail.getThumb() != null) {
				uriList.add(FinalContent.jianlou + "/statics/uploads/"+ goodsdetail.getThumb()); 
			}
		}
		dots_has = new ArrayList<View>();
		for (int i = 0; i < uriList.size(); i++) {
			if (i == 12) {
				break;
			}
			dots_has.add(dots.get(i));
			dots.get(i).setVisibility(View.VISIBLE);
		}
		
		// Later loads reuse the existing pager: it stops rolling, clears its views, takes the new
		// list and starts again. The first load creates it and adds it to the layout.
		if(mViewPager!=null){
			mViewPager.stopRoll();
			mViewPager.removeAllViews();
			mViewPager.setUriList(uriList);
			mViewPager.startRoll();
		}else{
			// The pager receives the full dots list; a tap opens the photo viewer with all URLs
			// and the tapped index.
			mViewPager = new RollViewPager(this,"2", dots,
					R.drawable.dot_focus, R.drawable.dot_normal,
					new RollViewPager.OnPagerClickCallback() {

						@Override 
						public void onPagerClick(int position) {
							Intent intent = new Intent(GoodsDetailActivity.this,
									ShowPhotoActivity.class);
							intent.putExtra("piclist", uriList);
							intent.putExtra("ID", position + "");
							startActivity(intent);
						}
					});
			mViewPager.setUriList(uriList);
			mViewPager.startRoll();
			mViewPagerLay.addView(mViewPager);
		}
		// "online" shows the live block; every other type shows the ended block.
		if(goodsdetail!=null){
			if(type.equals("online")){
				goods_detail_ing.setVisibility(View.VISIBLE);
				goods_detail_ed.setVisibility(View.GONE);

			}else{
				goods_detail_ing.setVisibility(View.GONE);
				goods_detail_ed.setVisibility(View.VISIBLE);
			}
			goods_detail_name.setText("(第" +goodsdetail.getQishu()+ "期)" + goodsdetail.getTitle());
			setdetaildata();
		}
	}
	/**
	 * Also runs on every countdown broadcast, so the live progress and the past-round countdown
	 * refresh on each tick.
	 */
	private void setdetaildata() {
		// Copied here so onLayoutChange can apply the multiple-of-10 rule.
		isten = goodsdetail.getType();
		if (type.equals("online")) { // 进行中
			
			goods_detail_start.setVisibility(View.VISIBLE);
			goods_detail_announce.setVisibility(View.GONE);
			goods_detail_end.setVisibility(View.GONE);
				goods_detail_status.setImageDrawable(getResources().getDrawable(R.drawable.goods_detail_processing));
			String count = goodsdetail.getZongrenshu();
			goods_detail_count.setText("总需" + count);
			remain = goodsdetail.getShenyurenshu();
			goods_detail_remainder.setText(remain);
			// Progress is computed only when both counts are present; both are parsed as ints.
			if (!StringUtils.isEmpty(remain) && !StringUtils.isEmpty(count)) {
				DoubleToRateUtils parecent = new DoubleToRateUtils();
				int joinparecent = parecent.ddouble2rate(
						Integer.parseInt(count), Integer.parseInt(remain));
				goods_progressbar.setProgress(joinparecent);
			}
		} else if(type.equals("past")) {     //往期揭晓
			// Past rounds show the countdown or winner, and store the next round's id for the
			// next-round button.
			CutDownTimer();    //计算倒计时
			next_id = goodsdetail.getNew_id();
			goods_next_qishu.setText("第"+goodsdetail.getPeriods()+"期火热开启");
 		}
	}

	/**
	 * down_time is multiplied by 100 to put it in hundredths, then added to cutTimer. Past that
	 * moment the winner is shown; before it, the remaining time is shown.
	 */
	@SuppressLint("SimpleDateFormat")
	private void CutDownTimer() {
		// Read from the device clock in the same hundredths unit as cutTimer.
		long serverTime = System.currentTimeMillis() / 10;
		String cuttime = goodsdetail.getDown_time();
		UserInfoMessage userinfo=goodsdetail.getQ_user();
		if (!StringUtils.isEmpty(cuttime)) {
			Double sDouble = Double.parseDouble(cuttime) * 100;
			String cut_timer = Double.toString(sDouble);
			goods_detail_start.setVisibility(View.GONE);
			goods_detail_announce.setVisibility(View.VISIBLE);
			goods_detail_end.setVisibility(View.GONE);
			// Keeps the whole part of the scaled value, e.g. "12.5" becomes 1250.0, "1250.0" and
			// then 1250.
			String[] strings = cut_timer.split("\\.");
			long Timercut=Long.parseLong(strings[0]);
			if(serverTime>cutTimer+Timercut){
				goods_detail_status.setImageDrawable(getResources().getDrawable(R.drawable.goods_detail_winning));
				setuserinfodata(userinfo);
			}else{
				goods_detail_start.setVisibility(View.GONE);
				goods_detail_announce.setVisibility(View.GONE);
				goods_detail_end.setVisibility(View.VISIBLE);
				goods_detail_status.setImageDrawable(getResources().getDrawable(R.drawable.goods_detail_announced));
				
			// Example: 1234 hundredths left become 12340 ms, formatted "00:12:340", and dropping
			// the last character shows "00:12:34".
			long end_times=cutTimer+Timercut-serverTime;
			if(end_times>0){
				SimpleDateFormat format = new SimpleDateFormat(
						"mm:ss:SSS");
				Date dt = new Date(10 * end_times);
				String timestr = format.format(dt);
				goods_detail_count_down.setText("揭晓倒计时:"
						+ timestr.substring(0,
								timestr.length() - 1));
			}else{
				goods_detail_status.setImageDrawable(getResources().getDrawable(R.drawable.goods_detail_winning));
				setuserinfodata(userinfo);
			}
		}
		}
	}
	/**
	 * Fills the winner block with the avatar, name, join count, reveal time and winning code.
	 */
	private void setuserinfodata(final UserInfoMessage userinfo) {
		goods_detail_start.setVisibility(View.GONE);
		goods_detail_announce.setVisibility(View.VISIBLE);
 		ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/" + userinfo.getImg(),
				goods_detail_photo); 
		String username = userinfo.getUsername();
		// Names that pass the phone check keep characters 1 to 3 and from 8 onward, e.g.
		// 12345678901 becomes 123****8901.
		if (!CheckedIsPhoneNumUtil.checkphone(username)) {
			goods_detail_username.setText("用户名:" +
					username);
		} else {
			if (!StringUtils.isEmpty(username)) {
				String mobile_hint1 = username.substring(0, 3);		
				String mobile_hint2 = username.substring(7, username.length());
				goods_detail_username.setText("用户名:"+ mobile_hint1 + "****" + mobile_hint2);
			}
		
		}
		goods_detail_join_num.setText(goodsdetail.getBuy_num());
		String announce_time=goodsdetail.getQ_end_time();
		if(!StringUtils.isEmpty(announce_time)){
		// Only the part before the first dot is passed to CommonTools.currentDateAndTime.
		String[] times=announce_time.split("\\.");
			if(!StringUtils.isEmpty(times[0])){
				goods_detail_time.setText(CommonTools.currentDateAndTime(times[0]));
			}
 		} 
		
		goods_detail_username_num.setText(goodsdetail.getQ_user_code());

	}

	// 获取当期参与记录
	private void getBuyrecord(int page_num) {
		// Requests one page of 20 records in "detail" mode; the reply reaches getModel through
		// handleCallBack.
		if (!StringUtils.isEmpty(gid)) {
			GetBuyRecordModel buyrecord = new GetBuyRecordModel(
					Integer.parseInt(gid), page_num, 20, "detail");
			HttpDataRequest.getRequest(buyrecord, GoodsDetailActivity.this.handler);
		}
	}
	// 在销毁的时候关闭service
	@Override
	protected void onDestroy() {
		// Dismisses the loader, then stops the timer service and the receiver.
		super.onDestroy();
	 if(myDialog!=null){
			myDialog.dismiss();	
	 }
 		TimerService.actionStop(jianlouapp);
		unRegistHomeBroadcastReceiver();
	}
	 /**
	  * Stops ticking while the page is hidden. onStart reloads the detail, and that response
	  * restarts the service and the receiver.
	  */
	 @Override
	 public void onPause() {
	             super.onPause();
	             TimerService.actionStop(jianlouapp);
				unRegistHomeBroadcastReceiver();
	  }
	/**
	 * Reacts to any "countdown" broadcast that carries a "time" extra; the value itself is not
	 * read, and the status is recomputed from the clock.
	 */
	private class DetailChangReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("countdown")) {
				if (intent.hasExtra("time")) {
					if (goodsdetail != null) {
						setdetaildata();
					}
				}
			}
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) { 
	 	// The first pull up reveals the record list and loads page 1, the same way the first
	 	// scroll to the bottom does.
	 	if (mAnnouncement.getVisibility() != View.VISIBLE) {
			mAnnouncement.setVisibility(View.VISIBLE);
			past_more.setVisibility(View.VISIBLE);
			curr_page   =0;
			getBuyrecord(1);
		}
		// With the footer hidden there are no more pages, so the refresh ends at once.
		if (past_more.getVisibility() == View.GONE) {
 			mPullToRefreshView.onFooterRefreshComplete();
		}
	 }

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Clears the records, stops the ticking, hides the record list and reloads the detail; the
		// timer and receiver restart when the detail arrives.
		if (list_user != null) {
			list_user.clear();
		}
		TimerService.actionStop(jianlouapp);
		unRegistHomeBroadcastReceiver();
		mAnnouncement.setVisibility(View.GONE);     //揭晓页面隐藏
		initdata();          //重新加载数据
		mPullToRefreshView.setOnHeaderRefreshListener(this); 
		
	}

   @Override    //监听键盘输入
   public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	
	// The layout bottom moving up by more than keyHeight means the keyboard opened. Example: 1920
	// px to 1000 px is 920 px, more than 640 px, so the open dialog is centered.
	if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

		if (buydialog.isShowing()) {
			// 软键盘弹出
			initadd_goods_dialog(buydialog,1);
		}
	} else if (oldBottom != 0 && bottom != 0
			&& (bottom - oldBottom > keyHeight)) {
		// The keyboard closed: the dialog goes back to the bottom and the typed quantity is
		// corrected to a valid value.
		if (buydialog.isShowing()) {
			initadd_goods_dialog(buydialog,0);
			// 软键盘收起后，获取输入的购买数量
			String buynum = buydialog.buy_quantity.getText().toString();
			if (!StringUtils.isEmpty(buynum)) {
				if (Integer.parseInt(buynum) > 0) {
					int buy_num = Integer.parseInt(buynum);
					// For type "1" the quantity is rounded down to a multiple of 10, at least 10,
					// and capped at the stock. With remain 35, 47 becomes 40, 7 becomes 10 and 58
					// becomes 35.
					if (isten.equals("1")) {
						int buy_num_remainder = buy_num % 10;
						if (buy_num < 10) {
							if (10 > Integer.parseInt(remain)) {
								buydialog.buy_quantity.setText(remain);
							} else {
								buydialog.buy_quantity.setText(Integer
										.toString(10));
							}
						} else if ((buy_num-buy_num_remainder) > Integer.parseInt(remain)) {
							buydialog.buy_quantity.setText(remain);
						} else {
							buydialog.buy_quantity.setText(Integer.toString(buy_num-buy_num_remainder));

						} 				
					} else {
						// Other goods are only capped at the stock, e.g. 50 with remain 35 becomes
						// 35.
						if (buy_num > Integer.parseInt(remain)) {
							buydialog.buy_quantity.setText(remain);
						} else {
							buydialog.buy_quantity.setText(Integer
									.toString(buy_num));

						}
					}
				} else {
					// Zero or a negative number resets to the smallest step, 10 or 1.
					if (isten.equals("1")) {
						buydialog.buy_quantity.setText("10");
					} else {
						buydialog.buy_quantity.setText("1");
					}
				}
			} else {
				// An empty field also resets to the smallest step.
				if (isten.equals("1")) {
					buydialog.buy_quantity.setText("10");
				} else {
					buydialog.buy_quantity.setText("1");
				}
			}
		}
	}
 }

}
