/*
 * Lets the user pick a province, city and county from the local zoning database, add a detail
 * line, and return the joined address to the caller. Each tap on a region TextView opens a
 * CustomDialog that lists, through getData, the children of the region chosen one level up. The
 * item click records the choice in three flags and two parent ids. Choices must be made in order:
 * the flags decide which dialogs may open, and choosing a higher level clears the lower ones, so
 * the confirm button returns a result only when all three are set.
 */
package com.tellano.yhbang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class BookingOrderChooseAddressActivity extends BaseActivity implements View.OnClickListener {

	TextView tvProvince, tvCity, tvCounty;
	EditText etDetalisAddress;
	Button btnSure;

	/**
	 * Holds the dialog currently on screen so the item click listener can dismiss it.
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
		setContentView(R.layout.activity_booking_order_choose_address_layout);
		requestCode = getIntent().getIntExtra("requestCode", 0);
		initView();
	}

	private void initView() {
		tvProvince = (TextView) findViewById(R.id.tv_activity_booking_order_choose_address_province);
		tvCity = (TextView) findViewById(R.id.tv_activity_booking_order_choose_address_city);
		tvCounty = (TextView) findViewById(R.id.tv_activity_booking_order_choose_address_county);
		etDetalisAddress = (EditText) findViewById(R.id.et_activity_booking_order_choose_address_details_address);
		btnSure = (Button) findViewById(R.id.btn_activity_booking_order_choose_address_sure);

		btnSure.setOnClickListener(this);
		tvProvince.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvCounty.setOnClickListener(this);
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
				// arg2 is the clicked position, so list.get(arg2) is the ZoningInfo behind that
				// row.
				text.setText(list.get(arg2).getName());
				// 判断哪个地区被选中，跟新省市区状态
				switch (text.getId()) {
				case R.id.tv_activity_booking_order_choose_address_province:
					// A new province invalidates any city and county, so both flags and texts are
					// reset; for example, picking a province with id 5 sets mProvinceId to 5, and
					// the next city dialog loads the rows whose parent id is 5.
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
			if (provinceIsChoose && cityIsChoose && countyIsChoose) {
				// The three region names are joined with no separator and followed by the
				// free-text detail, which may be empty.
				String resultStr = tvProvince.getText().toString() + tvCity.getText().toString()
						+ tvCounty.getText().toString() + etDetalisAddress.getText().toString();

				System.out.println("resultStr:" + resultStr);
				resultBack(resultStr);
			} else {
				this.showToast("请完善地址信息！");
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
		// The address string travels back as the result Intent's data Uri, built with Uri.parse.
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
