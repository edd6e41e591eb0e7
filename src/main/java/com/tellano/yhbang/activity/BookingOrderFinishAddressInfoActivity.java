/*
 * Collects a contact name, a phone number and a province, city and county address for a booking
 * order, then returns them to the calling activity as one string. Region selection works as a
 * cascading picker: each region TextView opens a CustomDialog of children loaded from the local
 * zoning database by parent id. The item click updates three choice flags and two parent ids,
 * clearing the lower levels whenever a higher one changes. On confirm, the name, the phone and all
 * three regions are checked in that order, and the first one missing produces its own toast.
 */
package com.tellano.yhbang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.WindowListAdp;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.diyview.CustomDialog;

import java.util.List;

/**
 * 完善地址信息参数 finish_address_info
 */
public class BookingOrderFinishAddressInfoActivity extends BaseActivity implements View.OnClickListener {

	EditText etName, etPhone,etDetalisAddress;
	TextView tvProvince, tvCity, tvCounty;
	Button btnSure;

	/**
	 * Holds the dialog currently on screen so the item click listener can dismiss it after a
	 * choice.
	 */
	private Dialog dialog;
	/**
	 * Read from the launching Intent, defaulting to 0, and later passed to setResult as the result
	 * code.
	 */
	private int requestCode;
	// 标识 省，市，区是否被选择
	private boolean provinceIsChoose = false;
	private boolean cityIsChoose = false;
	private boolean countyIsChoose = false;

	// 需要传进数据库查询的数值
	private int mProvinceId = 0;
	private int mCityId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_order_finish_address_info_layout);
		// Resizes the window when the soft keyboard appears, so the lower input fields stay
		// reachable while typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		requestCode = getIntent().getIntExtra("requestCode", 0);
		initView();
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.et_activity_booking_order_finish_address_info_name);
		etPhone = (EditText) findViewById(R.id.et_activity_booking_order_finish_address_info_phone);
		tvProvince = (TextView) findViewById(R.id.tv_activity_booking_order_choose_address_province);
		tvCity = (TextView) findViewById(R.id.tv_activity_booking_order_choose_address_city);
		tvCounty = (TextView) findViewById(R.id.tv_activity_booking_order_choose_address_county);
		etDetalisAddress = (EditText) findViewById(R.id.et_activity_booking_order_choose_address_details_address);
		btnSure = (Button) findViewById(R.id.btn_activity_booking_order_choose_address_sure);

		tvProvince.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvCounty.setOnClickListener(this);
		btnSure.setOnClickListener(this);

	}

	// 弹出地区列表对话框，选中项写入text
	private void showListWindow(List<ZoningInfo> list, String title, TextView text) {

		View view = LayoutInflater.from(this).inflate(R.layout.windowlist, null);
		ListView listView = (ListView) view.findViewById(R.id.window_list);
		WindowListAdp ba = new WindowListAdp(list);
		listView.setAdapter(ba);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position, so list.get(arg2) supplies both the name displayed
				// and the id stored.
				text.setText(list.get(arg2).getName());
				// 判断哪个地区被选中，跟新省市区状态
				switch (text.getId()) {
				case R.id.tv_activity_booking_order_choose_address_province:
					// A new province invalidates any city and county, so both flags and texts are
					// reset; for example, picking a province with id 5 makes the next city dialog
					// load the rows whose parent id is 5.
					provinceIsChoose = true;
					cityIsChoose = false;
					countyIsChoose = false;
					tvCity.setText("");
					tvCounty.setText("");
					mProvinceId = list.get(arg2).getId();

					break;
				case R.id.tv_activity_booking_order_choose_address_city:
					// A new city clears only the county, and its id becomes the parent for the
					// county query.
					cityIsChoose = true;
					countyIsChoose = false;
					tvCounty.setText("");
					mCityId = list.get(arg2).getId();
					break;

				case R.id.tv_activity_booking_order_choose_address_county:
					countyIsChoose = true;
					break;
				}
				dialog.dismiss();

			}
		});

		CustomDialog.Builder dialogbuilder = new CustomDialog.Builder(this);
		
		dialogbuilder.setTitle(title);
		dialogbuilder.setContentView(view);
		dialog = dialogbuilder.create();
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_booking_order_choose_address_province:// 选择省份
			// Provinces are loaded as the children of parent id 1.
			showListWindow(getData(1), "省份", tvProvince);
			break;

		case R.id.tv_activity_booking_order_choose_address_city:// 选择城市
			// The city dialog opens only after a province is chosen, and the county dialog only
			// after both province and city, so getData never runs with an unset parent id.
			if (provinceIsChoose) {
				showListWindow(getData(mProvinceId), "城市", tvCity);
			}

			break;

		case R.id.tv_activity_booking_order_choose_address_county:// 选择区县
			if (provinceIsChoose && cityIsChoose) {
				showListWindow(getData(mCityId), "区县", tvCounty);
			}
			break;

		case R.id.btn_activity_booking_order_choose_address_sure:// 完成
			// Both values are trimmed, so a name or phone made only of whitespace counts as
			// missing.
			String name = etName.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();

			if (!name.equals("")) {

				if (!phone.equals("")) {
					if (provinceIsChoose && cityIsChoose && countyIsChoose) {
						String resultStr = tvProvince.getText().toString() + tvCity.getText().toString()
								+ tvCounty.getText().toString() + etDetalisAddress.getText().toString();

						System.out.println("resultStr:" + resultStr);
						// The fields are joined with ';'. A name Li, a phone 123 and an address AB
						// produce Li;123;AB, where the address itself has the three region names
						// and the detail concatenated with no separator.
						resultBack(name + ";" + phone + ";" + resultStr);
					} else {
						this.showToast("请完善地址信息！");
					}

				} else {
					this.showToast("请填写联系电话");
				}

			} else {
				this.showToast("请填写联系人");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 将选择的地址结果返回到activity
	 */
	public void resultBack(String resultStr) {
		Intent data = new Intent();
		// The combined string travels back as the result Intent's data Uri, built with Uri.parse.
		data.setData(Uri.parse(resultStr));
		setResult(requestCode, data);
		this.finish();
	}

	private List<ZoningInfo> getData(int pId) {

		// Creates a new DatabaseUtil for every query and returns the zoning rows whose parent id
		// is pId.
		DatabaseUtil db = new DatabaseUtil(this);
		return db.loadZoningByPid(pId);

	}

}
