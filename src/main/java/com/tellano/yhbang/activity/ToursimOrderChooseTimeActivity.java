/*
 * Lets the user pick a start day for a tourism product on a month grid and set adult and child
 * counts, then passes them on to ToursimOrderActivity. onCreate reads the product and its day
 * count from the intent, and initView binds the views and builds the current month's grid through
 * initData. The month buttons rebuild the shared monthDay and price lists through notiifyDatas.
 * Tapping a day cell stores the chosen month and a position key, works out the return day from
 * dateCount, writes both days to the bottom text, and redraws the grid so getView can highlight
 * the start and end cells. Submit checks that people and a date were chosen before starting the
 * order screen.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 旅游产品下单选择时间
 *
 */
public class ToursimOrderChooseTimeActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Product received under "tourism" and forwarded unchanged to the order screen.
	 */
	TourismBeen tourismBeen;
	TextView tvYoungCount,tvYoungCountJian,tvYoungCountJia;
	TextView tvChildCount,tvChildCountJian,tvChildCountJia;
	TextView tvBottomToursimTime,tvBottomYoungCount,tvBottomChildCount;
	
	// number of days the tour lasts
	private int dateCount = 1;
	// key of the chosen cell: (year + month + day) * position
	private int dateChoosePosition=-1;
	// -9999 when the return date stays in the start month
	private int isBeyondLastDay = -9999;
	/**
	 * Year and month of the return day: the start month when the tour fits in it, otherwise the
	 * following month, with December wrapping to January of the next year.
	 */
	private int nextYear=-1,nextMonth=-1;
	// year and month of the chosen start date
	private int chooseYear=-1,chooseMonth=-1;
	
	TextView tvSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toursim_order_choose_time_layout);
		// The caller must put a TourismBeen under "tourism", because the next line dereferences
		// it.
		tourismBeen = (TourismBeen) getIntent().getSerializableExtra("tourism");
		if( tourismBeen.getDays() != null && !tourismBeen.getDays().trim().equals("")){
			// A non-blank days text must be a whole number, or parseInt throws
			// NumberFormatException; null or blank gives a one-day tour.
			dateCount = Integer.parseInt(tourismBeen.getDays());
		}else{
			dateCount = 1;
		}
		System.out.println(
				"dateCount:"+dateCount
				);
		initView();
	}
	
	private void initView(){
		tvYoungCount = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_young_count);
		tvYoungCountJian = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_young_count_jian);
		tvYoungCountJia = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_young_count_jia);
		tvChildCount = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_child_count);
		tvChildCountJian = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_child_count_jian);
		tvChildCountJia = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_child_count_jia);
		tvBottomToursimTime = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_choosed_time);
		tvBottomYoungCount = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_choosed_young_count);
		tvBottomChildCount = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_choosed_child_count);
		tvSubmit = (TextView)findViewById(R.id.tv_activity_toursim_order_choose_time_submit);
		btnPreMonth = (ImageButton)findViewById(R.id.btn_calender_price_pop_pre_month);
		btnNextMonth = (ImageButton)findViewById(R.id.btn_calender_price_pop_next_month);
		tvCurrentYear = (TextView)findViewById(R.id.tv_calender_price_pop_year);
		tvCurrentMonth = (TextView)findViewById(R.id.tv_calender_price_pop_month);
		mGridView = (GridView)findViewById(R.id.gv_calender_price_gridview);
		// Runs after mGridView is found, because initData sets the adapter on it.
		initData();
		btnPreMonth.setOnClickListener(this);
		btnNextMonth.setOnClickListener(this);
		tvYoungCountJian.setOnClickListener(this);
		tvYoungCountJia.setOnClickListener(this);
		tvChildCountJian.setOnClickListener(this);
		tvChildCountJia.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}
	
	private ImageButton btnPreMonth,btnNextMonth;
	private TextView tvCurrentMonth,tvCurrentYear;
	private GridView mGridView;
	private List<String> monthDay, price; // days of the shown month and the price for each day
	private Calendar calendar;
	private int dayOfWeek; // weekday of the first day of the shown month
	private int currentMonth, currentYear; // month shown in the calendar
	private int nowYear, nowMonth, nowDate; // today
	private MyGridViewAdapter adapter;
	/**
	 * Builds the grid for today's month, then attaches an adapter that reads monthDay and price by
	 * the same index.
	 */
	private void initData(){
		setInitCalendarDatas();
		
		// One blank price per day keeps price the same length as monthDay, so the padding below
		// keeps the two lists aligned.
		price = new ArrayList<String>();
		for (int i = 0; i < monthDay.size(); i++) {
			price.add("");
		}
		setDayAndPriceDatas();
		adapter = new MyGridViewAdapter();
		mGridView.setAdapter(adapter);
	}
	
	/**
	 * Sets up the calendar for the current month.
	 */
	private void setInitCalendarDatas() {
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		nowYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding one gives months 1 to 12, as used in the date
		// strings and comparisons.
		nowMonth = calendar.get(Calendar.MONTH) + 1;
		nowDate = calendar.get(Calendar.DATE);
		currentYear = nowYear;
		currentMonth = nowMonth;
		tvCurrentYear.setText(currentYear+"\u5e74");
		tvCurrentMonth.setText(currentMonth+"\u6708");
		monthDay = TimeUtil.getMonthOfDats(new Date());
		dayOfWeek = TimeUtil.getMonthFristDayOfWeek(new Date());
	}

	/**
	 * Pads days and prices with blanks before the first day and up to 42 cells.
	 * 
	 */
	public void setDayAndPriceDatas() {
		// Example: a 30-day month with dayOfWeek 3 gets three leading blanks (33 cells), then nine
		// trailing ones, reaching 42. Blank cells trim to "", which getView treats as empty.
		int i;
		for (i = 0; i < dayOfWeek; i++) {
			monthDay.add(i, "  ");
			price.add(i, "  ");
		}
		// Starts from the size after the leading padding. If the list already holds 42 or more
		// entries, nothing is appended.
		for (i = monthDay.size(); i < 42; i++) {
			monthDay.add(i, "  ");
			price.add("  ");
		}
		System.out.println("ToursimOrderChooseTimeActivity--monthDay:"+monthDay);
		System.out.println("ToursimOrderChooseTimeActivity--price:"+price);
	}
	
	// chosen number of adults and children
	int youngCount = 0,childCount = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_toursim_order_choose_time_young_count_jian:
			// The guard keeps the count at zero or above. The bottom text uses youngCount-1 before
			// the pre-decrement, so both views show the same new value.
			if( youngCount>0 ){
				tvBottomYoungCount.setText("\u6210\u4eba x"+(youngCount-1));
				tvYoungCount.setText(--youngCount+"");
			}
			break;
			
		case R.id.tv_activity_toursim_order_choose_time_young_count_jia:
			// Increments have no upper bound.
			tvBottomYoungCount.setText("\u6210\u4eba x"+(youngCount+1));
			tvYoungCount.setText(++youngCount+"");
			break;
		case R.id.tv_activity_toursim_order_choose_time_child_count_jian:
			if( childCount>0 ){
				tvBottomChildCount.setText("\u513f\u7ae5 x"+(childCount-1));
				tvChildCount.setText(--childCount+"");
			}
			break;
		case R.id.tv_activity_toursim_order_choose_time_child_count_jia:
			tvBottomChildCount.setText("\u513f\u7ae5 x"+(childCount+1));
			tvChildCount.setText(++childCount+"");
			break;
		case R.id.btn_calender_price_pop_pre_month:
			// months before the current one can't be shown
			if (nowYear == currentYear && nowMonth < currentMonth) {
				// The date is built from the new month before currentMonth itself is updated.
				Date tempDate = TimeUtil.stringToDate(currentYear+"-"+(currentMonth-1)+"-"+1, "yyyy-MM-dd");
				notiifyDatas(tempDate);
				currentMonth--;
			}
			// After the first branch this test is false, because that branch only runs in today's
			// year, so a click never steps back twice. In later years, January wraps to December
			// of the previous year.
			if (nowYear < currentYear) {
				if (currentMonth > 1) {
					Date tempDate = TimeUtil.stringToDate(currentYear+"-"+(currentMonth-1)+"-"+1, "yyyy-MM-dd");
					notiifyDatas(tempDate);
					currentMonth--;
				} else if (currentMonth == 1) {
					Date tempDate = TimeUtil.stringToDate((currentYear-1)+"-"+(12)+"-"+1, "yyyy-MM-dd");
					notiifyDatas(tempDate);
					currentMonth = 12;
					currentYear--;
				}
			}

			break;

		case R.id.btn_calender_price_pop_next_month:
			// Moving forward has no limit, and December wraps to January of the next year.
			if (currentMonth < 12) {
				Date tempDate = TimeUtil.stringToDate(currentYear+"-"+(currentMonth+1)+"-"+1, "yyyy-MM-dd");
				notiifyDatas(tempDate);
				currentMonth++;
			} else {
				Date tempDate = TimeUtil.stringToDate((currentYear+1)+"-"+(1)+"-"+1, "yyyy-MM-dd");
				notiifyDatas(tempDate);
				currentMonth = 1;
				currentYear++;
			}

			break;
			
		case R.id.tv_activity_toursim_order_choose_time_submit:
			// People are checked first. The date check relies on the bottom time text still
			// holding the same prompt string shown in the toast until a cell click handler
			// replaces it.
			if( youngCount==0 && childCount==0 ){
				showToast("\u8bf7\u9009\u62e9\u65c5\u6e38\u4eba\u6570");
			}else if( tvBottomToursimTime.getText().toString().trim().equals("\u8bf7\u9009\u62e9\u65c5\u671f") ){
				showToast("\u8bf7\u9009\u62e9\u65c5\u671f");
			}else{
				Intent intoOrder = new Intent(context,ToursimOrderActivity.class);
				intoOrder.putExtra("tourism", tourismBeen);
				intoOrder.putExtra("youngCount", youngCount);
				intoOrder.putExtra("childCount", childCount);
				// The date extra is the combined start and return text shown at the bottom, not a
				// parsed date.
				intoOrder.putExtra("date", tvBottomToursimTime.getText().toString().trim());
				startActivity(intoOrder);
			}
			break;
		default:
			break;
		}
		// The year and month labels are refreshed after every click, including counter and submit
		// clicks.
		tvCurrentYear.setText(currentYear+"\u5e74");
		tvCurrentMonth.setText(currentMonth+"\u6708");
	}
	
	/**
	 * Reloads the calendar for the month of the given date.
	 * @param date
	 */
	public void notiifyDatas(Date date) {
		// Empties both lists in place, because the adapter reads these same list objects. They are
		// then refilled and padded in the same order as initData before the grid is notified.
		monthDay.removeAll(monthDay);
		price.removeAll(price);
		monthDay.addAll(TimeUtil.getMonthOfDats(date));
		for (int i = 0; i < monthDay.size(); i++) {
			price.add("");
		}
		dayOfWeek = TimeUtil.getMonthFristDayOfWeek(date);
		setDayAndPriceDatas();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads the activity's fields directly, and after padding its count is 42.
	 */
	private class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return monthDay.size();
		}

		@Override
		public Object getItem(int position) {
			return monthDay.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new cell view is inflated on every call, ignoring convertView, so listeners and
			// backgrounds start unset for each cell.
			convertView = View.inflate(context,
					R.layout.popwindow_calender_price_item_layout, null);
			LinearLayout llMain = (LinearLayout) convertView.findViewById(R.id.ll_pop_calender);
			TextView tvDay = (TextView) convertView.findViewById(R.id.tv_pop_calender_price_day);
			TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_pop_calender_price_price);
			final String day = monthDay.get(position);
			tvDay.setText(day);
			tvPrice.setText(price.get(position));
			
			
			if (!"".equals(day.trim())) {
				// In today's month, earlier days are greyed and get no listener, today's day
				// number gets its own colour, and later days are black.
				if (nowYear == currentYear && currentMonth == nowMonth) {
					if (nowDate > Integer.parseInt(day)) {
						tvDay.setTextColor(Color.parseColor("#808080"));
						tvPrice.setTextColor(Color.parseColor("#808080"));
					} else if (nowDate == Integer.parseInt(day)) {
						tvDay.setTextColor(Color.parseColor("#2c82d9"));
						tvPrice.setTextColor(Color.parseColor("#000000"));
					} else {
						tvDay.setTextColor(Color.parseColor("#000000"));
						tvPrice.setTextColor(Color.parseColor("#000000"));
					}
					// only today and later days can be chosen
					if (nowDate <= Integer.parseInt(day)) {
						// Click handler for selectable days in today's month. Its logic matches
						// the handler at the other branch.
						llMain.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View arg0) {
								if (onClickCall != null) {
									onClickCall.clickCall(currentYear+"-"+currentMonth+"-"+day, price.get(position));
								}
								// Selection key. For example, if year, month and day sum to 2051
								// at position 17, the key is 34867. It is compared together with
								// chooseYear and chooseMonth.
								dateChoosePosition = (currentYear+currentMonth+Integer.parseInt(day))*position;
								chooseYear = currentYear;
								chooseMonth = currentMonth;
								int tempDateCount = 0;
								if( dateCount!=1 ){
									// count the tour days that still fall in this month
									for( int i=position+1;i<position+dateCount && i<42;i++ ){
										if( !"".equals(monthDay.get(i).trim()) ){
											tempDateCount++;
										}
									}
									// Example: day 30 as the last day of the month with dateCount
									// 3 gives tempDateCount 0 and -2 here. isBeyondLastDay becomes
									// 3, and the return text shows next month's day 3-0-1 = 2.
									if ( (tempDateCount-dateCount+1)<0 ){
										isBeyondLastDay = dateCount - tempDateCount;
										if( currentMonth == 12 ){
											nextMonth = 1;
											nextYear = currentYear+1;
										}else{
											nextMonth = currentMonth+1;
											nextYear = currentYear;
										}
									}else{
										isBeyondLastDay = -9999;
										nextMonth = currentMonth;
										nextYear = currentYear;
									}
								}else{
									nextMonth = currentMonth;
									nextYear = currentYear;
								}
								String timeStr1 = "\u51fa\u53d1:"+currentYear+"-"+currentMonth+"-"+day,timeStr2;
								if( isBeyondLastDay == -9999 ){
									timeStr2 = "\u5f52\u6765:"+nextYear+"-"+nextMonth+"-"+(Integer.parseInt(day)+dateCount-1);
								}else{
									timeStr2 = "\u5f52\u6765:"+nextYear+"-"+nextMonth+"-"+(dateCount-tempDateCount-1);
								}
								tvBottomToursimTime.setText(timeStr1+" "+timeStr2);
								// Redraws so getView repaints the highlights from the updated
								// fields.
								adapter.notifyDataSetChanged();
							}
						});
					}
					
				} else {
					// Any other reachable month comes after today's month, so every non-blank cell
					// gets the same selection handler and no greying.
					llMain.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							if (onClickCall != null) {
								onClickCall.clickCall(currentYear+"-"+currentMonth+"-"+day, price.get(position));
							}
							dateChoosePosition = (currentYear+currentMonth+Integer.parseInt(day))*position;
							chooseYear = currentYear;
							chooseMonth = currentMonth;
							int tempDateCount = 0;
							if( dateCount!=1 ){
								// count the tour days that still fall in this month
								for( int i=position+1;i<position+dateCount && i<42;i++ ){
									if( !"".equals(monthDay.get(i).trim()) ){
										tempDateCount++;
									}
								}
								if ( (tempDateCount-dateCount+1)<0 ){
									isBeyondLastDay = dateCount - tempDateCount;
									if( currentMonth == 12 ){
										nextMonth = 1;
										nextYear = currentYear+1;
									}else{
										nextMonth = currentMonth+1;
										nextYear = currentYear;
									}
								}else{
									isBeyondLastDay = -9999;
									nextMonth = currentMonth;
									nextYear = currentYear;
								}
							}else{
								nextMonth = currentMonth;
								nextYear = currentYear;
							}
							String timeStr1 = "\u51fa\u53d1:"+currentYear+"-"+currentMonth+"-"+day,timeStr2;
							if( isBeyondLastDay == -9999 ){
								timeStr2 = "\u5f52\u6765:"+nextYear+"-"+nextMonth+"-"+(Integer.parseInt(day)+dateCount-1);
							}else{
								timeStr2 = "\u5f52\u6765:"+nextYear+"-"+nextMonth+"-"+(dateCount-tempDateCount-1);
							}
							tvBottomToursimTime.setText(timeStr1+" "+timeStr2);
							adapter.notifyDataSetChanged();
						}
					});
				}
				// A one-day tour marks only the chosen cell. Longer tours mark the start with one
				// drawable and the return day with another.
				if( dateCount == 1 ){
					if( currentYear==chooseYear && currentMonth==chooseMonth && dateChoosePosition==(currentYear+currentMonth+Integer.parseInt(day))*position ){
						llMain.setBackgroundResource(R.drawable.hui_chu);
					}
				}else{
					if( currentYear==chooseYear && currentMonth==chooseMonth && dateChoosePosition==(currentYear+currentMonth+Integer.parseInt(day))*position ){
						llMain.setBackgroundResource(R.drawable.chu_);
					}
					if( isBeyondLastDay < 0 ){
						// end date within the same month
						if( currentYear==nextYear && currentMonth==nextMonth && dateChoosePosition==(nextYear+nextMonth+(Integer.parseInt(day)-dateCount+1))*(position-dateCount+1) ){
							System.out.println("\u6267\u884c\u6ca1\u6709\u8d85\u8fc7");
							llMain.setBackgroundResource(R.drawable.hui_);
						}
					}else{
						System.out.println("currentYear:"+currentYear+"---nextYear="+nextYear);
						System.out.println("currentMonth:"+currentMonth+"---nextMonth="+nextMonth);
						// When the tour spills over, the return month marks the day equal to
						// isBeyondLastDay-1. From day 30 with dateCount 3, that marks day 2,
						// matching the return text.
						if( currentYear==nextYear && nextMonth==currentMonth){
							System.out.println("\u8df3\u5230\u4e0b\u4e00\u6708");
							if( Integer.parseInt(day) == isBeyondLastDay-1 ){
								llMain.setBackgroundResource(R.drawable.hui_);
							}
						}
					}
				}
				
				
			} else if ("".equals(day.trim())) {
				// Padding cells get white text.
				tvDay.setTextColor(Color.parseColor("#ffffff"));
				tvPrice.setTextColor(Color.parseColor("#ffffff"));
			}
			return convertView;
		}
	}
	
	/**
	 * Optional listener, called with the tapped date text and that day's entry from price before
	 * the selection fields change. In this class, price holds only blank strings.
	 */
	public interface OnClickCall {
		public void clickCall(String date, String price);
	}

	private OnClickCall onClickCall;

	public OnClickCall getOnClickCall() {
		return onClickCall;
	}

	public void setOnClickCall(OnClickCall onClickCall) {
		this.onClickCall = onClickCall;
	}
}
