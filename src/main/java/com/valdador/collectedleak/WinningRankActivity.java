/*
 * Shows a monthly winners ranking. Each request is built from the current year and month and sent
 * through HttpDataRequest with the activity's handler, and the reply comes back in handleCallBack.
 * The reply's entries are split: the first three fill the three header slots through updateUI, and
 * the rest go to mDataList, which RankAdapter shows as rows numbered from 4. Four tab views choose
 * which request is sent and which tab is highlighted, and other views open the rules page, the
 * history screen or a user's center page. mDataList is shared by the callback, which refills it,
 * and the adapter, which reads it.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetWinningRankMessage;
import com.valdador.collectedleak.entity.GetWinningRankMessage.DataEntity.ListDataEntity;
import com.valdador.collectedleak.model.WinningRankModel;
import com.valdador.collectedleak.util.CheckedIsPhoneNumUtil;
import com.valdador.collectedleak.util.CircularImage;
import com.valdador.collectedleak.util.CommonTools;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class WinningRankActivity extends TitleActivity implements
		View.OnClickListener {
	private static final String TAG = "WinningRankActivity";
	private TextView mHistoryRanking;
	private TextView mCurrentMoney;
	private TextView mCurrentMount;
	private TextView mMonthMoney;
	private TextView mMonthMount;
	private TextView mCurrentMoneyLine;
	private TextView mCurrentMountLine;
	private TextView mMonthMoneyLine;
	private TextView mMonthMountLine;
	private MyListView mListView;
	private RankAdapter mAdapter;
	private CircularImage mRankHead_1;
	private CircularImage mRankHead_2;
	private CircularImage mRankHead_3;
	private TextView mRankName_1;
	private TextView mRankName_2;
	private TextView mRankName_3;
	private TextView mRankMoney_1;
	private TextView mRankMoney_2;
	private TextView mRankMoney_3;
	private TextView mRankTime_1;
	private TextView mRankTime_2;
	private TextView mRankTime_3;

	/**
	 * Rows below the top three, in rank order. Each successful reply clears and refills this list,
	 * and RankAdapter reads it on every getView.
	 */
	private List<ListDataEntity> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_winning_rank);
		initTitle();
		// initUI has to run before the request below, because the reply handling uses mDataList
		// and mAdapter, which initUI creates.
		initUI();

		// 获取本月中奖排行信息
		WinningRankModel model = new WinningRankModel(this,
				CommonTools.getYear(), CommonTools.getMonth(), 1, 0, 1, 8);
		HttpDataRequest.getRequest(model, handler);

	}

	private void initUI() {
		mHistoryRanking = (TextView) findViewById(R.id.history_ranking_tv);
		mHistoryRanking.setOnClickListener(this);
		mCurrentMoney = (TextView) findViewById(R.id.current_money);
		mCurrentMount = (TextView) findViewById(R.id.current_mount);
		mMonthMoney = (TextView) findViewById(R.id.month_money);
		mMonthMount = (TextView) findViewById(R.id.month_mount);

		mCurrentMoneyLine = (TextView) findViewById(R.id.current_money_line);
		mCurrentMountLine = (TextView) findViewById(R.id.current_mount_line);
		mMonthMoneyLine = (TextView) findViewById(R.id.month_money_line);
		mMonthMountLine = (TextView) findViewById(R.id.month_mount_line);

		mCurrentMoney.setOnClickListener(this);
		mCurrentMount.setOnClickListener(this);
		mMonthMoney.setOnClickListener(this);
		mMonthMount.setOnClickListener(this);

		mListView = (MyListView) findViewById(R.id.rank_listview);
		// Created before the adapter because RankAdapter reads it in getCount and getView.
		mDataList = new ArrayList<GetWinningRankMessage.DataEntity.ListDataEntity>();
		mAdapter = new RankAdapter();
		mListView.setAdapter(mAdapter);

		mRankHead_1 = (CircularImage) findViewById(R.id.ranking_head_1);
		mRankHead_2 = (CircularImage) findViewById(R.id.ranking_head_2);
		mRankHead_3 = (CircularImage) findViewById(R.id.ranking_head_3);

		mRankName_1 = (TextView) findViewById(R.id.ranking_name_1);
		mRankName_2 = (TextView) findViewById(R.id.ranking_name_2);
		mRankName_3 = (TextView) findViewById(R.id.ranking_name_3);

		mRankTime_1 = (TextView) findViewById(R.id.ranking_time_1);
		mRankTime_2 = (TextView) findViewById(R.id.ranking_time_2);
		mRankTime_3 = (TextView) findViewById(R.id.ranking_time_3);

		mRankMoney_1 = (TextView) findViewById(R.id.ranking_money_1);
		mRankMoney_2 = (TextView) findViewById(R.id.ranking_money_2);
		mRankMoney_3 = (TextView) findViewById(R.id.ranking_money_3);

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		this.setTitleText(R.string.winning_rank_title, true);
		this.setRightBtn("奖励规则", true);
	}

	@Override
	public void onBackClick() {
		this.finish();
	}

	@Override
	public void onRightBtnClick() {
		Intent intent_web = new Intent(this, WebPageActivity.class);
		intent_web.putExtra("a_id", "5");
		intent_web.putExtra("title", "奖励规则");
		startActivity(intent_web);
	}

	@Override
	public void onClick(View v) {

		// Each of the four tabs turns itself pink and shows its underline, greys the other three
		// and hides their underlines, then sends a new ranking request. The four requests differ
		// only in the fourth and fifth WinningRankModel arguments: (1,0), (1,1), (0,0) and (0,1).
		switch (v.getId()) {
		case R.id.history_ranking_tv:
			Intent history_record = new Intent(this,
					HistoryWinningRecordActivity.class);
			startActivity(history_record);
			break;
		case R.id.current_money:
			mCurrentMoney.setTextColor(getResources().getColor(R.color.pink));
			mCurrentMoneyLine.setVisibility(View.VISIBLE);

			mCurrentMount.setTextColor(getResources().getColor(R.color.my_color_3));
			mCurrentMountLine.setVisibility(View.GONE);

			mMonthMoney.setTextColor(getResources().getColor(R.color.my_color_3));
			mMonthMoneyLine.setVisibility(View.GONE);

			mMonthMount.setTextColor(getResources().getColor(R.color.my_color_3));
			mMonthMountLine.setVisibility(View.GONE);

			// 获取本月中奖排行信息
			WinningRankModel model1 = new WinningRankModel(this,
					CommonTools.getYear(), CommonTools.getMonth(), 1, 0, 1, 8);
			HttpDataRequest.getRequest(model1, handler);

			break;
		case R.id.current_mount:
			mCurrentMount.setTextColor(getResources().getColor(R.color.pink));
			mCurrentMountLine.setVisibility(View.VISIBLE);

			mMonthMoney.setTextColor(getResources().getColor(R.color.my_color_3));
			mMonthMoneyLine.setVisibility(View.GONE);

			mMonthMount.setTextColor(getResources().getColor(R.color.my_color_3));
			mMonthMountLine.setVisibility(View.GONE);

			mCurrentMoney.setTextColor(getResources().getColor(R.color.my_color_3));
			mCurrentMoneyLine.setVisibility(View.GONE);

			WinningRankModel model2 = new WinningRankModel(this,
					CommonTools.getYear(), CommonTools.getMonth(), 1, 1, 1, 8);
			HttpDataRequest.getRequest(model2, handler);
			break;
		case R.id.month_money:
			mMonthMoney.setTextColor(getResources().getColor(R.color.pink));
			mMonthMoneyLine.setVisibility(View.VISIBLE);

			mMonthMount.setTextColor(getResources().getColor(R.color.my_color_3));
			mMonthMountLine.setVisibility(View.GONE);

			mCurrentMount.setTextColor(getResources().getColor(R.color.my_color_3));
			mCurrentMountLine.setVisibility(View.GONE);

			mCurrentMoney.setTextColor(getResources().getColor(R.color.my_color_3));
			mCurrentMoneyLine.setVisibility(View.GONE);

			WinningRankModel model3 = new WinningRankModel(this,
					CommonTools.getYear(), CommonTools.getMonth(), 0, 0, 1, 8);
			HttpDataRequest.getRequest(model3, handler);
			break;
		case R.id.month_mount:
			mMonthMount.setTextColor(getResources().getColor(R.color.pink));
			mMonthMountLine.setVisibility(View.VISIBLE);

			mMonthMoney.setTextColor(getResources().getColor(R.color.my_color_3));
			mMonthMoneyLine.setVisibility(View.GONE);

			mCurrentMount.setTextColor(getResources().getColor(R.color.my_color_3));
			mCurrentMountLine.setVisibility(View.GONE);

			mCurrentMoney.setTextColor(getResources().getColor(R.color.my_color_3));
			mCurrentMoneyLine.setVisibility(View.GONE);

			WinningRankModel model4 = new WinningRankModel(this,
					CommonTools.getYear(), CommonTools.getMonth(), 0, 1, 1, 8);
			HttpDataRequest.getRequest(model4, handler);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		// msg.obj is cast only when what is not 0. For what 0, the case that shows the network
		// toast, baseModel stays null.
		BaseModel baseModel = null;
		if (msg.what != 0)
			baseModel = (BaseModel) msg.obj;

		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Replies from other model types are ignored. A null result or null data leaves the
			// previous list and header unchanged.
			if (baseModel instanceof WinningRankModel) {
				GetWinningRankMessage message = (GetWinningRankMessage) baseModel
						.getResult();
				if (message != null && message.getData() != null) {

					// Clearing before the loop keeps rows from an earlier tab's reply from mixing
					// with the new ones.
					if (mDataList != null) {
						mDataList.clear();
					}

					message.getData().getCount();
					message.getData().getCurr_page();
					message.getData().getPage_count();
					message.getData().getPerpage();

					List<ListDataEntity> allList = message.getData()
							.getList_data();
					List<ListDataEntity> headerList = new ArrayList<ListDataEntity>();

					// Split example: with 8 entries, indexes 0-2 go to headerList and indexes 3-7
					// go to mDataList, shown as rows 4 to 8. With 2 entries, both go to
					// headerList, the list stays empty and updateUI empties the third header slot.
					for (int i = 0; i < allList.size(); i++) {

						// 集合中只有1个或者2个或者三个元素时进行的操作
						if (allList.size() <= 3) {
							headerList.add(allList.get(i));
						} else if (allList.size() > 3) {
							// 对于集合中的前3个元素进行的操作
							if (i == 1 || i == 2 || i == 0) {
								headerList.add(allList.get(i));
							} else {
								// 对于集合中除去前3个元素外其他元素进行的操作
								mDataList.add(allList.get(i));
							}
						}
					}

					// The list is refreshed before the header. The header slots are filled only
					// from headerList.
					mAdapter.notifyDataSetChanged();
					updateUI(headerList);

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Expects 0 to 3 entries in rank order. Slot 1 shows second place, slot 2 shows first place
	 * and slot 3 shows third place. A slot with no matching entry is emptied, so no winner of an
	 * earlier response stays in it.
	 */
	public void updateUI(final List<ListDataEntity> list) {
		if (list.size() > 1) {
			// 前3名中第2名的人
			ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/"
							+ list.get(1).getUphoto(), mRankHead_1);

			// Names that CheckedIsPhoneNumUtil accepts as phone numbers are masked as the first
			// three characters, then "****", then everything from index 7, so "12345678901" is
			// shown as "123****8901".
			String username = list.get(1).getUsername();
			if (!CheckedIsPhoneNumUtil.checkphone(username)) {
				mRankName_1.setText(username);
			} else {

				if (!StringUtils.isEmpty(username)) {
					String mobile_hint1 = username.substring(0, 3);
					String mobile_hint2 = username.substring(7,
							username.length());
					mRankName_1.setText(mobile_hint1 + "****" + mobile_hint2);
				}

			}
			mRankMoney_1.setText(list.get(1).getMoney() + "元");
			mRankTime_1.setText("中奖<" + list.get(1).getBuynum() + ">人次");

			// The listener captures this call's list, so a tap opens the center page of the uid
			// shown when the slot was filled. The next reply replaces the listener or, through
			// emptySlot, removes it.
			mRankHead_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_center = new Intent(
							WinningRankActivity.this,
							HisMineCenterActivity.class);
					intent_center.putExtra("uid", list.get(1).getUid());
					WinningRankActivity.this.startActivity(intent_center);
				}
			});

		} else {
			emptySlot(mRankHead_1, mRankName_1, mRankMoney_1, mRankTime_1);
		}

		if (list.size() > 0) {
			// 前3名中第1名的人
			mRankHead_2.setImageBitmap(null);
			ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/"
							+ list.get(0).getUphoto(), mRankHead_2);

			String username = list.get(0).getUsername();
			if (!CheckedIsPhoneNumUtil.checkphone(username)) {
				mRankName_2.setText(username);
			} else {
				if (!StringUtils.isEmpty(username)) {
					String mobile_hint1 = username.substring(0, 3);
					String mobile_hint2 = username.substring(7,
							username.length());
					mRankName_2.setText(mobile_hint1 + "****" + mobile_hint2);
				}
			}

			mRankMoney_2.setText(list.get(0).getMoney() + "元");
			mRankTime_2.setText("中奖<" + list.get(0).getBuynum() + ">人次");

			mRankHead_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_center = new Intent(
							WinningRankActivity.this,
							HisMineCenterActivity.class);
					intent_center.putExtra("uid", list.get(0).getUid());
					WinningRankActivity.this.startActivity(intent_center);
				}
			});

		} else {
			emptySlot(mRankHead_2, mRankName_2, mRankMoney_2, mRankTime_2);
		}

		// Third place is filled only when all three header entries exist.
		if (list.size() > 2) {
			// 前3名中第3名的人
			ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/"
							+ list.get(2).getUphoto(), mRankHead_3);

			String username = list.get(2).getUsername();
			if (!CheckedIsPhoneNumUtil.checkphone(username)) {
				mRankName_3.setText(username);
			} else {
				if (!StringUtils.isEmpty(username)) {
					String mobile_hint1 = username.substring(0, 3);
					String mobile_hint2 = username.substring(7,
							username.length());
					mRankName_3.setText(mobile_hint1 + "****" + mobile_hint2);
				}

			}

			mRankMoney_3.setText(list.get(2).getMoney() + "元");
			mRankTime_3.setText("中奖<" + list.get(2).getBuynum() + ">人次");

			mRankHead_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_center = new Intent(
							WinningRankActivity.this,
							HisMineCenterActivity.class);
					intent_center.putExtra("uid", list.get(2).getUid());
					WinningRankActivity.this.startActivity(intent_center);
				}
			});
		} else {
			emptySlot(mRankHead_3, mRankName_3, mRankMoney_3, mRankTime_3);
		}

	}

	/** A header slot that a response does not fill keeps no earlier winner. */
	private void emptySlot(CircularImage head, TextView name, TextView money, TextView time) {
		head.setImageBitmap(null);
		head.setOnClickListener(null);
		name.setText("");
		money.setText("");
		time.setText("");
	}

	/**
	 * Adapter for ranks 4 and below. It reads mDataList directly, so any change to that list must
	 * be followed by notifyDataSetChanged, as handleCallBack does.
	 */
	class RankAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public RankAdapter() {
			inflater = LayoutInflater.from(WinningRankActivity.this);
		}

		@Override
		public int getCount() {
			// Returns 0 when the list is absent, so the list view can be laid out before any data
			// arrives.
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row view is inflated only when none is passed in for reuse. The image, money,
			// count, rank number and click listener are set again on every call, so a reused row
			// shows this position's values for those fields.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.winning_rank_item, null);
			}

			CircularImage image = (CircularImage) convertView
					.findViewById(R.id.ranking_head);
			TextView name = (TextView) convertView
					.findViewById(R.id.ranking_name);
			TextView ranking_time = (TextView) convertView
					.findViewById(R.id.ranking_time);
			TextView ranking_money = (TextView) convertView
					.findViewById(R.id.ranking_money);
			TextView rank_position = (TextView) convertView
					.findViewById(R.id.rank_position);

			ImageUtil.displayUserImage(FinalContent.jianlou + "/statics/uploads/"
							+ mDataList.get(position).getUphoto(), image);

			String username = mDataList.get(position).getUsername();
			if (!CheckedIsPhoneNumUtil.checkphone(username)) {
				name.setText(username);
			} else {
				if (!StringUtils.isEmpty(username)) {
					String mobile_hint1 = username.substring(0, 3);
					String mobile_hint2 = username.substring(7,
							username.length());
					name.setText(mobile_hint1 + "****" + mobile_hint2);
				}

			}
			ranking_money.setText(mDataList.get(position).getMoney() + "元");
			ranking_time.setText("中奖<" + mDataList.get(position).getBuynum()
					+ ">人次");
			// 列表从第4名开始
			rank_position.setText(position + 4 + "");

			// The uid is read from mDataList when the image is tapped, not when the row is bound,
			// so it follows the list content at tap time.
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_center = new Intent(
							WinningRankActivity.this,
							HisMineCenterActivity.class);
					intent_center.putExtra("uid",
							mDataList.get(position).getUid());
					WinningRankActivity.this.startActivity(intent_center);
				}
			});

			return convertView;
		}

	}

}
