/*
 * Runs a home screen that shows two kinds of server data: an index payload (banner images, two
 * scrolling winner tickers, a horizontal strip of latest results with countdowns, an
 * unread-message badge) and a paged goods grid sorted by the selected tab. Each resume or
 * pull-down calls getjianloudata, which stops the countdown service and receiver, requests the
 * index and, when on page 1, requests the first goods page. handleCallBack passes each result
 * model to getModel, which stores the data and posts codes to loadHandler; loadHandler updates the
 * views and hands off to scrollviewhandler to end footer refreshes. The paging fields count,
 * curr_page, perpage and nextflag are shared by getModel, the scroll-to-bottom listener and
 * onFooterRefresh. Once index data is in, "countdown" broadcasts redraw the visible countdown
 * cells of the latest-results strip.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.CommonProblemActivity;
import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.GoodsListActivity;
import com.valdador.collectedleak.HisMineCenterActivity;
import com.valdador.collectedleak.HuodongDetailActivity;
import com.valdador.collectedleak.JianLouClassifyActivity;
import com.valdador.collectedleak.LoginActivity;
import com.valdador.collectedleak.MyApplication;
import com.valdador.collectedleak.NoticeAndNewsActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.SearchGoodsActivity;
import com.valdador.collectedleak.SharedOrderActivity;
import com.valdador.collectedleak.adapter.AnnouncementAdapter;
import com.valdador.collectedleak.adapter.JianlouHomeGridViewAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.BannerMessage;
import com.valdador.collectedleak.entity.GetGoodsListMessage;
import com.valdador.collectedleak.entity.GetIndexMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.entity.GoodsInfoMessage;
import com.valdador.collectedleak.entity.IndexMessage;
import com.valdador.collectedleak.entity.UserInfoMessage;
import com.valdador.collectedleak.model.GetGoodsListModel;
import com.valdador.collectedleak.model.GetIndexModel;
import com.valdador.collectedleak.timer.TimerService;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.verticaltextview.AutoVerticalContentTextView;
import com.valdador.collectedleak.verticaltextview.AutoVerticalTextView;
import com.valdador.collectedleak.view.MyGridView;
import com.valdador.collectedleak.view.MyScrollView;
import com.valdador.collectedleak.view.PullToRefreshView;
import com.valdador.collectedleak.view.RollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class JianLouFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * Given by the host through setHandler; the only use is sending message 10 when the "all
     * announcements" view is tapped, and while it is null that tap does nothing.
     */
    private Handler switchHandler;

    public void setHandler(Handler handler) {
        this.switchHandler = handler;
    }

    /**
     * Shared singleton loader; onCreateView initialises it with the default configuration built
     * from the activity.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private Dialog myDialog;
    RollViewPager mViewPager;

    private ImageView jianlou_classify, jianlou_ten, jianlou_evaluate,
            jianlou_faq;
    MyGridView home_announce;
    HorizontalScrollView jianlou_horizontal;
    private TextView jianlou_popular, jianlou_popular_line, jianlou_new,
            jianlou_new_line, jianlou_progress, jianlou_progress_line,
            jianlou_count_need, jianlou_count_need_line;
    private ImageView jianlou_count_need_image;
    private TextView home_flag_image;
    /**
     * Holds the twelve banner indicator dots in order, so dot i belongs to banner image i; the
     * same list is handed to RollViewPager.
     */
    private ArrayList<View> dots;// 存放小点
    private ArrayList<View> dots_has;
    private TextView mAnnouncement;
    private LinearLayout mViewPagerLay;
    private HomeChangReceiver mChangReceiver;
    private RelativeLayout jianlou_more,
            count_need_button;
    private MyScrollView home_scrollview;

    private MyGridView home_page_hot_gridview;
    private ImageView home_page_search;
    private RelativeLayout home_inform;
    /**
     * Set from each index response and copied into FinalContent.unread, so onStart can draw the
     * badge before the next response comes in.
     */
    private int unRead_msg_num;
    String token;
    private AutoVerticalTextView vertical_text;
    private AutoVerticalContentTextView vertical_content;
    MyApplication jianlouapp;

    // 总需排序状态，1和2交替切换
    private int mSelectNeed = 0;
    // 当前选中Tab id
    private int mCurrentTab = 0;
    // 菜单类型增加常量标识
    private static final int CURRENT_TAB_0 = 0;
    private static final int CURRENT_TAB_1 = 1;
    private static final int CURRENT_TAB_2 = 2;
    private static final int CURRENT_TAB_3 = 3;
    private AnnouncementAdapter homeadapter;

    PullToRefreshView mPullToRefreshView;
    /**
     * This same list instance is given to the grid adapter, so clearing or appending here changes
     * what the adapter holds; it is never replaced or set to null.
     */
    private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();
    JianlouHomeGridViewAdapter gridviewadapter;
    /**
     * Items of the most recent goods page only; mList holds everything loaded so far.
     */
    private List<GoodInfoMessage> gmList;
    /**
     * Blocks the scroll-to-bottom listener from sending a second page request while one is
     * pending; it is set false just before a request and set true again by scrollviewhandler and
     * by loadHandler code 1.
     */
    private boolean nextflag = true;// 底部刷新的标识
    private int index = 0;
    /**
     * Any message ends the footer refresh and re-arms nextflag; only what 0 also hides the "more"
     * bar. For example, message 3 from the scroll listener leaves the bar visible, so scrolling
     * can try again.
     */
    Handler scrollviewhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            home_scrollview.getScrollY();
            nextflag = true;
            mPullToRefreshView.onFooterRefreshComplete();
            if (msg.what == 0) {
                jianlou_more.setVisibility(View.GONE);
            }
        }
    };

    // 商品列表总个数
    int count = 0;
    // 当前页
    int curr_page = 0;
    // 页码总数
    int page_count = 0;
    // 每页个数
    int perpage = 0;
    /**
     * These three lists are replaced, not filled, by each index response; the banner and ticker
     * code reads whatever list is current at the time.
     */
    private List<BannerMessage> banner = new ArrayList<BannerMessage>();
    private List<UserInfoMessage> lottery_cast = new ArrayList<UserInfoMessage>();
    /**
     * The adapter was built with the first instance of this list, so after getModel swaps in a new
     * one, initHorizontal must hand it over through chagedata before listviewupdata and the click
     * handler index into it.
     */
    private List<GoodInfoMessage> new_lottery = new ArrayList<GoodInfoMessage>();

    private ArrayList<String> uriList;
    boolean isFirst = false;
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 shows mList and ends the header refresh; 2 rebuilds the banner,
            // tickers and latest-results strip; 3 steps curr_page back (never below page 1) and
            // hides "more"; 4 hides "more" at the end of the list.
            if (msg.what == 1) {
                // changeData gets the same list the adapter already holds, so this is what makes
                // the grid redraw after clear and addAll.
                gridviewadapter.changeData(mList);
                nextflag = true;
                mPullToRefreshView.onHeaderRefreshComplete();
                jianlou_more.setVisibility(View.VISIBLE);
                // hide keeps the dialog object so getindexdata can show it again; onDestroy is the
                // only place that dismisses it.
                myDialog.hide();
            } else if (msg.what == 2) {
                // Runs the banner and strip rebuild on the main thread after getModel has stored
                // the new index lists.
                initviewpagerdata();
            } else if (msg.what == 3) {
                if (curr_page > 1) {
                    curr_page--;
                }
                scrollviewhandler.sendEmptyMessage(0);
            } else if (msg.what == 4) {
                scrollviewhandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Inflates without a parent, reads the saved token and sets curr_page to 1 before wiring the
     * views; no request is made here, since onResume starts the loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jianlou, null);
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Initialised on every view creation with the default configuration built from the
        // activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        jianlouapp = (MyApplication) getActivity().getApplication();
        token = SPUtil.getData(getActivity(), "token");
        // getjianloudata loads the goods list only when curr_page is 1, so this makes the first
        // onResume fetch page 1.
        curr_page = 1;

        initUI(view);
        return view;
    }

    /**
     * Draws the badge from the static FinalContent.unread, which outlives this fragment, so a
     * count from an earlier index response shows at once; zero hides the badge.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (FinalContent.unread == 0) {
            home_flag_image.setVisibility(View.INVISIBLE);
        } else {
            home_flag_image.setVisibility(View.VISIBLE);
            home_flag_image.setText(FinalContent.unread + "");
        }
    }

    /**
     * 注册倒计时广播
     */
    private void registHomeBroadcastReceiver() {
        if (mChangReceiver == null) {
            mChangReceiver = new HomeChangReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("countdown");
            if (getActivity() != null) {
                getActivity().registerReceiver(mChangReceiver, filter);
            }
        }

    }

    /**
     * Clearing the field after unregistering is what lets registHomeBroadcastReceiver register
     * again after the next index response.
     */
    private void unRegistHomeBroadcastReceiver() {
        if (mChangReceiver != null)
            getActivity().unregisterReceiver(mChangReceiver);
        mChangReceiver = null;
    }

    /**
     * Reloads the index and, on page 1, the goods list each time the fragment resumes; onPause has
     * already stopped the timer and removed the pager.
     */
    @Override
    public void onResume() {
        super.onResume();
        getjianloudata();
    }

    /**
     * Empties the strip, shows the loading dialog unless the activity is finishing, then sends an
     * index request carrying the saved token.
     */
    private void getindexdata() {
        // The list the adapter holds is emptied before a new index request, and the adapter is
        // told at once.
        if (new_lottery != null) {
            new_lottery.clear();
            homeadapter.notifyDataSetChanged();
        }
        if (!getActivity().isFinishing()) {
            myDialog.show();
        }
        // The token is the value read in onCreateView or refreshed in onActivityResult; it may be
        // empty for a user who is not logged in.
        GetIndexModel indexmodel = new GetIndexModel(token);
        HttpDataRequest.getRequest(indexmodel, handler);
    }

    /**
     * Updates the countdown text only for strip cells that exist on screen. A cell's child index
     * is its position minus the first visible position: with first 2 and last 5, item 3 is child
     * 1. Items whose down_time parses to zero or less are skipped, and a down_time that is not
     * numeric makes parseDouble throw.
     */
    public void listviewupdata() {
        int firstVisiblePosition = home_announce.getFirstVisiblePosition();
        int lastVisiblePosition = home_announce.getLastVisiblePosition();
        for (int i = 0; i < new_lottery.size(); i++) {
            if (Double.parseDouble(new_lottery.get(i).getDown_time()) > 0) {
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    View view = home_announce
                            .getChildAt(i - firstVisiblePosition);
                    Object tag = view.getTag();
                    // Only views whose tag is the adapter's holder are updated; any other tag is
                    // left as is.
                    if (tag instanceof AnnouncementAdapter.AnnouncementHolder) {
                        AnnouncementAdapter.AnnouncementHolder holder = (AnnouncementAdapter.AnnouncementHolder) tag;
                        homeadapter.updateCutdownTime(holder, i);
                    }
                }
            }

        }
    }

    /**
     * Sends a request for page i with 20 items per page, ordered by the current tab: tab 0 uses
     * "2", tab 1 "3", tab 2 "9", and tab 3 "7" or "6" as mSelectNeed is 1 or 2.
     */
    private void getjianlougoodslist(int i) {
        // Page 1 starts a fresh list, which the adapter also holds. Later pages keep what is
        // already loaded.
        if (i == 1 && mList != null) {
            mList.clear();
            gridviewadapter.notifyDataSetChanged();
        }
        // The page size 20 must match the size-below-20 check in getModel that decides the last
        // page.
        GetGoodsListModel goodslistmodel = new GetGoodsListModel("", "", i, 20, "");
        if (mCurrentTab == CURRENT_TAB_0) {
            goodslistmodel.setOrder("2");
        } else if (mCurrentTab == CURRENT_TAB_1) {
            goodslistmodel.setOrder("3");
        } else if (mCurrentTab == CURRENT_TAB_2) {
            goodslistmodel.setOrder("9");
        } else if (mCurrentTab == CURRENT_TAB_3) {
            // By the time tab 3 is current, selectNeedButton has set mSelectNeed to 1 or 2, so one
            // of these two orders is always applied.
            if (mSelectNeed == 1) {
                goodslistmodel.setOrder("7");
            } else if (mSelectNeed == 2) {
                goodslistmodel.setOrder("6");
            }
        }
        HttpDataRequest.getRequest(goodslistmodel, handler);
    }

    /**
     * Finds and wires every view. The loading dialog is shown here and stays up until an index or
     * goods response hides it.
     */
    private void initUI(View view) {
        // 加载弹出框
        myDialog = DialogUtil.createDialog(getActivity(), "");
        myDialog.setCancelable(true);
        if (!getActivity().isFinishing()) {
            myDialog.show();
        }
        home_page_search = (ImageView) view
                .findViewById(R.id.home_page_search);
        home_inform = (RelativeLayout) view.findViewById(R.id.home_inform);
        home_flag_image = (TextView) view.findViewById(R.id.home_flag_image);

        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.jianlou_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        jianlou_more = (RelativeLayout) view.findViewById(R.id.jianlou_more);
        // 获取 scrollview
        home_scrollview = (MyScrollView) view
                .findViewById(R.id.home_scrollview);
        // Loads the next page only when the user reaches the bottom while the "more" bar is
        // visible. With count 45 and perpage 20 the limit is 45/20+1 = 3: pages 2 and 3 are
        // requested and page 4 is rolled back. If perpage is still 0, the division throws
        // ArithmeticException, the catch rolls curr_page back, and message 3 re-arms loading.
        home_scrollview
                .setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
                    @Override
                    public void onScrollBottomListener(boolean isBottom) {
                        if (isBottom && jianlou_more.getVisibility() == View.VISIBLE) {
                            // Ends any footer animation first, since this path loads without the
                            // footer gesture.
                            mPullToRefreshView.onFooterRefreshComplete();
                            curr_page++;
                            try {
                                // The long cast widens only count; both sides still use
                                // whole-number division.
                                if ((long) count / perpage + 1 > curr_page) {
                                    if (nextflag) {
                                        nextflag = false;
                                        getjianlougoodslist(curr_page);
                                    }
                                } else {
                                    if ((count / perpage + 1) == curr_page) {
                                        if (nextflag) {
                                            nextflag = false;
                                            getjianlougoodslist(curr_page);
                                        }
                                    } else {
                                        // Moves back past the last page so the next scroll tries
                                        // the same page again; the message sets nextflag back to
                                        // true.
                                        curr_page--;
                                        scrollviewhandler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                curr_page--;
                                scrollviewhandler.sendEmptyMessage(3);
                            }
                        }
                    }
                }
                );
        // The banner area's height is three eighths of the screen width; for example, 1080 px wide
        // gives 405 px high.
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        mViewPagerLay = (LinearLayout) view.findViewById(R.id.index_viewpager);
        android.widget.RelativeLayout.LayoutParams lpviewpager = (android.widget.RelativeLayout.LayoutParams) mViewPagerLay
                .getLayoutParams();
        lpviewpager.height = width * 3 / 8;
        mViewPagerLay.setLayoutParams(lpviewpager);
        // Twelve dots, matching the twelve-image cap in initviewpagerdata.
        dots = new ArrayList<View>();
        dots.add(view.findViewById(R.id.dot_0));
        dots.add(view.findViewById(R.id.dot_1));
        dots.add(view.findViewById(R.id.dot_2));
        dots.add(view.findViewById(R.id.dot_3));
        dots.add(view.findViewById(R.id.dot_4));
        dots.add(view.findViewById(R.id.dot_5));
        dots.add(view.findViewById(R.id.dot_6));
        dots.add(view.findViewById(R.id.dot_7));
        dots.add(view.findViewById(R.id.dot_8));
        dots.add(view.findViewById(R.id.dot_9));
        dots.add(view.findViewById(R.id.dot_10));
        dots.add(view.findViewById(R.id.dot_11));
        vertical_text = (AutoVerticalTextView) view.findViewById(R.id.vertical_text);
        vertical_text.setOnClickListener(this);
        vertical_content = (AutoVerticalContentTextView) view.findViewById(R.id.vertical_content);
        vertical_content.setOnClickListener(this);
        // 最新揭晓
        mAnnouncement = (TextView) view
                .findViewById(R.id.jianlou_all_announcement);
        jianlou_horizontal = (HorizontalScrollView) view
                .findViewById(R.id.jianlou_horizontal);
        home_announce = (MyGridView) view.findViewById(R.id.home_announce);
        // Starts with the initial new_lottery list; later index lists reach the adapter through
        // initHorizontal.
        homeadapter = new AnnouncementAdapter(getActivity(), new_lottery);
        home_announce.setAdapter(homeadapter);
        home_announce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Strip items open the detail screen as "past"; positions index into new_lottery,
                // so the adapter must hold the same list.
                Intent intent_detail = new Intent(getActivity(),
                        GoodsDetailActivity.class);
                intent_detail.putExtra("type", "past");
                intent_detail.putExtra("gid",
                        new_lottery.get(position).getId() + "");
                // onActivityResult does not check this request code; it reacts only to result code
                // 102.
                startActivityForResult(intent_detail, 752);
            }
        });

        // 当前选中tab
        // 人气tab
        jianlou_popular = (TextView) view.findViewById(R.id.jianlou_popular);
        jianlou_popular_line = (TextView) view
                .findViewById(R.id.jianlou_popular_line);
        // 最新
        jianlou_new = (TextView) view.findViewById(R.id.jianlou_new);
        jianlou_new_line = (TextView) view.findViewById(R.id.jianlou_new_line);
        // 进度
        jianlou_progress = (TextView) view.findViewById(R.id.jianlou_progress);
        jianlou_progress_line = (TextView) view
                .findViewById(R.id.jianlou_progress_line);
        // 总需排序
        count_need_button = (RelativeLayout) view
                .findViewById(R.id.count_need_button);
        jianlou_count_need = (TextView) view
                .findViewById(R.id.jianlou_count_need);
        jianlou_count_need_line = (TextView) view
                .findViewById(R.id.jianlou_count_need_line);
        jianlou_count_need_image = (ImageView) view
                .findViewById(R.id.jianlou_count_need_image);

        // 分类
        jianlou_classify = (ImageView) view.findViewById(R.id.jianlou_classify);
        // 十元奖品
        jianlou_ten = (ImageView) view.findViewById(R.id.jianlou_ten);
        // 晒单评论
        jianlou_evaluate = (ImageView) view.findViewById(R.id.jianlou_evaluate);
        // 常见问题
        jianlou_faq = (ImageView) view.findViewById(R.id.jianlou_faq);
        home_page_search.setOnClickListener(this);
        home_inform.setOnClickListener(this);
        mAnnouncement.setOnClickListener(this);
        jianlou_popular.setOnClickListener(this);
        jianlou_new.setOnClickListener(this);
        jianlou_progress.setOnClickListener(this);
        count_need_button.setOnClickListener(this);
        jianlou_classify.setOnClickListener(this);
        jianlou_ten.setOnClickListener(this);
        jianlou_evaluate.setOnClickListener(this);
        jianlou_faq.setOnClickListener(this);

        home_page_hot_gridview = (MyGridView) view
                .findViewById(R.id.home_page_hot_gridview);
        gridviewadapter = new JianlouHomeGridViewAdapter(getActivity(), mList);
        home_page_hot_gridview.setAdapter(gridviewadapter);
        home_page_hot_gridview.setFocusable(false);
        home_page_hot_gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Grid items open the detail screen as "online", unlike the "past" items
                        // in the strip and the ticker.
                        Intent intent_detail = new Intent(getActivity(),
                                GoodsDetailActivity.class);
                        intent_detail.putExtra("type", "online");
                        intent_detail.putExtra("gid", mList
                                .get(position).getId()
                                + "");
                        startActivity(intent_detail);
                    }
                });
    }

    /**
     * Opens screens, forwards to the host handler, or switches the sort tab, depending on which
     * view was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_search:
                Intent intent_search = new Intent(getActivity(),
                        SearchGoodsActivity.class);
                startActivity(intent_search);
                break;
            // 提醒
            case R.id.home_inform:
                // Without a saved token the user is sent to login; a result of 102 makes
                // onActivityResult read the token again.
                if (StringUtils.isEmpty(token)) {
                    Intent intent_login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(intent_login, 2021);
                } else {
                    Intent intent_notice = new Intent(getActivity(),
                            NoticeAndNewsActivity.class);
                    intent_notice.putExtra("type", "1");
                    startActivity(intent_notice);
                }
                break;
            case R.id.vertical_text:
                // The ticker returns a user id; an empty value or "0" means there is nothing to
                // open, so the tap is ignored.
                if (!StringUtils.isEmpty(vertical_text.returncontent())&&!vertical_text.returncontent().equals("0")) {
                    Intent intent_user = new Intent(getActivity(),
                            HisMineCenterActivity.class);
                    intent_user.putExtra("uid", vertical_text.returncontent());
                    startActivity(intent_user);
                }
                break;
            case R.id.vertical_content:
                 // Same rule as the user ticker, but the value is used as a goods id for a past
                 // result.
                 if (!StringUtils.isEmpty(vertical_content.returncontent())&&!vertical_content.returncontent().equals("0")) {
                    Intent intent_detail = new Intent(getActivity(),
                            GoodsDetailActivity.class);
                    intent_detail.putExtra("type", "past");
                    intent_detail.putExtra("gid",
                            vertical_content.returncontent());
                    startActivity(intent_detail);
                }
                break;
            case R.id.jianlou_all_announcement://最新揭晓
                if (switchHandler != null) {
                    // Message 10 is handled by the host; this fragment does nothing else for this
                    // tap.
                    switchHandler.sendEmptyMessage(10);
                }
                break;
            case R.id.jianlou_classify:
                Intent intent_classify = new Intent(getActivity(),
                        JianLouClassifyActivity.class);
                startActivity(intent_classify);
                break;
            case R.id.jianlou_ten:
                Intent intent_ten = new Intent(getActivity(),
                        GoodsListActivity.class);
                intent_ten.putExtra("from", "jianlou");
                intent_ten.putExtra("type", "1");
                intent_ten.putExtra("title", "十元奖品");
                startActivity(intent_ten);
                break;
            case R.id.jianlou_evaluate:
                Intent intent_share = new Intent(getActivity(),
                        SharedOrderActivity.class);
                startActivity(intent_share);
                break;
            case R.id.jianlou_faq:
                Intent intent_faq = new Intent(getActivity(),
                        CommonProblemActivity.class);
                startActivity(intent_faq);
                break;
            case R.id.jianlou_popular:
                selectPopular();
                break;
            case R.id.jianlou_new:
                selectNew();
                break;
            case R.id.jianlou_progress:
                selcetProgress();
                break;
            case R.id.count_need_button:
                selectNeedButton();
                break;
            default:
                break;
        }
    }

    /***
     * 点击按钮选中“人气”
     */
    private void selectPopular() {
        if (mCurrentTab != CURRENT_TAB_0) {
            mCurrentTab = CURRENT_TAB_0;
            setPopularTab(true);
            setNewTab(false);
            setProgressTab(false);
            setNeedTab(false);
        }
    }

    /***
     * 点击按钮选中“最新”
     */
    private void selectNew() {
        // Same pattern as selectPopular for the "new" tab and order "3".
        if (mCurrentTab != CURRENT_TAB_1) {
            mCurrentTab = CURRENT_TAB_1;
            setPopularTab(false);
            setNewTab(true);
            setProgressTab(false);
            setNeedTab(false);

        }
    }

    /***
     * 点击按钮选中“进度”
     */
    private void selcetProgress() {
        // Same pattern as selectPopular for the "progress" tab and order "9".
        if (mCurrentTab != CURRENT_TAB_2) {
            mCurrentTab = CURRENT_TAB_2;
            setPopularTab(false);
            setNewTab(false);
            setProgressTab(true);
            setNeedTab(false);

        }
    }

    /***
     * 点击按钮选中“总需”，并切换排序方向
     */
    private void selectNeedButton() {
        // Unlike the other tabs, this always runs and flips the sort direction. The first tap
        // turns 0 into 1, showing the down arrow with order "7"; the next turns it to 2, showing
        // the up arrow with order "6".
        mCurrentTab = CURRENT_TAB_3;

        if (mSelectNeed == 1)
            mSelectNeed = 2;
        else
            mSelectNeed = 1;

        setPopularTab(false);
        setNewTab(false);
        setProgressTab(false);
        setNeedTab(true);

    }

    /**
     * 设置“人气”标签选中还是默认
     *
     * @param select true or false
     */
    private void setPopularTab(boolean select) {
        // Selecting sets all four tabs, while deselecting resets only this one; the other setters
        // cover the rest.
        if (select) {
            setViewTab(R.id.jianlou_popular, true);
            setViewTab(R.id.jianlou_new, false);
            setViewTab(R.id.jianlou_progress, false);
            setViewTab(R.id.count_need_button, false);
        } else {
            setViewTab(R.id.jianlou_popular, false);
        }
    }

    /**
     * 设置“最新”标签选中还是默认
     *
     * @param select true or false
     */
    private void setNewTab(boolean select) {
        if (select) {
            setViewTab(R.id.jianlou_popular, false);
            setViewTab(R.id.jianlou_new, true);
            setViewTab(R.id.jianlou_progress, false);
            setViewTab(R.id.count_need_button, false);
        } else {
            setViewTab(R.id.jianlou_new, false);
        }
    }

    /**
     * 设置“进度”标签选中还是默认
     *
     * @param select true or false
     */
    private void setProgressTab(boolean select) {
        if (select) {
            setViewTab(R.id.jianlou_popular, false);
            setViewTab(R.id.jianlou_new, false);
            setViewTab(R.id.jianlou_progress, true);
            setViewTab(R.id.count_need_button, false);
        } else {
            setViewTab(R.id.jianlou_progress, false);
        }
    }

    /**
     * 设置“总需”标签选中还是默认
     *
     * @param select true or false
     */
    private void setNeedTab(boolean select) {
        // The arrow follows mSelectNeed, and deselecting puts back the neutral sort icon.
        if (select) {
            setViewTab(R.id.jianlou_popular, false);
            setViewTab(R.id.jianlou_new, false);
            setViewTab(R.id.jianlou_progress, false);
            setViewTab(R.id.count_need_button, true);
            if (mSelectNeed == 1)
                jianlou_count_need_image
                        .setImageResource(R.drawable.jianlou_need_down);
            else if (mSelectNeed == 2)
                jianlou_count_need_image
                        .setImageResource(R.drawable.jianlou_need_up);
        } else {
            setViewTab(R.id.count_need_button, false);
            jianlou_count_need_image
                    .setImageResource(R.drawable.jianlou_sort_default);
        }

    }

    /**
     * 设置控件标志为选中状态
     *
     * @param selectid view的id
     * @param flag     true or false
     */
    private void setViewTab(int selectid, boolean flag) {
        // Shows the "more" bar and then sets one tab to the highlight or default colour with its
        // underline. Every call ends with a page-1 request for the current tab, which is how a tab
        // change reloads the grid.
        jianlou_more.setVisibility(View.VISIBLE);
        switch (selectid) {
            case R.id.jianlou_popular:
                if (flag) {
                    jianlou_popular.setTextColor(getResources().getColor(
                            R.color.title_background));
                    jianlou_popular_line.setVisibility(View.VISIBLE);
                } else {
                    jianlou_popular.setTextColor(getResources().getColor(
                            R.color.my_color_3));
                    jianlou_popular_line.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.jianlou_new:
                if (flag) {
                    jianlou_new.setTextColor(getResources().getColor(
                            R.color.title_background));
                    jianlou_new_line.setVisibility(View.VISIBLE);
                } else {
                    jianlou_new.setTextColor(getResources().getColor(
                            R.color.my_color_3));
                    jianlou_new_line.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.jianlou_progress:
                if (flag) {
                    jianlou_progress.setTextColor(getResources().getColor(
                            R.color.title_background));
                    jianlou_progress_line.setVisibility(View.VISIBLE);
                } else {
                    jianlou_progress.setTextColor(getResources().getColor(
                            R.color.my_color_3));
                    jianlou_progress_line.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.count_need_button:
                if (flag) {
                    jianlou_count_need.setTextColor(getResources().getColor(
                            R.color.title_background));
                    jianlou_count_need_line.setVisibility(View.VISIBLE);
                } else {
                    jianlou_count_need.setTextColor(getResources().getColor(
                            R.color.my_color_3));
                    jianlou_count_need_line.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
        // 根据当前标签进行加载数据
        getjianlougoodslist(1);
    }

    /**
     * Rebuilds the banner from at most twelve entries, each URI being FinalContent.jianlou +
     * "/statics/uploads/" + the image name. An existing pager is stopped, cleared and restarted
     * with the new URIs. When none exists (first load, or after onPause set it to null), a new one
     * is created with the dot views and added to the layout.
     */
    private void initviewpagerdata() {
        uriList = new ArrayList<String>();
        dots_has = new ArrayList<View>();
        if (banner != null && banner.size() > 0) {
            for (int i = 0; i < banner.size(); i++) {
                // 最大十二张图片
                if (i == 12) {
                    break;
                }
                uriList.add(FinalContent.jianlou + "/statics/uploads/"
                        + banner.get(i).getImg());
                dots_has.add(dots.get(i));
                // Only dots with a matching banner are made visible here.
                dots.get(i).setVisibility(View.VISIBLE);
            }
            if (mViewPager != null) {
                mViewPager.stopRoll();
                mViewPager.removeAllViews();
                mViewPager.setUriList(uriList);
                mViewPager.startRoll();
            } else {
                if (getActivity() != null) {
                    mViewPager = new RollViewPager(getActivity(), "1",
                            dots, R.drawable.dot_focus,
                            R.drawable.dot_normal,
                            new RollViewPager.OnPagerClickCallback() {

                                @Override
                                public void onPagerClick(int position) {
                                    // A banner with an empty link ignores taps; otherwise the link
                                    // is passed as the "id" extra.
                                    if (!StringUtils.isEmpty(banner.get(position).getLink())) {
                                        Intent intent_huodong = new Intent(
                                                getActivity(),
                                                HuodongDetailActivity.class);
                                        intent_huodong.putExtra("id", banner.get(position).getLink());
                                        startActivity(intent_huodong);
                                    }
                                }
                            });
                    mViewPager.setUriList(uriList);
                    mViewPager.startRoll();
                    mViewPagerLay.addView(mViewPager);
                }
            }
        }
        // Both tickers get the same winner list, and each shows its own value from it.
        if (lottery_cast != null) {
            vertical_text.setList(lottery_cast);
            vertical_content.setList(lottery_cast);
        }
        vertical_text.updateUI();
        vertical_content.updateUI();
        // Same badge rule as onStart, but using the count from this response.
        if (unRead_msg_num == 0) {
            home_flag_image.setVisibility(View.INVISIBLE);
        } else {
            home_flag_image.setVisibility(View.VISIBLE);
            home_flag_image.setText(unRead_msg_num + "");
        }
        // The strip is shown and sized only when there are latest results; otherwise it is hidden.
        if (new_lottery != null && new_lottery.size() > 0) {
            jianlou_horizontal.setVisibility(View.VISIBLE);
            initHorizontal();
        } else {
            jianlou_horizontal.setVisibility(View.GONE);
        }
        myDialog.hide();
    }

    /**
     * Lays the strip out as one row with one column per item, each 120 dp wide: five items at
     * density 2.0 give a 1200 px grid with 240 px columns. If there is no activity, a density of
     * 2.0 is assumed.
     */
    private void initHorizontal() {
        int size = new_lottery.size();
        // 一个Item的宽度
        int length = 120;

        int gridviewWidth;
        int itemWidth;

        if (getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
            gridviewWidth = (int) (size * (length) * density);
            itemWidth = (int) ((length) * density);
        } else {
            gridviewWidth = (int) (size * (length) * 2.0);
            itemWidth = (int) ((length) * 2.0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        home_announce.setLayoutParams(params);
        home_announce.setColumnWidth(itemWidth);
        home_announce.setHorizontalSpacing(0);
        home_announce.setStretchMode(GridView.NO_STRETCH);
        home_announce.setNumColumns(size);
        // settime is called before chagedata hands over the new list.
        homeadapter.settime();
        homeadapter.chagedata(new_lottery);
    }

    /**
     * what 0 means the request failed: it shows a retry toast and undoes the loading state. what 1
     * passes the result model to getModel, and other values are ignored. The model is cast only
     * when what is nonzero and obj is set; a null model matches neither check in getModel and is
     * ignored.
     */
    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        if (msg.obj != null) {
            if (msg.what != 0) {
                model = (BaseModel) msg.obj;
            }
        }
        switch (msg.what) {
            case 0:
                if (getActivity() != null) {
                    if (!getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                        // Only the last page is dropped; items already in mList stay on screen.
                        if (gmList != null) {
                            gmList.clear();
                        }
                        // Hides the "more" bar and ends any footer refresh, then hides the dialog
                        // and ends the header refresh.
                        scrollviewhandler.sendEmptyMessage(0);
                        if (myDialog != null) {
                            myDialog.hide();
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
                break;
            case 1:
                getModel(model);
                break;
        }
    }

    /**
     * Sorts index results from goods results by model type. Index data is stored and code 2 is
     * posted. Goods data updates the paging fields, appends the page and posts codes 4, 3 and 1 to
     * hide "more", roll back or redraw. If the index result is missing, has a code other than 1 or
     * has no data, only the dialog is hidden.
     */
    private void getModel(BaseModel model) {
        if (model instanceof GetIndexModel) {
            // The countdown service and receiver are started only after index data arrives.
            // getjianloudata stops them before each re-request, so ticks never run against a
            // half-replaced new_lottery.
            TimerService.actionStart(jianlouapp);
            registHomeBroadcastReceiver();
            GetIndexMessage getindexmessage = (GetIndexMessage) model
                    .getResult();
            if (getindexmessage != null) {
                if (getindexmessage.getCode() == 1) {
                    IndexMessage indexmessage = getindexmessage
                            .getData();
                    if (indexmessage != null) {
                        unRead_msg_num = indexmessage
                                .getUnRead_msg_num();
                        FinalContent.unread = unRead_msg_num;
                        banner = indexmessage.getBanner();
                        lottery_cast = indexmessage.getLottery_cast();
                        new_lottery = indexmessage.getNew_lottery();
                        loadHandler.sendEmptyMessage(2);
                    } else {
                        myDialog.hide();
                    }
                } else {
                    myDialog.hide();
                }
            } else {
                myDialog.hide();
            }
        }
        // Any code above zero counts as success here, while the index branch needs exactly 1.
        if (model instanceof GetGoodsListModel) {
            GetGoodsListMessage goodslist = ((GetGoodsListMessage) model
                    .getResult());
            if (goodslist != null) {
                if (goodslist.getCode() > 0) {
                    GoodsInfoMessage goodsinfo = goodslist.getData();
                    if (goodsinfo != null) {
                        // All four paging values come as strings; a value that is not numeric
                        // makes parseInt throw, and nothing here catches it.
                        count = Integer.parseInt(goodsinfo.getCount());
                        // curr_page is taken from the server, so the page really returned
                        // overrides the local guess.
                        curr_page = Integer.parseInt(goodsinfo
                                .getCurr_page());
                        page_count = Integer.parseInt(goodsinfo
                                .getPage_count());
                        perpage = Integer.parseInt(goodsinfo.getPerpage());
                        gmList = goodsinfo.getList_data();
                        if (gmList != null) {
                            if (gmList.size() == 0 && curr_page == 1) {
                                loadHandler.sendEmptyMessage(4);
                            } else if (gmList.size() == 0 && curr_page != 1) {
                                loadHandler.sendEmptyMessage(4);
                            }
                            // A page shorter than 20 or the last page hides "more" (code 4);
                            // otherwise the footer listener is set again so pulling up can load
                            // more.
                            if (gmList.size() < 20) {
                                loadHandler.sendEmptyMessage(4);
                            } else if (curr_page == page_count) {
                                loadHandler.sendEmptyMessage(4);
                            } else {
                                mPullToRefreshView
                                        .setOnFooterRefreshListener(this);
                            }
                            // A first-page response always starts a fresh list, even if a tab
                            // change left items from another order.
                            if (curr_page == 1) {
                                mList.clear();
                            }
                            // Appends only while fewer than count items are held. With count 45,
                            // pages of 20, 20 and 5 bring mList to 45, and any later page is not
                            // added.
                            if (mList.size() < count) {
                                // 如果当前加载条数小于总条数，则可以继续加载新内容
                                mList.addAll(gmList);
                                loadHandler.sendEmptyMessage(1);
                            }
                        } else if (gmList == null && curr_page == 1) {
                            // A missing list on page 1 empties the grid. Message 3 then hides the
                            // "more" bar, leaving curr_page at 1.
                            mList.clear();
                            loadHandler.sendEmptyMessage(3);
                        } else if (gmList == null && curr_page != 1) {
                            loadHandler.sendEmptyMessage(3);
                        }
                    } else {
                        loadHandler.sendEmptyMessage(3);
                    }
                    // mList is set at declaration and never set to null, so every successful
                    // response posts code 1, on top of the one posted after appending.
                    if (mList != null) {
                        loadHandler.sendEmptyMessage(1);
                    }

                } else {
                    // A failed or missing goods result rolls the page back (code 3) and still
                    // posts code 1, so nextflag is reset, the header refresh ends and the dialog
                    // is hidden.
                    loadHandler.sendEmptyMessage(3);
                    loadHandler.sendEmptyMessage(1);
                }
            } else {
                loadHandler.sendEmptyMessage(3);
                loadHandler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * The countdown service and receiver are stopped before the new index request; getModel starts
     * them again when it arrives. The goods list is reloaded only on page 1, so with curr_page at
     * 3 a resume refreshes just the index.
     */
    private void getjianloudata() {
        TimerService.actionStop(jianlouapp);
        unRegistHomeBroadcastReceiver();
        getindexdata();
        // 根据当前标签进行加载数据
        if (curr_page == 1) {
            getjianlougoodslist(1);
        }
    }


    /**
     * Result code 102 re-reads the token and gives the current list to the strip adapter again;
     * other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            token = SPUtil.getData(getActivity(), "token");
            homeadapter.chagedata(new_lottery);
        }
    }

    /**
     * Uses dismiss rather than hide here, and stops the countdown service and receiver, which
     * would otherwise keep sending ticks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            myDialog.dismiss();
        }
        TimerService.actionStop(jianlouapp);
        unRegistHomeBroadcastReceiver();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The pager is stopped and taken out, since the next index response adds a new one.
        if (mViewPager != null) {
            mViewPager.stopRoll();
            mViewPagerLay.removeView(mViewPager);
        }
        // 停止倒计时服务
        mViewPager = null;
        TimerService.actionStop(jianlouapp);
        unRegistHomeBroadcastReceiver();
    }

    /**
     * Resets to page 1 and shows "more", so getjianloudata reloads both the index and the first
     * goods page.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        curr_page = 1;
        jianlou_more.setVisibility(View.VISIBLE);
        getjianloudata();
    }

    /**
     * Uses the same last-page rule as the scroll listener, but only after "more" has been hidden,
     * and without the nextflag guard. With "more" still visible, it just ends the footer
     * animation.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (jianlou_more.getVisibility() == View.GONE) {
            // 查看更多已隐藏，进行加载数据
            curr_page++;
            try {
                if ((long) count / perpage + 1 > curr_page) {
                    getjianlougoodslist(curr_page);
                } else {
                    if ((count / perpage + 1) == curr_page) {
                        getjianlougoodslist(curr_page);
                    } else {
                        curr_page--;
                        scrollviewhandler.sendEmptyMessage(3);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                curr_page--;
                scrollviewhandler.sendEmptyMessage(3);
            }
        } else {
            // 查看更多没有隐藏，刷新尾部
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 接受商品刷新广播
     */
    private class HomeChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("countdown")) {
                if (intent.hasExtra("time")) {
                    intent.getIntExtra("time", 0);
                    // 优化：无数据时不更新
                    if (new_lottery != null && new_lottery.size() > 0) {
                        listviewupdata();
                    }
                }
            }
        }
    }
}
