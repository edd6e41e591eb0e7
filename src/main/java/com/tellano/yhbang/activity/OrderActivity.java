/*
 * Shows an order confirmation screen for one item passed in the launching Intent. It lets the user
 * fill in a shipping address, a note, a delivery choice and a delivery time, then posts the order
 * and opens the payment screen on success. onCreate binds the views, then initData fills the item
 * list, sums the total and builds the payment, time and delivery popups. The popups and
 * onActivityResult write into shared fields (bean, noteRequestContent, peiSongStr, chooseTimeStr),
 * which newAddOrderData reads when submit is tapped. memberId is reloaded from the "user"
 * preferences in every onResume and gates both address picking and submission.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.OnlinePayMentPopupWindowListViewDateAdapter;
import com.tellano.yhbang.adapter.OrderListItemAdapter;
import com.tellano.yhbang.bean.ShippingAddress;
import com.tellano.yhbang.bean.ShoppingDetalisBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PopBookingOrdrerChooseTime;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.utils.TimeUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the time popup's callback interface so that the picker's confirm and cancel arrive in
 * sureCall and cancelCall.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, PopBookingOrdrerChooseTime.PopBookingOrderChooseTimeFace {

	private ImageView ivNote;
	private ImageView ivOnlinePaymentChoose;
	/**
	 * Running sum of price times chosen count over datas. It is built once in initData and shown
	 * with float formatting, such as 25.0.
	 */
	private float totle = 0.0f;
	private ListView onlinePayMentPopupWindowListView;
	private List<String> onlinePayMentPopupWindowListViewDate;
	private OrderListItemAdapter adapter;
	private RelativeLayout rlTianxieAddress, rlOnlingPayment, rlOrderMark,rlOrderPeiSong;
	private PopupWindow onlinePayMentPopupWindow;// 在线支付popupwindow
	private TextView tvOnlinePaymentChoose;
	private ScrollListView mListview;
	private ScrollView scrollView;
	/**
	 * Request code for the note screen. onActivityResult matches it against requestCode, unlike
	 * the address result.
	 */
	public static int noteRequestCode = 1641;
	private final int ADDRESS_REQUSTCODE = 1000;// 收货地址请求constCode
	private TextView tvOrderAddress,tvPeiSong;// 收货地址

	private List<ShoppingDetalisBeen> datas;// 所有订单信息集合
	
	private TextView tvTotalMoney;
	private TextView tvOrderSubmit;
	private PopupWindow peiSongpopupwindow;
	private ListView peiSongPopupWindowListView;
	private List<String> peiSongPopupWindowDatas;
	private PeiSongAdapter peiSongAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initView();
		initData();
	}

	/**
	 * 描述：初始化控件
	 */
	public void initView() {
		mListview = (ScrollListView) findViewById(R.id.ll_order_listview);
		rlTianxieAddress = (RelativeLayout) findViewById(R.id.rl_order_tianxie_address);
		scrollView = (ScrollView) findViewById(R.id.sll_order_scrollview);
		tvOrderAddress = (TextView) findViewById(R.id.tv_order_address);
		tvTotalMoney = (TextView) findViewById(R.id.tv_order_bottom_xuzhifu_detalis);
		rlOnlingPayment = (RelativeLayout) findViewById(R.id.rl_order_onlinepayment);
		tvOnlinePaymentChoose = (TextView) findViewById(R.id.tv_order_choose_online_payment);
		ivOnlinePaymentChoose = (ImageView) findViewById(R.id.iv_order_onlinepayment_choose);
		rlChooseTime = (RelativeLayout) findViewById(R.id.rl_order_chooose_time);
		tvChooseTime = (TextView) findViewById(R.id.tv_order_chooose_time_right);
		rlOrderMark = (RelativeLayout) findViewById(R.id.rl_order_remark);
		ivNote = (ImageView) findViewById(R.id.iv_order_remark);
		tvOrderSubmit = (TextView) findViewById(R.id.tv_order_submit);
		rlOrderPeiSong = (RelativeLayout) findViewById(R.id.rl_order_peisong);
		tvPeiSong =(TextView) findViewById(R.id.tv_order_peisong_right);
		
		
		// Sets the starting scroll offset and makes the address row focusable while the embedded
		// order list is not, so initial focus falls on the address row rather than the list.
		scrollView.scrollTo(10, 10);
		rlTianxieAddress.setFocusable(true);
		mListview.setFocusable(false);
	}

	/**
	 * 描述：初始化数据
	 */
	public void initData() {
		datas = new ArrayList<ShoppingDetalisBeen>();
		// Only one item arrives, under the "shopping" extra, so datas holds a single entry, which
		// newAddOrderData later reads as datas.get(0).
		ShoppingDetalisBeen shopping = (ShoppingDetalisBeen) getIntent().getSerializableExtra("shopping");
		datas.add(shopping);
		adapter = new OrderListItemAdapter(this, datas);
		mListview.setAdapter(adapter);

		// The price is a string parsed per item: a price of "12.5" with count 2 adds 25.0. A
		// non-numeric price throws NumberFormatException here. The sum adds onto the field, so it
		// relies on initData running once.
		for (int i = 0; i < datas.size(); i++) {
			totle += (Float.parseFloat(datas.get(i).getPrice()) * datas.get(i).getChooseShoppingCount());
		}

		tvTotalMoney.setText(totle + "");

		// 监听事件
		rlOnlingPayment.setOnClickListener(this);
		rlOrderMark.setOnClickListener(this);
		rlTianxieAddress.setOnClickListener(this);
		tvOrderSubmit.setOnClickListener(this);
		rlChooseTime.setOnClickListener(this);
		rlOrderPeiSong.setOnClickListener(this);

		// Popups are built after the listeners are attached, but clicks are only dispatched after
		// onCreate returns, so every popup exists before a click handler uses it.
		initOnlinePaymentPopupWindow();
		initChooseTimePopupWindow();
		initShiFouPeiSong();

	}
	
	/**
	 * 描述：初始化是否配送
	 */
	public void initShiFouPeiSong(){
		// Builds the delivery yes/no popup. If the user never picks, peiSongStr stays empty and is
		// sent as an empty isDelivery.
		View peiSongpopupwindowView = getLayoutInflater().inflate(R.layout.order_peisongpopupwindow_layout, null);
		peiSongpopupwindow = new PopupWindow(peiSongpopupwindowView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		peiSongpopupwindow.setTouchable(true);
		peiSongpopupwindow.setOutsideTouchable(true);
		// An empty BitmapDrawable background is set because PopupWindow on older Android versions
		// only dismisses on an outside touch or back press when it has a background.
		peiSongpopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		
		peiSongPopupWindowListView = (ListView) peiSongpopupwindowView.findViewById(R.id.lv_order_peisong_layout);
		peiSongPopupWindowDatas = new ArrayList<String>();
		peiSongPopupWindowDatas.add("是");
		peiSongPopupWindowDatas.add("否");
		peiSongAdapter = new PeiSongAdapter(peiSongPopupWindowDatas);
		peiSongPopupWindowListView.setAdapter(peiSongAdapter);
		
		peiSongPopupWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen "是" or "否" is shown in the row and sent with the order.
				peiSongStr = peiSongPopupWindowDatas.get(position);
				tvPeiSong.setText(peiSongStr);
				peiSongpopupwindow.dismiss();
			}
			
		});
	}

	/**
	 * 描述:初始化在线支付popupwindow
	 */
	public void initOnlinePaymentPopupWindow() {
		// Only one payment option exists. It is written into the row and marked chosen right away,
		// so the row shows a selection even if the popup is never opened.
		View onlinePaymentPopupView = getLayoutInflater().inflate(R.layout.order_online_payment_popupwindow_layout, null);
		onlinePayMentPopupWindow = new PopupWindow(onlinePaymentPopupView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		onlinePayMentPopupWindow.setTouchable(true);
		onlinePayMentPopupWindow.setOutsideTouchable(true);
		onlinePayMentPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		onlinePayMentPopupWindowListView = (ListView) onlinePaymentPopupView.findViewById(R.id.id_order_online_payment_listview);
		onlinePayMentPopupWindowListViewDate = new ArrayList<String>();
		onlinePayMentPopupWindowListViewDate.add("在线支付");
		OnlinePayMentPopupWindowListViewDateAdapter onlinePayMentPopupWindowListViewDateAdapter = new OnlinePayMentPopupWindowListViewDateAdapter(OrderActivity.this,
				onlinePayMentPopupWindowListViewDate);
		onlinePayMentPopupWindowListView.setAdapter(onlinePayMentPopupWindowListViewDateAdapter);

		tvOnlinePaymentChoose.setText(onlinePayMentPopupWindowListViewDate.get(0));
		ivOnlinePaymentChoose.setImageResource(R.drawable.order_choose_yes);
		onlinePayMentPopupWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvOnlinePaymentChoose.setText(onlinePayMentPopupWindowListViewDate.get(position));
				ivOnlinePaymentChoose.setImageResource(R.drawable.order_choose_yes);
				onlinePayMentPopupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so that returning from LoginActivity picks up the new id. An
		// empty string means not logged in.
		memberId = getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_order_tianxie_address:
			// Without a login, the address row opens LoginActivity instead. Otherwise the address
			// screen is opened with flag 2 and answers through onActivityResult with an address
			// bean.
			if(memberId.equals("")||TextUtils.isEmpty(memberId)){
				 intent = new Intent(OrderActivity.this, LoginActivity.class);
				 startActivity(intent);
			}else{
				 intent = new Intent(OrderActivity.this, ShippingAddressActivity.class);
				 intent.putExtra("flag", 2);
				 startActivityForResult(intent, ADDRESS_REQUSTCODE);
			}
			break;
		case R.id.rl_order_onlinepayment:
			onlinePayMentPopupWindow.showAsDropDown(v);
			break;
		case R.id.rl_order_remark:
			showToast("进入订单备注");
			// Cleared before opening the note screen so that only a note returned by that screen
			// is sent.
			noteRequestContent = "";
			Intent intoNote = new Intent(context,OrderNoteActivity.class);
			startActivityForResult(intoNote, noteRequestCode);
			break;
		case R.id.rl_order_peisong:
			// Anchored under the delivery text rather than under the clicked row.
			peiSongpopupwindow.showAsDropDown(tvPeiSong);
			break;
		case R.id.rl_order_chooose_time:
			// The time picker is shown from the bottom bar, and its confirm lands in sureCall.
			popBookingOrdrerChooseTime.showTimePopupWindow(findViewById(R.id.order_bottom));
			break;
		case R.id.tv_order_submit:
			// Submission needs both a login and an address. bean stays null until the address
			// screen returns one through onActivityResult.
			if(memberId.equals("")){
				intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}else{
				if(bean==null){
					showToast("请选择收货地址");
					break;
				}
				String addressId = bean.getId();
				//地址ID
				newAddOrderData(memberId,addressId);
			}	
			break;
		default:
			break;
		}
	}

	private String memberId;
	private ConnectionDetector connectionDetector = null;
	private String noteRequestContent = "";
	private String peiSongStr = "", chooseTimeStr = "";
	private ShippingAddress bean;
	
	/**
	 * 描述：提交新订单
	 */
	private void newAddOrderData(String memberId, String addressId) {
		 // Connectivity is checked first. With no network, no request is made and only a toast is
		 // shown.
		 connectionDetector = new ConnectionDetector(this);
		 if(connectionDetector.isConnectingToInternet()){
		 Log.i("luo", "memberId:"+memberId+",\n,addressId:"+addressId+"\n,goodsId:"+datas.get(0).getGoodsId()+"\n,deliverExplain:"+datas.get(0).getAttrbuite());
		 // Fields come from the single item in datas plus the note, delivery and time strings
		 // gathered earlier. Ones the user never set go out as empty strings.
		 OkHttpUtils
		 .post()
		 .url(UrlUtil.getUrl("new_add_order"))
		 .addParams("memberId",memberId+"")
		 .addParams("goodsId",datas.get(0).getGoodsId()+"")
		 .addParams("num",datas.get(0).getChooseShoppingCount()+"")
		 .addParams("orderMessage", noteRequestContent+"")
		 .addParams("addressId",addressId+"")
		 .addParams("deliverExplain",(datas.get(0).getAttrbuite())+"")
		 .addParams("isDelivery", peiSongStr)
		 .addParams("deliveryTime", chooseTimeStr)
		 .build()
		 .execute(new StringCallback() {
		
		 @Override
		 public void onResponse(String arg0) {
		 Log.i("luo", "测试订单成功arg0："+arg0);
		
		 try {
		 JSONObject obj = new JSONObject(arg0);
		 String r_msg =obj.getString("r_msg");
		 String r_code = obj.getString("r_code");
		 // An r_code of "0" means success: r_value carries the order id, serial number and amount,
		 // which are passed to PayOrderActivity, the id under the key "PayOrder". Any other code
		 // shows the server's r_msg.
		 if(r_code.equals("0")){
		 JSONObject mObj = obj.getJSONObject("r_value");
		 String orderId = mObj.getString("orderId");
		 String orderSn = mObj.getString("orderSn");
		 String orderAmount = mObj.getString("orderAmount");
		 Intent intent = new Intent(OrderActivity.this,PayOrderActivity.class);
		 intent.putExtra("PayOrder", orderId);
		 intent.putExtra("orderSn", orderSn);
		 intent.putExtra("orderAmount", orderAmount);
		 
		 startActivity(intent);
		 }else{
		 showToast(r_msg+"");
		 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 showToast("数据解析错误");
		 }
		 }
		
		 @Override
		 public void onError(Call arg0, Exception arg1) {
		 // Transport failures only log and show a connection-error toast; the order screen stays
		 // open so submit can be tapped again.
		 Log.i("luo", "测试订单失败："+arg1.getMessage());
		 showToast("连接错误");
		 }
		 });
		 }else{
		 showToast("您的网络连接已经中断");
		 }
		

	}
	/**
	 * 处理订单备注与收货地址的返回结果
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(OrderActivity.noteRequestCode == requestCode){
			if(data!=null){
				String requestContent = data.getStringExtra("note");
				// A note that is blank after trimming clears the stored note and switches the icon
				// to the unchosen state. Otherwise the trimmed text is kept and the icon shows
				// chosen.
				if(!requestContent.trim().equals("")){
					noteRequestContent = requestContent.trim();
					ivNote.setImageResource(R.drawable.order_choose_yes);
				}else{
					noteRequestContent = "";
					ivNote.setImageResource(R.drawable.order_choose_no);
				}
			}
		}
		// The address result is recognised by the result code 1000, not by the request code, so
		// the address screen must set that code. The summary puts name, phone and zip code on the
		// first line. The second line joins the province, city and area ids and the street address
		// with no separators.
		if(resultCode ==ADDRESS_REQUSTCODE && data !=null){
			bean = (ShippingAddress) data.getSerializableExtra("addressInfo");
			String address = bean.getTrueName()+"  "+bean.getMobPhone()+"   "+bean.getZipCode()+"\n"+bean.getProvinceId()+bean.getCityId()+bean.getAreaId()+bean.getAddress();	
			tvOrderAddress.setText(address);
		}
	}
	
	/**
	 * Adapter for the two delivery options; each row's text is the string at that position.
	 */
	class PeiSongAdapter extends BaseAdapter{

		List<String> datas =null;
		
		PeiSongAdapter(List<String> datas){
			this.datas = datas;
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, which costs little
			// for a two-item list.
			View v = View.inflate(OrderActivity.this, R.layout.order_peisong_item_layout, null);
			TextView tvName =(TextView) v.findViewById(R.id.tv_peisong_item_layout_name);
			tvName.setText(datas.get(position));
			return v;
		}
		
	}
	
	// 时间
	private RelativeLayout rlChooseTime;
	
	private TextView tvChooseTime;
	private PopBookingOrdrerChooseTime popBookingOrdrerChooseTime;

	List<String> lvLeft ;
	List<String> lvRight;
	
	public void initChooseTimePopupWindow() {
		// The left column holds date strings from TimeUtil, which sureCall parses with the
		// yyyy-MM-dd part of its pattern. The right column holds whole hours from 06:00 to 18:00,
		// 13 entries, zero-padded below 10.
		lvLeft = TimeUtil.getDateStrNowAfter(30);
		lvRight = new ArrayList<String>();
		for (int i = 6; i < 19; i++) {
			if (i < 10) {
				lvRight.add("0" + i + ":00");
			} else {
				lvRight.add(i + ":00");
			}
		}
		
		// A prompt header is put at index 0 of each column, so real entries start at index 1. The
		// list returned by TimeUtil must therefore accept insertion.
		lvLeft.add(0, "选择日期");
		lvRight.add(0, "选择时刻");
		
		popBookingOrdrerChooseTime = new PopBookingOrdrerChooseTime(this, lvLeft, lvRight);
		popBookingOrdrerChooseTime.setPopBookingOrderChooseTimeFace(this);
		popBookingOrdrerChooseTime.setPopWindowTitleShowVisible(View.INVISIBLE);
	}
	
	@Override
	public boolean sureCall(int leftPosition, int rightPosition) {

		String startLeft ;
		if(leftPosition<=0){
			startLeft = lvLeft.get(1);
		}else{
			startLeft = lvLeft.get(leftPosition+1);
		}
		
		String startRight;
		if(rightPosition<=0){
			startRight = lvRight.get(1);
		}else{
			startRight = lvRight.get(rightPosition+1);
		}
		
		
		// The chosen date and hour are joined, parsed with the pattern yyyy-MM-dd HH:mm and
		// compared to the current time. For example, today's 06:00 picked at 09:30 is rejected.
		Calendar chosenTime = Calendar.getInstance();
		Calendar cNow = Calendar.getInstance();
		cNow.setTime(new Date());
		chosenTime.setTime(TimeUtil.stringToDate(startLeft + " "+startRight,"yyyy-MM-dd HH:mm"));
		
		boolean flag = false;
		
		// A time that is not strictly in the future shows a toast and returns false. A later time
		// is stored in chooseTimeStr, which becomes the order's deliveryTime, and the method
		// returns true.
		if(chosenTime.getTimeInMillis()<=cNow.getTimeInMillis()){
			showToast("请选择正确的时间");
			
		}else{
			chooseTimeStr = startLeft + " "+startRight;
			tvChooseTime.setText(chooseTimeStr);
			return true;
		}
		
		return flag;
	}

	/**
	 * Cancelling leaves any earlier chosen time in place.
	 */
	@Override
	public void cancelCall() {

	}


}
