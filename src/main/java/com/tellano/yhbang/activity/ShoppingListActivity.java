/*
 * Shows a paged grid of shopping items for the category passed in the launch intent, with three
 * sort tabs (composite, price, sales count) and a popup for choosing the order flag. getDatas
 * posts the category, page number, page size, tab and order flag to the "shopping_list" URL,
 * parses the reply with Gson and hands it to listDatasHandler, which passes a successful page to
 * AccessNetworks.setValue. AccessNetworks holds the shared request state and one cached list per
 * tab, and copies the requesting tab's list into mDates, the list the grid adapter shows. Every
 * caller of getDatas sets pageNo, isRefreshOrLoad and whoGetDatas first, because setValue reads
 * them when the reply arrives.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.StickyGridHeaders.ShoppingType;
import com.tellano.yhbang.adapter.AscDescAdapter;
import com.tellano.yhbang.adapter.ShoppingListAdapter;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.ShoppingListBeen;
import com.tellano.yhbang.bean.ShoppingListResultBeen;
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
 * Hosts the grid and its sort tabs, and reacts to tab clicks, grid item clicks and both pull
 * gestures of the PullToRefreshView.
 */
public class ShoppingListActivity extends BaseActivity implements AdapterView.OnItemClickListener ,
	View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private RelativeLayout rlZongHeOrder,rlPriceOrder,rlSaleNumOrder;
	private TextView tvZongHeOrder, tvPriceOrder,tvSaleNumOrder;
	
	private ShoppingType type;
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private List<MallTuiJianShopping> mDates;
	
	private ShoppingListAdapter listAdapter;
	private final int ZONGHE = 0;
	private final int PRICE = 1;
	private final int SALE_NUM = 2;
	
	private AccessNetworks accessNetworks = new AccessNetworks();
	private ConnectionDetector connectionDetector = null;
	
	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity.
	 * A result code of "0" counts as success. A non-null page with a non-null list goes to
	 * setValue, which ends the pull animation itself. Any other reply only stops the animation
	 * here, and a non-zero code also shows the server message.
	 */
	private Handler listDatasHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("进入handler");
			ShoppingListResultBeen shoppingResurtBeen = (ShoppingListResultBeen)msg.obj;

			if (shoppingResurtBeen.getR_code().equals("0")) {
				System.out.println("bean.getR_code().equals(0)");
				if (shoppingResurtBeen.getR_value()!=null && shoppingResurtBeen.getR_value().getList()!=null) {
					System.out.println("bean.getR_value()!= null");
					accessNetworks.setValue(shoppingResurtBeen.getR_value());
				}else {
					completeOpenSpinner();
				}
			}else {
				showToast(shoppingResurtBeen.getR_msg());
				completeOpenSpinner();
			}
		}
		
		
	};
	
	/**
	 * Ends only the pull animation that the pending request started. When isRefreshOrLoad is -1
	 * (first load, tab switch or order change), no animation is running and nothing is called.
	 */
	private void completeOpenSpinner() {
		if (accessNetworks.isRefreshOrLoad==accessNetworks.NEW_DATAS) {
			mPullToRefreshView.onHeaderRefreshComplete();
		}
		if (accessNetworks.isRefreshOrLoad==accessNetworks.LOAD_DATA) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}
	
	private PopupWindow chooseAscOrDescPop;
	ListView lvCarType;
	AscDescAdapter popListAdapter;
	List<String> ascDescDatas;
	
	/**
	 * The tab currently on screen, one of ZONGHE, PRICE or SALE_NUM. It starts at ZONGHE to match
	 * the first request made in initDate.
	 */
	private int positionFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_list_layout);
		
		// getDatas later reads type.getTypeId(), so the launching intent must carry this extra.
		// initView must run before initDate, because initDate sets the adapter on mGridView.
		type = (ShoppingType)getIntent().getSerializableExtra("ShoppingTypeBeen");
		initView();
		initDate();
		mGridView.setOnItemClickListener(this);
	}
	
	public void initView(){
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.ptrv_activity_shopping_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mGridView = (GridView)findViewById(R.id.gv_shop_list_gridview);
		rlZongHeOrder = (RelativeLayout)findViewById(R.id.rl_activity_shooping_list_layout_zonghe_order);
		rlPriceOrder=  (RelativeLayout)findViewById(R.id.rl_activity_shooping_list_layout_price_order);
		rlSaleNumOrder= (RelativeLayout)findViewById(R.id.rl_activity_shooping_list_layout_xiaoliang_order);
		
		tvZongHeOrder = (TextView)findViewById(R.id.tv_activity_shooping_list_layout_zonghe_order);
		tvPriceOrder = (TextView)findViewById(R.id.tv_activity_shooping_list_layout_price_order);
		tvSaleNumOrder = (TextView)findViewById(R.id.tv_activity_shooping_list_layout_xiangliang_order);
		
		rlZongHeOrder.setOnClickListener(this);
		rlPriceOrder.setOnClickListener(this);
		rlSaleNumOrder.setOnClickListener(this);
		initPopupWindow();
	}
	
	private void initDate(){
		// The adapter wraps mDates itself. Later code therefore clears and refills this same list
		// rather than replacing it.
		mDates = new ArrayList<MallTuiJianShopping>();
		listAdapter = new ShoppingListAdapter(this, mDates);
		mGridView.setAdapter(listAdapter);

		accessNetworks.pageNo = 1;
		// -1 is neither NEW_DATAS nor LOAD_DATA, so setValue takes its plain replace branch and
		// closes no spinner.
		accessNetworks.isRefreshOrLoad = -1;
		accessNetworks.whoGetDatas = ZONGHE;
		getDatas();
		
	}
	
	
	
	/**
	 * isRunning is set before the connectivity check and cleared in each outcome (reply, error, no
	 * network). onClick and the popup ignore input while it is true, so only one request is
	 * pending at a time.
	 */
	public void getDatas(){
		connectionDetector = new ConnectionDetector(this);
		
		accessNetworks.isRunning = true;
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils
			.post()
			.url(UrlUtil.getUrl("shopping_list"))
			.addParams("classId", type.getTypeId())
			.addParams("pageNo", accessNetworks.pageNo+"")
			.addParams("pageSize", accessNetworks.pageSize+"")
			.addParams("order", accessNetworks.whoGetDatas+"")
			.addParams("orderFlag", ""+accessNetworks.orderFragMap.get(accessNetworks.whoGetDatas))
			.build()
			.execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					accessNetworks.isRunning = false;
					System.out.println("response:"+response);
					// This local Type shadows the type field only inside the callback. The request
					// parameters above already read the field.
					Type type = new TypeToken<ShoppingListResultBeen>() {}.getType();
					ShoppingListResultBeen datas = new Gson().fromJson(response, type);
					
					// The parsed result goes through listDatasHandler, so the list and adapter
					// updates run in handleMessage.
					Message message = new Message();
					message.obj = datas;
					listDatasHandler.sendMessage(message);	
				}
				@Override
				public void onError(Call call, Exception e) {
					accessNetworks.isRunning = false;
					showToast("连接错误");
					completeOpenSpinner();
				}
			});
		}else {
			accessNetworks.isRunning = false;
			showToast("您的网络连接已经中断");
			completeOpenSpinner();
		}
		
	}
	
	/**
	 * Switching to a tab that already has a cached page shows that cache without a network call. A
	 * tab with no cache fetches page 1 with its order flag reset to 0. Tapping the price or sales
	 * tab again while it is active opens the order popup; a repeat tap on the composite tab does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		if(!accessNetworks.isRunning){
			switch (v.getId()) {
				case R.id.rl_activity_shooping_list_layout_zonghe_order:
					if (positionFlag != ZONGHE) {
						positionFlag = ZONGHE;
						changeNavTextColor();
						// zongHeValue is the last page stored by setValue. Its presence marks
						// zongHeListDatas as filled.
						if (accessNetworks.zongHeValue!=null) {
							mDates.removeAll(mDates);
							mDates.addAll(accessNetworks.zongHeListDatas);
							listAdapter.notifyDataSetChanged();
						}else {
							accessNetworks.pageNo = 1;
							accessNetworks.isRefreshOrLoad = -1;
							accessNetworks.whoGetDatas = ZONGHE;
							accessNetworks.orderFragMap.put(ZONGHE, 0);
							getDatas();
						}

					}
					
					break;
					
				case R.id.rl_activity_shooping_list_layout_price_order:
					if (positionFlag != PRICE) {
						positionFlag = PRICE;
						changeNavTextColor();
						if (accessNetworks.priceValue!=null) {
							mDates.removeAll(mDates);
							mDates.addAll(accessNetworks.priceListDatas);
							listAdapter.notifyDataSetChanged();
						}else {
							accessNetworks.pageNo = 1;
							accessNetworks.isRefreshOrLoad = -1;
							accessNetworks.whoGetDatas = PRICE;
							accessNetworks.orderFragMap.put(PRICE, 0);
							getDatas();
						}
						
					}else {
						// The popup highlights the order flag already stored for this tab before
						// the user chooses a row.
						chooseAscOrDescPop.showAsDropDown(rlPriceOrder);
						popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(PRICE));
					}
					
					break;
					
				case R.id.rl_activity_shooping_list_layout_xiaoliang_order:
					if (positionFlag != SALE_NUM) {
						positionFlag = SALE_NUM;
						changeNavTextColor();
						if (accessNetworks.saleNumValue!=null) {
							mDates.removeAll(mDates);
							mDates.addAll(accessNetworks.saleNumListDatas);
							listAdapter.notifyDataSetChanged();
						}else {
							accessNetworks.pageNo = 1;
							accessNetworks.isRefreshOrLoad = -1;
							accessNetworks.whoGetDatas = SALE_NUM;
							accessNetworks.orderFragMap.put(SALE_NUM, 0);
							getDatas();
						}
						
					}else {
						chooseAscOrDescPop.showAsDropDown(rlSaleNumOrder);
						popListAdapter.notifySelectedColor(accessNetworks.orderFragMap.get(SALE_NUM));
					}
					
					break;
					
				default:
					break;
			}
		}
	}
	
	/**
	 * Reads the page number and total count from the last page stored for the active tab. With
	 * pageSize 10 and count 25, page 2 gives 20 < 25, so page 3 is requested; on page 3, 30 >= 25,
	 * so "到底了" is shown and the footer closes.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		int pageNo = 0;
		int count = 0;
		int size = accessNetworks.pageSize;
		
		if (positionFlag == ZONGHE) {
			// A tab with no loaded page has nothing to extend. The footer animation must still be
			// ended here, or it keeps spinning.
			if (accessNetworks.zongHeValue == null) {
				mPullToRefreshView.onFooterRefreshComplete();
				return;
			}
			pageNo = accessNetworks.zongHeValue.getPageNo();
			count = accessNetworks.zongHeValue.getCount();
		}
		if (positionFlag == PRICE) {
			if (accessNetworks.priceValue == null) {
				mPullToRefreshView.onFooterRefreshComplete();
				return;
			}
			pageNo = accessNetworks.priceValue.getPageNo();
			count = accessNetworks.priceValue.getCount();
		}
		if (positionFlag == SALE_NUM) {
			if (accessNetworks.saleNumValue == null) {
				mPullToRefreshView.onFooterRefreshComplete();
				return;
			}
			pageNo = accessNetworks.saleNumValue.getPageNo();
			count = accessNetworks.saleNumValue.getCount();
		}
		
		if( (pageNo*size) < count){
			accessNetworks.pageNo = pageNo+1;
			// LOAD_DATA makes setValue append the new page to both the tab cache and mDates
			// instead of replacing them.
			accessNetworks.isRefreshOrLoad = accessNetworks.LOAD_DATA;
			accessNetworks.whoGetDatas = positionFlag;
			getDatas();
		}else {
			Toast.makeText(context, "到底了", Toast.LENGTH_SHORT).show();
			mPullToRefreshView.onFooterRefreshComplete();
		}
		
	}

	/**
	 * Reloads page 1 of the active tab with its current order flag. NEW_DATAS makes setValue
	 * replace the tab cache and mDates, then close the header.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		accessNetworks.pageNo = 1;
		accessNetworks.isRefreshOrLoad = accessNetworks.NEW_DATAS;
		accessNetworks.whoGetDatas = positionFlag;
		getDatas();
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intoMerchantDetalis = new Intent(this, ShoppingDetailsActivity.class);
		// position indexes mDates, which is exactly the list the grid adapter displays.
		intoMerchantDetalis.putExtra("id", mDates.get(position).getId());
		startActivity(intoMerchantDetalis);
	}
	
	/**
	 * Marks the active tab in blue and the other two in grey. The caller must update positionFlag
	 * before calling this.
	 */
	public void changeNavTextColor() {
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
	 * Builds the order popup at one third of the screen width. Its rows are the two order choices,
	 * and the row position becomes the tab's order flag.
	 */
	public void initPopupWindow(){
		
		View chooseTypeView = getLayoutInflater().inflate(R.layout.choose_car_type_pop_layout, null);
		
		int winwodWidth = getWindowManager().getDefaultDisplay().getWidth();
		chooseAscOrDescPop = new PopupWindow(chooseTypeView, winwodWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		chooseAscOrDescPop.setTouchable(true);
		chooseAscOrDescPop.setFocusable(true);
		
		Bitmap bitmap = null;
		// PopupWindow needs a background drawable to close on a touch outside it. An empty
		// BitmapDrawable meets that need without drawing anything.
		chooseAscOrDescPop.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

		lvCarType = (ListView)chooseTypeView.findViewById(R.id.lv_choose_car_type_pop_listview);

		ascDescDatas = new ArrayList<String>();

		ascDescDatas.add("升序");
		ascDescDatas.add("降序");
		
		popListAdapter = new AscDescAdapter(this, ascDescDatas);
		lvCarType.setAdapter(popListAdapter);

		lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				
				// The popup ignores clicks while a request runs. A refetch from page 1 happens
				// only when the chosen row differs from the stored flag. positionFlag holds one
				// value, so at most one of the three branches below runs.
				if(!accessNetworks.isRunning){
									
					popListAdapter.notifySelectedColor(position);
				
					chooseAscOrDescPop.dismiss();
					
					// orderFragMap always has all three keys (see the AccessNetworks constructor),
					// so the unboxing in this comparison does not meet a null.
					if (positionFlag == ZONGHE && accessNetworks.orderFragMap.get(ZONGHE) != position) {
						accessNetworks.orderFragMap.put(ZONGHE, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
					
					if (positionFlag == PRICE && accessNetworks.orderFragMap.get(PRICE) != position) {
						accessNetworks.orderFragMap.put(PRICE, position);
						accessNetworks.pageNo = 1;
						accessNetworks.isRefreshOrLoad = -1;
						accessNetworks.whoGetDatas = positionFlag;
						getDatas();
					}
					
					if (positionFlag == SALE_NUM && accessNetworks.orderFragMap.get(SALE_NUM) != position) {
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
	
	/**
	 * Shared request and cache state for the activity. Its fields are set by the callers of
	 * getDatas and read back in getDatas and setValue.
	 */
	class AccessNetworks{
		public boolean isRunning = false;
		public final int NEW_DATAS = 0;
		public final int LOAD_DATA = 1;
		/**
		 * NEW_DATAS for a pull-down refresh, LOAD_DATA for a pull-up load, and -1 for every other
		 * load.
		 */
		public int isRefreshOrLoad;
		public int pageNo;
		public int pageSize = 10;
		/**
		 * The tab the pending request belongs to. setValue files the reply under this tab, not
		 * under positionFlag.
		 */
		public int whoGetDatas;
		/**
		 * Maps each tab to its order flag. The constructor seeds all three keys with 0 so that get
		 * never returns null.
		 */
		public Map<Integer, Integer> orderFragMap = new HashMap<Integer, Integer>();
		/**
		 * The last page object received for each tab, null until that tab's first success.
		 * onFooterRefresh reads its page number and count for paging.
		 */
		public ShoppingListBeen zongHeValue,priceValue, saleNumValue;
		public List<MallTuiJianShopping> zongHeListDatas = new ArrayList<MallTuiJianShopping>();
		public List<MallTuiJianShopping> saleNumListDatas = new ArrayList<MallTuiJianShopping>();
		public List<MallTuiJianShopping> priceListDatas = new ArrayList<MallTuiJianShopping>();
		
		public AccessNetworks() {
			orderFragMap.put(ZONGHE, 0);
			orderFragMap.put(PRICE, 0);
			orderFragMap.put(SALE_NUM, 0);
		}
		
		/**
		 * Only a non-null list is applied. NEW_DATAS and -1 replace the tab cache and mDates,
		 * while LOAD_DATA appends the page to both. Only the two pull modes end an animation.
		 */
		public void setValue(ShoppingListBeen value) {
			System.out.println("setValue(TourismResultVlaue value)");
			if (value.getList()!=null) {
				System.out.println("value.getList() != null");
				switch (whoGetDatas) {
				case ZONGHE:
					System.out.println("setValue case ZONGHE:");
					zongHeValue = value;
					// For example, a pull-down on the composite tab arrives here with NEW_DATAS.
					// Ten items replace zongHeListDatas and mDates, the adapter refreshes, and the
					// header closes.
					if (isRefreshOrLoad==NEW_DATAS) {
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					}else if (isRefreshOrLoad==LOAD_DATA) {
						zongHeListDatas.addAll(value.getList());
						// Only the new page is appended to mDates, because it already holds this
						// tab's earlier pages.
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					}else {
						zongHeListDatas.removeAll(zongHeListDatas);
						zongHeListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(zongHeListDatas);
						listAdapter.notifyDataSetChanged();
					}
					
					break;
				case PRICE:
					priceValue = value;
					if (isRefreshOrLoad==NEW_DATAS) {
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					}else if (isRefreshOrLoad==LOAD_DATA) {
						priceListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					}else {
						priceListDatas.removeAll(priceListDatas);
						priceListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(priceListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;
					
				case SALE_NUM:
					saleNumValue = value;
					if (isRefreshOrLoad==NEW_DATAS) {
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					}else if (isRefreshOrLoad==LOAD_DATA) {
						saleNumListDatas.addAll(value.getList());
						mDates.addAll(value.getList());
						listAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					}else {
						saleNumListDatas.removeAll(saleNumListDatas);
						saleNumListDatas.addAll(value.getList());
						mDates.removeAll(mDates);
						mDates.addAll(saleNumListDatas);
						listAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		}
	}

}
