/*
 * Lets the user fill in or edit a shipping address and submit it to the server. When started with
 * the "mFlag" extra equal to 2, the form is prefilled from a serialized ShippingAddress, and that
 * address's id is sent back with the save; otherwise id stays empty. Province, city and county are
 * picked in turn from lists loaded from the local zoning database. Each choice clears the levels
 * below it and supplies the parent id for the next list. Saving checks the required fields and
 * posts them, and mHandler reacts to the callback's messages by toggling the progress dialog and
 * closing the screen on success.
 */
package com.tellano.yhbang.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.WindowListAdp;
import com.tellano.yhbang.bean.AddShipAddressBean;
import com.tellano.yhbang.bean.ShippingAddress;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.callback.OkHttpRequestCallBack;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.diyview.CustomDialog;
import com.tellano.yhbang.utils.UrlUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class EditShipAddressActivity extends BaseActivity {

	@ViewInject (R.id.et_receive_name_edit_address)
	private EditText et_receive_name;

	@ViewInject (R.id.et_ship_phone_edit_address)
	private EditText et_ship_phone;

	@ViewInject (R.id.tv_province_edit_address)
	private TextView tv_province;

	@ViewInject (R.id.tv_city_edit_address)
	private TextView tv_city;
	
	@ViewInject (R.id.tv_county_edit_address)
	private TextView tv_county;

	@ViewInject (R.id.et_post_edit_address)
	private EditText et_post;

	@ViewInject (R.id.et_receive_details_address_edit_address)
	private EditText et_receive_details_address;
	
	/**
	 * Holds the picker dialog currently on screen so the row click listener can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Zoning ids of the chosen province and city, used as the parent ids when loading the city and
	 * county lists; zero until a choice is made.
	 */
	private int mProvinceId = 0;
	private int mCityId = 0;
	/**
	 * These flags gate the city and county pickers; a prefilled address leaves them false, so the
	 * province must be picked again in this screen before the city list opens.
	 */
	private boolean provinceIsChoose = false;
	private boolean cityIsChoose = false;
	private boolean countyIsChoose = false;
	private ConnectionDetector connectionDetector = null;
	/**
	 * Server-side address id: empty for a new address, taken from the passed ShippingAddress in
	 * edit mode.
	 */
	private String id = "";
	private int mFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_ship_address);
		ViewUtils.inject(this);
		
		// Only the value 2 triggers prefilling; any other value, including a missing extra, opens
		// an empty form.
		mFlag = getIntent().getIntExtra("mFlag", 0);
		
		if(mFlag == 2){
			setData();
		}
	}

	private void setData() {
		// Expects the extra to be present whenever mFlag is 2; without it the getId call below
		// fails.
		ShippingAddress mShipAddress = (ShippingAddress) getIntent()
				.getSerializableExtra("mShipAddress");
		
		id = mShipAddress.getId();
		et_receive_name.setText(mShipAddress.getTrueName());
		et_ship_phone.setText(mShipAddress.getMobPhone());
		et_post.setText(mShipAddress.getZipCode());
		et_receive_details_address.setText(mShipAddress.getAddress());
		tv_province.setText(mShipAddress.getProvinceId());
		tv_city.setText(mShipAddress.getCityId());
		tv_county.setText(mShipAddress.getAreaId());
	}
	
	/**
	 * Shows mList in a CustomDialog titled title. Tapping a row writes its name into eText and
	 * updates the selection state for whichever field eText is.
	 */
	private void showListWindow(final List<ZoningInfo> mList, String title, final TextView eText){
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.windowlist, null);
		ListView mListView = (ListView) contentView.findViewById(R.id.window_list);
		WindowListAdp adp = new WindowListAdp(mList);
		mListView.setAdapter(adp);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				eText.setText(mList.get(position).getName());

				// The id of eText tells which level was picked. Picking a province resets the city
				// and county so no stale lower level survives. For example, picking province id 5
				// clears both texts, and the next city list is loaded with parent id 5.
				switch (eText.getId()) {
				case R.id.tv_province_edit_address:
					provinceIsChoose = true;
					cityIsChoose = false;
					countyIsChoose = false;
					tv_city.setText("");
					tv_county.setText("");
					mProvinceId = mList.get(position).getId();
					break;
				case R.id.tv_city_edit_address:
					cityIsChoose = true;
					countyIsChoose = false;
					tv_county.setText("");
					mCityId = mList.get(position).getId();
					break;
				case R.id.tv_county_edit_address:
					// The county is the last level, so only its flag is kept and no id is stored.
					countyIsChoose = true;
					break;
				}
				// dialog already refers to the dialog shown by this call, because it is assigned
				// below before any row can be tapped.
				dialog.dismiss();
			}
		});
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setContentView(contentView);
		dialog = builder.create();
		dialog.show();
	}
	
	@OnClick ({R.id.tv_province_edit_address,R.id.tv_city_edit_address,R.id.tv_county_edit_address,R.id.btn_save_address_edit_address})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.tv_province_edit_address:
			// Provinces are the zoning rows whose parent id is 1.
			showListWindow(getData(1),"省份",tv_province);
			break;
		case R.id.tv_city_edit_address:
			// Taps on city or county do nothing until every level above them has been chosen.
			if(provinceIsChoose)
				showListWindow(getData(mProvinceId),"城市",tv_city);
			break;
		case R.id.tv_county_edit_address:
			if(provinceIsChoose && cityIsChoose)
				showListWindow(getData(mCityId),"区县",tv_county);
			break;
		case R.id.btn_save_address_edit_address:
			setAddressData();
			break;
		}
	}
	
	/**
	 * Reads every field and checks the required ones in order, stopping at the first empty one
	 * with a toast. County and detail address are not required. If the device is online it posts
	 * the address, and the reply reaches mHandler through OkHttpRequestCallBack, parsed as
	 * AddShipAddressBean.
	 */
	private void setAddressData() {
		String provinceId = tv_province.getText().toString().trim();
		String cityId     =  tv_city.getText().toString().trim();
		String areaId     =  tv_county.getText().toString().trim();
		String areaInfo   =  et_receive_details_address.getEditableText().toString().trim();
		String zipCode    =   et_post.getEditableText().toString().trim();
		String mobPhone   =     et_ship_phone.getEditableText().toString().trim();
		String trueName   =  et_receive_name.getEditableText().toString().trim();
		String telPhone   =    et_ship_phone.getEditableText().toString().trim();
		
		if(trueName.equals("")){
			showToast("联系人不能为空");
		}else if(mobPhone.equals("")){
			showToast("联系电话不能为空");
		}else if(provinceId.equals("")){
			showToast("省份不能为空");
		}else if(cityId.equals("")){
			showToast("城市不能为空");
		}else if(zipCode.equals("")){
			showToast("邮编不能为空");
		}else{
			// The member id comes from the "user" shared preferences and is empty when absent.
			String memberId = getSharedPreferences("user", 0)
					.getString("id", "");
			connectionDetector = new ConnectionDetector(this);
			if (connectionDetector != null && connectionDetector.isConnectingToInternet()) {
				Log.i("luo", "zipCode:" + zipCode);
				OkHttpUtils
				.post()
				.url(UrlUtil.getUrl("addshipAddress"))
				.addParams("memberId", memberId)
				.addParams("trueName", trueName)
				.addParams("provinceId", provinceId)
				.addParams("cityId", cityId)
				.addParams("areaId", areaId)
				.addParams("areaInfo",areaInfo)
				.addParams("address",areaInfo)
				.addParams("zipCode", zipCode)
				.addParams("telPhone", telPhone)
				.addParams("mobPhone", mobPhone)
				.addParams("id",id)
				.build()
				.execute(
						new OkHttpRequestCallBack(mHandler,AddShipAddressBean.class));
				
			}else{
				showToast("您的网络连接已经中断");
			}
		}
	}

	/**
	 * Handles these message codes: 0 carries the parsed bean, 1 shows the progress dialog, 2 hides
	 * it, and -1 hides it and shows msg.obj as text in a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				mProgressDialog.dismiss();
				
				AddShipAddressBean bean = (AddShipAddressBean) msg.obj;
				Log.i("luo", "AddShipAddressBean:" + bean.toString());
				// An r_code of "0" counts as success and closes the screen, while any other code
				// keeps the form open; both cases show the server's r_msg.
				if("0".equals(bean.getR_code().trim())){
					showToast(bean.getR_msg());
					finish();
				}else {
					showToast(bean.getR_msg());
				}
				break;
			case 1:
				mProgressDialog.show();
				break;
			case 2:
				mProgressDialog.dismiss();
				break;
			case -1:
				mProgressDialog.dismiss();
				showToast(msg.obj + "");
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Creates a new DatabaseUtil on each call and returns the zoning rows whose parent id is
	 * mParentId.
	 */
	private List<ZoningInfo> getData(int mParentId) {
		return new DatabaseUtil(this).loadZoningByPid(mParentId);
	}

}
