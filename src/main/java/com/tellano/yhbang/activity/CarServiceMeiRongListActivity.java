/*
 * Shows a paged list of items for one type passed in by the launching Intent, fetched over HTTP
 * and sortable three ways from a header bar. getDatas sends a GET request carrying the page, the
 * page size, the sort key and an ascending/descending flag. The OkHttp callback parses the JSON
 * with Gson and posts the bean to listDatasHandler, which hands a successful result to
 * AccessNetworks.setValue. AccessNetworks holds the shared request state (page number, sort key,
 * refresh/load mode, busy flag) and keeps a separate cached list and last response for each sort,
 * so switching tabs can show cached rows without a request. Callers must set pageNo,
 * isRefreshOrLoad and whoGetDatas before calling getDatas, because both the request and the
 * routing of its result read them.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.adapter.AscDescAdapter;
import com.tellano.yhbang.adapter.CarServiceMeiRongListAdapter;
import com.tellano.yhbang.bean.CarMeiRongListItemBeen;
import com.tellano.yhbang.bean.CarServiceMeiRongListResultBeen;
import com.tellano.yhbang.bean.CarServiceMeiRongListResultValue;
import com.tellano.yhbang.bean.CarServiceMeiRongResultValue;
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
 * Listens for clicks on the three sort tabs, item clicks on the list, and header and footer pulls;
 * all of these paths reach getDatas through the shared AccessNetworks state.
 */
public class CarServiceMeiRongListActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener
{
	private ListView mList;
	private PullToRefreshView mPullToRefreshView;

	// 更改排序---弹出框
	PopupWindow chooseAscOrDescPop;
	ListView lvCarType;
	AscDescAdapter popListAdapter;
	List<String> ascDescDatas;
	
	// 携带过来的（美容项目）类型
	private CarServiceMeiRongResultValue type;
	// 导航栏上的相关控件
	private RelativeLayout rlZongHeOrder;
	private RelativeLayout rlPriceOrder;
	private RelativeLayout rlSaleNumOrder;
	private TextView tvZongHeOrder;
	private TextView tvPriceOrder;
	private TextView tvSaleNumOrder;

	/**
	 * Tab indices; they are also the "order" request parameter, the keys of orderFragMap, and the
	 * values held by positionFlag and whoGetDatas, so the three must stay 0, 1 and 2.
	 */
	private final int ZONGHE = 0;
	private final int PRICE = 1;
	private final int SALE_NUM = 2;

	/**
	 * Rows shown by the adapter; they are always replaced in place with removeAll/addAll rather
	 * than reassigned, because the adapter was built over this same list instance.
	 */
	private List<CarMeiRongListItemBeen> mDates;
	private CarServiceMeiRongListAdapter listAdapter;

	private AccessNetworks accessNetworks = new AccessNetworks();
	// 记录当前显示的是哪个排序类型
	private int positionFlag = 0;
	
