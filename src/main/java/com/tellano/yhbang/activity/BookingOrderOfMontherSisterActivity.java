/*
 * Collects a booking order from form fields and posts it to the "yuesao_submit_order" endpoint.
 * onCreate reads the HouseKeepingBeen extra and the "user" preferences, binds the views, and
 * builds two popups: one for the ideal price and one for the due date. Clicks open those popups or
 * start child activities for other needs and address info. onActivityResult and sureCall write
 * their results into text views, which the submit branch reads back, checks, and sends; the
 * server's R_code then decides the toast and whether the screen finishes.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.MyRadioGroup;
import com.tellano.yhbang.diyview.PopBookingOrdrerChooseDueDate;
import com.tellano.yhbang.utils.TimeUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 提交月嫂预订订单页面
 */
public class BookingOrderOfMontherSisterActivity extends BaseActivity implements
		View.OnClickListener ,PopBookingOrdrerChooseDueDate.DueDateChooseTimeFace{
 
	private RelativeLayout rlDueDate,rlDreamPrice,rlOtherXuQiu,rlServiceAddress,rlContectPerson,rlContectPhone,rlAddressFinish;
	private TextView tvDueDate,tvDreamPrice,tvOtherXuQiu,tvServiceAddress,tvContectPerson,tvContectPhone;
	private Button tvSubmit;
	private View bottomView,chooseDreamPriceView;
	private PopupWindow popChooseDreamPrice;
	private ListView popListView;
	private List<String> dreamPriceDatas;
	private CateringLeftListviewAdapter dreamPriceAdapter;
	private HouseKeepingBeen been ;
	private MyRadioGroup mrgAtHome;
	private RadioButton rbAtHome,rbNotAtHome;
	private CheckBox cbChongWuDa,cbChongWuXiao,cbChongWuMao;
	private SharedPreferences sp;
	/**
	 * Each of these codes is both the startActivityForResult request code and a "requestCode"
	 * extra, and onActivityResult routes replies by matching them.
	 */
	int requestXuQiuCode = 1328;
	int requestAddressInfoCode = 1329;
	private ConnectionDetector connectionDetector = null;
	
	/**
	 * Cleared on the first opening of the price popup, so the default first price is written into
	 * tvDreamPrice only once.
	 */
	private boolean isFristOpenPop = true;
	//选择日期
	PopBookingOrdrerChooseDueDate popBookingOrdrerChooseTime;
	/**
	 * Year, month and day entries for the due-date popup; index 0 of each holds a prompt string,
	 * so real values start at index 1.
	 */
	List<String> lvLeft, lvCenter, lvRight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_order_of_month_sister_layout);
		
		// Supplies the storeId sent at submit through been.getId().
		been = (HouseKeepingBeen) getIntent().getSerializableExtra("HouseKeepingBeen");
		
		// Holds the app_token that the submit branch reads.
		sp = getSharedPreferences("user", MODE_PRIVATE);
		
		initView();
		initChooseDreamPricePop();//理想价格
		// Both popups are built here so the first click in onClick already finds
		// popChooseDreamPrice and popBookingOrdrerChooseTime.
		initChooseTimePopupWindow();//选择预产期
	}
	
	
	public void initView() {
		rlDueDate = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_due_date);
		tvDueDate = (TextView) this.findViewById(R.id.et_activity_booking_order_of_month_sister_due_date);// 预产期
		mrgAtHome = (MyRadioGroup) this.findViewById(R.id.mrg_activity_booking_order_of_month_sister_at_home);//在家情况按钮组
		rbAtHome = (RadioButton) this.findViewById(R.id.cb_activity_booking_order_of_month_sister_at_home);//在家
		rbNotAtHome = (RadioButton) this.findViewById(R.id.cb_activity_booking_order_of_month_sister_not_at_home);//没在家
		cbChongWuDa = (CheckBox) this.findViewById(R.id.cb_activity_booking_order_of_month_sister_chongwu_da);//大型犬
		cbChongWuXiao = (CheckBox) this.findViewById(R.id.cb_activity_booking_order_of_month_sister_chongwu_xiao);//小型犬
		cbChongWuMao = (CheckBox) this.findViewById(R.id.cb_activity_booking_order_of_month_sister_chongwu_mao);//猫
		rlDreamPrice = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_lixiang_price);
		tvDreamPrice = (TextView) this.findViewById(R.id.tv_activity_booking_order_of_month_sister_lixiang_price_right);//理想价格
		bottomView = this.findViewById(R.id.view_activity_booking_order_of_month_sister_bottom);
		rlOtherXuQiu = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_other_xuqiu);//其他需求
		tvOtherXuQiu = (TextView) this.findViewById(R.id.tv_activity_booking_order_of_month_sister_other_xuqiu_right);
		
		rlServiceAddress = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_service_address);//地址
		tvServiceAddress = (TextView) this.findViewById(R.id.tv_activity_booking_order_of_month_sister_service_address);//地址
		rlContectPerson = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_call_person);//联系人
		tvContectPerson = (TextView) this.findViewById(R.id.tv_activity_booking_order_of_month_sister_call_person);//联系人
		rlContectPhone = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_call_phone);//联系人电话
		tvContectPhone = (TextView) this.findViewById(R.id.tv_activity_booking_order_of_month_sister_call_phone);//联系人电话
		 
		tvSubmit = (Button) this.findViewById(R.id.tv_activity_booking_order_of_month_sister_submit);
		
		rlAddressFinish = (RelativeLayout) this.findViewById(R.id.rl_activity_booking_order_of_month_sister_address_info_finish);
		
		rlDueDate.setOnClickListener(this);
		rlDreamPrice.setOnClickListener(this);
		rlOtherXuQiu.setOnClickListener(this);
		rlAddressFinish.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		
		// Preselects the at-home button, so atHome is sent as "1" unless the user picks the other
		// option.
		mrgAtHome.check(R.id.cb_activity_booking_order_of_month_sister_at_home);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.rl_activity_booking_order_of_month_sister_due_date:
			popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);
			break;
		case R.id.rl_activity_booking_order_of_month_sister_lixiang_price:
			// The adapter starts with position 0 selected, so on first open the text view is
			// filled to match, e.g. "20(小时)".
			if(isFristOpenPop){
				tvDreamPrice.setText(dreamPriceDatas.get(0)+"(小时)");
				isFristOpenPop = false;
			}
			popChooseDreamPrice.showAsDropDown(findViewById(R.id.view_activity_booking_order_of_month_sister_lixiang_price_down_line));
			break;
		case R.id.rl_activity_booking_order_of_month_sister_other_xuqiu:
			Intent intoXuQiu = new Intent(this,XuQiuActivity.class);
			intoXuQiu.putExtra("requestCode", requestXuQiuCode);
			startActivityForResult(intoXuQiu, requestXuQiuCode);		
			break;
			
		case R.id.rl_activity_booking_order_of_month_sister_address_info_finish://地址信息已经填写好了
			Intent intoAddressFinish = new Intent(this,BookingOrderFinishAddressInfoActivity.class);
			intoAddressFinish.putExtra("requestCode", requestAddressInfoCode);
			startActivityForResult(intoAddressFinish, requestAddressInfoCode);
			break;
		case R.id.tv_activity_booking_order_of_month_sister_submit://提交订单
			// An empty token is sent if none was stored.
			String app_token = sp.getString("app_token", "");
			String dueDate = tvDueDate.getText().toString().trim();
			// The price comes from the adapter's selected position, not the text view, so position
			// 2 sends "35" without the "(小时)" suffix.
			String  dreamPrice = dreamPriceDatas.get(dreamPriceAdapter.getSelectPositions());
			String atHome;
			if(rbAtHome.isChecked()){
				atHome = "1";
			}else{
				atHome = "0";
			}
			String chongWu = getChongWu();
			String otherNeed = tvOtherXuQiu.getText().toString();
			String address = tvServiceAddress.getText().toString();
			String name = tvContectPerson.getText().toString();
			String phone = tvContectPhone.getText().toString();
			String storeId = been.getId();
			// The prompt text counts as no date. A date set by sureCall in year-month-day form
			// gets " 00:00:00" appended before sending.
			if(dueDate.equals("") || dueDate.equals("请选择预产期")){
				showToast("请选择预产期");
				return;
			}else{
				dueDate = dueDate+" 00:00:00";
			}
			// These are the placeholder texts, which stay until the address result from
			// onActivityResult replaces them.
			if(address.equals("服务地址") || name.equals("联系人") || phone.equals("联系电话")){
				showToast("请填写完善地址信息");
				return;
			}
			//提交订单
			sendBookingOrder(app_token,dueDate,atHome,dreamPrice,chongWu,name,phone,otherNeed,storeId,address);
			break;
		}
		
	}
    //提交预订
	public void sendBookingOrder(String app_token,String predicted,String isHomes,String ideaPrice,String pet,String linkName,String linkMob,
			String otherNeed,String storeId,String addr){
		// Connectivity is checked again on every submit; when offline only a toast is shown and
		// nothing is posted.
		connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()){
			OkHttpUtils.post().url(UrlUtil.getUrl("yuesao_submit_order"))
			   .addParams("app_token", app_token)
			   .addParams("predicted", predicted)
			   .addParams("isHomes", isHomes)
			   .addParams("ideaPrice", ideaPrice)
			   .addParams("pet", pet)
			   .addParams("linkName", linkName)
			   .addParams("linkMob", linkMob)
			   .addParams("otherNeed", otherNeed)
			   .addParams("storeId", storeId)
			   .addParams("addr", addr)
			   .build()
			   .execute(new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					System.out.println("提交预订反馈："+response);
					Type type = new TypeToken<GlobalResultBeen>(){}.getType();
					GlobalResultBeen been = new Gson().fromJson(response, type);
					// "0" shows success and closes the screen. "-1" and "-6" make the submit
					// button clickable again. Any other code gives no feedback.
					if(been.getR_code().equals("0")){
						showToast("提交成功！");
						finish();
					}else if(been.getR_code().equals("-1")){
						showToast("网络连接失败，请重试！");
						tvSubmit.setClickable(true);
					}else if(been.getR_code().equals("-6")){
						showToast("您登陆信息失效，请重新登陆");
						tvSubmit.setClickable(true);
					}
				}
				
				@Override
				public void onError(Call call, Exception e) {
					// A transport failure only shows a toast; the form stays as it is.
					showToast("连接错误");
				}
			});
		}else{
			showToast("您的网络连接已经中断");
		}
	}
	//获取宠物
	public String getChongWu(){
		// Joins the checked pet labels; the dog labels carry a trailing ";" but the cat label does
		// not. For example, large dog plus cat gives "大型犬;猫", and no boxes checked gives "".
		StringBuilder sb = new StringBuilder();
		if(cbChongWuDa.isChecked()){
			sb.append("大型犬;");
		}
		if (cbChongWuXiao.isChecked()){
			sb.append("小型犬;");
		}
		if(cbChongWuMao.isChecked()){
			sb.append("猫");
		}
		return sb.toString();
	}
	/**
	 * 初始化理想价格选择弹窗
	 */
	public void initChooseDreamPricePop(){
		// The inflated view is kept so its ListView can be looked up below.
		chooseDreamPriceView=
				getLayoutInflater().inflate(R.layout.pop_activity_booking_order_choose_dream_price_layout,null);
		// The popup is full width and focusable; the last constructor argument true lets it take
		// focus.
		popChooseDreamPrice=new PopupWindow(chooseDreamPriceView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popChooseDreamPrice.setTouchable(true);
		popChooseDreamPrice.setOutsideTouchable(true);
		// Gives the popup a background so that, together with outside touchability, a tap outside
		// can dismiss it.
		popChooseDreamPrice.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		
		popListView = (ListView) chooseDreamPriceView.findViewById(R.id.lv_pop_activity_booking_order_dream_price_listview);
		// Four fixed hourly prices; their positions match the adapter's selection indices.
		dreamPriceDatas = new ArrayList<String>();
		dreamPriceDatas.add("20");
		dreamPriceDatas.add("30");
		dreamPriceDatas.add("35");
		dreamPriceDatas.add("40");
		dreamPriceAdapter = new CateringLeftListviewAdapter(this, dreamPriceDatas);
		popListView.setAdapter(dreamPriceAdapter);
		// Marks position 0 as selected, matching the default text that onClick writes on first
		// open.
		dreamPriceAdapter.setSections(0);
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the selection that the submit branch later reads, shows the price with
				// its unit, and closes the popup.
				dreamPriceAdapter.setSections(position);
				tvDreamPrice.setText(dreamPriceDatas.get(position)+"(小时)");
				popChooseDreamPrice.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both replies carry their text as the Intent's data Uri, read back with toString().
		if(requestCode == requestXuQiuCode && data != null){
			String content = data.getData().toString();
			tvOtherXuQiu.setText(content);
		}
		if(requestCode == requestAddressInfoCode && data != null){
			String content = data.getData().toString();
			// The address reply is split on ";", with index 0 the contact person, index 1 the
			// phone and index 2 the service address.
			String [] con = content.split(";");
			tvServiceAddress.setText(con[2]);
			tvContectPerson.setText(con[0]);
			tvContectPhone.setText(con[1]);
			
		}
	}
	
	
	/**
	 * 初始化预产期选择弹窗
	 */
	public void initChooseTimePopupWindow() {
		// Builds the year, month and day lists for the due-date popup.
		lvLeft = new ArrayList<>();
		lvCenter = new ArrayList<>();
		lvRight = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Three years starting from the current year, so no earlier year can be chosen.
		for (int i = 0; i < 3; i++) {
			lvLeft.add(i, c.get(Calendar.YEAR) + i + "");
		}
		// Months are zero-padded to two digits, giving "01" through "12".
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				lvCenter.add(i - 1, "0" + i);
			} else {
				lvCenter.add(i - 1, i + "");
			}
		}
		// Days always run to 31; sureCall rejects days past the chosen month's length.
		for (int i = 1; i <= 31; i++) {
			if (i < 10) {
				lvRight.add(i - 1, "0" + i);
			} else {
				lvRight.add(i - 1, i + "");
			}
		}
		
		// Inserting the prompts at 0 shifts every value up by one. lvCenter becomes 13 entries,
		// with "01" at index 1.
		lvLeft.add(0, "选择年");
		lvCenter.add(0, "选择月");
		lvRight.add(0, "选择日");

		popBookingOrdrerChooseTime = new PopBookingOrdrerChooseDueDate(BookingOrderOfMontherSisterActivity.this,
				lvLeft, lvCenter, lvRight);
		popBookingOrdrerChooseTime.setDueDateChooseTimeFace(this);
		popBookingOrdrerChooseTime.setPopWindowTitle("选择预产期");
		popBookingOrdrerChooseTime.setPopWindowTitleShowVisible(4);	
	}
	
	/**
	 * Cancelling leaves tvDueDate as it was.
	 */
	@Override
	public void cancelCall() {
		
	}

	@Override
	public boolean sureCall(int leftPosition, int centerPosition,
			int rightPosition) {
		// A position of 0 or less maps to index 1, the first real value; any other position p maps
		// to index p+1. For example, centerPosition 2 reads lvCenter.get(3), which is "03", and
		// centerPosition 0 reads "01".
		String left = "", center = "", right = "";
		if (leftPosition <= 0) {
			left = lvLeft.get(1);
		} else {
			left = lvLeft.get(leftPosition + 1);
		}
		if (centerPosition <= 0) {
			center = lvCenter.get(1);
		} else {
			center = lvCenter.get(centerPosition + 1);
		}
		if (rightPosition <= 0) {
			right = lvRight.get(1);
		} else {
			right = lvRight.get(rightPosition + 1);
		}
		// Only the numeric entries reach these calls, because the prompts at index 0 are never
		// selected by the mapping above.
		int iLeft = Integer.parseInt(left);
		int iCenter = Integer.parseInt(center);
		int iRight = Integer.parseInt(right);

		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		int year = ca.get(Calendar.YEAR);// 获取年份
		// Calendar.MONTH is zero-based, hence the month+1 comparisons below.
		int month = ca.get(Calendar.MONTH);// 获取月份
		int day = ca.get(Calendar.DATE);// 获取日

		// 预产期设置
		if (year == iLeft && iCenter < month + 1) {
			showToast("您选择的时间已经过去了，请重新选择");
			return false;
		} else if (year == iLeft && iCenter == month + 1) {
			// In the current month, a day before today is rejected. A day beyond the month length
			// reported by TimeUtil.getMonthDateCount is rejected too.
			if (iRight < day) {
				showToast("您选择的时间已经过去了，请重新选择");
				return false;
			} else if (iRight > TimeUtil.getMonthDateCount(iLeft, iCenter)) {
				showToast("您选择的时间已经超出了这个月的最大天数，请重新选择");
				return false;
			} else {
				// Writes the year-month-day text that the submit branch validates and extends with
				// a time.
				tvDueDate.setText(left + "-" + center + "-"
						+ right);
				return true;
			}
		} else {
			// For any later month or year, only the day is checked against the month's length.
			if (iRight > TimeUtil.getMonthDateCount(iLeft, iCenter)) {
				showToast("您选择的时间已经超出了这个月的最大天数，请重新选择");
				return false;
			} else {
				tvDueDate.setText(left + "-" + center + "-"
						+ right);
				return true;
			}
		}
	}
	
}
