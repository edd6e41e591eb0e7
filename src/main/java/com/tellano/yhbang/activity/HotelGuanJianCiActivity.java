/*
 * Lets the user pick a hotel keyword, either by tapping one of nine fixed brand names in a grid or
 * by typing text and pressing the confirm button. resultBack returns the choice as the result
 * intent's data URI with result code 521 and closes the screen, and HotelActivity reads it back in
 * onActivityResult.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.diyview.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HotelGuanJianCiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	Button btnSure;
	EditText etSearch;
	MyGridView mGridView;
	
	List<String> guanJianNames;
	
	MAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_hotel_guanjianci_layout);
		initView();
		initDate();
	}
	public void initView(){
		btnSure = (Button) findViewById(R.id.btn_hotel_guanjianci_search_sure);
		etSearch = (EditText) findViewById(R.id.et_hotel_guanjianci_search_text);
		mGridView = (MyGridView) findViewById(R.id.gv_hotel_guanjianci_gridview);
		btnSure.setOnClickListener(this);
	}
	public void initDate(){
		guanJianNames = new ArrayList<String>();
		guanJianNames.add("如家");
		guanJianNames.add("汉庭");
		guanJianNames.add("7天");
		guanJianNames.add("速8");
		guanJianNames.add("万豪");
		guanJianNames.add("维也纳");
		guanJianNames.add("格林豪泰");
		guanJianNames.add("锦江之星");
		guanJianNames.add("喜来登");
		mAdapter = new MAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}
	
	class MAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return guanJianNames.size();
		}

		@Override
		public Object getItem(int position) {
			return guanJianNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh item view, and convertView is not reused.
			View view = View.inflate(HotelGuanJianCiActivity.this, R.layout.guan_jian_ci_gridview_item_layout, null);
			TextView etName = (TextView) view.findViewById(R.id.tv_guanjianci_gridview_item_name);
			etName.setText(guanJianNames.get(position));
			return view;
		}
	}
	
	public void resultBack(String resultStr){
		Intent data = new Intent();
		// The string is carried as a URI, and the caller recovers it with getData().toString().
		data.setData(Uri.parse(resultStr));
		// The value 521 is the result code here and also matches the request code HotelActivity
		// used to start this screen.
		setResult(521, data);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hotel_guanjianci_search_sure:
			String resultStr = etSearch.getText().toString();
			// Blank or whitespace-only input shows a toast and keeps the screen open. Otherwise
			// the trimmed text is returned, so "  如家 " comes back as "如家".
			if(resultStr==null||resultStr.trim().equals("")){
				showToast("请输入或选择内容");
			}else{
				resultBack(resultStr.trim());
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a grid item returns its name directly, without looking at the text field.
		resultBack(guanJianNames.get(position));
	}

}
