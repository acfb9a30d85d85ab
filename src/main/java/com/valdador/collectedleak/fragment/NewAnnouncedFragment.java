/*
 * Shows a paged grid of announced items loaded over HTTP, with pull-down refresh, load-more when
 * the scroll view reaches the bottom, and per-second countdown updates on visible cells.
 * onCreateView builds the views and asks for page 1; getannounce sends a GetNewAnnounceModel
 * request, and handleCallBack passes a successful reply (message 1) to getModel. getModel copies
 * the paging fields from the reply, fills mList and posts to loadHandler, which refreshes the
 * adapter or hides the footer through scrollviewhandler. The timer service and the "countdown"
 * receiver run only between onResume and onPause.
 */
package com.valdador.collectedleak.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.MyApplication;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.NewAnnouncementAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetNewAnnounceMessage;
import com.valdador.collectedleak.entity.NewAnnounceMessage;
import com.valdador.collectedleak.entity.NewAnnounceMessages;
import com.valdador.collectedleak.model.GetNewAnnounceModel;
import com.valdador.collectedleak.timer.TimerService;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.view.MyGridView;
import com.valdador.collectedleak.view.MyScrollView;
import com.valdador.collectedleak.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class NewAnnouncedFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	NewAnnouncementAdapter adapter;
	/**
	 * Backing list for the adapter: cleared when page 1 arrives and appended to for later pages,
	 * so it holds every page loaded so far.
	 */
	private List<NewAnnounceMessage> mList = new ArrayList<NewAnnounceMessage>();
	// 有几条数据
	int count = 0;
	// 获取列表数据第几页了
	int curr_page = 0;
	// 加载更多 数据获取的总页数
	int page_count = 0;
	// 每页显示多少条
	int perpage = 0;
	com.valdador.collectedleak.view.PullToRefreshView mPullToRefreshView;
	private MyGridView mGridview;
	MyApplication jianlouapp;
	private ChangReceiver mChangReceiver;
	private Dialog myDialog;
	private List<NewAnnounceMessage> gmList;
	private MyScrollView new_scrollView;
	private RelativeLayout new_announcement_more;

	/**
	 * The null check keeps the receiver from being registered twice if onResume runs again without
	 * an onPause in between.
	 */
	private void registBroadcastReceiver() {
		if (mChangReceiver == null) {
			mChangReceiver = new ChangReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("countdown");
			getActivity().registerReceiver(mChangReceiver, filter);
		}
	}

	private void unRegistBroadcastReceiver() {
		if (mChangReceiver != null) {
			getActivity().unregisterReceiver(mChangReceiver);
		}
		// Clearing the field lets the next onResume register a fresh receiver, and makes a second
		// unregister call a no-op.
		mChangReceiver = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_announcement, null);
		jianlouapp = (MyApplication) getActivity().getApplication();
		// initView must run before getannounce, since getannounce uses the dialog that initView
		// creates.
		initView(view);
		getannounce(1);
		return view;
	}

	/**
	 * The parameter hides the curr_page field. The dialog is skipped while the activity is
	 * finishing, but the request is still sent.
	 */
	private void getannounce(int curr_page) {
		if (!getActivity().isFinishing()) {
			if (!myDialog.isShowing()) {
				myDialog.show();
			}
		}
				GetNewAnnounceModel announce = new GetNewAnnounceModel(curr_page);
				HttpDataRequest.getRequest(announce, handler);
	}

	private void initView(View view) {
		myDialog = DialogUtil.createDialog(getActivity(), "");
		myDialog.setCancelable(true);
		mPullToRefreshView = (com.valdador.collectedleak.view.PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		new_scrollView = (MyScrollView) view
				.findViewById(R.id.new_announcement_scrollView);
		new_scrollView
				.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {

					@Override
					public void onScrollBottomListener(boolean isBottom) {
						// Load-more rule traced: with count 25 and perpage 10, the limit is
						// 25/10+1 = 3, so pages 2 and 3 are requested and page 4 is reverted and
						// the footer hidden. Both fetch branches ask for the page, so the test is
						// effectively curr_page <= count/perpage+1. Before any reply perpage is 0,
						// the division throws, and the catch reverts the page the same way.
						if (isBottom) {
							mPullToRefreshView.onFooterRefreshComplete();
							curr_page++;
							try {
								if ((count / perpage) + 1 > curr_page) {
									getannounce(curr_page);
								} else if ((count / perpage) + 1 == curr_page) {
									getannounce(curr_page);
								} else {
									curr_page--;
									scrollviewhandler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								e.printStackTrace();
								curr_page--;
								scrollviewhandler.sendEmptyMessage(3);
							}
						}
					}
				});
		new_announcement_more = (RelativeLayout) view
				.findViewById(R.id.new_announcement_more);
		mGridview = (MyGridView) view
				.findViewById(R.id.new_announcement_gridview);
		adapter = new NewAnnouncementAdapter(mList, getActivity());
		mGridview.setAdapter(adapter);
		mGridview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mList != null && mList.size() > 0) {
							Intent intent_detail = new Intent(getActivity(),
									GoodsDetailActivity.class);
							// The position indexes mList directly, so the grid and mList must stay
							// in the same order.
							intent_detail.putExtra("type", "past");
							intent_detail.putExtra("gid", "" + mList.get(position).getId());
							startActivity(intent_detail);
						}
					}
				});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void handleCallBack(Message msg) {
		// The model is cast only for non-zero messages; message 0 means the request failed.
		BaseModel model = null;
		if (msg.obj != null) {
			if (msg.what != 0)
				model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Toast.makeText(getActivity(), "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			if (myDialog != null) {
				myDialog.hide();
			}
			// A page past the first that failed is asked for again on the next scroll to the bottom.
			if (curr_page > 1) {
				curr_page--;
			}
			// Ends a pending pull-down even though no data arrived.
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 1:
			getModel(model);
			break;

		default:
			break;
		}
	}

	private void getModel(BaseModel model) {

		// Only replies for this model are handled. A code above 0 counts as success, and the
		// paging fields are then overwritten from the server, so curr_page follows the page the
		// server says it sent.
		if (model instanceof GetNewAnnounceModel) {
			myDialog.hide();
			GetNewAnnounceMessage newa = (GetNewAnnounceMessage) model
					.getResult();
			if (newa != null && newa.getCode() > 0) {
				NewAnnounceMessages newas = newa.getData();
				if (newas != null) {
					count = newas.getCount();
					curr_page = newas.getCurr_page();
					page_count = newas.getPage_count();
					perpage = newas.getPerpage();
					gmList = newas.getList_data();
					if (gmList != null) {
						if (gmList.size() == 0 && curr_page == 1) {
							loadHandler.sendEmptyMessage(3);
						} else if (gmList.size() == 0 && curr_page != 1) {
							loadHandler.sendEmptyMessage(4);
						}
						// Fewer than 6 items is read as the last page, and the footer is hidden.
						if (gmList.size() < 6) {
							loadHandler.sendEmptyMessage(4);
						} else {
							mPullToRefreshView
									.setOnFooterRefreshListener(NewAnnouncedFragment.this);
						}
						// Page 1 replaces the list; any other page is appended to it.
						if (curr_page == 1) {
							mList.clear();
						}
						mList.addAll(gmList);
						loadHandler.sendEmptyMessage(1);
					} else if (gmList == null && curr_page == 1) {
						mList.clear();
						loadHandler.sendEmptyMessage(3);
					} else if (gmList == null && curr_page != 1) {
						loadHandler.sendEmptyMessage(3);
					}
				} else {
					loadHandler.sendEmptyMessage(3);
				}
				// mList is created once and never reassigned, so this sends message 1 on every
				// successful reply.
				if (mList != null) {
					loadHandler.sendEmptyMessage(1);
				}
			} else {
				loadHandler.sendEmptyMessage(3);
				mPullToRefreshView.onHeaderRefreshComplete();
			}

		}
	}

	/**
	 * 更新下拉刷新和加载更多
	 */
	private Handler loadHandler = new Handler() {

		// Message 1 refreshes the adapter and, on page 1, ends the pull-down. Messages 3 (failure)
		// and 4 (no more data) both just hide the footer.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.changeData(mList);
				if (curr_page == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			} else if (msg.what == 3) {
				/** FAIL: 完全获取数据失败 */
				scrollviewhandler.sendEmptyMessage(0);

			} else if (msg.what == 4) {
				/** 无更多数据 */

				scrollviewhandler.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * The message code is ignored: every message hides the "more" layout and ends any footer
	 * refresh.
	 */
	Handler scrollviewhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			new_scrollView.getScrollY();

			new_announcement_more.setVisibility(View.GONE);
			mPullToRefreshView.onFooterRefreshComplete();
		};
	};

	/**
	 * A footer pull loads nothing itself; more pages come only from the scroll-to-bottom listener.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied before the reply arrives, so the grid stays empty until page 1
		// returns.
		if (mList != null) {
			mList.clear();
			adapter.notifyDataSetChanged();
		}
		curr_page = 1;
		getannounce(curr_page);
		mPullToRefreshView.setOnHeaderRefreshListener(NewAnnouncedFragment.this);

	}

	/**
	 * Updates only cells that are on screen and still have time left. The child index is relative
	 * to the first visible cell: with first 4 and i 6 it is child 2. getDown_time must parse as a
	 * number, or Double.parseDouble throws.
	 */
	public void CutDownTimer() {
		int firstVisiblePosition = mGridview.getFirstVisiblePosition();
		int lastVisiblePosition = mGridview.getLastVisiblePosition();
		for (int i = 0; i < mList.size(); i++) {
			double time = Double.parseDouble(mList.get(i).getDown_time());
			if (time > 0) {
				if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
					View view = mGridview.getChildAt(i - firstVisiblePosition);
					if (view.getTag() instanceof NewAnnouncementAdapter.NewAnnouncementHolder) {
						NewAnnouncementAdapter.NewAnnouncementHolder holder = (NewAnnouncementAdapter.NewAnnouncementHolder) view
								.getTag();
						adapter.updateNewAnnouncedData(holder, i);
					}
				}
			}
		}
	}

	/**
	 * Reacts only to "countdown" intents that carry a "time" extra; that value is read but not
	 * used, and each broadcast just redraws the visible countdowns.
	 */
	private class ChangReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("countdown")) {
				if (intent.hasExtra("time")) {
					intent.getIntExtra("time", 0);
					if(mList.size() > 0) {
						CutDownTimer();
					}

				}
			}
		}

	}

	/**
	 * Stopping and unregistering again is harmless after onPause, since unRegistBroadcastReceiver
	 * checks for null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		myDialog.dismiss();
		TimerService.actionStop(jianlouapp);

		unRegistBroadcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 执行闹钟
		TimerService.actionStart(jianlouapp);

		registBroadcastReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		TimerService.actionStop(jianlouapp);

		unRegistBroadcastReceiver();
	}

}