	private ConnectionDetector connectionDetector = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service_meirong_list_layout);
		// Supplies the "type" id sent with every request, and getDatas calls getId on it directly,
		// so the launching Intent must carry this extra.
		type = (CarServiceMeiRongResultValue) getIntent().getSerializableExtra("meirong_type");
		// initView must run first: initDate sets the adapter on mList, and mList is looked up in
		// initView.
		initView();
		initDate();
		mList.setOnItemClickListener(this);
	}

	public void initView()
	{
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_activity_car_service_meirong_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mList = (ListView) findViewById(R.id.slv_activity_car_service_meirong_list_listview);

		rlZongHeOrder = (RelativeLayout) findViewById(R.id.rl_activity_car_service_meirong_list_zonghe_order);
		rlPriceOrder = (RelativeLayout) findViewById(R.id.rl_activity_car_service_meirong_list_price_order);
		rlSaleNumOrder = (RelativeLayout) findViewById(R.id.rl_activity_car_service_meirong_list_xiaoliang_order);
		tvZongHeOrder = (TextView) findViewById(R.id.tv_activity_car_service_meirong_list_zonghe_order);
		tvPriceOrder = (TextView) findViewById(R.id.tv_activity_car_service_meirong_list_price_order);
		tvSaleNumOrder = (TextView) findViewById(R.id.tv_activity_car_service_meirong_list_xiaoliang_order);

		rlZongHeOrder.setOnClickListener(this);
		rlPriceOrder.setOnClickListener(this);
		rlSaleNumOrder.setOnClickListener(this);
		initPopupWindow();
	}

	private void initDate()
	{
		mDates = new ArrayList<CarMeiRongListItemBeen>();
		listAdapter = new CarServiceMeiRongListAdapter(this, mDates);
		mList.setAdapter(listAdapter);
		// The first load asks for page 1 of sort 0 with mode -1, so no spinner is running and
		// setValue replaces the list without calling a completion method.
		accessNetworks.pageNo = 1;
		accessNetworks.isRefreshOrLoad = -1;
		accessNetworks.whoGetDatas = 0;
		getDatas();
	}

	public void getDatas()
	{
		connectionDetector = new ConnectionDetector(this);
		// The busy flag is set before the connectivity check; the success, error and offline paths
		// each clear it again, and while it is true the tab and popup handlers ignore taps.
		accessNetworks.isRunning = true;
		if(connectionDetector.isConnectingToInternet())
		{
			OkHttpUtils.get().url(UrlUtil.getUrl("car_meirong_item_list")).addParams("type", type.getId())
			.addParams("pageNo", "" + accessNetworks.pageNo)
			.addParams("pageSize", "" + accessNetworks.pageSize)
			.addParams("order", accessNetworks.whoGetDatas + "")
			.addParams("orderFlag", accessNetworks.orderFragMap.get(accessNetworks.whoGetDatas) + "")
			.build().execute(new StringCallback()
			{
				@Override
				public void onResponse(String response)
				{
					accessNetworks.isRunning = false;
					System.out.println("response:" + response);
					Type type = new TypeToken<CarServiceMeiRongListResultBeen>(){}.getType();
					CarServiceMeiRongListResultBeen bean = new Gson().fromJson(response, type);
					// The parsed bean goes through a Message to listDatasHandler, which does the
					// list update; that handler was created with the activity, so it runs on the
					// main thread.
					Message msg = new Message();
					msg.obj = bean;
					listDatasHandler.sendMessage(msg);
				}
				@Override
				public void onError(Call call, Exception exception)
				{
					// On failure only the busy flag and any pull spinner are reset; the rows
					// already shown stay as they are.
					showToast("连接错误");
					finishPullRefresh();
				}
			});
		}else
		{
			showToast("您的网络连接已经中断");
			finishPullRefresh();
		}
	}

	private void finishPullRefresh()
	{
		accessNetworks.isRunning = false;
		// Mode 0 is a pull-down refresh and mode 1 a pull-up load; the initial or sort-change load
		// (-1) has no spinner to stop.
		if (accessNetworks.isRefreshOrLoad == 0)
		{
			mPullToRefreshView.onHeaderRefreshComplete();
		}
		if (accessNetworks.isRefreshOrLoad == 1)
		{
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
	
	private Handler listDatasHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			System.out.println("进入handler");
			CarServiceMeiRongListResultBeen bean = (CarServiceMeiRongListResultBeen) msg.obj;
			// An r_code of "0" means success; any other code shows r_msg as a toast and stops
			// whichever spinner is running.
			if (bean.getR_code().equals("0"))
			{
				System.out.println("bean.getR_code().equals(0)");
				// A successful response without a list only stops the spinner; setValue is
				// skipped, so the cached response for that sort is kept.
				if (bean.getR_value() != null && bean.getR_value().getList() != null)
				{
					System.out.println("bean.getR_value()!= null");
					accessNetworks.setValue(bean.getR_value());
				} else
				{
					finishPullRefresh();
				}
			} else
			{
				showToast(bean.getR_msg());
				if (accessNetworks.isRefreshOrLoad == 0)
				{
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				if (accessNetworks.isRefreshOrLoad == 1)
				{
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		};
	};

	@Override
	public void onClick(View v)
	{
		// Taps made while a request is in flight are dropped entirely, so positionFlag and the tab
		// highlight never change while a request is pending.
		if (!accessNetworks.isRunning)
		{
			switch (v.getId())
			{
			case R.id.rl_activity_car_service_meirong_list_zonghe_order: // 综合排序
				// The combined tab has no else branch, so tapping it while it is already active
				// does nothing.
				if (positionFlag != ZONGHE)
				{
					positionFlag = ZONGHE;
					changeNavTextColor();
					// If this sort already holds a response, its cached rows are shown with no
					// request; otherwise page 1 is fetched with the order flag reset to 0.
					if (accessNetworks.zongHeValue != null)
					{
						mDates.removeAll(mDates);
						mDates.addAll(accessNetworks.zongHeListDatas);
						listAdapter.notifyDataSetChanged();
					} else
					{
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = 0;
						accessNetworks.orderFragMap.put(ZONGHE, 0);
						getDatas();
					}
				}
				break;
			case R.id.rl_activity_car_service_meirong_list_price_order: // 价格
				if (positionFlag != PRICE)
				{
					positionFlag = PRICE;
					changeNavTextColor();
					if (accessNetworks.priceValue != null)
					{
						mDates.removeAll(mDates);
						mDates.addAll(accessNetworks.priceListDatas);
						listAdapter.notifyDataSetChanged();
					} else
					{
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = 1;
						accessNetworks.orderFragMap.put(PRICE, 0);
						getDatas();
					}

				} else
				{
					// Tapping the price tab while it is already active opens the asc/desc popup
					// under it and highlights the stored choice instead of reloading.
					chooseAscOrDescPop.showAsDropDown(rlPriceOrder);
					popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(1));
				}
				break;
			case R.id.rl_activity_car_service_meirong_list_xiaoliang_order: // 销量
				if (positionFlag != SALE_NUM)
				{
					positionFlag = SALE_NUM;
					changeNavTextColor();
					if (accessNetworks.saleNumValue != null)
					{
						mDates.removeAll(mDates);
						mDates.addAll(accessNetworks.saleNumListDatas);
						listAdapter.notifyDataSetChanged();
					} else
					{
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = 2;
						accessNetworks.orderFragMap.put(SALE_NUM, 0);
						getDatas();
					}
				} else
				{
					// Same behaviour as the price tab: a second tap opens the popup and marks the
					// stored order for sort 2.
					chooseAscOrDescPop.showAsDropDown(rlSaleNumOrder);
					popListAdapter
							.notifySelectedColor(accessNetworks.orderFragMap.get(2));
				}
				break;
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// When the current tab holds a response, its stored value supplies the page number and
		// the total count; otherwise both stay 0.
		int pageNo = 0;
		int count = 0;
		int size = accessNetworks.pageSize;
		if (positionFlag == ZONGHE && accessNetworks.zongHeValue != null)
		{
			pageNo = accessNetworks.zongHeValue.getPageNo();
			count = accessNetworks.zongHeValue.getCount();
		}

		if (positionFlag == PRICE && accessNetworks.priceValue != null)
		{
			pageNo = accessNetworks.priceValue.getPageNo();
			count = accessNetworks.priceValue.getCount();
		}

		if (positionFlag == SALE_NUM && accessNetworks.saleNumValue != null)
		{
			pageNo = accessNetworks.saleNumValue.getPageNo();
			count = accessNetworks.saleNumValue.getCount();
		}

		// pageNo and count come from the stored response, not from accessNetworks.pageNo. With a
		// page size of 6, pageNo 2 and count 15, 12 < 15, so page 3 is requested; with count 12,
		// the check fails and the "到底了" toast is shown. With no stored response, 0 < 0 is false,
		// so the footer simply completes.
		if (pageNo * size < count)
		{
			accessNetworks.pageNo = pageNo + 1;
			accessNetworks.isRefreshOrLoad = 1;
			accessNetworks.whoGetDatas = positionFlag;
			getDatas();
		} else
		{
			Toast.makeText(context, "到底了", Toast.LENGTH_SHORT).show();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// A pull-down reloads page 1 of the current sort and keeps its asc/desc choice; setValue
		// then replaces that sort's cache.
		accessNetworks.pageNo = 1;
		accessNetworks.isRefreshOrLoad = 0;
		accessNetworks.whoGetDatas = positionFlag;
		getDatas();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intoDetalis = new Intent(context,	CarServiceMeiRongDetalisActivity.class);
		// position indexes mDates directly because the adapter is built over that list; the row's
		// bean becomes the "meirong_item" extra.
		intoDetalis.putExtra("meirong_item", mDates.get(position));
		startActivity(intoDetalis);
	}

	/**
	 * Per-activity request parameters plus one cache per sort, so that each tab keeps its own rows
	 * and paging position.
	 */
	class AccessNetworks
	{
		public boolean isRunning = false;
		// 一页的数目
		public int pageSize = 6;
		/**
		 * Maps each sort index to its chosen popup position (0 ascending, 1 descending); all three
		 * start at 0.
		 */
		public Map<Integer, Integer> orderFragMap;
		public int pageNo;
		// 0:综合排序,1:价格排序,2:销量排序
		public int whoGetDatas;
		// 是刷新还是加载,0:刷新,1:加载
		public int isRefreshOrLoad;
		/**
		 * The last response stored for each sort. A non-null value tells onClick to use the cache
		 * instead of sending a request, and gives onFooterRefresh its page number and count.
		 */
		public CarServiceMeiRongListResultValue zongHeValue;
		public CarServiceMeiRongListResultValue priceValue;
		public CarServiceMeiRongListResultValue saleNumValue;

		public List<CarMeiRongListItemBeen> zongHeListDatas;
		public List<CarMeiRongListItemBeen> saleNumListDatas;
		public List<CarMeiRongListItemBeen> priceListDatas;

		public AccessNetworks()
		{
			orderFragMap = new HashMap<Integer, Integer>();
			zongHeListDatas = new ArrayList<CarMeiRongListItemBeen>();
			saleNumListDatas = new ArrayList<CarMeiRongListItemBeen>();
			priceListDatas = new ArrayList<CarMeiRongListItemBeen>();
			orderFragMap.put(0, 0);
			orderFragMap.put(1, 0);
			orderFragMap.put(2, 0);
		}

		/**
		 * Routes the response by whoGetDatas. Modes 0 and -1 replace both that sort's cache and
		 * mDates with the new page, and mode 1 appends to both; only modes 0 and 1 stop a spinner.
		 * The response is stored in every mode, so later footer checks use its page number.
		 */
		public void setValue(CarServiceMeiRongListResultValue value)
		{
			System.out.println("setValue(TourismResultVlaue value)");
			if (value.getList() != null)
			{
				System.out.println("value.getList() != null");
				switch (whoGetDatas)
				{
				case ZONGHE:
					System.out.println("setValue case ZONGHE:");
					zongHeValue = value;
					if (isRefreshOrLoad == 0)
					{
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else
					{
						if (isRefreshOrLoad == 1)
						{
							// Page rows are appended both to the cache and to mDates in the same
							// order, so switching away and back shows the same rows.
							zongHeListDatas.addAll(value.getList());
							mDates.addAll(value.getList());
							listAdapter.notifyDataSetChanged();
							mPullToRefreshView.onFooterRefreshComplete();
						} else
						{
							// Mode -1 (first load, tab switch or order change) replaces the list
							// like a refresh, but no header spinner is running to complete.
							zongHeListDatas.removeAll(zongHeListDatas);
							zongHeListDatas.addAll(value.getList());
							mDates.removeAll(mDates);
							mDates.addAll(zongHeListDatas);
							listAdapter.notifyDataSetChanged();
						}
					}
					break;
				case PRICE:
					priceValue = value;
					if (isRefreshOrLoad == 0)
					{
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else
					{
						if (isRefreshOrLoad == 1)
						{
							priceListDatas.addAll(value.getList());
							mDates.addAll(value.getList());
							listAdapter.notifyDataSetChanged();
							mPullToRefreshView.onFooterRefreshComplete();
						} else
						{
							priceListDatas.removeAll(priceListDatas);
							priceListDatas.addAll(value.getList());
							mDates.removeAll(mDates);
							mDates.addAll(priceListDatas);
							listAdapter.notifyDataSetChanged();
						}
					}
					break;
				case SALE_NUM:
					saleNumValue = value;
					if (isRefreshOrLoad == 0)
					{
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else
					{
						if (isRefreshOrLoad == 1)
						{
							saleNumListDatas.addAll(value.getList());
							mDates.addAll(value.getList());
							listAdapter.notifyDataSetChanged();
							mPullToRefreshView.onFooterRefreshComplete();
						} else
						{
							saleNumListDatas.removeAll(saleNumListDatas);
							saleNumListDatas.addAll(value.getList());
							mDates.removeAll(mDates);
							mDates.addAll(saleNumListDatas);
							listAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Colours the tab at positionFlag blue and greys the other two; callers run it right after
	 * changing positionFlag.
	 */
	public void changeNavTextColor()
	{
		switch (positionFlag)
		{
		case 0:
			tvZongHeOrder.setTextColor(Color.parseColor("#2c82d9"));
			tvPriceOrder.setTextColor(Color.parseColor("#808080"));
			tvSaleNumOrder.setTextColor(Color.parseColor("#808080"));
			break;
		case 1:
			tvZongHeOrder.setTextColor(Color.parseColor("#808080"));
			tvPriceOrder.setTextColor(Color.parseColor("#2c82d9"));
			tvSaleNumOrder.setTextColor(Color.parseColor("#808080"));
			break;
		case 2:
			tvZongHeOrder.setTextColor(Color.parseColor("#808080"));
			tvPriceOrder.setTextColor((Color.parseColor("#808080")));
			tvSaleNumOrder.setTextColor(Color.parseColor("#2c82d9"));
			break;
		}
	}

	public void initPopupWindow()
	{
		View chooseTypeView = getLayoutInflater().inflate(R.layout.choose_car_type_pop_layout, null);
		// The popup is a third of the display width; for example, 1080 px gives a width of 360.
		int winwodWidth = getWindowManager().getDefaultDisplay().getWidth();
		chooseAscOrDescPop = new PopupWindow(chooseTypeView, winwodWidth / 3,LayoutParams.WRAP_CONTENT, true);
		chooseAscOrDescPop.setTouchable(true);
		chooseAscOrDescPop.setFocusable(true);
		// A background drawable is set because PopupWindow on older platform versions only closes
		// on an outside touch when it has one.
		chooseAscOrDescPop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		lvCarType = (ListView) chooseTypeView.findViewById(R.id.lv_choose_car_type_pop_listview);
		ascDescDatas = new ArrayList<String>();
		ascDescDatas.add("升序");
		ascDescDatas.add("降序");
		popListAdapter = new AscDescAdapter(this, ascDescDatas);
		lvCarType.setAdapter(popListAdapter);
		// 设置点击监听
		lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (!accessNetworks.isRunning)
				{
					// Picking an entry always moves the highlight and closes the popup, even when
					// no request follows.
					popListAdapter.notifySelectedColor(position);
					chooseAscOrDescPop.dismiss();
					// A request is sent only when the chosen position differs from the one stored
					// for the active sort. It restarts at page 1 with mode -1, so that sort's
					// cached list is replaced by the newly ordered rows.
					if (positionFlag == ZONGHE && accessNetworks.orderFragMap.get(ZONGHE) != position)
					{
						accessNetworks.orderFragMap.put(ZONGHE, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
					
					if (positionFlag == PRICE && accessNetworks.orderFragMap.get(PRICE) != position)
					{
						accessNetworks.orderFragMap.put(PRICE, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
					
					if (positionFlag == SALE_NUM && accessNetworks.orderFragMap.get(SALE_NUM) != position)
					{
						accessNetworks.orderFragMap.put(SALE_NUM, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
				}
			}
		});
	}

}
