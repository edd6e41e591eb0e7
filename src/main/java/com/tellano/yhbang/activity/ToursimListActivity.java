/*
 * Shows a paged list of tourism items for the class id passed in the launching intent, sorted by
 * one of three tabs: overall, price or sales. Tab clicks, the ascending/descending popup and the
 * pull-to-refresh header and footer each set the paging fields of the inner AccessNetworks object
 * and then call getDatas. getDatas sends a GET request and passes the parsed JSON to
 * listDatasHandler, which hands it to AccessNetworks.setValue. setValue stores the page in that
 * tab's cache and rebuilds mDates, the list the adapter draws. The isRunning flag blocks new
 * requests from the tabs, the popup and pull gestures until the current one ends.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.AscDescAdapter;
import com.tellano.yhbang.adapter.TourismListAdapter;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.bean.TourismListResultBeen;
import com.tellano.yhbang.bean.TourismResultVlaue;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the click listener for list rows and the three tab headers, and as both refresh
 * listeners of the pull-to-refresh view.
 */
public class ToursimListActivity extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView mList;
	/**
	 * Backing list of listAdapter; it is cleared and refilled in place so the adapter keeps the
	 * same list object.
	 */
	private List<TourismBeen> mDates;
	private TourismListAdapter listAdapter;
	private String tourismId;// 分类id
	private final int ZONGHE = 0;// 综合
	private final int PRICE = 1;// 价钱
	private final int SALE_NUM = 2;// 销量
	private TextView tvZongHeOrder, tvPriceOrder, tvSaleNumOrder;
	private RelativeLayout rlZongHeOrder, rlPriceOrder, rlSaleNumOrder;
	private AccessNetworks accessNetworks = new AccessNetworks();
	/**
	 * Tab currently shown; AccessNetworks.whoGetDatas is the tab a request belongs to, and the two
	 * only differ between a tab click that hits the cache and the next request.
	 */
	private int positionFlag = 0;// 标志0:综合 1:价格 2：销量
	private PullToRefreshView mPullToRefreshView;
	private ConnectionDetector connectionDetector = null;
	/**
	 * Only shown by a second click on the already active price or sales tab; its row position
	 * becomes that tab's order flag.
	 */
	PopupWindow chooseAscOrDescPop;
	ListView lvCarType;
	List<String> ascDescDatas;
	AscDescAdapter popListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toursim_list_layout);
		// Read with this exact key and sent as the classId parameter of every request.
		tourismId = getIntent().getStringExtra("toruismId");
		// initView must run first: initDate sets the adapter on mList and may start a request
		// whose failure path touches mPullToRefreshView.
		initView();
		initDate();
		mList.setOnItemClickListener(this);
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_activity_tourism_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mList = (ListView) findViewById(R.id.ll_activity_toursim_list_listview);
		rlZongHeOrder = (RelativeLayout) findViewById(R.id.rl_activity_toursim_list_layout_zonghe_order);
		rlPriceOrder = (RelativeLayout) findViewById(R.id.rl_activity_toursim_list_layout_price_order);
		rlSaleNumOrder = (RelativeLayout) findViewById(R.id.rl_activity_toursim_list_layout_xiaoliang_order);
		tvZongHeOrder = (TextView) findViewById(R.id.tv_activity_toursim_list_layout_zonghe_order);
		tvPriceOrder = (TextView) findViewById(R.id.tv_activity_toursim_list_layout_price_order);
		tvSaleNumOrder = (TextView) findViewById(R.id.tv_activity_toursim_list_layout_xiaoliang_order);
		rlZongHeOrder.setOnClickListener(this);
		rlPriceOrder.setOnClickListener(this);
		rlSaleNumOrder.setOnClickListener(this);
		initPopupWindow();
	}

	private void initDate() {
		mDates = new ArrayList<TourismBeen>();
		listAdapter = new TourismListAdapter(this, mDates);
		mList.setAdapter(listAdapter);
		accessNetworks.pageNo = 1;
		// -1 marks a plain load, so setValue and the error paths finish neither the header nor the
		// footer animation.
		accessNetworks.isRefreshOrLoad = -1;
		accessNetworks.whoGetDatas = ZONGHE;
		getDatas();
	}

	public void getDatas() {
		// A new detector is built on each call; the network state is checked again for every
		// request.
		connectionDetector = new ConnectionDetector(this);
		// Set before the connectivity check; both failure branches below clear it so the screen
		// does not stay locked.
		accessNetworks.isRunning = true;
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils
					.get()
					.url(UrlUtil.getUrl("tourism_list_by_id"))
					.addParams("pageNo", accessNetworks.pageNo + "")
					.addParams("pageSize", accessNetworks.pageSize + "")
					.addParams("classId", tourismId)
					.addParams("order", accessNetworks.whoGetDatas + "")
					.addParams(
							"orderFlag",
							String.valueOf(accessNetworks.orderFragMap.get(
									accessNetworks.whoGetDatas)) + "")
					.build().execute(new StringCallback() {

						@Override
						public void onResponse(String response) {
							System.out.println("response:" + response);
							// TypeToken gives Gson the full target type for parsing the whole
							// response envelope.
							Type type = new TypeToken<TourismListResultBeen>() {
							}.getType();
							TourismListResultBeen bean = new Gson().fromJson(
									response, type);
							// Results go through listDatasHandler, which clears isRunning and
							// applies the data.
							Message msg = new Message();
							msg.obj = bean;
							listDatasHandler.sendMessage(msg);
						}

						@Override
						public void onError(Call call, Exception e) {
							// Same cleanup as the offline branch: unlock, stop whichever pull
							// animation this request started, then toast.
							accessNetworks.isRunning = false;
							if (accessNetworks.isRefreshOrLoad == 0) {
								mPullToRefreshView.onHeaderRefreshComplete();
							}
							if (accessNetworks.isRefreshOrLoad == 1) {
								mPullToRefreshView.onFooterRefreshComplete();
							}
							ToursimListActivity.this.showToast("连接错误"); 
						}
					});
		} else {
			accessNetworks.isRunning = false;
			if (accessNetworks.isRefreshOrLoad == 0) {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
			if (accessNetworks.isRefreshOrLoad == 1) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
			ToursimListActivity.this.showToast("您的网络连接已经中断"); 
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while a request is pending, so a tab switch cannot change whoGetDatas
		// under it.
		if(accessNetworks.isRunning){
			return;
		}
		switch (v.getId()) {
		case R.id.rl_activity_toursim_list_layout_zonghe_order:
			if (positionFlag != ZONGHE) {
				positionFlag = ZONGHE;
				changeNavTextColor();
				// A tab fetched before is shown from its cache with no request; the cached rows
				// carry whatever order flag that tab last used.
				if (accessNetworks.zongHeValue != null) {
					// removeAll with the list itself empties it.
					mDates.removeAll(mDates);
					mDates.addAll(accessNetworks.zongHeListDatas);
					listAdapter.notifyDataSetChanged();
				} else {
					accessNetworks.pageNo = 1;
					accessNetworks.isRefreshOrLoad = -1;
					accessNetworks.whoGetDatas = ZONGHE;
					// The first fetch of a tab always starts with order flag 0.
					accessNetworks.orderFragMap.put(ZONGHE, 0);// 传过去
					getDatas();
				}
			}
			break;
		case R.id.rl_activity_toursim_list_layout_price_order:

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
					accessNetworks.orderFragMap.put(PRICE, 0);// 传过去
					getDatas();
				}
			}else{//弹出pop
				chooseAscOrDescPop.showAsDropDown(rlPriceOrder);
				// Highlights the row that matches the tab's current order flag.
				popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(PRICE));
			}
			break;
		case R.id.rl_activity_toursim_list_layout_xiaoliang_order:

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
					accessNetworks.orderFragMap.put(SALE_NUM, 0);// 传过去
					getDatas();
				}
			}else{//弹出pop
				chooseAscOrDescPop.showAsDropDown(rlSaleNumOrder);
				popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(SALE_NUM));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent(ToursimListActivity.this,
				TourismServiceDetalisActivity.class);
		// The tapped row's item is passed whole to the detail screen under "tourism".
		in.putExtra("tourism", mDates.get(position));
		startActivity(in);
	}


	/**
	 * 设置是哪个标题被选中
	 */
	public void changeNavTextColor() {
		// The selected tab's text turns blue and the other two turn grey.
		switch (positionFlag) {// 标志0:综合 1:价格 2：销量
		case ZONGHE:
			tvZongHeOrder.setTextColor(Color.parseColor("#2c82d9"));// 蓝色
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

	public void initPopupWindow() {
		View chooseTypeView = getLayoutInflater().inflate(
				R.layout.choose_car_type_pop_layout, null);
		// Popup width is a third of the display width, e.g. 1080 px gives 360 px.
		int winwodWidth = getWindowManager().getDefaultDisplay().getWidth();
		chooseAscOrDescPop = new PopupWindow(chooseTypeView, winwodWidth / 3,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		chooseAscOrDescPop.setTouchable(true);
		chooseAscOrDescPop.setFocusable(true);
		// An empty bitmap drawable gives the focusable popup a non-null background, which
		// PopupWindow needs to close on outside touches.
		chooseAscOrDescPop.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		lvCarType = (ListView) chooseTypeView
				.findViewById(R.id.lv_choose_car_type_pop_listview);
		ascDescDatas = new ArrayList<String>();
		ascDescDatas.add("升序");
		ascDescDatas.add("降序");
		popListAdapter = new AscDescAdapter(this, ascDescDatas);
		lvCarType.setAdapter(popListAdapter);
		lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choices are ignored while a request runs; the popup stays open.
				if (accessNetworks.isRunning) {
					return;
				}
				// Highlights the chosen row at once, before any request.
				popListAdapter.notifySelectedColor(position);
				chooseAscOrDescPop.dismiss();
				// The Integer from the map is unboxed for this comparison, so it is numeric;
				// picking the flag already in use sends no request. Example: price tab with flag
				// 0, choosing row 1 stores 1 and reloads page 1 with order=1 and orderFlag=1.
				if (positionFlag == ZONGHE&&accessNetworks.orderFragMap.get(ZONGHE)!=position ) {
					accessNetworks.orderFragMap.put(ZONGHE, position);
					accessNetworks.pageNo = 1;
					accessNetworks.isRefreshOrLoad = -1;
					accessNetworks.whoGetDatas = positionFlag;
					getDatas();
				}
				if (positionFlag == PRICE&&accessNetworks.orderFragMap.get(PRICE)!=position) {
					accessNetworks.orderFragMap.put(PRICE, position);
					accessNetworks.pageNo = 1;
					accessNetworks.isRefreshOrLoad = -1;
					accessNetworks.whoGetDatas = positionFlag;
					getDatas();
				}
				
				if (positionFlag == SALE_NUM&&accessNetworks.orderFragMap.get(SALE_NUM)!=position) {
					accessNetworks.orderFragMap.put(SALE_NUM, position);
					accessNetworks.pageNo = 1;
					accessNetworks.isRefreshOrLoad = -1;
					accessNetworks.whoGetDatas = positionFlag;
					getDatas();
				}
				
			}

		});
	}

	/**
	 * 上拉加载的Listener
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Last response of the shown tab; null means that tab has not loaded yet, so there is no
		// page count to extend.
		TourismResultVlaue current = positionFlag == ZONGHE ? accessNetworks.zongHeValue
				: positionFlag == PRICE ? accessNetworks.priceValue : accessNetworks.saleNumValue;
		if (accessNetworks.isRunning || current == null) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// Paging uses the pageNo and count from the server's last response, not
		// accessNetworks.pageNo.
		int pageNo = 0, count = 0;
		int size = accessNetworks.pageSize;
		if (positionFlag == ZONGHE) {
			pageNo = accessNetworks.zongHeValue.getPageNo();
			count = accessNetworks.zongHeValue.getCount();
		}

		if (positionFlag == PRICE) {
			pageNo = accessNetworks.priceValue.getPageNo();
			count = accessNetworks.priceValue.getCount();
		}
		if (positionFlag == SALE_NUM) {
			pageNo = accessNetworks.saleNumValue.getPageNo();
			count = accessNetworks.saleNumValue.getCount();
		}
		// More rows remain while loaded pages times page size is below the total. Example: pageNo
		// 2, size 6, count 15: 12 < 15, so page 3 is requested; with count 12 the footer closes
		// instead.
		if (pageNo * size < count) {
			accessNetworks.pageNo = pageNo + 1;
			accessNetworks.isRefreshOrLoad = 1;
			accessNetworks.whoGetDatas = positionFlag;
			getDatas();

		} else {
			// Tells the user the end of the list is reached.
			Toast.makeText(context, "到底了", Toast.LENGTH_SHORT).show();
			mPullToRefreshView.onFooterRefreshComplete();
		}

	}

	/**
	 * 下拉刷新的的Listener
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (accessNetworks.isRunning) {
			mPullToRefreshView.onHeaderRefreshComplete();
			return;
		}
		// A pull-down always reloads page 1 of the shown tab with its current order flag.
		accessNetworks.pageNo = 1;
		accessNetworks.isRefreshOrLoad = 0;
		accessNetworks.whoGetDatas = positionFlag;
		getDatas();

	}

	/**
	 * Created while the activity is constructed, so the Handler uses that thread's looper and
	 * handleMessage runs there.
	 */
	private Handler listDatasHandler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("进入handler");
			// Cleared first, so a failed or empty result also unlocks clicks and pulls.
			accessNetworks.isRunning = false;
			TourismListResultBeen bean = (TourismListResultBeen) msg.obj;
			// r_code "0" means success; any other code shows r_msg from the server.
			if (bean.getR_code().equals("0")) {
				System.out.println("bean.getR_code().equals(0)");
				// A null r_value on success changes nothing.
				if (bean.getR_value() != null) {
					System.out.println("bean.getR_value()!= null");
					accessNetworks.setValue(bean.getR_value());
				}

			} else {// 不带数据异常
				ToursimListActivity.this.showToast(bean.getR_msg());
				
				// Only error responses finish the pull animation here; on success setValue
				// finishes it.
				if(accessNetworks.isRefreshOrLoad==0){
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				if(accessNetworks.isRefreshOrLoad==1){
					mPullToRefreshView.onFooterRefreshComplete();
				}

			}
		}

	};

	/**
	 * @ClassName: AccessNetworks
	 * @Description: 列表三种排序的数据 综合(0)价格(1)销量(2)
	 */

	class AccessNetworks {
		/**
		 * Tab of the pending request; setValue chooses which cache to fill from it.
		 */
		public int whoGetDatas;// 0 1 2
		/**
		 * -1 = first load, tab switch or order change; 0 = pull-down refresh; 1 = pull-up load
		 * more.
		 */
		public int isRefreshOrLoad;// 是否刷新list
		/**
		 * Page requested next, starting at 1.
		 */
		public int pageNo;// 要取的数据
		/**
		 * Rows per page; also used in onFooterRefresh to decide whether more pages exist.
		 */
		public int pageSize=6;
		/**
		 * Set before each request and cleared when it ends. Tab clicks and popup choices return
		 * early while it is true, so whoGetDatas cannot change under a pending request.
		 */
		public boolean isRunning = false; // 是否正在刷新
		/**
		 * Last response per tab, null until that tab loads once; onClick treats non-null as a
		 * cache hit, and onFooterRefresh reads pageNo and count from it.
		 */
		public TourismResultVlaue zongHeValue;
		public TourismResultVlaue priceValue;
		public TourismResultVlaue saleNumValue;
		/**
		 * Order flag per tab, keyed by tab constant; the value is the popup row index.
		 */
		public Map<Integer, Integer> orderFragMap = new HashMap<Integer, Integer>();
		/**
		 * Every row loaded so far for each tab, copied into mDates when that tab is shown again.
		 */
		public List<TourismBeen> zongHeListDatas = new ArrayList<TourismBeen>();
		public List<TourismBeen> saleNumListDatas = new ArrayList<TourismBeen>();
		public List<TourismBeen> priceListDatas = new ArrayList<TourismBeen>();

		/**
		 * Fills all three keys so later get calls never return null and unboxing cannot fail.
		 */
		public AccessNetworks() {
			orderFragMap.put(ZONGHE, 0);
			orderFragMap.put(PRICE, 0);
			orderFragMap.put(SALE_NUM, 0);
		}

		/**
		 * Applies one parsed page to the cache of whoGetDatas and to mDates; a response with a
		 * null list stores nothing.
		 */
		public void setValue(TourismResultVlaue value) {
			System.out.println("setValue(TourismResultVlaue value)");
			if (value.getList() != null) {
				System.out.println("value.getList() != null");
				switch (whoGetDatas) {
				case ZONGHE:
					System.out.println("setValue case ZONGHE:");
					zongHeValue = value;
					// Refresh replaces the tab cache with page 1, copies it to the screen and
					// closes the header.
					if (isRefreshOrLoad == 0) {// 刷新
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();// 改为正常状态
					} else if (isRefreshOrLoad == 1) {// 加载更多
						zongHeListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();// 改为正常状态
					} else {// 正常情况
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
					}

					break;
				case PRICE:

					// Same three modes as the overall tab, applied to the price cache.
					priceValue = value;
					if (isRefreshOrLoad == 0) {
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();// 改为正常状态
					} else if (isRefreshOrLoad == 1) {
						priceListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();// 改为正常状态
					} else {
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;

				case SALE_NUM:

					// Same three modes again, applied to the sales cache.
					saleNumValue = value;
					if (isRefreshOrLoad == 0) {
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();// 改为正常状态
					} else if (isRefreshOrLoad == 1) {
						saleNumListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();// 改为正常状态
					} else {
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;
				}
			}

		}
	}

}
