/*
 * Shows a pull-to-refresh list of activities fetched from the server. onCreateView builds the
 * dialog, list view and adapter in initUI and starts the first load, and onRefresh repeats that
 * load. Each load empties the list and sends a GetHuodongModel request; handleCallBack gets the
 * reply and either reports a network error (code 0) or passes the model to getModel (code 1).
 * getModel fills the adapter or replaces the list with a no-data message, and tapping a row opens
 * a detail screen for that entry's id.
 */
package com.valdador.collectedleak.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.HuodongDetailActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.adapter.HuodongAdapter;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.GetHuodongMessage;
import com.valdador.collectedleak.model.GetHuodongModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动界面
 */
public class HuodongFragment extends BaseFragment implements XListView.IXListViewListener{
	private Dialog myDialog;
	private TextView huodong_nodata;
	private XListView huodong_listview;
	/**
	 * The adapter receives this list when it is created, but getModel later points this field at
	 * the server's list, which can be null.
	 */
	List<GetHuodongMessage.HuodongMessage> list = new ArrayList<GetHuodongMessage.HuodongMessage>();
	HuodongAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huodong, null);
		initUI(view);
		initgethuodong();
		return view;
	}
	
	/**
	 * Shows the dialog, empties the current list and sends the request; the reply reaches
	 * handleCallBack through the handler inherited from BaseFragment.
	 */
	private void initgethuodong() {
		// getActivity() must be non-null here, and the dialog is shown only while the host
		// activity is not finishing.
		if (!getActivity().isFinishing()) {
			myDialog.show();
		}
		// Old entries are dropped before the request, so a refresh replaces the list rather than
		// appending to it; the adapter shows the same list, so it is told at once.
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		GetHuodongModel huodongmodel = new GetHuodongModel();
		HttpDataRequest.getRequest(huodongmodel, handler);
	}
	
	private void initUI(View view) {
		myDialog = DialogUtil.createDialog(getActivity(), "");
		myDialog.setCancelable(true);
		// 活动信息为空时，文字提示
		huodong_nodata = (TextView) view.findViewById(R.id.huodong_nodata);
		huodong_listview = (XListView) view.findViewById(R.id.huodong_listview);
		huodong_listview.setPullLoadEnable(true);
		huodong_listview.setXListViewListener(this);
		adapter = new HuodongAdapter(getActivity(), list);
		huodong_listview.setAdapter(adapter);
		huodong_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail = new Intent(getActivity(),HuodongDetailActivity.class);
				// position is one ahead of the list index, so a tap at position 1 reads entry 0;
				// the id is passed as a string extra.
				intent_detail.putExtra("id", list.get(position-1).getId()+"");
				startActivity(intent_detail);
			}
		});
		
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A code of 0 marks a failed request with no model, so the payload is cast only for
		// non-zero codes.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		// The refresh indicator is stopped for every reply, whether it succeeded or failed.
		huodong_listview.stopRefresh();
		switch (msg.what) {
		case 0:
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			}
			myDialog.hide();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	/**
	 * Only GetHuodongModel replies are handled. A code above 0 with non-empty data goes to the
	 * adapter. A null message, a code of 0 or less, or null or empty data hides the list and shows
	 * the no-data text.
	 */
	private void getModel(BaseModel model) {
		if (model instanceof GetHuodongModel) {
			myDialog.hide();
			GetHuodongMessage huodongmessage = (GetHuodongMessage) model.getResult();
			if (huodongmessage != null && huodongmessage.getCode() > 0) {
				list = huodongmessage.getData();
				if (list != null && list.size() > 0) {
					/**
					 * 填充数据
					 */
					adapter.changedata(list);
				}
				else {
					//活动为空提示文字
					huodong_listview.setVisibility(View.GONE);
					huodong_nodata.setVisibility(View.VISIBLE);
				}
			}
			else {
				//活动为空提示文字
				huodong_listview.setVisibility(View.GONE);
				huodong_nodata.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		initgethuodong();
	}

	@Override
	public void onLoadMore() {
		
	}

}
