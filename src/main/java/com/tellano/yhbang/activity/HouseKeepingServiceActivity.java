/*
 * Lists housekeeping providers by category, with four categories in a left column and the
 * providers of one category in a right column. onCreate reads the city and coordinates from
 * YHBActivity.myBDLocation, then initData fills the left list and requests category 0. getDatas
 * fetches one category over HTTP and parses the JSON with Gson. The result is posted to mHandler
 * with the category index as msg.what; the handler stores it in that category's cache and copies
 * it into rightDatas through changeRightDatas only when that category is still selected. Index 0
 * to 3 links leftDatas, urlList, the four caches and every switch, so these must stay in the same
 * order.
 */
package com.tellano.yhbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.CateringLeftListviewAdapter;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.bean.HouseKeepingListReslutBeen;
import com.tellano.yhbang.bean.HouseKeepingListResultValue;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.utils.MapDistanceUtil;
import com.tellano.yhbang.utils.PicasooUtil;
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
 * 家政服务界面
 */
public class HouseKeepingServiceActivity extends BaseActivity {

	ListView leftListView, rightListView;
	List<String> leftDatas;
	/**
	 * This is the list the right adapter holds. changeRightDatas changes it in place, so the
	 * adapter always sees the current rows.
	 */
	List<HouseKeepingBeen> rightDatas;
	HouseKeepingServiceRightListViewAdapter rightAdapter;
	CateringLeftListviewAdapter leftAdapter;
	/**右边列表当前所显示数据的类别*/
	private int rightPosition;
	int cityId;
	double lng;
	double lat;
	/**用来判断是否为网络连接*/
	private ConnectionDetector connectionDetector=null;
	/**
	 * Indexed by left-list position, so getDatas(position) picks the endpoint directly. The order
	 * must match leftDatas.
	 */
	private String[]urlList={
			UrlUtil.getUrl("nanny_list"),
			UrlUtil.getUrl("yuesao_list"),
			UrlUtil.getUrl("baojie_list"),
			UrlUtil.getUrl("banjia_list"),
	};
	/**
	 * Per-category caches, written only by mHandler and read when a category is shown again.
	 */
	private List<HouseKeepingBeen>nannyList;
	private List<HouseKeepingBeen>yuesaoList;
	private List<HouseKeepingBeen>baojieList;
	private List<HouseKeepingBeen>banjiaList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_keeping_service_layout);
		// City name and coordinates are taken once from the shared location. lat and lng are then
		// sent with every list request.
		String cityName=YHBActivity.myBDLocation.getCity();
		System.out.println("城市名称："+cityName);
		// getCityName returns 1 when the city is not in the local database.
		cityId=getCityName(cityName);
		lat=YHBActivity.myBDLocation.getLatitude();
		lng=YHBActivity.myBDLocation.getLongitude();
		initView();
		// initView must come first, because initData sets adapters on the list views that initView
		// finds.
		initData();
	}

	private void initView() {
		leftListView = (ListView) findViewById(R.id.lv_activity_house_keeping_service_left_listview);
		rightListView = (ListView) findViewById(R.id.lv_activity_house_keeping_service_right_listview);
	}

	private void initData() {
		nannyList=new ArrayList<HouseKeepingBeen>();
		yuesaoList=new ArrayList<HouseKeepingBeen>();
		baojieList=new ArrayList<HouseKeepingBeen>();
		banjiaList=new ArrayList<HouseKeepingBeen>();
		leftDatas = new ArrayList<String>();
		leftDatas.add("保姆");
		leftDatas.add("月嫂");
		leftDatas.add("保洁清洗");
		leftDatas.add("搬家公司");
		leftAdapter = new CateringLeftListviewAdapter(this, leftDatas);
		leftListView.setAdapter(leftAdapter);
		leftAdapter.setSections(0);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is updated before any request. A response that arrives later for
				// another category is then only cached and does not replace the right list.
				leftAdapter.setSections(position);
				switch (position) {
				case 0:
					// An empty list counts as "not loaded yet". A category whose response brought
					// no items is requested again on every click. Two clicks before the first
					// response arrives send two requests, and the later result replaces the earlier.
					if(nannyList.size()<=0){
						getDatas(position);
					}else{
						changeRightDatas(position);
					}
					break;
				case 1:
					if(yuesaoList.size()<=0){
						getDatas(position);
					}else{
						changeRightDatas(position);
					}
					break;
				case 2:
					if(baojieList.size()<=0){
						getDatas(position);
					}else{
						changeRightDatas(position);
					}
					break;
				case 3:
					if(banjiaList.size()<=0){
						getDatas(position);
					}else{
						changeRightDatas(position);
					}
					break;
				default:
					break;
				}
			}
		});
		rightDatas = new ArrayList<HouseKeepingBeen>();
		rightAdapter = new HouseKeepingServiceRightListViewAdapter(this, rightDatas);
		rightListView.setAdapter(rightAdapter);
		//默认获取保姆数据列表
		getDatas(0);
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// This switches on the category the rows were loaded for, not on the currently
				// highlighted category.
				switch (rightPosition) {
				case 0:
				case 1:
				case 2:
					Intent intoOtherDetalis = new Intent(HouseKeepingServiceActivity.this,
							HouseKeepingOthersDetalisActivity.class);
					// The row position indexes rightDatas directly, because the right adapter is
					// backed by that list.
					intoOtherDetalis.putExtra("been", rightDatas.get(position));
					// Only values 0 to 2 reach here. The detail screen reads the value back with a
					// default of 0.
					intoOtherDetalis.putExtra("type", rightPosition);
					startActivity(intoOtherDetalis);
					break;
				// Entries in category 3 open a separate detail screen and are sent without a type
				// extra.
				case 3:
					Intent intoMoveHouseDetalis = new Intent(HouseKeepingServiceActivity.this,
							HouseKeepingMoveHouseDetalisActivity.class);
					intoMoveHouseDetalis.putExtra("been", rightDatas.get(position));
					startActivity(intoMoveHouseDetalis);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 从网络获取各个的数据列表
	 */
	private void getDatas(final int position){
		// When offline, only a toast is shown. The cache stays empty, so the next click on that
		// category tries again.
		connectionDetector=new ConnectionDetector(HouseKeepingServiceActivity.this);
		if(connectionDetector.isConnectingToInternet()){
			// Asks for page 1 with a page size of 500, so a category is loaded in a single call
			// near the user's coordinates.
			OkHttpUtils.get().url(urlList[position])
			.addParams("lat",lat+"")
			.addParams("lng", lng+"")
			.addParams("pageNo","1")
			.addParams("pageSize", "500")
			.build().execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					System.out.println("获取商品列表成功："+response);
					Type type=new TypeToken<HouseKeepingListReslutBeen>(){}.getType();
					HouseKeepingListReslutBeen bean=new Gson().fromJson(response,type);
					Message msg=new Message();
					// The category travels with the message, because the selection may have
					// changed by the time the response arrives.
					msg.what=position;
					msg.obj=bean;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onError(Call call, Exception e) {
					// On failure nothing is cached, so the category is requested again on its next
					// click.
					showToast("连接错误");
				}
			});
		}else{
			showToast("您的网络连接已经中断");
		}
	}
	
	/**
	 * Created in a field initializer during activity construction, so it is bound to the main
	 * thread's Looper. The list and adapter changes in handleMessage run there.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			HouseKeepingListReslutBeen bean=(HouseKeepingListReslutBeen) msg.obj;
			// Only r_code "0" counts as success. Any other code, or a null list, leaves every
			// cache and the right list unchanged.
			if(bean.getR_code().equals("0")){
				HouseKeepingListResultValue resultValue=bean.getR_value();
				if(resultValue.getList()!=null){
					switch (msg.what) {
					case 0:
						// clear before addAll, so a repeated load replaces the cached items
						// instead of adding to them.
						nannyList.clear();
						nannyList.addAll(resultValue.getList());
						break;
					case 1:
						yuesaoList.clear();
						yuesaoList.addAll(resultValue.getList());
						break;
					case 2:
						baojieList.clear();
						baojieList.addAll(resultValue.getList());
						break;
					case 3:
						banjiaList.clear();
						banjiaList.addAll(resultValue.getList());
						break;
					default:
						break;
					}
					// For example, the user clicks category 1 (not loaded) and then category 2
					// before the response arrives. When category 1's result comes in, the
					// selection is 2, so the result is cached but the right list is not touched.
					if(msg.what==leftAdapter.getSelectPositions()){
						changeRightDatas(msg.what);
					}
				}
			}
		}
	};
	
	/**
	 * 更改右边的数据列表
	 * @param position
	 */
	private void changeRightDatas(int position){
		// Removing the list from itself empties it while keeping the same object the adapter
		// holds.
		rightDatas.removeAll(rightDatas);
		// Recorded together with the rows, so the row-click switch sends the matching detail
		// screen.
		rightPosition=position;
		switch (position) {
		case 0:
			rightDatas.addAll(nannyList);
			break;
		case 1:
			rightDatas.addAll(yuesaoList);
			break;
		case 2:
			rightDatas.addAll(baojieList);
			break;
		case 3:
			rightDatas.addAll(banjiaList);
			break;
		default:
			break;
		}
		rightAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 根据城市名称获取城市的id
	 * 
	 * @param cityName
	 *            城市名称
	 */
	public int getCityName(String cityName) {
		DatabaseUtil util = new DatabaseUtil(context);
		ZoningInfo info = util.loadCityByName(cityName);
		System.out.println("获得位置："+info);
		if (info != null) {
			return info.getId();
		}
		return 1;
	}
	
	class HouseKeepingServiceRightListViewAdapter extends BaseAdapter {
		Context context;
		List<HouseKeepingBeen> datas;

		HouseKeepingServiceRightListViewAdapter(Context context, List<HouseKeepingBeen> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = View.inflate(context, R.layout.hourse_keeping_activity_right_listview_item_layout, null);
			ImageView ivPthot = (ImageView) view
					.findViewById(R.id.iv_house_keeping_activity_right_listview_item_photo);
			TextView tvName = (TextView) view.findViewById(R.id.tv_house_keeping_activity_right_listview_item_name);
			TextView tvDescription = (TextView) view.findViewById(R.id.tv_house_keeping_activity_right_listview_item_description);
			TextView tvDistance = (TextView) view
					.findViewById(R.id.tv_house_keeping_activity_right_listview_item_distance);
			TextView tvAppraise = (TextView) view
					.findViewById(R.id.tv_house_keeping_activity_right_listview_item_appraise);
			RatingBar tvGrade = (RatingBar) view.findViewById(R.id.rb_house_keeping_activity_right_listview_item_grade);
			if (datas.get(position).getStorePic() != null && !datas.get(position).getStorePic().equals("")) {
				// Drops the first character of storePic and keeps only the first of any
				// "|"-separated paths. For example, "/a.jpg|b.jpg" becomes "a.jpg|b.jpg" and then
				// "a.jpg", which is appended to the "address" base URL.
				String photoUrl=datas.get(position).getStorePic().substring(1);
				if(photoUrl.contains("|")){
					// split takes a regular expression, so the pipe must be escaped.
					photoUrl=photoUrl.split("\\|")[0];
				}
				PicasooUtil.setpicBackground(context, UrlUtil.getOnlyUrl("address")+photoUrl, R.drawable.friends_sends_pictures_no, ivPthot);
			} else {
				ivPthot.setImageResource(R.drawable.friends_sends_pictures_no);
			}
			tvName.setText(datas.get(position).getStoreName());
			tvDescription.setText(datas.get(position).getDescription());
			double mLat = YHBActivity.myBDLocation.getLatitude();
			double mLong = YHBActivity.myBDLocation.getLongitude();
			// A null or empty latitude or longitude shows "0km" instead of a computed distance.
			if (datas.get(position).getLat() == null|| datas.get(position).getLat().equals("")|| datas.get(position).getLng() == null|| datas.get(position).getLng().equals("")) {
				tvDistance.setText("0km");
			} else {
				double loactionLat = Double.valueOf(datas.get(position).getLat());
				double loactionLong = Double.valueOf(datas.get(position).getLng());
				// The coordinate strings are parsed with Double.valueOf. getShortDistance takes
				// longitude before latitude for both points.
				String distance = MapDistanceUtil.getInstance().getShortDistance(mLong, mLat, loactionLong, loactionLat);
				tvDistance.setText(distance);
			}

			tvAppraise.setText(datas.get(position).getCommentCount() + "评价");
			// The entry's level is used directly as the star rating.
			tvGrade.setRating(datas.get(position).getLevel());
			return view;
		}

	}

}
