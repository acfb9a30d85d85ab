/*
 * Shows the user's personal center: avatar, name, coin balance, a recharge-or-login button and a
 * nine-icon menu grid. onCreateView binds the views by annotation injection, registers with
 * EventBus and builds the grid. On each resume, isLogined() uses the stored token to decide which
 * header parts are visible, and the presenter is asked to load data. The fragment serves as the
 * presenter's MineFragmentInterface view: setData takes the profile and setCode handles an invalid
 * login. While no login is cached, the recharge button and grid taps lead to the login screen.
 */
package com.valdador.collectedleak.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleadk.bean.CenterMenu;
import com.valdador.collectedleak.FriendAwardActivity;
import com.valdador.collectedleak.HongbaoAwardActivity;
import com.valdador.collectedleak.JianLouRecordActivity;
import com.valdador.collectedleak.LoginActivity;
import com.valdador.collectedleak.PersonalInfoActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.RechargeActivity;
import com.valdador.collectedleak.RechargeAwardActivity;
import com.valdador.collectedleak.RookieTaskActivity;
import com.valdador.collectedleak.SettingActivity;
import com.valdador.collectedleak.SharePersonalOrderActivity;
import com.valdador.collectedleak.TailorImageActivity;
import com.valdador.collectedleak.WebPageActivity;
import com.valdador.collectedleak.WinningRankActivity;
import com.valdador.collectedleak.WinningRecordActivity;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetPersonalCenterInfoMessage;
import com.valdador.collectedleak.model.GetExchangeRecordModel;
import com.valdador.collectedleak.presenter.MineFragmentPresenter;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.Log;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.viewinterface.MineFragmentInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements AdapterView.OnItemClickListener, MineFragmentInterface, View.OnClickListener {

	private static final String TAG = "MineFragment";

	@ViewInject(id = R.id.recharge, click = "onClick")
	private Button mRecharge; // 充值按钮

	@ViewInject(id = R.id.setting, click = "onClick")
	private ImageView mSetting; // 设置按钮

	@ViewInject(id = R.id.header_image, click = "onClick")
	private CircularImage mHeaderImage; // 头像

	@ViewInject(id = R.id.header_name)
	private TextView mHeaderName; // 用户昵称

	@ViewInject(id = R.id.jianloubi)
	private TextView mJianloubi; // 见漏币

	@ViewInject(id = R.id.header_balance)
	private TextView mHeaderBalance; // 见漏币余额

	@ViewInject(id = R.id.center_gridview, itemClick = "onItemClick")
	private GridView mCenterGridView; // 中部gridView

	@ViewInject(id = R.id.mine_money)
	private TextView mMineMoney;

	@ViewInject(id = R.id.balance_layout)
	private LinearLayout mBalanceLayout;

	private String mMoney;

	/**
	 * Cached result of the last isLogined() check. The recharge button and the grid branch on it
	 * instead of reading the token again.
	 */
	private boolean isLogined;

	private Dialog mDialog;

	/**
	 * One entry per menu icon, in the same order as the positions handled in onItemClick.
	 */
	public List<CenterMenu> centViewList;
	private int[] menuIcons; // 图标

	private Context mContext;

	/**
	 * The presenter is built with this fragment as its view interface.
	 */
	private MineFragmentPresenter mPresenter = new MineFragmentPresenter(this);

	/**
	 * 创建view
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		// Must run before any injected field is used, and the lines below already use
		// mCenterGridView.
		FinalActivity.initInjectedView(this, view);
		// Undone in onDestroyView, which unregisters this fragment.
		EventBus.getDefault().register(this);
		mContext = getActivity();
		initMenus();
		// 清除点击gridview选中背景框
		mCenterGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mCenterGridView.setAdapter(new MyGridViewAdapter());
		mCenterGridView.setVerticalScrollBarEnabled(false);
		mDialog = DialogUtil.createDialog(mContext, "");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a token stored or removed on another screen shows up when the
		// user returns.
		isLogined();
		mPresenter.loadingData();
	}

	@SuppressLint("NewApi")
	public void onEventMainThread(Integer type) {
		switch (type) {
		case 106:
			isLogined();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void onEventMainThread(TailorImageActivity.ChangeAvatarEvent event) {
		if (event != null) {
			mHeaderImage.setBackground(null);
			mHeaderImage.setImageBitmap(event.bitmap);
		}
	}

	/**
	 * 是否登录
	 */
	public void isLogined() {
		String token = SPUtil.getData(mContext, "token");
		if (token != null && !"".equals(token)) {
			isLogined = true;
			mHeaderName.setVisibility(View.VISIBLE);
			mJianloubi.setVisibility(View.VISIBLE);
			// mMoney is filled by setData, so it stays null until the first data load arrives.
			mMineMoney.setText(mMoney);
			mHeaderBalance.setVisibility(View.VISIBLE);
			mBalanceLayout.setVisibility(View.VISIBLE);
			mRecharge.setText("充值");
		} else {
			isLogined = false;
			mHeaderName.setVisibility(View.INVISIBLE);
			mJianloubi.setVisibility(View.INVISIBLE);
			mHeaderBalance.setVisibility(View.INVISIBLE);
			mBalanceLayout.setVisibility(View.INVISIBLE);
			mHeaderImage.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.mine_photo));
			mRecharge.setText("登录");
		}
	}

	/**
	 * menu 图标
	 * 
	 */
	private void initMenus() {
		centViewList = new ArrayList<CenterMenu>();
		// Nine icons whose index is the grid position, so reordering them changes which screen
		// each tap opens in onItemClick.
		menuIcons = new int[] { R.drawable.record, R.drawable.winning_record, R.drawable.novice_task,
				R.drawable.friends_award, R.drawable.recharge, R.drawable.card_coupons, R.drawable.prize_exchange,
				R.drawable.share, R.drawable.customer_service };
		for (int i = 0; i < menuIcons.length; i++) {
			CenterMenu menu = new CenterMenu(menuIcons[i]);
			centViewList.add(menu);
		}
	}

	/**
	 * Replies that arrive through the handler are not acted on here.
	 */
	@Override
	public void handleCallBack(Message msg) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting:
			Intent setting = new Intent(mContext, SettingActivity.class);
			startActivity(setting);
			// Besides opening settings, this sends an exchange-record request whose reply goes to
			// handleCallBack.
			GetExchangeRecordModel model = new GetExchangeRecordModel(mContext, 1);
			HttpDataRequest.getRequest(model, handler);
			break;
		case R.id.header_image:
			// The empty-string test runs first. For a null token, "".equals(null) is false, so the
			// first clause passes and the null test is what sends the user to login.
			if (!"".equals(SPUtil.getData(mContext, "token"))
					&& SPUtil.getData(mContext, "token") != null) {
				Intent personal_info = new Intent(mContext, PersonalInfoActivity.class);
				startActivity(personal_info);
			} else {
				Intent intent_login = new Intent(mContext, LoginActivity.class);
				// Request code 1002; onActivityResult looks only at the result code.
				startActivityForResult(intent_login, 1002);
			}
			break;
		case R.id.recharge:
			if (isLogined) {
				// 充值
				Intent recharge = new Intent(mContext, RechargeActivity.class);
				startActivity(recharge);
			} else {
				// 登录
				Intent login = new Intent(mContext, LoginActivity.class);
				startActivityForResult(login, 1002);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any launched screen that returns result code 102 triggers a reload, whatever the request
		// code.
		if (resultCode == 102) {
			mPresenter.loadingData();
		}
	}

	public void itemClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "MineFragment[onItemClick] is clicked ");
		// Without a cached login, every grid tap opens the login screen instead of a menu item.
		if (!isLogined) {
			Intent goto_login = new Intent(mContext, LoginActivity.class);
			// 带返回值的跳转
			startActivityForResult(goto_login, 1002);
		} else {
			switch (position) {
			case 0: // 见漏记录
				Intent intent = new Intent(mContext, JianLouRecordActivity.class);
				startActivity(intent);
				break;
			case 1: // 中奖记录
				Intent intent1 = new Intent(mContext, WinningRecordActivity.class);
				// This case starts the screen through the host activity, while the other cases
				// call the fragment's own startActivity.
				getActivity().startActivity(intent1);
				break;
			case 2: // 新手任务
				Intent intent2 = new Intent(mContext, RookieTaskActivity.class);
				startActivity(intent2);
				break;
			case 3: // 好友奖励
				Intent intent3 = new Intent(mContext, FriendAwardActivity.class);
				startActivity(intent3);
				break;
			case 4: // 充值奖励
				Intent intent4 = new Intent(mContext, RechargeAwardActivity.class);
				startActivity(intent4);
				break;
			case 5: // 红包奖励
				Intent intent5 = new Intent(mContext, HongbaoAwardActivity.class);
				startActivity(intent5);
				break;
			case 6: // 中奖排行
				Intent intent6 = new Intent(mContext, WinningRankActivity.class);
				startActivity(intent6);
				break;
			case 7: // 分享炫耀
				Intent intent7 = new Intent(mContext, SharePersonalOrderActivity.class);
				intent7.putExtra("center_share", 1);
				startActivity(intent7);
				break;
			case 8: // 客服中心
				Intent intent_web = new Intent(mContext, WebPageActivity.class);
				// The customer-service entry opens the web page screen with a fixed a_id of "6"
				// and a title extra.
				intent_web.putExtra("a_id", "6");
				intent_web.putExtra("title", "客服中心");
				startActivity(intent_web);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws each menu entry as an image background. convertView is reused through a ViewHolder, so
	 * findViewById runs only for newly inflated cells.
	 */
	private class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero if initMenus has not yet built the list.
			return centViewList == null ? 0 : centViewList.size();
		}

		@Override
		public Object getItem(int position) {
			return centViewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.center_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.menuImage = (ImageView) convertView.findViewById(R.id.menu_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.menuImage.setBackgroundResource(centViewList.get(position).imageId);
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView menuImage;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the dialog and unregisters from EventBus, so no events reach the widgets of a
		// destroyed view.
		mDialog.dismiss();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void showDialog() {
		mDialog.show();
	}

	@Override
	public void hideDialog() {
		mDialog.hide();
	}

	@SuppressLint("NewApi")
	@Override
	public void setData(GetPersonalCenterInfoMessage.DataEntity entity) {
		// mMoney is stored before the final isLogined() call, which copies it into mMineMoney. The
		// avatar URL is FinalContent.jianlou plus "/statics/uploads/" plus the avatar file name.
		mMoney = entity.getMoney();
		mHeaderName.setText(entity.getUsername());
		mHeaderImage.setBackground(null);
		ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/" + entity.getAvatar(), mHeaderImage);
		isLogined();
	}

	@Override
	public Context getContext() {
		// Returns the host activity, which is null while the fragment is detached.
		return getActivity();
	}

	@Override
	public void setCode(GetPersonalCenterInfoMessage message) {
		// A null message counts as an invalid login. If a token is still stored, the user is told,
		// the token and mine_own_id are removed and the login screen opens. A non-null message is
		// not acted on.
		if (message == null) { // 当前登录用户无效

			if (SPUtil.getData(mContext, "token") != null && message == null) {
				Toast.makeText(mContext, "登录失效，请重新登录!", Toast.LENGTH_SHORT).show();
				SPUtil.deleteData(mContext, "token");
				SPUtil.deleteData(mContext, "mine_own_id");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		}
	}
}
