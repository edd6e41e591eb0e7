/*
 * First step of promoter registration: it gathers personal details and a province, city and county
 * chosen from the local zoning database. The selected ids are kept in fields and cascade, so
 * choosing a higher level clears the levels below it. The next button validates required fields in
 * a fixed order, builds a TuiGuangYuanRegisterBean and starts the next step with it as the "bean"
 * extra.
 */
package com.tellano.yhbang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.TuiGuangYuanRegisterBean;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.db.DatabaseUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 推广员注册第一步：个人资料和所在地区，下一步带 "bean" 进入 TuiGuangYuanImprovementInfoActivity
 */
public class TuiGuangYuanRegisterActivity extends BaseActivity {

	@ViewInject(R.id.edt_name_tui_register)
	private EditText edt_name;

	@ViewInject(R.id.rg_sex_tui_register)
	private RadioGroup rg_sex;

	@ViewInject(R.id.edt_id_card_tui_register)
	private EditText edt_id_card;

	@ViewInject(R.id.edt_phone_tui_register)
	private EditText edt_phone;

	@ViewInject(R.id.edt_birthday_tui_register)
	private EditText edt_birthday;

	@ViewInject(R.id.tv_province_tui_register)
	private TextView tv_province;

	@ViewInject(R.id.tv_city_tui_register)
	private TextView tv_city;

	@ViewInject(R.id.tv_county_tui_register)
	private TextView tv_county;

	@ViewInject(R.id.edt_address_tui_register)
	private EditText edt_address;

	@ViewInject(R.id.edt_extension_code_tui_register)
	private EditText edt_extension_code;

	/** 所选省、市、区县的id，0 表示未选 */
	private int provinceId = 0;
	private int cityId = 0;
	private int countyId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_guang_yuan_register);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.tv_province_tui_register, R.id.tv_city_tui_register, R.id.tv_county_tui_register,
			R.id.btn_next_tui_register })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province_tui_register:
			// 省份的父级id是1
			showZoning(1, "省份", tv_province);
			break;
		case R.id.tv_city_tui_register:
			// The city list opens only after a province is chosen, since its parent id is the
			// province id.
			if (provinceId != 0)
				showZoning(provinceId, "城市", tv_city);
			break;
		case R.id.tv_county_tui_register:
			// Likewise the county list needs a chosen city.
			if (cityId != 0)
				showZoning(cityId, "区县", tv_county);
			break;
		case R.id.btn_next_tui_register:
			next();
			break;
		}
	}

	/**
	 * 列出父级为 pId 的地区，选中的名字写入 tv；换了省份或城市时清空下级
	 */
	private void showZoning(int pId, String title, final TextView tv) {
		// The query runs on the UI thread each time a field is tapped.
		final List<ZoningInfo> list = new DatabaseUtil(this).loadZoningByPid(pId);
		// Dialog row indexes match list indexes, so the clicked index picks the ZoningInfo
		// directly.
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(list.get(which).getName());
				int id = list.get(which).getId();
				// The target field is found by identity, since the same listener serves all three
				// levels.
				if (tv == tv_province) {
					provinceId = id;
					// A new province clears the city; the county is cleared just below, because
					// any non-county choice resets it.
					cityId = 0;
					tv_city.setText("");
				} else if (tv == tv_city) {
					cityId = id;
				}
				// For example, picking city 5 sets cityId to 5 and resets countyId to 0, while
				// picking a county only sets countyId.
				if (tv != tv_county) {
					countyId = 0;
					tv_county.setText("");
				} else {
					countyId = id;
				}
			}
		}).show();
	}

	/**
	 * 依次检查必填项，只提示第一个空项；区县和推广码可不填
	 */
	private void next() {
		String name = edt_name.getText().toString().trim();
		String idCard = edt_id_card.getText().toString().trim();
		String phone = edt_phone.getText().toString().trim();
		String birthday = edt_birthday.getText().toString().trim();
		String address = edt_address.getText().toString().trim();
		// Only the first empty field is reported, in on-screen order, so one tap never shows
		// several toasts.
		if (name.equals("")) {
			showToast("姓名不能为空");
		} else if (idCard.equals("")) {
			showToast("身份证号不能为空");
		} else if (phone.equals("")) {
			showToast("手机号不能为空");
		} else if (birthday.equals("")) {
			showToast("出生日期不能为空");
		} else if (provinceId == 0) {
			showToast("请选择省份");
		} else if (cityId == 0) {
			showToast("请选择城市");
		} else if (address.equals("")) {
			showToast("详细地址不能为空");
		} else {
			TuiGuangYuanRegisterBean bean = new TuiGuangYuanRegisterBean();
			// The member id comes from the "user" preferences and is an empty string when no id is
			// stored.
			bean.setMemberId(getSharedPreferences("user", MODE_PRIVATE).getString("id", ""));
			bean.setName(name);
			// 与注册用户相同：男 1，女 2
			bean.setSex(rg_sex.getCheckedRadioButtonId() == R.id.rb_sex_girl_tui_register ? "2" : "1");
			bean.setIdCard(idCard);
			bean.setTelephone(phone);
			bean.setBirthday(birthday);
			bean.setProvinceId(String.valueOf(provinceId));
			bean.setCityId(String.valueOf(cityId));
			// An unselected county is sent as "0".
			bean.setDistrictId(String.valueOf(countyId));
			// The area text joins the three names with no separator, for example province, city
			// and an empty county.
			bean.setAreaInfo(tv_province.getText().toString() + tv_city.getText() + tv_county.getText());
			bean.setAddressDetail(address);
			bean.setExtensionCode(edt_extension_code.getText().toString().trim());
			Intent intent = new Intent(this, TuiGuangYuanImprovementInfoActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		}
	}
}
