/*
 * Shopping cart screen. Each time it starts, it reads the saved token and the cart rows stored
 * locally through ShoppingcarDBDao, joins their ids and asks the server for current details; with
 * no stored rows it shows the empty view and asks for "guess you like" items instead. Both replies
 * come back through handleCallBack into getModel, which branches on the model type. For the cart
 * reply it drops sold-out rows from the database, caps each row's buy count, totals the price and
 * refreshes the adapter. Swipe-delete removes one stored row and reruns the same load, and pay
 * hands the rows to the order screen or sends the user to log in.
 */
package com.valdador.collectedleak.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.LoginActivity;
import com.valdador.collectedleak.MainActivity;
import com.valdador.collectedleak.MyShoppingcarActivity;
import com.valdador.collectedleak.PayOrderActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.GuessLikeAdapter;
import com.valdador.collectedleak.adapter.ShoppingcarAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetGuessLikeMessage;
import com.valdador.collectedleak.entity.GetShoppingcarMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.model.GetShoppingcarDetailModel;
import com.valdador.collectedleak.model.GuessLikeModel;
import com.valdador.collectedleak.sqlite.ShoppingcarDBDao;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.FooterView;
import com.valdador.collectedleak.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车类
 */
public class ShoppingcarFragment extends BaseFragment implements View.OnClickListener {
	private ImageView shoppingcar_back, shoppingcar_go_jianlou;
	private TextView shoppingcar_pay;
	private RelativeLayout shoppingcar_bottom;
	private MyGridView shoppingcar_gridview;
	private LinearLayout shoppingcar_nodata;// 猜你喜欢
	private RelativeLayout shoppcar_null;
	/**
	 * Server-side cart rows shown by the adapter. Being static, the field outlives any one
	 * fragment instance, and getModel replaces it with the list from each cart reply.
	 */
	private static List<GoodInfoMessage> list = new ArrayList<GoodInfoMessage>();
	private static TextView count_price;
	/**
	 * Public and static, so code outside this class can reach it. It is rebuilt on every initUI,
	 * so it points at the newest fragment's list view adapter.
	 */
	public static ShoppingcarAdapter adapter;
	/**
	 * Comma-joined ids of the stored rows, e.g. ids 5 and 12 give "5,12".
	 */
	private String db_id;// 商品id集合
	private Dialog myDialog;
	private Toast toast;
	String token, oldtoken;
	GuessLikeAdapter guessadapter;
	ShoppingcarDBDao dao;
	// 控件声明
	private SwipeMenuListView shoppingcar_listView;
	private List<GoodInfoMessage> listdb = new ArrayList<GoodInfoMessage>();// 存储从数据库获取到的购物车中的商品数据
	private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();// 获取猜你喜欢的数据

