/*
 * Lets the user pick one of their saved consignee addresses and confirm it for a prize record
 * (type 1) or an exchange (type 2). The list is fetched again on every onResume, and rows can be
 * swiped open to delete them. The intent extras set mType, mId and mOpenWay once in init. A
 * checkbox listener in the adapter sets mAddressId, and the confirm button reads it. Each request
 * is posted with the shared handler, and every reply arrives in handleCallBack. There the model's
 * class picks the method that reads the result. A progress dialog is shown before the first load
 * and before each delete, and it is hidden on every reply.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.ConsigneesAddressInfo;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.entity.getConsigneesAddressMessage;
import com.valdador.collectedleak.model.ConsigneesAddressModel;
import com.valdador.collectedleak.model.DeleteConsigneesAddressModel;
import com.valdador.collectedleak.model.VerifyAddressModel;
import com.valdador.collectedleak.model.VerifyExchangeAddressModel;
import com.valdador.collectedleak.util.DialogUtil;
import com.valdador.collectedleak.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址
 *
 */
public class ConsigneesAddressActivity extends TitleActivity implements View.OnClickListener {

	private static final String TAG = "ConsigneesAddressActivity";
	
	private LayoutInflater mInflater;
	
	private List<ConsigneesAddressInfo> mAddressList;
	private ConsigneesAdapter mAdapter;
	
	private Button mAddAddress;

	private Button mConfirm;
	
	private SwipeMenuListView mConsigneesAddressListView;
   
	/**
	 * Id of the address whose checkbox was last checked. It stays null until the user checks one,
	 * and the confirm button refuses to send while it is null or empty.
	 */
	private String mAddressId;
	
	/**中奖id或者兑换id*/
	private String mId;
	
	/**
	 * Stays 0 when the intent has no extras. In that case confirm passes its check but sends no
	 * request, because neither branch matches.
	 */
	private int mType;
	
	private Dialog mMyDialog;
    
	/**
	 * A value of "3" makes a successful confirm open WinningRecordActivity instead of just
	 * finishing.
	 */
	private String mOpenWay;
	
