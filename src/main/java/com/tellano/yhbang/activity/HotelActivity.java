/*
 * Lets the user build a hotel search from a destination, an optional keyword, a star grade and a
 * price band, then opens HotelListActivity with those choices, or with the device's coordinates
 * for a nearby search. The destination and keyword come back from ChooseLocationActivity and
 * HotelGuanJianCiActivity through onActivityResult and stay in fields until a search starts. Grade
 * and price are picked in a popup. Its price buttons are built locally at creation, and its grade
 * buttons are added later, when the grade list downloaded in getGradeDatas reaches mHandler. Both
 * the search and the popup's confirm button read the checked buttons directly from the popup view.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.HotelGradeBeen;
import com.tellano.yhbang.bean.HotelGradeResultBeen;
import com.tellano.yhbang.bean.HotelPriceBean;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.FlowRadioGroup;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HotelActivity extends BaseActivity  implements View.OnClickListener{
	
	 RelativeLayout rlDestination;//区域
	 RelativeLayout rlRuZhuTime;//入住时间
	 RelativeLayout rlLiKaiTime;//离开时间
	 RelativeLayout rlGradePrice;//星级和价格
	 RelativeLayout rlGuanJianCi;//关键词
	 
	 RelativeLayout rlSerach;//搜索
	 RelativeLayout rlFuJin;//搜索附近
	 
	 TextView tvDestination;//区域文字
	 TextView tvRuZhuTime;//入住时间
	 TextView tvLiKaiTime;//离开时间
	 TextView tvGradePrice;//星级和价格
	 TextView tvGuanJianCi;//关键词
	 
	 int chooseFlag = 0 ;//选择标示
	 
	 boolean isChooseRuZhuTime = false ;//选择入住时间没
	 boolean isChooseLiKaiTime = false ;//选择离开时间没
	 
	 /**
	  * Serves both as the request code and as the "requestCode" extra sent to
	  * ChooseLocationActivity, and onActivityResult matches on it.
	  */
	 public int chooseLocationRequestCode = 520;
	 
	 /**
	  * Holds the destination returned under "city". It stays null until one is picked, and a
	  * search is refused while it is null.
	  */
	 private ZoningInfo zoningInfo = null;
	 
	 /**
	  * Holds the keyword returned by HotelGuanJianCiActivity, and it is forwarded to the list
	  * screen only when not null.
	  */
	 private String guanjianci = null;
	 
	 private ConnectionDetector connectionDetector = null ;
	 
	//*******************价格和星级弹窗**************
	
	PopupWindow chooseGradePop;
	View chooseGradeView;
	FlowRadioGroup gradeRadioGroup;
	FlowRadioGroup priceRadioGroup;
	Button btnGradeSure;
	/**
	 * Keeps grade entries in button order: index 0 is the "不限" entry inserted after the download,
	 * followed by the server's list.
	 */
	private List<HotelGradeBeen> gradeList;
	private List<HotelPriceBean> priceList;
	
	//*********************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_layout);
		initView();
		// Builds the popup and its price buttons now and starts the grade download, so the popup
		// exists before the first click on the grade row.
		initChooseGradePop();
	}
	
	public void initView(){
		rlDestination = (RelativeLayout) findViewById(R.id.rl_destination);
		tvDestination = (TextView) findViewById(R.id.tv_hotel_destination);
		rlRuZhuTime = (RelativeLayout) findViewById(R.id.rl_ruzhu_time);
		tvRuZhuTime = (TextView) findViewById(R.id.tv_hotel_ruzhu_time);
		// The check-in and check-out rows are hidden, so their listeners set below receive no
		// clicks.
		rlRuZhuTime.setVisibility(View.GONE);
		rlLiKaiTime = (RelativeLayout) findViewById(R.id.rl_likai_time);
		tvLiKaiTime = (TextView) findViewById(R.id.tv_hotel_likai_time);
		rlLiKaiTime.setVisibility(View.GONE);
		rlGradePrice = (RelativeLayout) findViewById(R.id.rl_hotel_grade_price);
		tvGradePrice = (TextView) findViewById(R.id.tv_hotel_xingji_price);
		rlGuanJianCi = (RelativeLayout) findViewById(R.id.rl_hotel_guan_jian_ci);
		tvGuanJianCi = (TextView) findViewById(R.id.tv_hotel_guanjianci);
		rlSerach = (RelativeLayout) findViewById(R.id.rl_hotel_search);
		rlFuJin = (RelativeLayout) findViewById(R.id.rl_hotel_fujin);
		
		rlDestination.setOnClickListener(this);
		rlRuZhuTime.setOnClickListener(this);
		rlLiKaiTime.setOnClickListener(this);
		rlGradePrice.setOnClickListener(this);
		rlGuanJianCi.setOnClickListener(this);
		rlSerach.setOnClickListener(this);
		rlFuJin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_destination://目的地
			Intent inToLocation = new Intent(HotelActivity.this,ChooseLocationActivity.class);
			inToLocation.putExtra("requestCode", chooseLocationRequestCode);
			startActivityForResult(inToLocation, chooseLocationRequestCode);		
			break;
		case R.id.rl_hotel_grade_price://选择星级和价格弹窗
			System.out.println(v);
			showPopupWindow(v);
			break;
		case R.id.rl_hotel_guan_jian_ci://关键词
			Intent in = new Intent(HotelActivity.this,HotelGuanJianCiActivity.class);			
			startActivityForResult(in, 521);
			break;
		case R.id.rl_hotel_search://搜索
			Intent inToList = new Intent(HotelActivity.this,HotelListActivity.class);
			if(zoningInfo!=null){
				// Uses the checked button's tag in each group, or the "不限" grade when no grade
				// button exists. The first button in each group is checked when the group is filled.
				RadioButton gradeButton = (RadioButton)chooseGradeView.findViewById(gradeRadioGroup.getCheckedRadioButtonId());
				HotelGradeBeen hotelGradeBeen = gradeButton != null ? (HotelGradeBeen) gradeButton.getTag() : new HotelGradeBeen("不限","0");
				// Price buttons are built synchronously in getPriceDatas, so a checked price
				// button exists here even before the grade download finishes.
				HotelPriceBean hotelPriceBean = (HotelPriceBean) ((RadioButton)chooseGradeView.findViewById(priceRadioGroup.getCheckedRadioButtonId())).getTag();
				inToList.putExtra("hotelGradeBeen", hotelGradeBeen);
				inToList.putExtra("hotelPriceBean", hotelPriceBean);
				// ZoningInfo travels as a Serializable extra under "city", the same key it arrived
				// under.
				inToList.putExtra("city", zoningInfo);
				if(guanjianci!=null){
					inToList.putExtra("guanJianChi", guanjianci);
				}
				startActivity(inToList);
			}else{
				showToast("请选择目的地");
			}
			break;
		case R.id.rl_hotel_fujin://附近
			Intent inToFuJinList = new Intent(HotelActivity.this, HotelListActivity.class);
			// Coordinates come from the static location held by YHBActivity and are sent as
			// strings, and this path needs no destination.
			inToFuJinList.putExtra("lng", "" + YHBActivity.myBDLocation.getLongitude());
			inToFuJinList.putExtra("lat", "" + YHBActivity.myBDLocation.getLatitude());
			startActivity(inToFuJinList);
		break;
		
		// The popup's confirm button shares this listener. It closes the popup and writes a
		// summary of both choices into the grade row: with no grade chosen and price "￥150-300"
		// the row shows "不限量级|￥150-300", and with both unrestricted it shows "不限量级|不限价格".
		case R.id.btn_choose_grade_pop_sure:
			closePopupWindow();
			RadioButton gradeChecked = (RadioButton)chooseGradeView.findViewById(gradeRadioGroup.getCheckedRadioButtonId());
			String gradeStr = gradeChecked != null ? gradeChecked.getText().toString() : "不限";
			String priceStr = ((RadioButton)chooseGradeView.findViewById(priceRadioGroup.getCheckedRadioButtonId())).getText().toString();
			StringBuilder sb = new StringBuilder();
			if(gradeStr.equals("不限")){
				gradeStr = "不限量级";
			}
			sb.append(gradeStr);
			sb.append(priceStr.equals("不限") ? "|不限价格" : "|" + priceStr);
			tvGradePrice.setText(sb.toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据传回来的requestCode来判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of a chooser delivers null data, so the previous destination and text are
		// kept; the result code is not checked.
		if(requestCode == chooseLocationRequestCode&&data!=null){
			zoningInfo = (ZoningInfo) data.getSerializableExtra("city");
			tvDestination.setText(zoningInfo.getName());
		}
		if(requestCode == 521&&data!=null){
			// The keyword travels as the intent's data URI, built with Uri.parse by
			// HotelGuanJianCiActivity, and is read back as its string form.
			guanjianci = data.getData().toString();
			tvGuanJianCi.setText(guanjianci);
		}
	}
	
	/**
	 * 选择星级和价格的弹窗
	 */
	public void initChooseGradePop() {
		gradeList = new ArrayList<HotelGradeBeen>();
		priceList = new ArrayList<HotelPriceBean>();
		chooseGradeView = getLayoutInflater().inflate(R.layout.hotel_choose_grade_pop_layout, null);
		// The true argument makes the popup focusable so it takes touch and key input.
		chooseGradePop = new PopupWindow(chooseGradeView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		chooseGradePop.setTouchable(true);
		chooseGradePop.setOutsideTouchable(true);

		// 点击外部popueWindow消失
		chooseGradePop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Restores full window alpha however the popup closes, including by an outside tap.
		chooseGradePop.setOnDismissListener(new poponDismissListener());
		gradeRadioGroup = (FlowRadioGroup) chooseGradeView.findViewById(R.id.frg_choose_grade_pop_xinji);
		priceRadioGroup = (FlowRadioGroup) chooseGradeView.findViewById(R.id.frg_choose_grade_pop_price);
		btnGradeSure = (Button) chooseGradeView.findViewById(R.id.btn_choose_grade_pop_sure);
		getGradeDatas();
		getPriceDatas();
		btnGradeSure.setOnClickListener(this);
	}
	
	public void getPriceDatas() {
		String[] priceArr = new String[] { "不限", "￥150以下", "￥150-300", "￥300-500", "￥500-800", "￥800以上" };
		// Bounds line up by index with priceArr, and -1 in both arrays marks the unrestricted
		// entry. For example, index 2, "￥150-300", carries min 150 and max 299.
		int[] minPrice = new int[] { -1, 0, 150, 300, 500, 800 };
		int[] maxPrice = new int[] { -1, 149, 299, 499, 799, Integer.MIN_VALUE };
		for (int i = 0; i < 6; i++) {
			RadioButton buttonFrist = (RadioButton) View.inflate(context, R.layout.hotel_grade_pop_radio_button, null);
			// Price ids run from 1344 to 1349 and grade ids start at 1312, so the two ranges stay
			// apart while there are at most 32 grade entries.
			buttonFrist.setId(1320 + 24 + i);
			HotelPriceBean price = new HotelPriceBean(minPrice[i], maxPrice[i], priceArr[i]);
			buttonFrist.setText(price.getLabel());
			buttonFrist.setTag(price);
			if(i==0){
				buttonFrist.setChecked(true);
			}else{
				buttonFrist.setChecked(false);
			}
			priceRadioGroup.addView(buttonFrist);
		}
	}

	public void getGradeDatas() {
		connectionDetector = new ConnectionDetector(this);
		// When offline or when the request fails, only a toast appears and the grade group stays
		// empty, so a search then falls back to the "不限" grade.
		if(connectionDetector.isConnectingToInternet()){
			OkHttpUtils.get().url(UrlUtil.getUrl("hotel_grade")).build().execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					System.out.println("response:"+response);
					Type type = new TypeToken<HotelGradeResultBeen>() {}.getType(); 
					HotelGradeResultBeen bean = new Gson().fromJson(response, type);
					// The parsed bean goes through mHandler so the grade buttons are built in
					// handleMessage on the handler's thread.
					Message msg = new Message();
					msg.obj = bean ;
					mHandler.sendMessage(msg);
				}
				@Override
				public void onError(Call call, Exception e) {
					showToast("连接错误");
				}
			});
		}else{
			showToast("您的网络连接已经中断");
		}
	}
	
	/**
	 * Created without a looper argument, so it binds to the looper of the thread that constructs
	 * the activity, which is the thread owning the views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			HotelGradeResultBeen bean  = (HotelGradeResultBeen) msg.obj ;
			// Only r_code "0" adds buttons, and any other code leaves the grade group empty. The
			// list is filled once per download, and only initChooseGradePop starts one.
			if(bean.getR_code().equals("0")){
				gradeList.addAll(bean.getR_value());
				gradeList.add(0,new HotelGradeBeen("不限","0"));
				for (int i = 0; i < gradeList.size(); i++) {
					RadioButton buttonFrist = (RadioButton) View.inflate(context, R.layout.hotel_grade_pop_radio_button, null);
					buttonFrist.setId(1312 + i);
					buttonFrist.setText(gradeList.get(i).getLabel());
					buttonFrist.setTag(gradeList.get(i));
					if(i==0){
						buttonFrist.setChecked(true);
					}else{
						buttonFrist.setChecked(false);
					}
					gradeRadioGroup.addView(buttonFrist);
				}
			}
		}
	};

	
	private void showPopupWindow(View v) {
		// Dims the window to 0.4 while the popup is open; onshow then sets the same alpha again
		// and swaps the popup background.
		backgroundAlpha(0.4f);
		chooseGradePop.showAtLocation(v, Gravity.CENTER, 0, 0);
		onshow();
	}
	
	private void closePopupWindow(){
		// Calling dismiss also fires poponDismissListener, so alpha is reset to 1 both there and
		// in onDismiss.
		chooseGradePop.dismiss();
		onDismiss();
	}
	
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}
	
	public void onshow() {
		// Replaces the null-bitmap background set in initChooseGradePop, so the popup keeps a
		// non-null background.
		ColorDrawable cd = new ColorDrawable(0x000000);
		chooseGradePop.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp=HotelActivity.this. getWindow().getAttributes();
		lp.alpha=0.4f;
		getWindow().setAttributes(lp);
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp=HotelActivity.this.getWindow().getAttributes();
		lp.alpha=1f;
		getWindow().setAttributes(lp);
	}
	/**
	 * Shared alpha setter used when the popup opens and by the dismiss listener, where 1f means
	 * fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
}