	/**
	 * Running total, reset to zero before each recount in getModel and changeprice.
	 */
	double countprice = 0.0;

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingcar, null);
		dao = new ShoppingcarDBDao(getActivity());
		initUI(view);
		return view;
	}

	public void onStart() {
		super.onStart();

		token = SPUtil.getData(getActivity(), "token");
		// Reloaded on every start, so rows added or removed while the screen was hidden are picked
		// up before the request.
		this.listdb = dao.getAllgoods();
		getcartlist();
	}

	// 获取本地数据
	public void getcartlist() {
		if (listdb != null && listdb.size() > 0) {
			// 有购物车数据
			shoppingcar_listView.setVisibility(View.VISIBLE);
			shoppingcar_bottom.setVisibility(View.VISIBLE);
			shoppcar_null.setVisibility(View.GONE);
			shoppingcar_nodata.setVisibility(View.GONE);

			// 数据库id
			String dbid = "";
			for (int i = 0; i < listdb.size(); i++) {
				dbid += listdb.get(i).getId() + ",";
			}
			// The loop leaves a trailing comma ("5,12,"), which is cut off here. The size check
			// above ensures dbid is not empty, so the substring bounds hold.
			db_id = dbid.substring(0, dbid.length() - 1);

			// 网络请求数据
			initcartdata(db_id);
		} else {
			initnodata();
		}

	}

	// 购物车网络
	private void initcartdata(String db_id) {
		// The dialog is shown only while the host is alive. The reply path hides it again in
		// getModel or in the error branch of handleCallBack.
		if (!getActivity().isFinishing()) {
			myDialog.show();
		}

		// Rows are cleared before the request, so old rows are not shown alongside the new result.
		// The adapter may show this same list, so it is told at once.
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		GetShoppingcarDetailModel cartmodel = new GetShoppingcarDetailModel(
				db_id);
		// The reply arrives later through handler and is routed to handleCallBack, so the list
		// stays empty until then.
		HttpDataRequest.getRequest(cartmodel, handler);
	}

	private void initnodata() {
		if (!getActivity().isFinishing()) {
			myDialog.show();
		}
		// The static footer badge may not exist yet, hence the null check. The count is cleared
		// along with FinalContent.car_num.
		if (FooterView.jianlou_car_num != null) {
			FooterView.jianlou_car_num.setVisibility(View.INVISIBLE);
			FooterView.jianlou_car_num.setText(list.size() + "");
		}
		FinalContent.car_num = 0;
		// 清空购物车活动
		shoppingcar_listView.setVisibility(View.GONE);
		shoppingcar_bottom.setVisibility(View.GONE);
		shoppcar_null.setVisibility(View.VISIBLE);
		shoppingcar_nodata.setVisibility(View.VISIBLE);

		// 无数据时显示猜你喜欢网络请求
		GuessLikeModel likemodel = new GuessLikeModel();
		// The reply is handled by the GuessLikeModel branch of getModel.
		HttpDataRequest.getRequest(likemodel, handler);
	}

	private void initUI(View view) {

		// The dialog is created first, since initcartdata and initnodata call show on it.
		myDialog = DialogUtil.createDialog(getActivity(), "");
		myDialog.setCancelable(true);
		shoppingcar_back = (ImageView) view.findViewById(R.id.shoppingcar_back);
		shoppingcar_back.setOnClickListener(this);
		// 判断从哪个activity过来
		FragmentActivity ac = getActivity();
		// The back button is hidden when hosted by MainActivity and shown inside
		// MyShoppingcarActivity. For any other host the layout's own setting stays.
		if (ac == MainActivity.instance) {
			shoppingcar_back.setVisibility(View.GONE);
		} else if (ac == MyShoppingcarActivity.instance) {
			shoppingcar_back.setVisibility(View.VISIBLE);
		}

		shoppingcar_pay = (TextView) view.findViewById(R.id.shoppingcar_pay);
		shoppingcar_pay.setOnClickListener(this);
		count_price = (TextView) view.findViewById(R.id.count_price);

		shoppcar_null = (RelativeLayout) view.findViewById(R.id.shoppcar_null);
		shoppcar_null.setVisibility(View.GONE);
		shoppingcar_nodata = (LinearLayout) view
				.findViewById(R.id.shoppingcar_nodata);
		shoppingcar_nodata.setVisibility(View.GONE);
		shoppingcar_gridview = (MyGridView) view
				.findViewById(R.id.shoppingcar_gridview);
		shoppingcar_go_jianlou = (ImageView) view
				.findViewById(R.id.shoppingcar_go_jianlou);
		shoppingcar_go_jianlou.setOnClickListener(this);
		// 猜你喜欢适配器
		guessadapter = new GuessLikeAdapter(getActivity(), mList);
		shoppingcar_gridview.setAdapter(guessadapter);
		shoppingcar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail = new Intent(getActivity(),
						GoodsDetailActivity.class);
				intent_detail.putExtra("type", "online");
				// mList is the list last given to guessadapter in getModel, so the position
				// indexes the same items the grid shows.
				intent_detail.putExtra("gid", mList.get(position).getId() + "");
				startActivity(intent_detail);
			}
		});
		shoppingcar_bottom = (RelativeLayout) view
				.findViewById(R.id.shoppingcar_bottom);

		shoppingcar_listView = (SwipeMenuListView) view
				.findViewById(R.id.shoppingcar_listView);
		if (getActivity() != null) {// 购物车列表适配器
			// token is read in onStart, which runs after onCreateView, so here it holds the value
			// from an earlier start or null. getModel later passes the current token through
			// changedata.
			adapter = new ShoppingcarAdapter(list, getActivity(), token);
			shoppingcar_listView.setAdapter(adapter);
		}
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x58,
						0x48)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		shoppingcar_listView.setMenuCreator(creator);

		shoppingcar_listView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						// Index 0 is the only menu item, the delete button added by the creator
						// above.
						case 0:
							// 删除的操作
							dao.deleteonedata(list.get(position).getId());
							adapter.getList().remove(position);
							adapter.notifyDataSetChanged();
							listdb = dao.getAllgoods();
							getcartlist();

							break;
						}
					}
				});

		// set SwipeListener
		shoppingcar_listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	List<GoodInfoMessage> chagelist = new ArrayList<GoodInfoMessage>();

	private void showToast(String str) {
		// A single Toast is reused, so a new message replaces the text of the one on screen
		// instead of queuing behind it.
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(str);
		}
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoppingcar_back:
			// The dialog is dismissed before finishing so it does not stay attached to a closing
			// activity.
			myDialog.dismiss();
			getActivity().finish();
			break;
		case R.id.shoppingcar_pay:
			// 付款
			if (!StringUtils.isEmpty(token)) {
				// chagelist may already be the adapter's own list (an earlier tap or changeprice set
				// it), whose rows must stay.
				if (chagelist != null && chagelist != adapter.getList()) {
					chagelist.clear();
				}
				chagelist = adapter.getList();
				// Copies each adapter row's buy_num and num onto the list row with the same id.
				// For example, an adapter row id 7 with num 3 sets num 3 on list's id 7 row.
				for (int i = 0; i < chagelist.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (chagelist.get(i).getId() == list.get(j).getId()) {
							list.get(j).setBuy_num(
									chagelist.get(i).getBuy_num());
							list.get(j).setNum(chagelist.get(i).getNum());
						}
					}
				}

				Intent intent_order = new Intent(getActivity(),
						PayOrderActivity.class);
				// The list is sent as the "buylist" extra, so PayOrderActivity receives the rows
				// with the counts just copied.
				intent_order.putExtra("buylist", (Serializable) list);
				startActivity(intent_order);
			} else {
				// 去登录
				Intent intent_login = new Intent(getActivity(),
						LoginActivity.class);
				// 4503 is the request code that identifies this login launch when its result
				// returns.
				startActivityForResult(intent_login, 4503);
			}

			break;
		case R.id.shoppingcar_go_jianlou:
			// 去逛逛
			if (myDialog != null) {
				myDialog.dismiss();
			}

			FragmentActivity ac = getActivity();
			// Inside MainActivity it switches tabs in place. From MyShoppingcarActivity it starts
			// MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing
			// MainActivity.
			if (ac == MainActivity.instance) {
				// 顶部控件活动
				MainActivity.instance.switchpage(0, 0);
			} else if (ac == MyShoppingcarActivity.instance) {
				// 跳到首页
				Intent intent_main = new Intent(getActivity(),
						MainActivity.class);
				intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_main);
			}

			break;

		default:
			break;
		}
	}

	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// what 0 marks a failed request and leaves model null; what 1 carries a BaseModel whose
		// result getModel reads.
		if (msg.obj == null || msg.what == 0) {
			model = null;
		} else {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if ((getActivity() != null && !getActivity().isFinishing())) {
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
						.show();
				if (myDialog != null) {
					// hide rather than dismiss keeps the same dialog reusable by the next show.
					myDialog.hide();
				}
			}

			break;

		case 1:
			getModel(model);
			break;
		}
	}

	/**
	 * The two separate ifs check both model types, so either reply kind can arrive in any order.
	 */
	private void getModel(BaseModel model) {
		if (model instanceof GetShoppingcarDetailModel) {
			myDialog.hide();

			GetShoppingcarMessage cartmessage = (GetShoppingcarMessage) model
					.getResult();
			if (cartmessage != null && cartmessage.getCode() > 0) {
				if (list != null) {
					list.clear();
				}
				list = cartmessage.getList_data();

				// ----------------可用人数为-1或-0的商品删除被删除-------------------------
				for (int m = 0; m < list.size(); m++) {

					// An empty or non-positive remaining count drops the row from the database and
					// the list. m-- makes the loop recheck the index the next row shifted into.
					// For example, removing index 2 brings the old index 3 to index 2, which is
					// tested next.
					if (StringUtils.isEmpty(list.get(m).getShenyurenshu())
							|| Integer
									.parseInt(list.get(m).getShenyurenshu()) <= 0) {

						dao.deleteonedata(list.get(m).getId());
						list.remove(m);
						m--;
					}
				}
				// -----------------------------------------------------------
				if ((list != null && list.size() > 0)) {
					if (FooterView.jianlou_car_num != null) {
						if (FooterView.jianlou_car_num.getVisibility() != View.VISIBLE) {
							FooterView.jianlou_car_num.setVisibility(View.VISIBLE);
						}
						FooterView.jianlou_car_num.setText(list.size() + "");
					}
					countprice = 0.0;
					// 判断库存是否购买足够
					for (int i = 0; i < list.size(); i++) {
						// Each row is matched to its stored row by id. If the remaining count
						// exceeds the stored quantity, the stored quantity is bought; otherwise
						// the remaining count is. Stock 5 with stored 8 buys 5, and stock 10 with
						// stored 3 buys 3.
						for (int j = 0; j < listdb.size(); j++) {
							if (list.get(i).getId() == listdb.get(j).getId()) {
								if (Integer
										.parseInt(list.get(i).getShenyurenshu()) > listdb
										.get(j).getNum()) {
									list.get(i).setBuy_num(
											listdb.get(j).getNum() + "");
									list.get(i).setNum(listdb.get(j).getNum());
								} else {
									list.get(i).setBuy_num(
											list.get(i).getShenyurenshu());
									list.get(i)
											.setNum(Integer.parseInt(list
													.get(i)
													.getShenyurenshu()));
								}
								// Adds buy count times price, e.g. 3 × 12.5 = 37.5. Server rows
								// without a matching stored id add nothing to the total.
								countprice += Integer.parseInt(list.get(i)
										.getBuy_num())
										* Double.parseDouble(list.get(i)
												.getYunjiage());
							}
						}
					}
					// Plain double concatenation, so 37.5 shows as "￥37.5".
					count_price.setText("￥" + countprice);
					// 设置适配数据
					if (list != null && list.size() > 0) {
						adapter.changedata(list, token);
						adapter.notifyDataSetChanged();
					} else {

						initnodata();
						if (getActivity() != null) {// 购物车列表适配器
							adapter = new ShoppingcarAdapter(list,
									getActivity(), token);
							shoppingcar_listView.setAdapter(adapter);
						}
					}

				} else {
					initnodata();
				}

			} else {
				// A null message or a code of zero or less clears the whole local cart table
				// before showing the empty view.
				dao.deletetable();
				initnodata();
			}

		}
		if (model instanceof GuessLikeModel) {
			myDialog.hide();
			GetGuessLikeMessage guesslikemessage = (GetGuessLikeMessage) model
					.getResult();
			if (guesslikemessage != null && guesslikemessage.getCode() > 0) {
				// mList is replaced, and the same list is given to guessadapter so the click
				// handler indexes matching items.
				mList = guesslikemessage.getData();
				if (mList != null && mList.size() > 0) {
					shoppingcar_nodata.setVisibility(View.VISIBLE);
					guessadapter.changedate(mList);
				} else {
					// INVISIBLE keeps the section's layout space while hiding it.
					shoppingcar_nodata.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void changeprice() {
		countprice = 0.0;
		// Recounts from the adapter's list using the int num, not the buy_num string, e.g. 2 × 9.9
		// = 19.8. chagelist then points at the adapter's list, which onClick relies on.
		chagelist = adapter.getList();
		if (chagelist != null) {
			for (int i = 0; i < chagelist.size(); i++) {
				countprice += chagelist.get(i).getNum()
						* Double.parseDouble(chagelist.get(i).getYunjiage());

			}

			count_price.setText("￥" + countprice);

		}
	}

	private int dp2px(int dp) {
		// Scales by screen density, e.g. 90 dp at density 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the fragment's host.
		myDialog.dismiss();
	}
}
