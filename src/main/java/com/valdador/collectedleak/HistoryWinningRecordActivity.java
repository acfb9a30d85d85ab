/*
 * Shows a ranking list of winners for one month of the current year, with twelve month tabs and
 * two order buttons above it. Every tab or button press ends in loading(order, month), which sends
 * a WinningRankModel through HttpDataRequest with the inherited handler. The reply reaches
 * handleCallBack, which replaces mDataList and tells HistoryAdapter to redraw. The adapter and the
 * row-click handler both read mDataList by position, so a tapped row always maps to the entry it
 * shows. The chosen month is kept in the month field and reused when an order button is pressed.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetWinningRankMessage;
import com.valdador.collectedleak.model.WinningRankModel;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.util.List;

public class HistoryWinningRecordActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "HistoryWinningRecordActivity";
    private TextView mNextPage;
    private Button mMoneyRecord;
    private Button mMountRecord;
    /**
     * Twelve month tabs; the selected one is tinted pink and the rest use my_color_3.
     */
    private TextView mJanuary, mFebruary, mMarch, mApril, mMay,
            mJune, mJuly, mAugust, mSeptember, mOctober, mNovember, mDecember;
    /**
     * Underline views paired one-to-one with the month tabs; only the selected month's line is
     * VISIBLE.
     */
    private TextView mJanuaryLine, mFebruaryLine, mMarchLine, mAprilLine, mMayLine,
            mJuneLine, mJulyLine, mAugustLine, mSeptemberLine, mOctoberLine, mNovemberLine, mDecemberLine;

    private ListView mListView;
    /**
     * Selected month, 1 to 12. It starts at 1 to match the first request in onCreate, and the
     * order buttons reuse it so switching order keeps the month.
     */
    private int month = 1;
    private int order;
    /**
     * Rows from the latest successful reply, replaced as a whole and never appended to; null until
     * then, which getCount treats as zero rows.
     */
    private List<GetWinningRankMessage.DataEntity.ListDataEntity> mDataList;
    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_history_recoed);
        // Sends the first request (order 0, month 1) before the views are built; handleCallBack
        // later uses mAdapter, which initUI creates.
        loading(0, 1);
        initTitle();
        initUI();
    }

    private void initUI() {
        mNextPage = (TextView) findViewById(R.id.next_page);
        mMoneyRecord = (Button) findViewById(R.id.money_record);
        mMountRecord = (Button) findViewById(R.id.mount_record);
        mJanuary = (TextView) findViewById(R.id.january);
        mFebruary = (TextView) findViewById(R.id.february);
        mMarch = (TextView) findViewById(R.id.march);
        mApril = (TextView) findViewById(R.id.april);
        mMay = (TextView) findViewById(R.id.may);
        mJune = (TextView) findViewById(R.id.june);
        mJuly = (TextView) findViewById(R.id.july);
        mAugust = (TextView) findViewById(R.id.august);
        mSeptember = (TextView) findViewById(R.id.september);
        mOctober = (TextView) findViewById(R.id.october);
        mNovember = (TextView) findViewById(R.id.november);
        mDecember = (TextView) findViewById(R.id.december);

        mJanuaryLine = (TextView) findViewById(R.id.january_line);
        mFebruaryLine = (TextView) findViewById(R.id.february_line);
        mMarchLine = (TextView) findViewById(R.id.march_line);
        mAprilLine = (TextView) findViewById(R.id.april_line);
        mMayLine = (TextView) findViewById(R.id.may_line);
        mJuneLine = (TextView) findViewById(R.id.june_line);
        mJulyLine = (TextView) findViewById(R.id.july_line);
        mAugustLine = (TextView) findViewById(R.id.august_line);
        mSeptemberLine = (TextView) findViewById(R.id.september_line);
        mOctoberLine = (TextView) findViewById(R.id.october_line);
        mNovemberLine = (TextView) findViewById(R.id.november_line);
        mDecemberLine = (TextView) findViewById(R.id.december_line);

        mListView = (ListView) findViewById(R.id.history_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the chosen winner's profile, passing that entry's uid; position indexes
                // mDataList in the same order the adapter draws rows.
                Intent intent_center = new Intent(HistoryWinningRecordActivity.this, HisMineCenterActivity.class);
                intent_center.putExtra("uid", mDataList.get(position).getUid());
                startActivity(intent_center);
            }
        });
        mAdapter = new HistoryAdapter();
        mListView.setAdapter(mAdapter);

        mJanuary.setOnClickListener(this);
        mFebruary.setOnClickListener(this);
        mMarch.setOnClickListener(this);
        mApril.setOnClickListener(this);
        mMay.setOnClickListener(this);
        mJune.setOnClickListener(this);
        mJuly.setOnClickListener(this);
        mAugust.setOnClickListener(this);
        mSeptember.setOnClickListener(this);
        mOctober.setOnClickListener(this);
        mNovember.setOnClickListener(this);
        mDecember.setOnClickListener(this);

        // Amount button: marks itself selected, unmarks the count button and reloads the current
        // month with order 0.
        mMoneyRecord.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                mMoneyRecord.setBackground(getResources().getDrawable(R.drawable.select_amount));
                mMountRecord.setBackground(getResources().getDrawable(R.drawable.number_of_unchecked));

                loading(0, month);
            }
        });

        // Count button: the mirror of the amount button, reloading the current month with order 1.
        mMountRecord.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                mMoneyRecord.setBackground(getResources().getDrawable(R.drawable.amount_unchecked));
                mMountRecord.setBackground(getResources().getDrawable(R.drawable.select_number));

                loading(1, month);
            }
        });
    }

    private void initTitle() {
        setTitleText("历史榜单", true);
        setRightBtn("", false);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Only the twelve month tabs register this activity as listener. Clearing every tab first
        // leaves exactly one highlighted: tapping march sets month to 3, paints only mMarch pink
        // and shows only mMarchLine.
        setMonthVisible();

        switch (view.getId()) {
            case R.id.january:
                month = 1;
                mJanuary.setTextColor(getResources().getColor(R.color.pink));
                mJanuaryLine.setVisibility(View.VISIBLE);
                break;

            case R.id.february:
                month = 2;
                mFebruary.setTextColor(getResources().getColor(R.color.pink));
                mFebruaryLine.setVisibility(View.VISIBLE);
                break;

            case R.id.march:
                month = 3;
                mMarch.setTextColor(getResources().getColor(R.color.pink));
                mMarchLine.setVisibility(View.VISIBLE);
                break;

            case R.id.april:
                month = 4;
                mApril.setTextColor(getResources().getColor(R.color.pink));
                mAprilLine.setVisibility(View.VISIBLE);
                break;

            case R.id.may:
                month = 5;
                mMay.setTextColor(getResources().getColor(R.color.pink));
                mMayLine.setVisibility(View.VISIBLE);
                break;

            case R.id.june:
                month = 6;
                mJune.setTextColor(getResources().getColor(R.color.pink));
                mJuneLine.setVisibility(View.VISIBLE);
                break;

            case R.id.july:
                month = 7;
                mJuly.setTextColor(getResources().getColor(R.color.pink));
                mJulyLine.setVisibility(View.VISIBLE);
                break;

            case R.id.august:
                month = 8;
                mAugust.setTextColor(getResources().getColor(R.color.pink));
                mAugustLine.setVisibility(View.VISIBLE);
                break;

            case R.id.september:
                month = 9;
                mSeptember.setTextColor(getResources().getColor(R.color.pink));
                mSeptemberLine.setVisibility(View.VISIBLE);
                break;

            case R.id.october:
                month = 10;
                mOctober.setTextColor(getResources().getColor(R.color.pink));
                mOctoberLine.setVisibility(View.VISIBLE);
                break;

            case R.id.november:
                month = 11;
                mNovember.setTextColor(getResources().getColor(R.color.pink));
                mNovemberLine.setVisibility(View.VISIBLE);
                break;

            case R.id.december:
                month = 12;
                mDecember.setTextColor(getResources().getColor(R.color.pink));
                mDecemberLine.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // A month change always reloads with order 0, which matches setMonthVisible putting the
        // amount button back in its selected state; a chosen count order is not carried over.
        this.loading(0, month);
    }

    @SuppressLint("NewApi")
    public void setMonthVisible() {
        mJanuary.setTextColor(getResources().getColor(R.color.my_color_3));
        mJanuaryLine.setVisibility(View.INVISIBLE);

        mFebruary.setTextColor(getResources().getColor(R.color.my_color_3));
        mFebruaryLine.setVisibility(View.INVISIBLE);

        mMarch.setTextColor(getResources().getColor(R.color.my_color_3));
        mMarchLine.setVisibility(View.INVISIBLE);

        mApril.setTextColor(getResources().getColor(R.color.my_color_3));
        mAprilLine.setVisibility(View.INVISIBLE);

        mMay.setTextColor(getResources().getColor(R.color.my_color_3));
        mMayLine.setVisibility(View.INVISIBLE);

        mJune.setTextColor(getResources().getColor(R.color.my_color_3));
        mJuneLine.setVisibility(View.INVISIBLE);

        mAugust.setTextColor(getResources().getColor(R.color.my_color_3));
        mAugustLine.setVisibility(View.INVISIBLE);

        mSeptember.setTextColor(getResources().getColor(R.color.my_color_3));
        mSeptemberLine.setVisibility(View.INVISIBLE);

        mOctober.setTextColor(getResources().getColor(R.color.my_color_3));
        mOctoberLine.setVisibility(View.INVISIBLE);

        mNovember.setTextColor(getResources().getColor(R.color.my_color_3));
        mNovemberLine.setVisibility(View.INVISIBLE);

        mDecember.setTextColor(getResources().getColor(R.color.my_color_3));
        mDecemberLine.setVisibility(View.INVISIBLE);

        mJuly.setTextColor(getResources().getColor(R.color.my_color_3));
        mJulyLine.setVisibility(View.INVISIBLE);

        mMoneyRecord.setBackground(getResources().getDrawable(R.drawable.select_amount));
        mMountRecord.setBackground(getResources().getDrawable(R.drawable.number_of_unchecked));
    }

    private void loading(int order, int month) {
        // Request for the year from CommonTools.getYear plus the given month and order; the other
        // constructor arguments are fixed. The reply comes back through handler to handleCallBack.
        WinningRankModel model = new WinningRankModel(this, CommonTools.getYear(), month, 0, order, 1, 8);
        HttpDataRequest.getRequest(model, handler);

    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        // msg.obj is only read for non-zero codes; code 0 is the network-failure case and carries
        // no model.
        if (msg.what != 0) {
            baseModel = (BaseModel) msg.obj;
        }
        GetWinningRankMessage message;
        switch (msg.what) {
            case 0:

                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Only WinningRankModel replies are handled; any other model arriving with code 1
                // is ignored.
                if (baseModel instanceof WinningRankModel) {

                    message = (GetWinningRankMessage) baseModel.getResult();
                    // A null message or null data leaves the previous rows on screen.
                    if (message != null && message.getData() != null) {

                        message.getData().getCount();
                        message.getData().getCurr_page();
                        message.getData().getPage_count();
                        message.getData().getPerpage();
                        // The new list replaces the old one, and notifyDataSetChanged makes the
                        // ListView call getCount and getView again against it.
                        mDataList = message.getData().getList_data();
                        mAdapter.notifyDataSetChanged();

                        showNextPageButton();
                    }

                }
                break;
            default:
                break;
        }
    }

    private void showNextPageButton() {
    }

    /**
     * Reads the activity's mDataList on every call rather than keeping its own copy, so assigning
     * mDataList and calling notifyDataSetChanged is all a refresh needs.
     */
    class HistoryAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public HistoryAdapter() {
            inflater = LayoutInflater.from(HistoryWinningRecordActivity.this);
        }

        @Override
        public int getCount() {

            // Zero rows before the first reply arrives.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {

            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; entries carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; the child views are looked up again on every
            // call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.history_record_item, null);
            }
            CircularImage image = (CircularImage) convertView.findViewById(R.id.ranking_head);
            TextView name = (TextView) convertView.findViewById(R.id.ranking_name);
            TextView ranking_time = (TextView) convertView.findViewById(R.id.ranking_time);
            TextView ranking_money = (TextView) convertView.findViewById(R.id.ranking_money);
            TextView rank_position = (TextView) convertView.findViewById(R.id.rank_position);

            // Avatar URL is FinalContent.jianlou, then /statics/uploads/, then the entry's uphoto
            // value.
            ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/" + mDataList.get(position).getUphoto(), image);

            String username = mDataList.get(position).getUsername();
            String mobile_hint1;
            String mobile_hint2;
            // Phone-number usernames are shown with the middle digits masked
            if (!CheckedIsPhoneNumUtil.checkphone(username)) {
                name.setText(username);
            } else {
                if (!StringUtils.isEmpty(username)) {
                    // Keeps the first three characters and everything from index 7 on: 12345678901
                    // becomes 123****8901. substring(7) needs the name to have at least seven
                    // characters.
                    mobile_hint1 = username.substring(0, 3);
                    mobile_hint2 = username.substring(7, username.length());
                    name.setText(mobile_hint1 + "****" + mobile_hint2);
                }
            }
            // Amount gets a 元 suffix and the buy count is wrapped as 中奖<n>人次, both taken straight
            // from the entry.
            ranking_money.setText(mDataList.get(position).getMoney() + "元");
            ranking_time.setText("中奖<" + mDataList.get(position).getBuynum() + ">人次");
            // The shown rank is position plus one, so the first row shows 1; it follows list
            // order, not any field of the entry.
            rank_position.setText((position + 1) + "");

            return convertView;
        }

    }

}
