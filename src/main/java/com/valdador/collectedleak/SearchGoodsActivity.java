/*
 * Lets the user type a search keyword or pick one from stored search history, then opens
 * GoodsListActivity with that keyword and closes itself. The history is read from
 * SearchHistoryDBDao in onStart and after clearing, and each read is followed by message 1 to
 * mhandler, which rebuilds the adapter and item click listener from the current list.
 */
package com.valdador.collectedleak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.adapter.HistorySearchAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.sqlite.HistoryMessage;
import com.valdador.collectedleak.sqlite.SearchHistoryDBDao;
import com.valdador.collectedleak.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品检索界面
 * 
 */
public class SearchGoodsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mBack;// 退出
	private EditText mEditText;// 输入框
	private TextView mSearch;// 搜索按钮
	private TextView clear_db;
	private ListView mListView;
	HistorySearchAdapter adapter;
	SearchHistoryDBDao dao;
	/**
	 * Replaced, not changed in place, on each database read; the item listener reads this field at
	 * click time, so it indexes the list last loaded.
	 */
	private List<HistoryMessage> list = new ArrayList<HistoryMessage>();
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only message 1 is handled; it is sent right after list is reassigned.
			if (msg.what == 1) {
				/*
				 * 加载listview适配器
				 */
				adapter = new HistorySearchAdapter(list,
						SearchGoodsActivity.this);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mEditText.setText(list.get(position).getHistoryname());
						Intent intent_search = new Intent(
								SearchGoodsActivity.this,
								GoodsListActivity.class);
						intent_search.putExtra("from", "search");
						intent_search.putExtra("type", "");
						intent_search.putExtra("title", "奖品搜索");
						// Unlike the search button, a history entry is not written back to the
						// database here.
						intent_search.putExtra("keywords", list.get(position)
								.getHistoryname().trim());
						startActivity(intent_search);
						finish();

					}
				});
			}
		};
	};

	@Override
	public void handleCallBack(Message msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		dao = new SearchHistoryDBDao(this);
		initUI();
	}

	private void initUI() {
		mBack = (ImageView) findViewById(R.id.search_back);
		mBack.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.search_goods_topsearch);
		mSearch = (TextView) findViewById(R.id.search_goods_button);
		mSearch.setOnClickListener(this);
		clear_db = (TextView) findViewById(R.id.clear_search_history);
		clear_db.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.search_goods_history_list);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so keywords saved by earlier searches appear when the screen is
		// shown again.
		list = dao.getAllhistory();
		mhandler.sendEmptyMessage(1);

	}

	@Override
	public void onClick(View v) {
		Intent intent_result;
		switch (v.getId()) {

		case R.id.clear_search_history:
			// Skipped when there is nothing to clear; afterwards the list is reloaded from the
			// emptied table rather than cleared in memory.
			if (list != null && list.size() > 0) {
				dao.deletetable();
				list = dao.getAllhistory();
				mhandler.sendEmptyMessage(1);
			}

			break;
		case R.id.search_back:
			finish();
			break;
		case R.id.search_goods_button:
			String contect = mEditText.getText().toString().trim();
			boolean isEmpty = StringUtils.isEmpty(contect);
			// Only non-empty keywords are stored. A keyword is added only when gethistory_id returns
			// 0 or less, which avoids duplicate rows. An empty keyword still opens the result
			// screen.
			if(!isEmpty){
				int id = dao.gethistory_id(contect);
				if (id <= 0) {
					HistoryMessage hm = new HistoryMessage(contect);
					dao.addhistory(hm);
				}
			
			}
			intent_result = new Intent(this, GoodsListActivity.class);
			intent_result.putExtra("from", "search");
			intent_result.putExtra("type", "");
			intent_result.putExtra("title", "奖品搜索");
			intent_result.putExtra("keywords", contect);
			startActivity(intent_result);// 跳转到检索结果界面

			// Finishing here means back on the result screen does not return to this search
			// screen.
			finish();
			break;

		default:
			break;
		}
	}
}
