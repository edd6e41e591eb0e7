/*
 * Collects contact details for booking one tour and posts the order to the server. onCreate reads
 * the tour, adult and child counts and a combined date string from the launching intent, then
 * initView fills the header and wires the click targets. The signing city comes back from
 * ChooseLocationActivity through onActivityResult, which stores it in qianYueCity. Tapping submit
 * checks the form fields in order and then calls sendBookingOrder, which locks the button until
 * the server replies.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PopToursimOrdrerChooseSigningCity;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implementing the popup callback lets call(int) turn an index chosen in the city popup into label
 * text.
 */
public class ToursimOrderActivity extends BaseActivity implements View.OnClickListener,PopToursimOrdrerChooseSigningCity.PopupWindowClickCallBack
{

	TextView tvTopName,tvChuFaTime,tvLiKaiTime,tvPersonCount,tvQianYueCity;
	RelativeLayout rlYuYueXuZhi;
	Button btnSubmit;
	/**
	 * Set only in onActivityResult; its name is sent as the city parameter on submit.
	 */
	private ZoningInfo qianYueCity;
	EditText etPersonName,etPersonPhone,etPersonEmail;
	
	/**
	 * Index 0 holds the departure part and index 1 the return part; both are shown in the header
	 * and later get " 00:00:00" appended for the request.
	 */
	private String[] date;
	private int youngCount,childCount;
	private TourismBeen tourismBeen;
	RelativeLayout rlQianYueCity;
	/**
	 * Sent both as an extra and as the request code, so onActivityResult can recognise the
	 * picker's reply.
	 */
	int requestCodeLocation=1362;
	LinearLayout llMain;
	private SharedPreferences sp;
	private PopToursimOrdrerChooseSigningCity popupWindow;
	private List<String> datas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toursim_order_layout);
		sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		tourismBeen=(TourismBeen) getIntent().getSerializableExtra("tourism"); 
		// Both counts fall back to 0 when the extra is absent.
		youngCount= getIntent().getIntExtra("youngCount", 0);
		childCount=getIntent().getIntExtra("childCount", 0);
		// drop the 3-character prefix, then split into departure and return dates
		date=getIntent().getStringExtra("date").substring(3).split(" 归来:");
		System.out.println("date[0]:"+date[0]);
		System.out.println("date[1]:"+date[1]);
		// initView reads tourismBeen and date, so it must run after they are assigned above.
		initView();
	}

	public void initView()
	{
		tvTopName=(TextView) findViewById(R.id.tv_activity_toursim_order_layout_top_name); 
		tvChuFaTime=(TextView) findViewById(R.id.tv_activity_toursim_order_layout_top_depart_time);
		tvLiKaiTime=(TextView) findViewById(R.id.tv_activity_toursim_order_layout_top_return_time);
		tvPersonCount=(TextView) findViewById(R.id.tv_activity_toursim_order_layout_top_travel_person_count);
		btnSubmit=(Button) findViewById(R.id.btn_activity_toursim_order_submit);
		etPersonName=(EditText) findViewById(R.id.et_activity_toursim_order_contect_person);
		etPersonPhone=(EditText) findViewById(R.id.et_activity_toursim_order_phone);
		etPersonEmail=(EditText) findViewById(R.id.tv_activity_toursim_order_mail);
		rlYuYueXuZhi=(RelativeLayout) findViewById(R.id.rl_activity_toursim_order_yuyue_xuzhi);
		tvTopName.setText("<"+tourismBeen.getTitle()+">");
		tvChuFaTime.setText("出发时间："+date[0]);
		tvLiKaiTime.setText("归来时间："+date[1]);
		// Shows the counts read from the intent, e.g. 2 adults and 1 child appear as x2 and x1.
		tvPersonCount.setText("出行人数：成人x"+youngCount+" 儿童x"+childCount);
		rlQianYueCity=(RelativeLayout) findViewById(R.id.rl_activity_toursim_order_qianyue_city);
		tvQianYueCity=(TextView) findViewById(R.id.tv_activity_toursim_order_qianyue_city);
		llMain=(LinearLayout) findViewById(R.id.ll_activity_toursim_order_layout_main);
		// All three listeners route to onClick, which dispatches on the view id.
		rlQianYueCity.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		rlYuYueXuZhi.setOnClickListener(this);
	}

	/**
	 * Builds 20 entries by appending the indexes 0 to 19 to a fixed prefix and registers this
	 * activity as the callback, so call(int) can index into datas.
	 */
	public void initPopupWindow() {
		datas=new ArrayList<String>();
		for (int i = 0; i < 20; i++) 
		{
			datas.add("北京"+i);
		}
		popupWindow=new PopToursimOrdrerChooseSigningCity(ToursimOrderActivity.this, datas);
		popupWindow.setCallBack(this);
	}

	@Override
	public void onClick(View v)
	{
		 switch (v.getId())
		{
		case R.id.rl_activity_toursim_order_qianyue_city:
		{
			// Opens the location picker; its result arrives in onActivityResult under the same
			// code.
			Intent rentIntoLoction=new Intent(context, ChooseLocationActivity.class);

			rentIntoLoction.putExtra("requestCode", requestCodeLocation);
			startActivityForResult(rentIntoLoction, requestCodeLocation);
			break;
		}
		case R.id.rl_activity_toursim_order_yuyue_xuzhi:
		{
			// Reuses a generic title-and-content screen to show the tour's reservation info.
			Intent intoMingXi = new Intent(context,FeiYongMingXiActivity.class);
			intoMingXi.putExtra("title", "预约须知");
			intoMingXi.putExtra("content", tourismBeen.getReservationInfo());
			startActivity(intoMingXi);
			break;
		}
		case R.id.btn_activity_toursim_order_submit:
		{			
			// The fields are checked in order: name, phone, email, then city. The first empty
			// trimmed value shows its own toast and stops the submit, so each tap gives at most
			// one message.
			if (!etPersonName.getText().toString().trim().equals("")) 
			{
				if (!etPersonPhone.getText().toString().trim().equals("")) 
				{
					if (!etPersonEmail.getText().toString().trim().equals("")) 
					{
						// This check reads the displayed city label, not the qianYueCity object.
						if (!tvQianYueCity.getText().toString().trim().equals("")) 
						{							
							System.out.println("tourismBeen.getId():"+tourismBeen.getId());
							System.out.println("date[0]  00:00:00:"+date[0]+" 00:00:00");
							System.out.println("date[1]  00:00:00:"+date[1]+" 00:00:00");
							System.out.println("etPersonName.getText().toString().trim():"+etPersonName.getText().toString().trim());
							System.out.println("etPersonPhone.getText().toString().trim():"+etPersonPhone.getText().toString().trim());
							System.out.println("etPersonEmail.getText().toString().trim():"+etPersonEmail.getText().toString().trim());
							System.out.println("tourismBeen.getStoreId():"+tourismBeen.getStoreId());
							System.out.println("qianYueCity.getName():"+qianYueCity.getName());
							System.out.println("youngCount:"+youngCount);
							System.out.println("childCount:"+childCount);
							// Start and end times get a midnight suffix, and storeId and the
							// counts become strings, e.g. youngCount 2 is sent as "2".
							sendBookingOrder(tourismBeen.getId(), date[0]+" 00:00:00", date[1]+" 00:00:00", 
									etPersonName.getText().toString().trim(), etPersonPhone.getText().toString().trim(),
									etPersonEmail.getText().toString().trim(), tourismBeen.getStoreId()+"", qianYueCity.getName(), youngCount+"", childCount+"");
						}else  
						{
							showToast("请选择签约城市");
						}
					}else
					{
						showToast("请填邮箱");
					} 
				}else
				{
					showToast("请填写联系电话");
				}
			}else
			{
				showToast("请填写联系人");
			}
			break;
		}
		default:
			break;
		}

	}	
	/**
	 * A new detector is created on every send.
	 */
	private ConnectionDetector connectionDetector=null;
	public void sendBookingOrder(String tourismId,String startTime,String endTime,String linkName,String linkMob,String email,String storeId,String city,String adult,String children)
	{
		connectionDetector=new ConnectionDetector(this);
		// When offline, only a toast is shown and the button state is left unchanged.
		if (connectionDetector.isConnectingToInternet()) 
		{
			// Disabled before the request so repeated taps cannot post duplicate orders. Every
			// reply path except success turns it back on; success closes the screen instead.
			btnSubmit.setClickable(false);
			OkHttpUtils
			.post()
			.url(UrlUtil.getUrl("tourism_submit_order"))
			.addParams("tourismId", tourismId)
			.addParams("startTime", startTime)
			.addParams("endTime", endTime)
			.addParams("linkName", linkName)
			.addParams("linkMob", linkMob)
			.addParams("email", email)
			.addParams("storeId", storeId)
			.addParams("city", city)
			.addParams("adult",adult )
			.addParams("children", children)
			.build()
			.execute(new StringCallback() 
			{
			@Override
			public void onResponse(String response) 
			{
				System.out.println("提交预订反馈："+response);
				// Gson parses the whole reply into GlobalResultBeen through a TypeToken; only its
				// r_code decides the outcome.
				Type type=new TypeToken<GlobalResultBeen>() {}.getType();
				GlobalResultBeen globalResultBeen=new Gson().fromJson(response, type);
				// r_code "0" closes the screen. "-1" and "-6" make the submit button clickable
				// again. Any other code shows nothing and also makes the button clickable again.
				if (globalResultBeen.getR_code().equals("0")) 
				{
					showToast("提交成功！");
					finish();
				}else if(globalResultBeen.getR_code().equals("-1"))
				{
					showToast("网络连接失败，请重试！");
					btnSubmit.setClickable(true);
				}else if(globalResultBeen.getR_code().equals("-6"))
				{
					showToast("您登陆信息失效，请重新登陆");
					btnSubmit.setClickable(true);
				}else
				{
					btnSubmit.setClickable(true);
				}
			}
			@Override
			public void onError(Call arg0, Exception arg1) 
			{
				// Transport failures also re-enable the button, so the user can retry.
				showToast("连接错误");
				btnSubmit.setClickable(true);
			}
			});
		}
		else
		{
			showToast("您的网络连接已经中断");
		}
	}

	@Override
	public void call(int location) 
	{
		// Maps the popup's index to the matching entry in datas, which initPopupWindow must have
		// filled beforehand.
		tvQianYueCity.setText(datas.get(location));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only the request code and a non-null intent are checked, not resultCode. The city
			// stored here is the one sent on submit.
			if(requestCode==requestCodeLocation&&data!=null){
				qianYueCity=(ZoningInfo) data.getSerializableExtra("city");
				tvQianYueCity.setText(qianYueCity.getName());
			}
	}
}
