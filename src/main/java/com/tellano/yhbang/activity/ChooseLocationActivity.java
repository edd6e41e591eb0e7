/*
 * Lets the user pick a city from an alphabetically grouped list, with the located city shown in a
 * header row. getData chooses the source: on first launch, per the "isFristIntoApp" preference, it
 * derives cities from the global zoning list; otherwise it loads them from the local database. It
 * then matches the located city by name and calls initView. initView builds sort letters, sorts,
 * binds the adapter and side letter bar, and dismisses the progress dialog that getData showed.
 * The chosen city is returned through setResult as a ZoningInfo extra named "city".
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.SortZoningAdapter;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.diyview.SideBar;
import com.tellano.yhbang.utils.CharacterParser;
import com.tellano.yhbang.utils.Pinyin1Comparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择区域
 */
public class ChooseLocationActivity extends BaseActivity {
	
	private SideBar sideBar;
	private TextView dialog;
	private SortZoningAdapter adapter;
	private ListView lv_city;
	private List<ZoningInfo> dataList;
	private ZoningInfo myDinWeiZoningInfo;
	private Pinyin1Comparator pinyinComparator;
	private CharacterParser characterParser;
	private List<ZoningInfo> SourceDateList;
	private ConnectionDetector connectionDetector = null;
	private String myLocation;      //我现在的位置
	private int requestCode;        //ACTIVITY的REQUESTCODE
	List<ZoningInfo> cityList;      //城市列表
	private TextView tv_here;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		// This value doubles as the result code for a list pick; it is 100 when the caller sets
		// none.
		requestCode = getIntent().getIntExtra("requestCode", 100);
		// YHBActivity.myBDLocation must already hold a location, because the city name is read
		// from it here and its coordinates are read later.
		myLocation=YHBActivity.myBDLocation.getCity();
		getData();
		
	}
	private void initView() {
		View view = View.inflate(this, R.layout.head_city, null);
		tv_here = (TextView) view.findViewById(R.id.tv_here_cityname);
		tv_here.setText(myLocation);
		tv_here.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回定位的数据
				Intent data = new Intent();
				// The header returns result code 10000 rather than requestCode. The extra is null
				// if no city in the list matched the located name.
				data.putExtra("city", myDinWeiZoningInfo);
				setResult(10000, data);
				finish();
			}
		});
		lv_city = (ListView) findViewById(R.id.lv_city);
		/** 实例化汉字转拼音类 */
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();// 创建一个汉字工具类
		pinyinComparator = new Pinyin1Comparator();
		sideBar.setTextView(dialog);

		// filledData builds copies, so sort letters are set on the copies and only SourceDateList
		// is sorted, not cityList.
		SourceDateList = filledData(cityList);
		Collections.sort(SourceDateList, pinyinComparator);// 排序
		adapter = new SortZoningAdapter(ChooseLocationActivity.this,
				SourceDateList);
		Log.i("TAG", SourceDateList.toString());
		lv_city.addHeaderView(view);
		lv_city.setAdapter(adapter);
		/** 设置字母栏 */
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				Log.i("TAG", "s:" + s);

				// The sidebar letter's first char maps to the start of its section. -1 means no
				// city has that letter. List positions count the header first; "热门" goes to it.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_city.setSelection(position + 1);

				} else if( position==-1 && s.equals("热门")){
					lv_city.setSelection(0);
				}
			}
		});

		/*************** 点击事件 ***/
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 返回点击的城市，position 0 是列表头
				if (position < lv_city.getHeaderViewsCount()) {
					return;
				}
				Intent data = new Intent();
				// position - 1 turns the list row into an adapter index, because the one header
				// view takes row 0.
				data.putExtra("city", (ZoningInfo) adapter.getItem(position-1));
				setResult(requestCode, data);
				finish();
			}
		});

		// Closes the dialog opened at the start of getData, which calls initView directly.
		mProgressDialog.dismiss();
	}
	private List<ZoningInfo> filledData(List<ZoningInfo> date) {
		List<ZoningInfo> mSortList = new ArrayList<ZoningInfo>();

		for (int i = 0; i < date.size(); i++) {
			ZoningInfo sortModel = new ZoningInfo();
			sortModel.setId(date.get(i).getId());
			sortModel.setpId(date.get(i).getpId());
			sortModel.setName(date.get(i).getName());
			sortModel.setShortName(date.get(i).getShortName());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getName());
			// Only the first character of the converted name is used, so a name converting to
			// "beijing..." gets "B". Anything that is not A–Z after upper-casing falls into the
			// "#" group. The converted string must be non-empty for substring to work.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	
	/*** 获取数据  */
	private void getData(){
		mProgressDialog.show();
		SharedPreferences spf = getSharedPreferences("isFristIntoApp",
				MODE_PRIVATE);
		// A missing key counts as "yes", so the global zoning list is used until the preference is
		// set to something else.
		String frist = spf.getString("frist", "yes");
		System.out.println("frist:"+frist);
		if(frist.equals("yes")){
			dataList = GlobalApplication.getZoningList();
			cityList = ininListDatas();
		}
		else{
			cityList=loadCity();
		}
		
		// This must run after cityList is filled and before initView, whose header click returns
		// myDinWeiZoningInfo.
		myDinWeiZoningInfo=getDinWeiCity();
		initView();
	}
	
	
	/***  获取定位的城市  */
	public ZoningInfo getDinWeiCity(){
		ZoningInfo zoning=null;;
		// Names are compared after trimming. The first match gets the current latitude and
		// longitude written into it and is returned; if none matches, the result is null.
		for (Iterator iterator = cityList.iterator(); iterator.hasNext();) {
			ZoningInfo info = (ZoningInfo) iterator
					.next();
			if(info.getName().trim().equals(myLocation.trim())){
				info.setLat(YHBActivity.myBDLocation.getLatitude());
				info.setLng(YHBActivity.myBDLocation.getLongitude());
				zoning=info;
				break;
			}
		}
		return zoning;
	}
	
	/***
	 * 筛选出是市级和直辖市的数据，
	 * 如安徽省的省辖市，广东省的市辖区
	 * */
	private  List<ZoningInfo> ininListDatas() {
			List<ZoningInfo> cityLists = new ArrayList<ZoningInfo>();  //城市列表
		    // Only the first 50 entries are scanned for top-level regions (pId 1), so dataList
		    // must hold at least 50 items and top-level regions past index 49 are never
		    // considered. Top-level names ending in 市 are taken directly as cities.
		    for(int i=0;i<50;i++){
				ZoningInfo info = dataList.get(i);
				if(info.getpId()==1){
					if (info.getName().endsWith("市")) {
						cityLists.add(info);
					}
				}
			}
		      List<Integer> cityPidList = new ArrayList<Integer>();
			// Top-level names ending in 省 or 区 are not cities themselves; only their ids are
			// collected, to serve as parents.
			for(int i=0;i<50;i++){
				ZoningInfo info = dataList.get(i);
				if(info.getpId()==1){
					if (info.getName().endsWith("省")||info.getName().endsWith("区")) {
						cityPidList.add(info.getId());
					}
				}
			}
			// Every entry whose parent id is in cityPidList is added, except the two county-level
			// grouping names. For example, a province with id 12 contributes each entry with pId
			// 12.
			for(int i=0;i<dataList.size();i++){
				ZoningInfo info=dataList.get(i);
				if(cityPidList.contains(info.getpId())){
					if(!info.getName().equals("省直辖县级行政区划")&&!info.getName().equals("自治区直辖县级行政区划")){
						cityLists.add(info);
					}	
				}
		}
		return cityLists;
	}
	/**  读取本地数据*/
    private  List<ZoningInfo> loadCity(){
    	 DatabaseUtil DatabaseUtil = new DatabaseUtil(this);
    	return DatabaseUtil.loadCity();   	
    }
	
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}

	};
}
