/*
 * Hosts the main screen, where a five-tab footer swaps fragments inside the realtabcontent
 * container and the back key returns to the home tab before a two-press exit. On create it starts
 * Umeng push, saves the push registration id in preferences and asks Umeng to check for updates,
 * then builds the home fragment and footer listener. Footer clicks and switchHandler messages from
 * the home fragment each rebuild the container in one transaction: existing fragments are removed
 * or hidden first, then the target is added or shown. The back_down field records whether the home
 * page is showing and drives onKeyDown.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.valdador.collectedleak.base.BaseFragmentActivity;
import com.valdador.collectedleak.fragment.HuodongFragment;
import com.valdador.collectedleak.fragment.JianLouFragment;
import com.valdador.collectedleak.fragment.MineFragment;
import com.valdador.collectedleak.fragment.NewAnnouncedFragment;
import com.valdador.collectedleak.fragment.ShoppingcarFragment;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.ToastUtil;
import com.valdador.collectedleak.view.FooterView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

/**
 * 主页
 */
public class MainActivity extends BaseFragmentActivity {
	private JianLouFragment jialouFragment;	//检漏
	private NewAnnouncedFragment announcementFragment;	//公告
	private HuodongFragment huodongFragment;//活动
	private ShoppingcarFragment shoppingcarFragment;	//购物
	private MineFragment mineFragment;	//我的
	private PushAgent mPushAgent; 	//友盟推送
	/**
	 * Set to the newest instance in onCreate; nothing in this class resets it.
	 */
	public static MainActivity instance = null;
	
