/*
 * Shows a looping image carousel that moves one page every 3.5 seconds and keeps a row of
 * indicator dots in step. Images come either from resource ids or from URI strings, whichever
 * setter ran last, and the adapter reads that choice each time it counts or builds pages.
 * startRoll posts ViewPagerTask on the handler. The task moves currentItem on by one, wrapping at
 * the image count, and sends a message whose handler shows that page and calls startRoll again, so
 * the cycle repeats until stopRoll or detachment clears the queue. Touches pause the cycle, report
 * short taps through OnPagerClickCallback, and restart it on release.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.util.ImageUtil;

import java.util.ArrayList;

//一种简单的自动轮播的效果
public class RollViewPager extends ViewPager {
    private String TAG = "RollViewPager";
    private Context context;
    /**
     * Indicator views, one per page; the page listener picks the dot at the page position modulo
     * this list's size.
     */
    private ArrayList<View> dots;
    private int[] resImageIds;
    /**
     * Index of the page the roll is on, shared by the auto-roll task, the page listener and the
     * tap callback.
     */
    private int currentItem;
    private ArrayList<String> uriList;
    private int dot_normal_resId;
    private int dot_focus_resId;
    /**
     * Chooses whether the adapter reads resImageIds or uriList; each setter switches it to its own
     * source.
     */
    private boolean isShowResImage = false;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a longer press.
     */
    private long start = 0;
    private OnPagerClickCallback onPagerClickCallback;

    //定义handler
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            setCurrentItem(currentItem);//切换当前显示的图片
            startRoll();
        }
    };
    String from;
    /**
     * False until the first startRoll builds the adapter; stopRoll resets it so the next start
     * builds a fresh adapter and listener.
     */
    private boolean hasSetAdapter = false;
    ViewPagerTask viewPagerTask;

    public RollViewPager(Context context, String from, ArrayList<View> dots, int dot_focus_resId, int dot_normal_resId, OnPagerClickCallback onPagerClickCallback) {
        super(context);
        this.context = context;
        this.from = from;
        this.dots = dots;
        this.dot_focus_resId = dot_focus_resId;
        this.dot_normal_resId = dot_normal_resId;
        this.onPagerClickCallback = onPagerClickCallback;
        viewPagerTask = new ViewPagerTask();
        myOnTouchListener = new MyOnTouchListener();

    }

    /**
     * 设置网络图片地址
     *
     * @param ids
     */
    public void setUriList(ArrayList<String> ids) {
        this.isShowResImage = false;
        this.uriList = ids;
    }

    /**
     * 设置本地图片
     *
     * @param ids
     */
    public void setResImageIds(int[] ids) {
        this.isShowResImage = true;
        this.resImageIds = ids;
    }

    /**
     * Delay in milliseconds between automatic page changes.
     */
    private final int SWITCH_DURATION = 3500;

    /**
     * 开始轮播图切换
     */
    public void startRoll() {
        // Precondition: one of the image setters must have run, because the adapter reads that
        // source's length. Later calls only refresh the existing adapter.
        if (!hasSetAdapter) {
            hasSetAdapter = true;
            setOnPageChangeListener(new MyOnPageChangeListener());
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
            setAdapter(viewPagerAdapter);
        } else {
            getAdapter().notifyDataSetChanged();
        }
        // Clearing first keeps at most one pending advance, so repeated calls do not speed up the
        // roll.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(viewPagerTask, SWITCH_DURATION);
    }

    /**
     * Sets the first dot to focused and the rest to normal, and sets currentItem to 0, so a later
     * start begins from page 0.
     */
    public void stopRoll() {
        hasSetAdapter = false;
        handler.removeCallbacksAndMessages(null);
        setOnPageChangeListener(null);
        if (dots != null && dots.size() > 0) {
            for (int i = 0; i < dots.size(); i++) {
                if (i == 0) {
                    dots.get(0).setBackgroundResource(dot_focus_resId);
                } else {
                    dots.get(i).setBackgroundResource(dot_normal_resId);
                }
            }
        }
        currentItem = 0;
    }

    /**
     * 监听轮播图切换
     */
    class MyOnPageChangeListener implements OnPageChangeListener {
        int oldPosition = 0;
        boolean isAutoPlay = false;

        /**
         * 当页面跳转完毕的时候会回调这个方法
         */
        @Override
        public void onPageSelected(int position) {

            currentItem = position;
            try {
                // Maps the page to its dot: page 4 with 3 dots lights dot 1. Any exception here,
                // such as from an empty or null dot list, is swallowed and the dots stay as they
                // were.
                int newPosition = position % dots.size();
                //把上一个点设置为默认的状态
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                //把当前的点设置为获得焦点的状态
                dots.get(newPosition).setBackgroundResource(R.drawable.dot_focus);
                //更新oldPosition
                oldPosition = newPosition;
            } catch (Exception e) {

            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 只监听页面状态
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case SCROLL_STATE_DRAGGING:

                    //手指拖动
                    isAutoPlay = false;
                    break;
                case SCROLL_STATE_SETTLING:
                    //自动轮播
                    isAutoPlay = true;
                    break;
                case SCROLL_STATE_IDLE:
                    //静止状态：手动拖到末页时跳到首页，手动拖到首页时跳到末页
                    if (getCurrentItem() == (getAdapter().getCount() - 1) && !isAutoPlay) {
                        setCurrentItem(0);
                    } else if (getCurrentItem() == 0 && !isAutoPlay) {
                        setCurrentItem(getAdapter().getCount() - 1);
                    }
                    break;
            }

        }
    }

    /**
     * 适配类
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size =0;
            // The count follows whichever source the last setter chose; an empty source gives zero
            // pages.
            if (isShowResImage) {
                size=resImageIds.length;
            }else{
                size=uriList.size();
            }
            return size;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = View.inflate(context, R.layout.viewpager_item, null);
            ((ViewPager) container).addView(view);
            // Every page shares one touch listener, so touching any image pauses the roll and
            // releasing it restarts the roll.
            view.setOnTouchListener(myOnTouchListener);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            if (isShowResImage) {
                imageView.setImageResource(resImageIds[position]);
            } else {
                // For URI images, from only sets the scale type: 1 stretches to fill, 2 fits
                // inside the view, and any other value keeps the layout's setting. It must not be
                // null on this path.
                if (from.equals("1")) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (from.equals("2")) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                ImageUtil.displayPicImage(uriList.get(position), imageView);
            }
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * 自动轮播的任务
     */
    public class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // If the chosen source is null or empty, the advance is skipped, which also avoids
            // dividing by zero below; nothing is sent, so the roll stops.
            boolean hasImages = isShowResImage
                    ? (resImageIds != null && resImageIds.length > 0)
                    : (uriList != null && uriList.size() > 0);
            if (hasImages) {
                // Wraps to the first page after the last: currentItem 2 with 3 images becomes
                // (2+1)%3 = 0.
                currentItem = (currentItem + 1) % (isShowResImage ? resImageIds.length : uriList.size());
                handler.removeCallbacksAndMessages(null);
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    MyOnTouchListener myOnTouchListener = null;

    public class MyOnTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the press time and clears every pending advance and message, so the
                    // page holds still while it is touched.
                    start = System.currentTimeMillis();
                    // 删除所有的callbacks和消息
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_UP:
                    long end = System.currentTimeMillis();
                    // 按下到抬起不超过400毫秒视为点击
                    if (end - start <= 400) {
                        // A tap reports currentItem, which is the page the roll last set or the
                        // user last selected.
                        if (onPagerClickCallback != null)
                            onPagerClickCallback.onPagerClick(currentItem);
                    }

                // ACTION_UP has no break, so after the tap check it falls through to here and
                // restarts the roll, just as a cancelled gesture does.
                case MotionEvent.ACTION_CANCEL:

                    startRoll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the pending task is removed here; the listener still returns true, so
                    // this view keeps getting the rest of the gesture.
                    handler.removeCallbacks(viewPagerTask);
                    break;
            }
            return true;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clears pending advances so the handler stops changing pages once the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public interface OnPagerClickCallback {
        public void onPagerClick(int i);
    }

}
