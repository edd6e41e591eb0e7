/*
 * Launch screen. On first start it shows a swipeable guide of three full-screen images with a row
 * of dot indicators. On later starts it waits two seconds and then opens the main activity. The
 * choice comes from the "fristIn" string in the "isFristIntoStart" preferences, which defaults to
 * "yes". enterHome stores "no", so the guide appears only until the home screen has been entered
 * once. Page changes and dot taps keep the ViewPager and the dots in step, and the enter button
 * appears only on the last page.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.StartViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StartActvity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	// 图片数组
	int[] guideImages = {
		R.drawable.start_1,
		R.drawable.start_2,
		R.drawable.start_3
	};
	
	private ViewPager viewpager;
	private List<View> views;
	private StartViewPagerAdapter adapter;
	private ImageView[] points;
	private LinearLayout ll;
	
	Button btnIntoMain;
	Button btnTiaoGuo;
	/**
	 * Index of the selected dot, reset to 0 by initPoint.
	 */
	private int purrentPoint;//当前页面Index
	
	/**
	 * Empty handler used only to post the delayed enterHome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_layout);
		initView();

	}

	@Override
	protected void onDestroy() {
		// Clearing the handler drops a pending enterHome, so leaving during the two-second wait
		// does not start the main activity afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initView() {
		
		ll = (LinearLayout) findViewById(R.id.ll_activity_start_linearlayout);
		viewpager = (ViewPager) findViewById(R.id.vp_activity_start_viewpager);
		btnIntoMain = (Button) findViewById(R.id.btn_activity_start_into_main);
		btnTiaoGuo = (Button) findViewById(R.id.btn_activity_start_tiaoguo);		
		// A missing key reads as "yes", so a fresh install shows the guide.
		String frist = getSharedPreferences("isFristIntoStart", Context.MODE_PRIVATE).getString("fristIn", "yes");
		System.out.println("fristIn:" + frist);
		if(frist.equals("yes")){
			initData();			
		}else{
			ll.setVisibility(View.GONE);
			viewpager.setVisibility(View.GONE);
			btnIntoMain.setVisibility(View.GONE);
			btnTiaoGuo.setVisibility(View.GONE);
			// The guide views are hidden and the main activity opens after a 2000 ms delay.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					enterHome();
				}
			}, 2000);
		}
	}
	
	// 进入主页面
		private void enterHome() {
			// The main activity is started first, then "no" is committed so later launches skip
			// the guide. Finishing this activity keeps Back from returning here.
			Intent intent = new Intent(this, YHBActivity.class);			
			startActivity(intent);
			SharedPreferences spf = this.getSharedPreferences("isFristIntoStart", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = spf.edit();
			edit.putString("fristIn", "no");
			edit.commit();
			finish();
		}
	
	private void initData() {
		// The enter button stays hidden until the last page, and setCurrentPoint toggles it
		// afterwards.
		btnIntoMain.setVisibility(View.INVISIBLE);
		views = new ArrayList<View>();
		adapter = new StartViewPagerAdapter(views);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		// Each resource becomes a full-size ImageView stretched to fit, and array order is page
		// order.
		for(int i : guideImages){
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(layoutParams);
			views.add(imageView);
		}
		
		initPoint();
		
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);//设置滑动监听
		
		btnTiaoGuo.setOnClickListener(this);
		btnIntoMain.setOnClickListener(this);
	}
	
	public void initPoint(){
		// The array is sized by the image count, but the dots are the existing child views of ll.
		// Each dot carries its page index as a tag, which onClick reads.
		points = new ImageView[guideImages.length];
		
		for(int i=0;i<ll.getChildCount();i++){
			points[i] = (ImageView) ll.getChildAt(i);
			points[i].setImageResource(R.drawable.start_point_normal);
			points[i].setOnClickListener(this);
			points[i].setTag(i);
		}
		
		purrentPoint = 0;
		points[purrentPoint].setImageResource(R.drawable.start_point_select);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int position) {// 某个页面被选时触发
		System.out.println("onPageSelected+++position:" + position);
		setCurrentPoint(position);
		
	}
	
	private void setCurrentPoint(int position){

		// Every dot is reset to the normal image before the one at position is marked.
		for(int i=0;i<ll.getChildCount();i++){
			points[i] = (ImageView) ll.getChildAt(i);
			points[i].setImageResource(R.drawable.start_point_normal);
		}
		
		points[position].setImageResource(R.drawable.start_point_select);//根据position，设置当前页面的小灰点
		// The last page is points.length - 1, which is index 2 of three.
		if(position == points.length - 1){
			//如果当前页面是最后一个，显示进入APP按钮
			btnIntoMain.setVisibility(View.VISIBLE);
		}else{
			btnIntoMain.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_activity_start_into_main:
			enterHome();
			break;
		case R.id.btn_activity_start_tiaoguo:
			enterHome();
			break;
		// Any other clicked view is a dot, and its tag is its page index. Changing the page then
		// reaches onPageSelected, which redraws the dots.
		default://点击的是引导页面下面的小点，切换到该页面
			int i = (Integer)v.getTag();
			viewpager.setCurrentItem(i);
			
		}
		
		
	}

	
	
}
