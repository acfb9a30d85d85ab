/*
 * Screen with a two-page ViewPager of HongbaoAwardFragment instances and a guess-like goods grid
 * below it. Tapping a tab title moves the pager, and MyOnPageChangedListener slides the indicator
 * image and recolors both titles on each page change. The indicator's start offset and step are
 * computed once in initImageViewTap from the screen width and the line_tap bitmap width.
 * Separately, init sends a GuessLikeModel request whose reply reaches handleCallBack and fills the
 * grid through GuessLikeAdapter.
 */
package com.valdador.collectedleak;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.adapter.GuessLikeAdapter;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.center.fragment.HongbaoAwardFragment;
import com.valdador.collectedleak.entity.GetGuessLikeMessage;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.model.GuessLikeModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class HongbaoAwardActivity extends TitleFragmentActivity implements View.OnClickListener {

    private static final String TAG = "HongbaoAwardActivity";

    private TextView mUsefulHongbao;
    private TextView mDisabledHongbao;
    private ImageView mHongbaoViewPagerTap;
    private ViewPager mHongbaoViewPager;
    private LayoutInflater mInflater;
    private int mViewPagerTapWidth;
    private ArrayList<HongbaoAwardFragment> views;
    private int offset = 0;// 动画图片偏移量
    public int currIndex = 0;// 当前页卡编号

    // 您可能会喜欢
    private MyGridView mGuessLike;
    /**
     * Backing list for the grid; getModel replaces it with the server list, and the item click
     * handler reads it, so click positions index the list last handed to the adapter.
     */
    private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();
    GuessLikeAdapter guessadapter;
    private Dialog mDialog;
    int countprice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_hongbao_award);
        initTitle();
        init();
        initImageViewTap();
        // Must run after initImageViewTap, because MyOnPageChangedListener reads offset and
        // mViewPagerTapWidth when it is constructed.
        initViewPager();
    }

    private void init() {
        // Hidden in both the failure path and the GuessLikeModel path of handleCallBack.
        mDialog = DialogUtil.createDialog(this, "");
        // 您可能会喜欢
        mGuessLike = (MyGridView) findViewById(R.id.guesslike_gridview);
        guessadapter = new GuessLikeAdapter(this, mList);
        mGuessLike.setAdapter(guessadapter);
        mGuessLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_detail = new Intent(HongbaoAwardActivity.this, GoodsDetailActivity.class);
                intent_detail.putExtra("type", "online");
                // gid is sent as a string built from the item's numeric id, with type fixed to
                // online.
                intent_detail.putExtra("gid", mList.get(position).getId() + "");
                startActivity(intent_detail);
            }
        });

        GuessLikeModel likemodel = new GuessLikeModel();
        HttpDataRequest.getRequest(likemodel, handler);

        mUsefulHongbao = (TextView) findViewById(R.id.useful_hongbao);
        mDisabledHongbao = (TextView) findViewById(R.id.disabled_hongbao);
        mHongbaoViewPagerTap = (ImageView) findViewById(R.id.hongbao_viewpager_tap);
        mHongbaoViewPager = (ViewPager) findViewById(R.id.hongbao_viewpager);
        // A limit of 2 covers both pages, so neither fragment's view is torn down when swiping.
        mHongbaoViewPager.setOffscreenPageLimit(2);

        // Tab titles map to pager indexes 0 and 1; setCurrentItem then drives onPageSelected,
        // which moves the indicator and sets the colors.
        mUsefulHongbao.setOnClickListener(new MyOnclickListener(0));
        mDisabledHongbao.setOnClickListener(new MyOnclickListener(1));

        mInflater = LayoutInflater.from(this);
    }

    private class MyOnclickListener implements View.OnClickListener {

        int index = 0;

        public MyOnclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mHongbaoViewPager.setCurrentItem(index);
        }
    }

    private void initTitle() {
        setTitleText(R.string.hongbao_award_title, true);
        setRightBtn("", false);
    }

    private void initImageViewTap() {
        // Indicator width comes from the decoded line_tap bitmap rather than the ImageView, whose
        // size is not yet measured during onCreate.
        mViewPagerTapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.line_tap).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_width = dm.widthPixels;
        // Centers the indicator in the left half: with a 1080 px screen and a 200 px bitmap,
        // offset = (540 - 200) / 2 = 170.
        offset = (screen_width / 2 - mViewPagerTapWidth) / 2;

        Matrix matrix = new Matrix();
        // Shifts only the drawn bitmap through the image matrix; later page moves are done by
        // animating the view itself.
        matrix.postTranslate(offset, 0);
        mHongbaoViewPagerTap.setImageMatrix(matrix);
    }

    /**
     * 初始化Fragment
     */
    private void initViewPager() {
        views = new ArrayList<HongbaoAwardFragment>();
        mInflater = LayoutInflater.from(this);
        // Page 0 and page 1, in the same order as the two tab titles.
        views.add(HongbaoAwardFragment.getNewInstance(0));
        views.add(HongbaoAwardFragment.getNewInstance(1));
        mHongbaoViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), views));
        mHongbaoViewPager.setCurrentItem(0);
        // setCurrentItem(0) runs before the listener is attached, so the first page's look comes
        // from the layout and currIndex = 0, not from onPageSelected.
        mHongbaoViewPager.setOnPageChangeListener(new MyOnPageChangedListener());

    }

    /**
     * 返回
     */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * 按钮触发事件
     */
    @Override
    public void onClick(View view) {
    }

    // -------------------------------ViewPager adapter-----------------------以下

    class MyFragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<? extends Fragment> fragments;

        public MyFragmentAdapter(FragmentManager fragmentManager, ArrayList<? extends Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating one, so the pager always has
            // exactly the fragments passed in from initViewPager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public class MyOnPageChangedListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between the two indicator positions: two margins plus the bitmap width, about
         * half the screen; with the numbers above, 170 * 2 + 200 = 540.
         */
        int one = offset * 2 + mViewPagerTapWidth;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Animates from the old page's x (currIndex * one) to the new one, so currIndex must
            // be read before the next line updates it; moving from page 0 to 1 slides from 0 to
            // 540.
            Animation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);
            currIndex = position;
            // fillAfter keeps the indicator at its end position after the 300 ms animation, since
            // the view itself is never moved.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mHongbaoViewPagerTap.startAnimation(animation);
            // The selected title uses rgb(217, 58, 85) and the other rgb(102, 102, 102).
            if (position == 0) {
                mUsefulHongbao.setTextColor(Color.rgb(217, 58, 85));
                mDisabledHongbao.setTextColor(Color.rgb(102, 102, 102));
            } else if (position == 1) {
                mUsefulHongbao.setTextColor(Color.rgb(102, 102, 102));
                mDisabledHongbao.setTextColor(Color.rgb(217, 58, 85));
            }
        }

    }

    // -------------------------------ViewPager adapter-----------------------以上

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // The model is only taken for non-zero codes with a payload; code 0 is the network-failure
        // case.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }

        switch (msg.what) {
            case 0:
                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                if (mDialog != null) {
                    mDialog.hide();
                }
                break;

            case 1:
                getModel(model);
                break;
            default:
                break;
        }
    }

    /**
     * 拿数据
     */
    private void getModel(BaseModel model) {
        if (model instanceof GuessLikeModel) {// 您可能会喜欢
            mDialog.hide();
            GetGuessLikeMessage guesslikemessage = (GetGuessLikeMessage) model.getResult();
            // Only a positive code replaces mList; otherwise the grid keeps its current state.
            if (guesslikemessage != null && guesslikemessage.getCode() > 0) {
                mList = guesslikemessage.getData();
                if (mList != null && mList.size() > 0) {
                    mGuessLike.setVisibility(View.VISIBLE);
                    guessadapter.changedate(mList);
                } else {
                    // INVISIBLE hides the grid but keeps its space in the layout.
                    mGuessLike.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