	private String mConsigneeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "-->ConsigneesAddressActivity[onCreate] is invoked!");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_consignees_address);
		init();
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the fetch runs on resume, an address added in NewAddressActivity shows up once
		// that screen returns, without any special result handling.
		getConsigneesAddress();
	}

	public void getConsigneesAddress() {
		// Only starts the request. updataListData builds the list later, when handleCallBack
		// receives the reply.
		mConsigneesAddressListView.setVerticalScrollBarEnabled(false);
		ConsigneesAddressModel model = new ConsigneesAddressModel(this);
		HttpDataRequest.postRequest(model, handler);
	}
	
	public void deleteConsigneesAddress(String id) {
		DeleteConsigneesAddressModel model = new DeleteConsigneesAddressModel(this,id);
		HttpDataRequest.postRequest(model, handler);
	}

	private void init() {
		mInflater = LayoutInflater.from(this);
		mConsigneesAddressListView = (SwipeMenuListView) findViewById(R.id.consignees_addresses_listview);
		mAddAddress = (Button) findViewById(R.id.add_consigness_address);
		mConfirm = (Button) findViewById(R.id.verify_consignees_address);
		mConfirm.setOnClickListener(this);
		mAddAddress.setOnClickListener(this);
		// The dialog is shown before onResume starts the first fetch, so it covers that load.
		// Being cancelable lets the back key dismiss it if a reply never arrives.
		mMyDialog = DialogUtil.createDialog(this,"");
		mMyDialog.setCancelable(true);
		mMyDialog.show();
		
		//获取中奖记录的id
	    Intent intent = this.getIntent();
	    Bundle bundle = intent.getExtras();
	    
	    if (bundle != null) {
	    	mType = bundle.getInt("type");
	    	mOpenWay = bundle.getString("open_way");
	    	// The value of type decides which extra supplies mId: "winning_id" for 1, "eid" for 2.
	    	if (mType == 1) {
	    		mId = bundle.getString("winning_id");
	    	} else if (mType == 2) {
	    		mId = bundle.getString("eid");
	    	}
	    }

		mConsigneesAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

			}
		});

		// Every row gets a single red 90 dp "删除" item, so index 0 is the only index the click
		// listener can receive.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(ConsigneesAddressActivity.this);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x58, 0x48)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		mConsigneesAddressListView.setMenuCreator(creator);

		// listener item click event
		mConsigneesAddressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// delete
						mMyDialog.show();
						// The id is read before remove, because removing an item shifts every
						// later position down by one. The row then leaves the screen at once,
						// without waiting for the server's answer.
						deleteConsigneesAddress(mAddressList.get(position).id);
						mAddressList.remove(position);
						mAdapter.notifyDataSetChanged();
						break;
				}
			}
		});

		// set SwipeListener
		mConsigneesAddressListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
	}

	/**
	 * Converts dp to whole pixels for this screen's density, dropping any fraction; for example,
	 * 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	private void initTitle() {
		setRightBtnDisplay(R.drawable.preservation,true);
		setTitleText(R.string.consignees_address_title, true); 
		setRightBtnDisplay(0,false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no list loaded yet there is no adapter; onResume fetches the list again anyway.
		if (resultCode == 103 && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_consigness_address:// 增加收货人地址
			 Intent addCongneesAddress = new Intent(this, NewAddressActivity.class);
			 // Sends the number of addresses already loaded, or 0 when no list has arrived yet.
			 addCongneesAddress.putExtra("consignees_list", mAddressList != null ? mAddressList.size() : 0);
			 startActivityForResult(addCongneesAddress, 102);
			break;

		case R.id.verify_consignees_address:// 确认收货地址
			if (mAddressId == null || "".equals(mAddressId)) {
				Toast.makeText(this, "请选择收货人地址", Toast.LENGTH_SHORT).show();
				return;
			}
			// mType picks the request: prize records use VerifyAddressModel and exchanges use
			// VerifyExchangeAddressModel, both given the chosen address id and mId.
			if (mType == 1) {
				VerifyAddressModel model = new VerifyAddressModel(this,mAddressId,mId);
				HttpDataRequest.postRequest(model, handler);
			} else if (mType == 2) {
				VerifyExchangeAddressModel model = new VerifyExchangeAddressModel(this,mAddressId,mId);
				HttpDataRequest.postRequest(model, handler);
			}
			break;
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}
	
      @Override
   protected void onDestroy() {
    	// The dialog is created and shown in init, so it always exists here; it is dismissed
    	// before the window goes away, also when a reply has only hidden it.
    	mMyDialog.dismiss();
    	super.onDestroy();
      };
	@Override
	public void handleCallBack(Message msg) {
		// The dialog is hidden first, whatever the reply, so neither a failure nor a success
		// leaves it on screen.
		mMyDialog.hide();
		BaseModel basemodel = null;
		// what 0 marks an incomplete load and carries no model, so obj is cast only for other
		// values.
		if (msg.what != 0) {
			basemodel = (BaseModel) msg.obj;
		}
		
		switch (msg.what) {
			case 0:// 数据加载不完全
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 1:// 数据加载完全
				
				// The checks run one after another against the model class; at most one of them
				// matches a given reply.
				if (basemodel instanceof ConsigneesAddressModel) {
					updataListData(basemodel);
				} 
				
				if (basemodel instanceof DeleteConsigneesAddressModel) {
					deleteListData(basemodel);
				}
				
				if (basemodel instanceof VerifyAddressModel) {
					verifyAddressListData(basemodel);
				}
				
				//兑换地址
				if (basemodel instanceof VerifyExchangeAddressModel) {
					verifyExchangeData(basemodel);
				}
				
				break;
		}
	}
	
	private void verifyExchangeData(BaseModel basemodel) {
		// A confirm counts as a success only when the message is exactly "成功". In that case an
		// ExchangeAddressEvent carrying mId is posted to EventBus subscribers. Any other message
		// is shown to the user as it stands.
		DefaultMessage message = (DefaultMessage) basemodel.getResult();
		if (message == null || message.getMsg() == null) {
			return;
		}
		
		if ("成功".equals(message.getMsg())) {
			Toast.makeText(this, "确认成功!", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new ExchangeAddressEvent(mId));
			
			if ("3".equals(mOpenWay)) {
				Intent intent = new Intent(this, WinningRecordActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Index 1 here, where the prize path passes 0, so WinningRecordActivity opens on
				// the tab for this kind of record. FLAG_ACTIVITY_CLEAR_TOP closes the activities
				// above an existing copy of it.
				intent.putExtra("current_index", 1);
				startActivity(intent);
			} else {
				finish();
			}
		} else {
			Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	//中奖收货地址
	private void verifyAddressListData(BaseModel basemodel) {
		// Works the same way as verifyExchangeData, but posts a WinningAddressEvent, opens record
		// index 0 and shows failure messages for longer.
		DefaultMessage message = (DefaultMessage) basemodel.getResult();
		if (message == null || message.getMsg() == null) {
			return;
		}
		
		if ("成功".equals(message.getMsg())) {
			Toast.makeText(this, "确认成功!", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new WinningAddressEvent(mId));
			
			if ("3".equals(mOpenWay)) {
				Intent intent = new Intent(this, WinningRecordActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("current_index", 0);
				startActivity(intent);
			} else {
				finish();
			}
		} else {
			Toast.makeText(this, message.getMsg(), Toast.LENGTH_LONG).show();
			return;
		}
	}
	
	private void deleteListData(BaseModel basemodel) {
		DefaultMessage message = (DefaultMessage) basemodel.getResult();
		 
		if (message == null || message.getMsg() == null) {
			return;
		}
		// A successful delete closes this screen, not just the deleted row.
		if ("成功".equals(message.getMsg())) {
			Toast.makeText(this, "确认成功!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT).show();
		}
	} 

	public void updataListData(BaseModel baseModel) {
		// A null result or a code of 0 or below leaves the current list and adapter as they are.
		getConsigneesAddressMessage message = (getConsigneesAddressMessage) baseModel.getResult();

		if (message == null || message.code <= 0) {
			return;
		}
		mAddressList = message.data;
		// Each successful load builds a new adapter, so every checkbox starts unchecked again.
		mAdapter = new ConsigneesAdapter(mAddressList);
		mConsigneesAddressListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds the row data and a map from row position to checkbox state. Together they make the
	 * checkboxes act as a single choice.
	 */
	private class ConsigneesAdapter extends BaseAdapter {
		/**是否被选中*/
		@SuppressWarnings("unused")
		private boolean isChoice = false;
		/**选择框的选中状态*/
		private Map<Integer, Boolean> checkboxMap = null;
		
		private List<ConsigneesAddressInfo>addresslist = new ArrayList<ConsigneesAddressInfo>();
		@SuppressLint("UseSparseArrays")
		public ConsigneesAdapter(List<ConsigneesAddressInfo> list) {
			addresslist = list;
			checkboxMap = new HashMap<Integer, Boolean>();
			if (addresslist != null && addresslist.size() > 0) {
				// Every position needs an entry, because getView unboxes checkboxMap.get(position)
				// into setChecked, and a missing key would throw.
				setCheckChoiceState();
			}
		}

		public void setCheckChoiceState() {
			for (int i = 0; i < addresslist.size(); i++) {
				checkboxMap.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return addresslist == null ? 0 : addresslist.size();
		}

		@Override
		public Object getItem(int position) {
			return addresslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = new ViewHolder();
			// A new row is inflated on every call and convertView is ignored. The ViewHolder is
			// never stored as a tag, so nothing is reused.
			convertView = mInflater.inflate(R.layout.consignees_address_item, null);
			viewholder.vCheckBox = (CheckBox) convertView.findViewById(R.id.address_choice_iv);
			viewholder.vNameTv = (TextView) convertView.findViewById(R.id.substitute_name);
			viewholder.vPhoneTv = (TextView) convertView.findViewById(R.id.substute_phone_tv);
			viewholder.vAddressTv = (TextView) convertView.findViewById(R.id.consignees_address_tv);
			viewholder.vQQ = (TextView) convertView.findViewById(R.id.consignees_address_qq);
			viewholder.vPostcode = (TextView) convertView.findViewById(R.id.consignees_postcode);

			viewholder.vNameTv.setText(addresslist.get(position).shouhuoren);
			// The province, city, county and street parts are joined with no separator.
			viewholder.vAddressTv.setText(addresslist.get(position).sheng + addresslist.get(position).shi
					+ addresslist.get(position).xian + addresslist.get(position).jiedao);
			viewholder.vPhoneTv.setText(addresslist.get(position).mobile);
			// The state is set before the listener is attached, so restoring it does not trigger
			// the listener on the new row.
			viewholder.vCheckBox.setChecked(checkboxMap.get(position));
			viewholder.vQQ.setText("QQ号码:" + addresslist.get(position).qq);
			viewholder.vPostcode.setText("邮编:" + addresslist.get(position).youbian);
			viewholder.vCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The tapped position is stored as checked even when the box was just
					// unchecked, so after the rebuild a chosen row stays checked. For example,
					// tapping position 1 of three gives {0:false, 1:true, 2:false} and sets
					// mAddressId to that row's id.
					checkboxMap.put(position, true);
					if (isChecked) {
						for (int i = 0; i < addresslist.size(); i++) {
							if (i != position) {
								checkboxMap.put(i, false);
							} else {
								mAddressId = addresslist.get(position).id;
							}
						}
					}
					// Rebuilding every row redraws all checkboxes from checkboxMap, which clears
					// the other boxes on screen.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Posted through EventBus after an exchange address is confirmed, carrying the exchange id
	 * from the intent.
	 */
	public class ExchangeAddressEvent{
		public String id;
		public ExchangeAddressEvent(String id){
			this.id  = id;
		}
	}
	
	/**
	 * Posted through EventBus after a prize address is confirmed, carrying the winning-record id
	 * from the intent.
	 */
	public class WinningAddressEvent{
		public String id;
		public WinningAddressEvent(String id){
			this.id  = id;
		}
	}
	
	/**
	 * Groups the views of one row while getView fills them in.
	 */
	public class ViewHolder {
		CheckBox vCheckBox;
		TextView vNameTv;
		TextView vPhoneTv;
		TextView vAddressTv;
		TextView vQQ;
		TextView vPostcode;
	}
}
