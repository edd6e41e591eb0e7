/*
 * Collects a car-rental booking (pick-up and return city, store and time) and hands it to a
 * car-choice screen. City and store rows open picker activities through startActivityForResult,
 * and onActivityResult stores the returned Serializable beans, telling them apart by four request
 * codes. Both time rows share one popup, and the id of the row that was tapped is left as a tag on
 * bottomView so sureCall knows which field to fill. A return time can only be picked after a
 * pick-up time, and sureCall works out the rounded-up day count that the choose-car button passes
 * on.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.CarRentStoreBean;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.diyview.PopBookingOrdrerChooseTime;
import com.tellano.yhbang.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarServiceRentActivity extends BaseActivity implements View.OnClickListener, PopBookingOrdrerChooseTime.PopBookingOrderChooseTimeFace{
	/**租车地点*/
	private RelativeLayout rlRentCarPlace;
	private TextView tvRentCarPlace;
	private RelativeLayout rlRentCarStore;
	private TextView tvRentCarStore;
	private RelativeLayout rlAlsoCarPlace;
	private TextView tvAlsoCarPlace;
	private RelativeLayout rlAlsoCarStore;
	private TextView tvAlsoCarStore;
	private RelativeLayout rlRentCarTime;
	private TextView tvRentCarTime;
	private RelativeLayout rlAlsoCarTime;
	private TextView tvAlsoCarTime;
	private TextView tvTimeCha;
	
	private Button btnChooseCar;
	
	private View bottomView;
	
	/**
	 * Request codes that onActivityResult uses to tell which picker a result came from, so all
	 * four must stay distinct.
	 */
	int rentRequestCode = 1360;
	int alsoRequestCode = 1361;
	int rentRequestCodeLocation = 1362;
	int alsoRequestCodeLocation = 1363;
	
	/**租车城市*/
	private ZoningInfo rentCity;
	/**租车地点*/
	private CarRentStoreBean rentStore;
	/**还车城市*/
	private ZoningInfo alsoCity;
	/**还车地点*/
	private CarRentStoreBean alsoStore;
	
	/**
	 * Whole rental days between pick-up and return. It is set only when sureCall accepts a return
	 * time, and it is sent on as a string extra.
	 */
	private int days;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_car_service_rent_layout);
		
		initView();
		
		initChooseTimePopupWindow();
	}
	
	/**
	 * Binds the layout rows and makes this activity the click listener for every selectable row
	 * and for the choose-car button, so every tap is routed through onClick.
	 */
	public void initView(){
		rlRentCarPlace = (RelativeLayout) findViewById(R.id.rl_activity_car_service_rent_car);
		tvRentCarPlace = (TextView) findViewById(R.id.tv_activity_car_service_rent_car_place);
		rlRentCarStore = (RelativeLayout) findViewById(R.id.rl_activity_car_service_rent_car_dianpu);
		tvRentCarStore = (TextView) findViewById(R.id.tv_activity_car_service_rent_car_dianpu);
		rlAlsoCarPlace = (RelativeLayout) findViewById(R.id.rl_activity_car_service_also_car);
		tvAlsoCarPlace = (TextView) findViewById(R.id.tv_activity_car_service_also_car_place);
		rlAlsoCarStore = (RelativeLayout) findViewById(R.id.rl_activity_car_service_also_car_dianpu);
		tvAlsoCarStore = (TextView) findViewById(R.id.tv_activity_car_service_also_car_dianpu);
		rlRentCarTime = (RelativeLayout) findViewById(R.id.rl_activity_car_service_rent_car_time);
		tvRentCarTime = (TextView) findViewById(R.id.tv_activity_car_service_rent_car_time);
		rlAlsoCarTime = (RelativeLayout) findViewById(R.id.rl_activity_car_service_also_car_time);
		tvAlsoCarTime = (TextView) findViewById(R.id.tv_activity_car_service_also_car_time);
		tvTimeCha = (TextView) findViewById(R.id.tv_activity_car_service_tianshu_cha);
		btnChooseCar = (Button) findViewById(R.id.btn_activity_car_service_choose_car);
		bottomView = findViewById(R.id.activity_car_service_bottpm);
		
		rlRentCarPlace.setOnClickListener(this);
		rlRentCarStore.setOnClickListener(this);
		rlAlsoCarPlace.setOnClickListener(this);
		rlAlsoCarStore.setOnClickListener(this);
		rlRentCarTime.setOnClickListener(this);
		rlAlsoCarTime.setOnClickListener(this);
		btnChooseCar.setOnClickListener(this);
	}
	/**
	 * 时间选择Popup
	 */
	PopBookingOrdrerChooseTime popBookingOrdrerChooseTime;
	List<String> lvLeft;// 左侧列表的内容队列（日期）
	List<String> lvRight;// 右侧列表的内容队列（时刻）
	
	/**
	 * Builds the popup's two columns: dates from TimeUtil (30 days onward) and hourly times. A
	 * prompt string goes at index 0 of each list.
	 */
	public void initChooseTimePopupWindow(){
		lvLeft = TimeUtil.getDateStrNowAfter(30);	
		
		lvRight = new ArrayList<String>();
		// i runs from 6 to 18, giving 13 entries from 06:00 to 18:00. Hours below 10 get a leading
		// zero so every entry fits the "HH:mm" part of the pattern that sureCall parses.
		for(int i = 6;i<19;i++){
			if(i<10){
				lvRight.add("0"+i+":00");
			}else{
				lvRight.add(i+":00");
			}
		}
		
		// Inserting the prompts shifts every real date and time up by one index, and sureCall
		// allows for this when it reads lvLeft and lvRight.
		lvLeft.add(0,"用车日期");// 左侧列表的第1个元素：在主界面中的提示信息
		lvRight.add(0,"用车时刻");// 右侧列表的第1个元素：在主界面中的提示信息
				
		popBookingOrdrerChooseTime = new PopBookingOrdrerChooseTime(this,lvLeft,lvRight);
		
		popBookingOrdrerChooseTime.setPopBookingOrderChooseTimeFace(this);
		popBookingOrdrerChooseTime.setPopWindowTitleShowVisible(View.INVISIBLE);
	}
	
	@Override
	public void cancelCall() {
		
	}

	/**
	 * Turns the popup's positions into strings and applies them to whichever time row opened the
	 * popup; returning false rejects the choice. A position of 0 or below reads index 1, the first
	 * entry after the prompt, and any other position reads position+1. For example, rightPosition
	 * 2 reads lvRight.get(3), which is "08:00".
	 */
	@Override
	public boolean sureCall(int leftPosition, int rightPosition) {
		String date=null,time=null;
		if(leftPosition <= 0){
			date = lvLeft.get(1);
		}else{
			date = lvLeft.get(leftPosition+1);
		}
		if(rightPosition<=0){
			time = lvRight.get(1);
		}else{
			time = lvRight.get(rightPosition+1);
		}
		
		// The popup's tag is read as a View, and that View's tag as the row id that onClick stored
		// on bottomView before showing the popup.
		View tempView = (View) popBookingOrdrerChooseTime.getTag();
		int viewId = (Integer) tempView.getTag();
		System.out.println(date +" "+ time);
		
		switch (viewId) {
		// A pick-up time must be strictly later than now. Accepting one clears the return time, so
		// the return has to be chosen again against the new pick-up time.
		case R.id.rl_activity_car_service_rent_car_time:{
			Calendar rentCalendar = Calendar.getInstance();
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.setTime(new Date());
			rentCalendar.setTime(TimeUtil.stringToDate(date+" "+time, "yyyy-MM-dd HH:mm"));
			if(rentCalendar.getTimeInMillis()<=nowCalendar.getTimeInMillis()){
				showToast("请选择正确的取车时间");
				return false;
			}
			tvRentCarTime.setText(date +" "+ time);
			tvAlsoCarTime.setText("");
			break;
		}
		// Parses the shown pick-up text back with the same pattern, and accepts the return time
		// only if it is strictly later.
		case R.id.rl_activity_car_service_also_car_time:{
			Calendar rentCalendar = Calendar.getInstance();
			Calendar alsoCarCalendar = Calendar.getInstance();
			rentCalendar.setTime(TimeUtil.stringToDate(tvRentCarTime.getText().toString(), "yyyy-MM-dd HH:mm"));
			alsoCarCalendar.setTime(TimeUtil.stringToDate(date+" "+time, "yyyy-MM-dd HH:mm"));
			if(alsoCarCalendar.getTimeInMillis()<=rentCalendar.getTimeInMillis()){
				showToast("时间冲突，重新选择");
				return false;
			}
			tvAlsoCarTime.setText(date +" "+ time);
			
			// The gap in milliseconds is rounded up to whole days. For example, pick-up at 09:00
			// and return at 10:00 the next day gives 90,000,000 ms, or about 1.04 days, so days
			// becomes 2.
			Float cha = Float.parseFloat(alsoCarCalendar.getTimeInMillis()-rentCalendar.getTimeInMillis()+"");
			days = (int) Math.ceil(cha/(24*60*60*1000));
			tvTimeCha.setText(days+"天");
			break;
		}
		default:
			break;
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**租车地点选择*/
		case R.id.rl_activity_car_service_rent_car:{
			Intent rentIntoLoction = new Intent(context,ChooseLocationActivity.class);
			rentIntoLoction.putExtra("requestCode", rentRequestCodeLocation);
			startActivityForResult(rentIntoLoction, rentRequestCodeLocation);
			break;
		}
		// The store picker needs the chosen city's id, so it opens only after the location picker
		// has returned a city.
		case R.id.rl_activity_car_service_rent_car_dianpu:{
			if(rentCity != null){
				Intent rentIntoStore = new Intent(context,CarServiceFindStoreActivity.class);
				rentIntoStore.putExtra("requestCode", rentRequestCode);
				rentIntoStore.putExtra("cityId", rentCity.getId());
				startActivityForResult(rentIntoStore, rentRequestCode);
			}else{
				showToast("请选择租车店铺");
			}
			
			break;
		}
		/**还车地点选择*/
		case R.id.rl_activity_car_service_also_car:{
			Intent alsoIntoLoction = new Intent(context,ChooseLocationActivity.class);
			alsoIntoLoction.putExtra("requestCode", alsoRequestCodeLocation);
			startActivityForResult(alsoIntoLoction, alsoRequestCodeLocation);
			break;
		}
		// The result comes back under alsoRequestCode, so onActivityResult stores it as the return
		// store.
		case R.id.rl_activity_car_service_also_car_dianpu:{
			if(alsoCity != null){
				Intent alsoIntoStore = new Intent(context,CarServiceFindStoreActivity.class);
				alsoIntoStore.putExtra("requestCode", rentRequestCode);
				alsoIntoStore.putExtra("cityId", alsoCity.getId());
				startActivityForResult(alsoIntoStore, alsoRequestCode);
			}else{
				showToast("请选择还车店铺");
			}
			break;
		}
		/**租车时间弹窗*/
		case R.id.rl_activity_car_service_rent_car_time:{
			popBookingOrdrerChooseTime.setPopWindowTitle("取车时间");
			// Records which row opened the shared popup so that sureCall can tell pick-up from
			// return.
			bottomView.setTag(R.id.rl_activity_car_service_rent_car_time);
			popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);
			break;
		}
		/**还车时间弹窗*/
		case R.id.rl_activity_car_service_also_car_time:{
			// A pick-up time must already be shown, because sureCall parses tvRentCarTime when it
			// checks a return time.
			if(!tvRentCarTime.getText().toString().equals("")){
				popBookingOrdrerChooseTime.setPopWindowTitle("还车时间");
				bottomView.setTag(R.id.rl_activity_car_service_also_car_time);
				popBookingOrdrerChooseTime.showTimePopupWindow(bottomView);
			}else{
				showToast("请选择取车时间");
			}
			
			break;
		}
		
		// Checks the fields in a fixed order and shows a toast for the first one missing. Only
		// when all six are set does it start CarServiceChooseCarActivity with the four beans, both
		// time strings and days as a string.
		case R.id.btn_activity_car_service_choose_car:{
			if(rentCity != null){
				if(rentStore != null){
					if(alsoCity != null){
						if(alsoStore != null){
							if(!tvRentCarTime.getText().toString().equals("")){
								if(!tvAlsoCarTime.getText().toString().equals("")){
									Intent intoChooseCar = new Intent(context,CarServiceChooseCarActivity.class);
									intoChooseCar.putExtra("rentCity", rentCity);
									intoChooseCar.putExtra("rentStore", rentStore);
									intoChooseCar.putExtra("alsoCity", alsoCity);
									intoChooseCar.putExtra("alsoStore", alsoStore);
									
									intoChooseCar.putExtra("rentCarTime", tvRentCarTime.getText().toString());
									intoChooseCar.putExtra("alsoCarTime", tvAlsoCarTime.getText().toString());
									intoChooseCar.putExtra("days", days+"");
									
									startActivity(intoChooseCar);
								}else{
									showToast("请选择还车时间");
								}
							}else{
								showToast("请选择租车时间");
							}
						}else{
							showToast("请选择还车地点");
						}
					}else{
						showToast("请选择还车城市");
					}
				}else{
					showToast("请选择租车地点");
				}
			}else{
				showToast("请选择租车城市");
			}
			
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are matched only by request code and a non-null Intent. Each branch stores the
		// returned bean in the field that the store rows and the choose-car checks read, then
		// shows its name in the matching row.
		if(requestCode == rentRequestCodeLocation){
			if(data != null){
				rentCity = (ZoningInfo) data.getSerializableExtra("city");
				tvRentCarPlace.setText(rentCity.getName());
			}
		}
		if(requestCode == alsoRequestCodeLocation){
			if(data != null){
				alsoCity = (ZoningInfo) data.getSerializableExtra("city");
				tvAlsoCarPlace.setText(alsoCity.getName());
			}
		}
		if(requestCode == rentRequestCode){
			if(data != null){
				rentStore = (CarRentStoreBean) data.getSerializableExtra("CarRentStore");
				tvRentCarStore.setText(rentStore.getStroename());
			}
		}
		if(requestCode == alsoRequestCode){
			if(data != null){
				alsoStore = (CarRentStoreBean) data.getSerializableExtra("CarRentStore");
				tvAlsoCarStore.setText(alsoStore.getStroename());
			}
		}
		
	}
	
	
}
