/*
 * Shows the notice categories in a pull-to-refresh list and opens the chosen category's list
 * screen. Each start asks the list view to refresh. A refresh (onRefresh) clears the shared list
 * and posts a GetNewCenterTypeModel request with the stored token. The reply comes back through
 * handleCallBack: failure (what 0) shows a toast, and success (what 1) rebuilds three rows in
 * getModel. Every reply then stops the list view's refresh and load-more indicators.
 */
package com.valdador.collectedleak.noticenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valdador.collectedleak.NewCenterListActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.NewsTypeCenterAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.NewTypeMessage;
import com.valdador.collectedleak.model.GetNewCenterTypeModel;
import com.valdador.collectedleak.util.SPUtil;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NewCenterFragment extends BaseFragment implements XListView.IXListViewListener{
	
	private XListView news_listview;
	NewsTypeCenterAdapter adapter;
	
	private NewTypeMessage.TypeMessage data;
	private NewTypeMessage.TypeMessage.NewCenterTypeMessage lottery;
	private NewTypeMessage.TypeMessage.NewCenterTypeMessage logistic;
	private NewTypeMessage.TypeMessage.NewCenterTypeMessage system;
	/**
	 * The adapter is built on this same instance, so gettype's clear and getModel's appends are
	 * what the adapter shows.
	 */
	private List<NewTypeMessage.TypeMessage.NewCenterTypeMessage> list = new ArrayList<>();
	String token;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newscenter, null);
		
		// Read once when the view is created; every later request reuses this token.
		token = SPUtil.getData(getActivity(), "token");
		initUI(view);
		return view;
	}
	
	@Override
	public void onStart() {
		news_listview.onFresh();
		super.onStart();
	}

	private void initUI(View view) {
		news_listview = (XListView) view.findViewById(R.id.news_listview);
		news_listview.setPullLoadEnable(true);
		news_listview.setXListViewListener(this);
		adapter = new NewsTypeCenterAdapter(list, getActivity());
		news_listview.setAdapter(adapter);
		news_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent_detail = new Intent(getActivity(),
						NewCenterListActivity.class);
				// The click position is one ahead of the list index. Position 1 selects
				// list.get(0), the system row with nid 0, so msg_type becomes "0".
				intent_detail.putExtra("msg_type",String.valueOf(list.get(position -1).getNid()));
				intent_detail.putExtra("from", "main");
				startActivity(intent_detail);
			}
		});
		
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A message is cast only when what is nonzero and it carries a body; on what 0 (network
		// failure) model stays null.
		if (msg.obj != null&&msg.what!=0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if (getActivity()!=null&&!getActivity().isFinishing()) {
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			getModel(model);
			break;

		default:
			break;
		}
		// Runs after every message, failures and unknown codes included, so the indicators are
		// stopped whatever the reply.
		onLoad();
	}

	private void onLoad() {
		news_listview.stopRefresh();
		news_listview.stopLoadMore();
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetNewCenterTypeModel) {
			NewTypeMessage newtype = (NewTypeMessage) model.getResult();
			// Only a non-null result with code 1 fills the list and refreshes the adapter.
			if (newtype!=null&&newtype.getCode()==1) {
				data = newtype.getData();
				if (data!=null) {
					// Rows are appended in a fixed order with fixed ids: system gets nid 0,
					// lottery gets 2 and logistic gets 3. The nid becomes the msg_type extra on
					// click.
					system = data.getSystem();
					system.setName("系统通知");
					system.setNid(0);
					list.add(system);
					lottery = data.getLottery();
					lottery.setName("中奖通知");
					lottery.setNid(2);
					list.add(lottery);
					logistic = data.getLogistic();
					logistic.setName("发货通知");
					logistic.setNid(3);
					list.add(logistic);
				}
				adapter.changedata(list);
			}
		}
	}

	@Override
	public void onRefresh() {
		gettype();
		// Pull-to-load is switched off once a refresh starts; onLoadMore does nothing.
		news_listview.setPullLoadEnable(false);
	}

	@Override
	public void onLoadMore() {
		
	}

	private void gettype() {
		if (list!=null) {
			// The list is emptied before the request is sent, so rows from an earlier reply are
			// not duplicated.
			list.clear();
		}
		GetNewCenterTypeModel gettyoemodel = new GetNewCenterTypeModel(token);
		HttpDataRequest.postRequest(gettyoemodel, handler);
	}
}
