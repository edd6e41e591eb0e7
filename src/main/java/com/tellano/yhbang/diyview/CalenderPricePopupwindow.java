/*
 * Shows a centered popup month calendar with a price under each day and reports the tapped day to
 * a listener. Today's month is loaded at construction. The previous and next buttons rebuild the
 * shared monthDay and price lists for another month, pad them into a 42-cell grid and refresh the
 * adapter. The adapter reads those same lists, plus the displayed year and month, when drawing
 * each cell. Navigation never goes back before today's month.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalenderPricePopupwindow implements OnClickListener{
	private Context context;
	private PopupWindow popupWindow;
	private GridView mGridView;
	private MyGridViewAdapter adapter;
	private ImageButton btnPreMonth;
	private ImageButton btnNextMonth;
	private TextView tvCurrentYear;
	private TextView tvCurrentMonth;
	private Calendar calendar;
	/**
	 * Today's year, month (1-based, from Calendar.MONTH plus one) and day of month, fixed at
	 * construction and used to grey out past days.
	 */
	private int nowYear;
	private int nowMonth;
	private int nowDate;
	/**
	 * Year and month now displayed; only onClick changes them after construction.
	 */
	private int currentYear;
	private int currentMonth;
	/**
	 * Parallel per-cell lists: index i of monthDay and of price both describe grid cell i, so
	 * every insert must go into both.
	 */
	private List<String>monthDay;
	private List<String>price;
	/**
	 * Number of blank cells placed before day one, as returned by TimeUtil.
	 */
	private int dayOfWeek;
	private OnClickCall onClickCall;
	
	
	public CalenderPricePopupwindow(Context context,List<String>price){
		this.context = context;
		this.price = price;
		initView();
	}
	/**
	 * Views must be found before initData runs, because setInitCalendarDatas writes to the year
	 * and month labels.
	 */
	private void initView() {
		View view = View.inflate(context, R.layout.calender_price_popupwindow, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// A non-null background lets the popup close on outside touches and the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
		
		btnPreMonth = (ImageButton)view.findViewById(R.id.btn_calender_price_pop_pre_month);
		btnNextMonth = (ImageButton)view.findViewById(R.id.btn_calender_price_pop_next_month);
		tvCurrentYear = (TextView)view.findViewById(R.id.tv_calender_price_pop_year);
		tvCurrentMonth = (TextView)view.findViewById(R.id.tv_calender_price_pop_month);
		mGridView = (GridView)view.findViewById(R.id.gv_calender_price_gridview);
		
		initData();
		btnPreMonth.setOnClickListener(this);
		btnNextMonth.setOnClickListener(this);
	}
	/**
	 * Order matters: monthDay must exist before price is sized from it, and both must be padded
	 * before the adapter reads them.
	 */
	private void initData(){
		setInitCalendarDatas();
		// Replaces the list passed to the constructor with one fixed price string per real day.
		price = new ArrayList<String>();
		for(int i=0;i<monthDay.size();i++){
			price.add("\uffe5198");
		}
		setDayAndPriceDatas();
		adapter = new MyGridViewAdapter();
		mGridView.setAdapter(adapter);
		
	}
	private void setInitCalendarDatas(){
		 calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		nowYear = calendar.get(Calendar.YEAR);
		nowMonth = calendar.get(Calendar.MONTH)+1;
		nowDate = calendar.get(Calendar.DATE);
		currentYear = nowYear;
		currentMonth = nowMonth;
		tvCurrentYear.setText(currentYear+"年");
		tvCurrentMonth.setText(currentMonth+"月");
		
		monthDay = TimeUtil.getMonthOfDats(new Date());
		dayOfWeek = TimeUtil.getMonthFristDayOfWeek(new Date());
		System.out.println("dayOfWeek5:"+dayOfWeek);
		

	}
	/**
	 * Pads both lists into a 42-cell grid, with dayOfWeek blanks in front and blanks at the end.
	 * With dayOfWeek 3 and a 30-day month, 3 blanks go in front (33 cells) and 9 at the end (42).
	 * Lists already holding 42 or more cells get nothing appended.
	 */
	public void setDayAndPriceDatas(){
		for(int i=0;i<dayOfWeek;i++){
			monthDay.add(i, "  ");
			price.add(i, "  ");
		}
		for(int i=monthDay.size();i<42;i++){
			monthDay.add(i, "  ");
			price.add("  ");
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only works while the displayed month is after today's month. Within today's year it
		// steps down until it reaches nowMonth. In a later year it steps back, turning January
		// into December of the previous year.
		case R.id.btn_calender_price_pop_pre_month://向前一个月
			if((nowYear == currentYear)&&(nowMonth<currentMonth)){
				Date tempDate = TimeUtil.stringToDate(currentYear+"-"+(currentMonth-1)+"-"+1, "yyyy-MM-dd");
				notiifyDatas(tempDate);
				currentMonth--;
				
			}
			if (nowYear<currentYear) {
				if (currentMonth>1) {
					Date tempDate = TimeUtil.stringToDate(currentYear+"-"+(currentMonth-1)+"-"+1, "yyyy-MM-dd");
					notiifyDatas(tempDate);
					currentMonth--;
				}else if(currentMonth==1){
					Date tempDate = TimeUtil.stringToDate((currentYear-1)+"-"+12+"-"+1, "yyyy-MM-dd");
					notiifyDatas(tempDate);
					currentMonth = 12;
					currentYear--;
				}
			}
			
			break;
		// Forward has no limit; December rolls over to January of the next year.
		case R.id.btn_calender_price_pop_next_month://向后一个月
			if (currentMonth<12) {
				Date tempDate = TimeUtil.stringToDate(currentYear+"-"+(currentMonth+1)+"-"+1, "yyyy-MM-dd");
				notiifyDatas(tempDate);
				currentMonth++;
			}else{
				Date tempDate = TimeUtil.stringToDate((currentYear+1)+"-"+1+"-"+1, "yyyy-MM-dd");
				notiifyDatas(tempDate);
				currentMonth = 1;
				currentYear++;
			}
			
			break;

		default:
			break;
		}
		// The labels are rewritten after any click, even when the back button changed nothing.
		tvCurrentYear.setText(currentYear+"年");
		tvCurrentMonth.setText(currentMonth+"月");
	}
	/**
	 * Rebuilds the lists for the month containing date: real days with one price each, then
	 * padding. It then tells the grid to redraw.
	 */
	public void notiifyDatas(Date date){
		// A list passed to its own removeAll is emptied. The same list objects are kept because
		// the adapter reads these fields.
		monthDay.removeAll(monthDay);
		price.removeAll(price);
			monthDay.addAll(TimeUtil.getMonthOfDats(date));
			for(int i=0;i<monthDay.size();i++){
				price.add("\uffe5198");
			}
			dayOfWeek = TimeUtil.getMonthFristDayOfWeek(date);
			System.out.println("dayOfWeek5:"+dayOfWeek);
		
		setDayAndPriceDatas();
		adapter.notifyDataSetChanged();
	}
	
	
	public void showPopupWindow(View view){
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	private class MyGridViewAdapter extends BaseAdapter{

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

		/**
		 * Builds a fresh cell on each call. Blank cells get white text and no click handler. In
		 * today's month, earlier days are grey and not clickable, today gets the highlight
		 * background and white text, and later days are black. In any other displayed month, every
		 * day is clickable.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view =View.inflate(context, R.layout.popwindow_calender_price_item_layout, null);
			LinearLayout llMain = (LinearLayout) view.findViewById(R.id.ll_pop_calender);
			 TextView tvDay = (TextView) view.findViewById(R.id.tv_pop_calender_price_day);
			 TextView tvPrice =  (TextView) view.findViewById(R.id.tv_pop_calender_price_price);
			 final String day = monthDay.get(position);
			 tvDay.setText(day);
			 tvPrice.setText(price.get(position));
			if(!"".equals(day.trim())){
				
			if((nowYear == currentYear)&&(currentMonth==nowMonth)){
				//今天之前的日期显示为灰色
				  if(nowDate>Integer.parseInt(day)){
					  tvDay.setTextColor(Color.parseColor("#808080"));
					tvPrice.setTextColor(Color.parseColor("#808080"));
				 }
					else if(nowDate==Integer.parseInt(day)){
						
							llMain.setBackgroundResource(R.drawable.calend_price_today_bg);
						tvDay.setTextColor(Color.parseColor("#ffffff"));
						tvPrice.setTextColor(Color.parseColor("#ffffff"));
					}else{
						tvDay.setTextColor(Color.parseColor("#000000"));
						tvPrice.setTextColor(Color.parseColor("#000000"));
					}
				  
				  if(nowDate<=Integer.parseInt(day)){
					   llMain.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(onClickCall!=null){
									// The date is year-month-day without zero padding, so month 3
									// day 5 ends in "-3-5". The year and month are read at tap
									// time.
									onClickCall.clickCall(currentYear+"-"+currentMonth+"-"+day, price.get(position));
									
								}
							}
						});   
				  }
			}else{
						
				llMain.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(onClickCall!=null){
							onClickCall.clickCall(currentYear+"-"+currentMonth+"-"+day, price.get(position));					
						}
					}
				});   
			}
			}else if("".equals(day.trim())){
				tvDay.setTextColor(Color.parseColor("#ffffff"));
				tvPrice.setTextColor(Color.parseColor("#ffffff"));
			}
			return view;
		}
		
	}
	
	/**
	 * Receives the tapped date string and that cell's price.
	 */
	public interface OnClickCall{
		void clickCall(String date,String price);
	}
	public OnClickCall getOnClickCall() {
		return onClickCall;
	}
	public void setOnClickCall(OnClickCall onClickCall) {
		this.onClickCall = onClickCall;
	}
	

}