	FooterView footerView;
	String deviceToken;
	/**
	 * 1 while the home page is showing, 0 on any other page; onKeyDown reads it to choose between
	 * going home and exiting.
	 */
	int back_down=1; //返回键 点底部 标签时记的值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		instance = this;
		//初始化友盟推送服务
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		String.format("enabled:%s  isRegistered:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered());
		deviceToken = UmengRegistrar.getRegistrationId(this);
		// Written on every create under the key "devicetoken", replacing any earlier value.
		SPUtil.putData(this, "devicetoken", deviceToken);
		UmengUpdateAgent.update(this);
		
		// 设置是否只在wifi下提示更新
		UmengUpdateAgent.setUpdateOnlyWifi(true);

		footerView = (FooterView) this.findViewById(R.id.footviews);
		initUI();
	}
	/**
	 * 保存实例状态时去掉fragment的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Dropping the support library's saved fragment entry stops the FragmentManager from
			// recreating old fragments on restore, so they do not sit in the container beside the
			// ones initUI adds.
			String FRAGMENTS_TAG = "android:support:fragments";
			outState.remove(FRAGMENTS_TAG);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The badge is only made visible when the cart count is positive; at zero it keeps
		// whatever visibility it had, but its text is refreshed every time.
		if (FinalContent.car_num > 0) {
			if (FooterView.jianlou_car_num.getVisibility() != View.VISIBLE) {
				FooterView.jianlou_car_num.setVisibility(View.VISIBLE);
			}
		}
		FooterView.jianlou_car_num.setText(FinalContent.car_num + "");
	}
	
	private void initUI() {
		FragmentManager fm = getSupportFragmentManager();	
		FragmentTransaction ft = fm.beginTransaction();	
		// Only when nothing is found under "jialou" are the home fragment, its handler and the
		// footer listener set up; the home fragment itself is added under the "homepage" tag.
		jialouFragment = (JianLouFragment) fm.findFragmentByTag("jialou");
		if(jialouFragment == null) {
			jialouFragment =  new JianLouFragment();
			// The handler lets the home fragment ask this activity to change pages through
			// switchpage.
			jialouFragment.setHandler(switchHandler);
			footerView.setCurrentTab(0);
			footerView.setListener(new FooterView.OnItemSelectedListener() {

				@Override
				public void OnItemSelected(int position) {
					// 接收底部button的点击，并切换其他页面
					FragmentManager fm = getSupportFragmentManager();
					// Each click looks up all five fragments by tag so one transaction can clear
					// the container before the chosen page is shown.
					jialouFragment = (JianLouFragment) fm
							.findFragmentByTag("homepage");
					announcementFragment = (NewAnnouncedFragment) fm
							.findFragmentByTag("announcement");
					huodongFragment = (HuodongFragment) fm
							.findFragmentByTag("huodong");
					shoppingcarFragment = (ShoppingcarFragment) fm
							.findFragmentByTag("shopping");
					mineFragment = (MineFragment) fm
							.findFragmentByTag("mine");
					FragmentTransaction ft = fm
							.beginTransaction();
					// Home, announcement and shopping fragments are removed while huodong and mine
					// are only hidden, so those two keep their instances across tab changes.
					if (jialouFragment != null)
						ft.remove(jialouFragment);
					if (announcementFragment != null)
						ft.remove(announcementFragment);
					if (huodongFragment != null)
						ft.hide(huodongFragment);
					
					if (shoppingcarFragment != null)
						ft.remove(shoppingcarFragment);
					
					if (mineFragment != null)
						ft.hide(mineFragment);
					
					// position is the footer index: 0 home, 1 announcement, 2 huodong, 3 shopping,
					// 4 mine; any other value commits just the removals and hides.
					switch (position) {
					case 0:
						back_down = 1;
						if (jialouFragment == null) {
							jialouFragment = new JianLouFragment();
							jialouFragment.setHandler(switchHandler);
							ft.add(R.id.realtabcontent, jialouFragment,
									"homepage");
						} else {
							jialouFragment.setHandler(switchHandler);
							ft.show(jialouFragment);
						}
						break;
					case 1:
						back_down =0;
						if (announcementFragment == null) {
							ft.add(R.id.realtabcontent,
									new NewAnnouncedFragment(),
									"announcement");
						} else {
							ft.show(announcementFragment);
						}
						break;
					case 2:
						back_down =0;
						if(huodongFragment == null){
							ft.add(R.id.realtabcontent, new HuodongFragment(), "huodong");
						}else{
							ft.show(huodongFragment);
						}
						break;
					case 3:
						back_down=0;
						if(shoppingcarFragment == null){
							ft.add(R.id.realtabcontent, new ShoppingcarFragment(), "shopping");
						}else{
							ft.show(shoppingcarFragment);
						}
						break;
					case 4:
						back_down=0;
						if(mineFragment == null){
							ft.add(R.id.realtabcontent, new MineFragment(), "mine");
						}else{
							ft.show(mineFragment);
						}
						// The integer 106 is posted on the default EventBus after the mine page is
						// shown, reaching subscribers that take Integer events.
						EventBus.getDefault().post(106);
						break;
					default:
						break;
					}
					// commitAllowingStateLoss avoids the IllegalStateException that commit throws
					// after onSaveInstanceState, at the cost of the change not being in that saved
					// state.
					ft.commitAllowingStateLoss();
				}

			});
			ft.add(R.id.realtabcontent, jialouFragment, "homepage");
			ft.commitAllowingStateLoss();
		}
	}
	/**
	 * msg.what picks the page and the footer is always set to tab 1, whatever page is chosen.
	 */
	private Handler switchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switchpage(msg.what, 1);
		}

	};

	/**
	 * 切换不同页面
	 * 
	 * @param what
	 *            标识某个界面
	 * @param viewId
	 *            底部标签的位置
	 */
	public void switchpage(int what, int viewId) {
		// The footer tab comes from viewId on its own, so callers pass a matching pair: onKeyDown
		// passes (0, 0) and switchHandler passes (what, 1).
		footerView.setCurrentTab(viewId);
		FragmentManager fm = getSupportFragmentManager();
		jialouFragment = (JianLouFragment) fm.findFragmentByTag("homepage");
		announcementFragment = (NewAnnouncedFragment) fm
				.findFragmentByTag("announcement");
		huodongFragment = (HuodongFragment) fm.findFragmentByTag("huodong");
		shoppingcarFragment = (ShoppingcarFragment)fm.findFragmentByTag("shopping");
		mineFragment = (MineFragment)fm.findFragmentByTag("mine");
		FragmentTransaction ft = fm.beginTransaction();
		if (jialouFragment != null)
			ft.remove(jialouFragment);
		if (announcementFragment != null)
			ft.remove(announcementFragment);
		if (huodongFragment != null)
			ft.hide(huodongFragment);
		if (shoppingcarFragment != null)
			ft.remove(shoppingcarFragment);
		if (mineFragment != null)
			ft.hide(mineFragment);
		// Any non-zero what shows the announcement page, e.g. what 3 and what -1 both do; only 0
		// shows home.
		if (what != 0) {
			back_down =0;
			if (announcementFragment == null) {
				announcementFragment = new NewAnnouncedFragment();
				ft.add(R.id.realtabcontent, announcementFragment, "announcement");
			} else {
				ft.show(announcementFragment);
			}
		} else if (what == 0) {
			back_down=1;
			if (jialouFragment == null) {
				jialouFragment = new JianLouFragment();
				jialouFragment.setHandler(switchHandler);
				ft.add(R.id.realtabcontent, jialouFragment, "homepage");
			} else {
				jialouFragment.setHandler(switchHandler);
				ft.show(jialouFragment);
			}
		}
		ft.commitAllowingStateLoss();
	}
	

	@Override
	public void handleCallBack(Message msg) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a non-home page back calls switchpage(0, 0); on home it goes to the two-press exit;
		// in both cases super.onKeyDown is not called.
		if (keyCode == event.KEYCODE_BACK) {
			if (back_down == 0) {
				switchpage(0, 0);
			} else {
				exit();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * True during the 2000 ms window after the first back press on the home page.
	 */
	private boolean isExit;
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	/**
	 * The first call sets isExit, shows a toast and schedules myHandler to clear the flag 2000 ms
	 * later; a call inside that window runs app.exitApplication(). Example: presses at 0 ms and
	 * 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast twice.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			ToastUtil.showMessage(getApplicationContext(), "再按一次退出程序");
			myHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			app.exitApplication();
		}
	}
	/**
	 * 统计应用
	 */
	@Override
	@SuppressLint("Recycle")
	protected void onResume() {
		// Pairs with MobclickAgent.onPause in onPause so Umeng analytics can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
		super.onResume();

	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
