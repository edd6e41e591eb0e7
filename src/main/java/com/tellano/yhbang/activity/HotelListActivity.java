/*
 * Shows a paged, sortable list of hotels, filtered by the intent's city, star grade, price range,
 * keyword and coordinates, and opens a hotel's details on tap. onCreate reads the filters, builds
 * the views and loads page one. getDatas posts the query, the parsed reply goes as a message to
 * listDatasHandler, and AccessNetworks.setValue files it into the requesting tab's cache and the
 * shown list. AccessNetworks holds the shared request state (page, mode, tab, sort directions,
 * busy flag), which callers set before each getDatas call. Each of the three tabs keeps its own
 * cache, so switching back shows earlier results without a new request.
 */
package com.tellano.yhbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.AscDescAdapter;
import com.tellano.yhbang.adapter.HotelListAdapter;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.HotelGradeBeen;
import com.tellano.yhbang.bean.HotelListResult;
import com.tellano.yhbang.bean.HotelListResultBeen;
import com.tellano.yhbang.bean.HotelPriceBean;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 酒店列表
 */
public class HotelListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 知名度
	 */
	private HotelGradeBeen hotelGradeBeen;

	/**
	 * 价格
	 */
	private HotelPriceBean hotelPriceBean;

	/**
	 * City filter; when present its id is sent as cityId.
	 */
	private ZoningInfo city;

	/**
	 * 关键字
	 */
	private String guanJianChi;

	/**
	 * Optional coordinates from the intent, forwarded unchanged as lng and lat.
	 */
	private String lng, lat;

	private ListView mList;
	/**
	 * Rows the list view shows. The adapter holds this same list, so every update empties and
	 * refills it in place instead of replacing the reference.
	 */
	private List<Hotel> mDates;
	private HotelListAdapter listAdapter;

	private PullToRefreshView mPullToRefreshView;

	private RelativeLayout rlZongHeOrder;
	private RelativeLayout rlPriceOrder;
	private RelativeLayout rlSaleNumOrder;

	private TextView tvZongHeOrder;
	private TextView tvPriceOrder;
	private TextView tvSaleNumOrder;

	/**
	 * Tab indices 0, 1 and 2. The same values serve as positionFlag, the order request parameter
	 * and the orderFragMap keys.
	 */
	private final int ZONGHE = 0;
	private final int PRICE = ZONGHE + 1;
	private final int SALE_NUM = PRICE + 1;
	private AccessNetworks accessNetworks = new AccessNetworks();
	/**
	 * Currently selected tab. It starts at ZONGHE to match the first load that initDate requests.
	 */
	private int positionFlag = 0;
	private ConnectionDetector connectionDetector = null;

	/**
	 * Drop-down offering ascending (position 0) or descending (position 1). The chosen position
	 * becomes that tab's orderFragMap value.
	 */
	PopupWindow chooseAscOrDescPop;
	AscDescAdapter popListAdapter;
	List<String> ascDescDatas;
	ListView lvCarType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_list_activity);
		Intent in = getIntent();
		// Any extra may be absent; getDatas leaves out the matching request parameter for each one
		// that is null.
		hotelGradeBeen = (HotelGradeBeen) in.getSerializableExtra("hotelGradeBeen");
		hotelPriceBean = (HotelPriceBean) in.getSerializableExtra("hotelPriceBean");
		city = (ZoningInfo) in.getSerializableExtra("city");
		guanJianChi = in.getStringExtra("guanJianChi");
		lng = in.getStringExtra("lng");
		lat = in.getStringExtra("lat");
		initView();
		// initDate uses mList, and the request it starts uses mPullToRefreshView, so initView must
		// run first.
		initDate();
		mList.setOnItemClickListener(this);
	}

	/**
	 * 获取组件
	 */
	public void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_activity_hotel_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mList = (ListView) findViewById(R.id.ll_activity_hotel_list_listview);
		rlZongHeOrder = (RelativeLayout) findViewById(R.id.rl_activity_hotel_list_layout_zonghe_order);
		rlPriceOrder = (RelativeLayout) findViewById(R.id.rl_activity_hotel_list_layout_price_order);
		rlSaleNumOrder = (RelativeLayout) findViewById(R.id.rl_activity_hotel_list_layout_grade_order);
		tvZongHeOrder = (TextView) findViewById(R.id.tv_activity_hotel_list_layout_zonghe_order);
		tvPriceOrder = (TextView) findViewById(R.id.tv_activity_hotel_list_layout_price_order);
		tvSaleNumOrder = (TextView) findViewById(R.id.tv_activity_hotel_list_layout_grade_order);

		rlZongHeOrder.setOnClickListener(this);
		rlPriceOrder.setOnClickListener(this);
		rlSaleNumOrder.setOnClickListener(this);
		// Built once here so that later taps on a selected tab only need to show it.
		initPopupWindow();
	}

	/**
	 * 设置默认页面数据，并获取网络数据
	 */
	private void initDate() {
		mDates = new ArrayList<Hotel>();
		listAdapter = new HotelListAdapter(HotelListActivity.this, mDates);
		mList.setAdapter(listAdapter);
		// Mode -1 marks a plain load with no pull gesture to finish, and tab 0 is the default
		// ordering.
		accessNetworks.pageNo = 1;
		accessNetworks.isRefreshOrLoad = -1;
		accessNetworks.whoGetDatas = 0;
		getDatas();

	}

	/**
	 * 获取网络数据集合
	 */
	public void getDatas() {
		connectionDetector = new ConnectionDetector(HotelListActivity.this);
		// Set before the request so tab taps and sort choices are ignored until the reply or an
		// error clears it.
		accessNetworks.isRunning = true;
		if (connectionDetector.isConnectingToInternet()) {
			// order is the tab index and orderFlag is that tab's direction. For example, the price
			// tab sorted descending sends order=1 and orderFlag=1.
			PostFormBuilder bulid = OkHttpUtils.post().url(UrlUtil.getUrl("hotel_list")).addParams("pageNo", accessNetworks.pageNo + "").addParams("pageSize", accessNetworks.pageSize + "").addParams("order", accessNetworks.whoGetDatas + "")
					.addParams("orderFlag", "" + accessNetworks.orderFragMap.get(accessNetworks.whoGetDatas));
			if (city != null) {
				bulid.addParams("cityId", city.getId() + "");
			}
			// The 不限 label is the no-limit choice, so no star parameter is sent for it.
			if (hotelGradeBeen != null && !hotelGradeBeen.getLabel().equals("不限")) {
				bulid.addParams("star", hotelGradeBeen.getValue());
			}
			if (hotelPriceBean != null && !hotelPriceBean.getLabel().equals("不限")) {
				// Both bounds of the chosen price bracket are sent together.
				bulid.addParams("lowestPrice", hotelPriceBean.getMinPrice() + "");
				bulid.addParams("maximumPrice", hotelPriceBean.getMaxPrice() + "");
			}
			if (guanJianChi != null) {
				bulid.addParams("hotleName", guanJianChi);
			}
			if (lng != null) {
				bulid.addParams("lng", lng);
			}
			if (lat != null) {
				bulid.addParams("lat", lat);
			}
			bulid.build().execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					// isRunning stays set until listDatasHandler has filed the reply, so the tab
					// and mode cannot change before then.
					System.out.println("response:" + response);
					Type type = new TypeToken<HotelListResultBeen>() {
					}.getType();
					HotelListResultBeen bean = null;
					try {
						bean = new Gson().fromJson(response, type);
					} catch (JsonParseException e) {
						// bean stays null and the handler reports a connection error.
					}
					// Hands the result, which may be null, to listDatasHandler; that handler
					// clears isRunning and updates the views.
					Message msg = new Message();
					msg.obj = bean;
					listDatasHandler.sendMessage(msg);

				}

				@Override
				public void onError(Call call, Exception e) {
					// No message reaches the handler on failure, so the busy flag and the pull
					// gesture are released here.
					accessNetworks.isRunning = false;
					showToast("连接错误");
					completePull();
				}
			});
		} else {
			// Offline: nothing is sent, so the busy flag and any pull gesture are released at
			// once.
			accessNetworks.isRunning = false;
			showToast("您的网络连接已经中断");
			completePull();
		}
	}

	/**
	 * Ends only the animation that started this request: 0 is the header, 1 the footer. Mode -1
	 * has no gesture, so nothing is closed.
	 */
	private void completePull() {
		if (accessNetworks.isRefreshOrLoad == 0) {
			mPullToRefreshView.onHeaderRefreshComplete();
		}
		if (accessNetworks.isRefreshOrLoad == 1) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/*
	 * tab栏点击处理事件
	 */
	@Override
	public void onClick(View v) {
		// Taps are dropped while a request is outstanding, which keeps positionFlag and
		// whoGetDatas fixed until the reply is filed.
		if (!accessNetworks.isRunning) {
			switch (v.getId()) {
			case R.id.rl_activity_hotel_list_layout_zonghe_order:
				// A newly chosen tab shows its cached rows if it has loaded before. Otherwise it
				// fetches page one with its direction reset to ascending.
				if (positionFlag != ZONGHE) {
					positionFlag = ZONGHE;
					changeNavTextColor();
					if (accessNetworks.zongHeValue != null) {
						// removeAll called with the list itself empties it in place.
						mDates.removeAll(mDates);
						mDates.addAll(accessNetworks.zongHeListDatas);
						listAdapter.notifyDataSetChanged();
					} else {
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = ZONGHE;
						accessNetworks.orderFragMap.put(0, 0);
						getDatas();
					}
				}
				break;
			case R.id.rl_activity_hotel_list_layout_price_order:
				if (positionFlag != PRICE) {
					positionFlag = PRICE;
					changeNavTextColor();
					if (accessNetworks.priceValue != null) {
						mDates.removeAll(mDates);
						mDates.addAll(accessNetworks.priceListDatas);
						listAdapter.notifyDataSetChanged();
					} else {
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = PRICE;
						accessNetworks.orderFragMap.put(1, 0);
						getDatas();
					}
				} else {
					// Tapping the price tab again while it is selected opens the direction
					// drop-down and marks its current direction. The composite tab has no such
					// drop-down.
					chooseAscOrDescPop.showAsDropDown(rlPriceOrder);
					popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(1));
				}
				break;
			case R.id.rl_activity_hotel_list_layout_grade_order:
				if (positionFlag != SALE_NUM) {
					positionFlag = SALE_NUM;
					changeNavTextColor();
					if (accessNetworks.saleNumValue != null) {
						mDates.removeAll(mDates);
						mDates.addAll(accessNetworks.saleNumListDatas);
						listAdapter.notifyDataSetChanged();
					} else {
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = SALE_NUM;
						accessNetworks.orderFragMap.put(2, 0);
						getDatas();
					}
				} else {
					chooseAscOrDescPop.showAsDropDown(rlSaleNumOrder);
					popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(2));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 上拉加载事件
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A next page is requested only while the pages fetched so far hold fewer rows than the
		// total. With pageNo 2, size 10 and count 25, 20 < 25 asks for page 3; with count 20 it
		// stops. A tab with no cached result leaves 0 < 0 false.
		int pageNo = 0;
		int count = 0;
		int size = accessNetworks.pageSize;
		if (positionFlag == ZONGHE && accessNetworks.zongHeValue != null) {
			pageNo = accessNetworks.zongHeValue.getPageNo();
			count = accessNetworks.zongHeValue.getCount();
		}
		if (positionFlag == PRICE && accessNetworks.priceValue != null) {
			pageNo = accessNetworks.priceValue.getPageNo();
			count = accessNetworks.priceValue.getCount();
		}
		if (positionFlag == SALE_NUM && accessNetworks.saleNumValue != null) {
			pageNo = accessNetworks.saleNumValue.getPageNo();
			count = accessNetworks.saleNumValue.getCount();
		}
		if (pageNo * size < count) {
			accessNetworks.pageNo = pageNo + 1;
			accessNetworks.isRefreshOrLoad = 1;
			accessNetworks.whoGetDatas = positionFlag;
			getDatas();
		} else {
			// No request runs on this path, so the footer animation is closed here.
			Toast.makeText(context, "到底了", 0).show();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * 下拉刷新事件
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads page one of the current tab. Mode 0 makes setValue replace that tab's
		// rows and close the header.
		accessNetworks.pageNo = 1;
		accessNetworks.isRefreshOrLoad = 0;
		accessNetworks.whoGetDatas = positionFlag;
		getDatas();
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(HotelListActivity.this, HotelDetalisActivity.class);
		// mDates is the adapter's own list, so the position maps straight to the tapped hotel.
		in.putExtra("hotelId", mDates.get(position).getHotleId());
		startActivity(in);
	}

	/**
	 * 改变导航条上字体颜色
	 */
	public void changeNavTextColor() {
		// The selected tab's label gets the highlight colour and the other two get grey.
		switch (positionFlag) {
		case ZONGHE:
			tvZongHeOrder.setTextColor(Color.parseColor("#2c82d9"));
			tvPriceOrder.setTextColor(Color.parseColor("#808080"));
			tvSaleNumOrder.setTextColor(Color.parseColor("#808080"));
			break;
		case PRICE:
			tvZongHeOrder.setTextColor(Color.parseColor("#808080"));
			tvPriceOrder.setTextColor(Color.parseColor("#2c82d9"));
			tvSaleNumOrder.setTextColor(Color.parseColor("#808080"));
			break;
		case SALE_NUM:
			tvZongHeOrder.setTextColor(Color.parseColor("#808080"));
			tvPriceOrder.setTextColor(Color.parseColor("#808080"));
			tvSaleNumOrder.setTextColor(Color.parseColor("#2c82d9"));
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化升序降序选择pop
	 */
	public void initPopupWindow() {
		View chooseTypeView = getLayoutInflater().inflate(R.layout.choose_car_type_pop_layout, null);
		// The popup is a third of the screen wide; a 1080-pixel display gives 360.
		int winwodWidth = getWindowManager().getDefaultDisplay().getWidth();
		chooseAscOrDescPop = new PopupWindow(chooseTypeView, winwodWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		chooseAscOrDescPop.setTouchable(true);
		chooseAscOrDescPop.setFocusable(true);
		chooseAscOrDescPop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		lvCarType = (ListView) chooseTypeView.findViewById(R.id.lv_choose_car_type_pop_listview);
		ascDescDatas = new ArrayList<String>();
		// List positions double as the orderFlag value: 0 ascending, 1 descending.
		ascDescDatas.add("升序");
		ascDescDatas.add("降序");
		popListAdapter = new AscDescAdapter(HotelListActivity.this, ascDescDatas);
		lvCarType.setAdapter(popListAdapter);
		lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// While busy, taps do nothing and the popup stays open. Choosing the direction
				// already in use only closes it. A new direction is stored and page one of the
				// current tab is fetched again.
				if (!accessNetworks.isRunning) {
					popListAdapter.notifySelectedColor(position);
					chooseAscOrDescPop.dismiss();
					// get returns an Integer that is unboxed for the comparison. All three keys
					// are seeded in the constructor and only overwritten later, so it is never
					// null here.
					if (positionFlag == ZONGHE && accessNetworks.orderFragMap.get(0) != position) {
						accessNetworks.orderFragMap.put(0, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
					if (positionFlag == PRICE && accessNetworks.orderFragMap.get(1) != position) {
						accessNetworks.orderFragMap.put(1, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
					if (positionFlag == SALE_NUM && accessNetworks.orderFragMap.get(2) != position) {
						accessNetworks.orderFragMap.put(2, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
				}
			}
		});
	}

	/**
	 * Shared request state, plus one cached result and row list per tab. Callers set the fields
	 * before getDatas, and setValue reads them back when the reply arrives.
	 */
	class AccessNetworks {

		/**
		 * 判断是否正在执行加载或刷新方法
		 */
		public boolean isRunning = false;

		/**
		 * 页数
		 */
		public int pageNo;

		/**
		 * 每次加载条目数
		 */
		public int pageSize = 10;

		/**
		 * 判断是上拉加载，下拉刷新还是网络请求
		 */
		public int isRefreshOrLoad;
		/**
		 * 用来判断是谁需要刷新
		 */
		public int whoGetDatas;

		/**
		 * 存储界面所对应的升序或者降序状态
		 */
		public Map<Integer, Integer> orderFragMap = new HashMap<Integer, Integer>();

		/**
		 * Latest page result per tab. Null means the tab has never loaded: onClick then fetches,
		 * and onFooterRefresh finds nothing to page.
		 */
		public HotelListResult zongHeValue;
		public HotelListResult priceValue;
		public HotelListResult saleNumValue;

		/**
		 * All rows loaded so far for each tab, copied back into mDates when the tab is selected
		 * again.
		 */
		public List<Hotel> zongHeListDatas = new ArrayList<Hotel>();
		public List<Hotel> saleNumListDatas = new ArrayList<Hotel>();
		public List<Hotel> priceListDatas = new ArrayList<Hotel>();

		/**
		 * Files a reply under whoGetDatas, not positionFlag, so it lands in the tab that asked for
		 * it. Refresh (0) and plain load (-1) replace the tab's rows, while load more (1) appends
		 * the new page to both the cache and mDates. Only refresh and load more have a pull
		 * animation to close.
		 */
		public void setValue(HotelListResult value) {
			System.out.println("setValue(TourismResultVlaue value)");
			// A result without a list leaves every cache untouched, including the stored page
			// result, and only ends the pull gesture.
			if (value.getList() != null) {
				System.out.println("value.getList() != null");
				switch (whoGetDatas) {
				case ZONGHE:
					System.out.println("setValue case ZONGHE:");
					zongHeValue = value;
					if (isRefreshOrLoad == 0) {
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (isRefreshOrLoad == 1) {
						zongHeListDatas.addAll(value.getList());
						// Only the new page is appended, since mDates already holds this tab's
						// earlier pages.
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;
				case PRICE:
					priceValue = value;
					if (isRefreshOrLoad == 0) {
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (isRefreshOrLoad == 1) {
						priceListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;
				case SALE_NUM:
					saleNumValue = value;
					if (isRefreshOrLoad == 0) {
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (isRefreshOrLoad == 1) {
						saleNumListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;
				}
			} else {
				completePull();
			}
		}

		public AccessNetworks() {
			super();
			// Every tab starts ascending.
			orderFragMap.put(0, 0);
			orderFragMap.put(1, 0);
			orderFragMap.put(2, 0);
		};

	}

	@SuppressLint("HandlerLeak")
	private Handler listDatasHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("进入handler");
			HotelListResultBeen bean = (HotelListResultBeen) msg.obj;
			accessNetworks.isRunning = false;
			if (bean == null) {
				showToast("连接错误");
				completePull();
			} else if (bean.getR_code().equals("0")) {
				System.out.println("bean.getR_code().equals(0)");
				if (bean.getR_value() != null) {
					System.out.println("bean.getR_value()!= null");
					accessNetworks.setValue(bean.getR_value());
				} else {
					completePull();
				}
			} else {
				// Any other code shows the server's message and closes whichever pull gesture is
				// active, leaving the list unchanged.
				showToast(bean.getR_msg());
				if (accessNetworks.isRefreshOrLoad == 0) {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				if (accessNetworks.isRefreshOrLoad == 1) {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}
	};
}
