/*
 * Builds the mall tab screen: a banner carousel, four horizontally laid-out grids (themes, two
 * product lists and a fashion list) and a lottery icon. initView inflates the layout into the view
 * field and binds the fixed widgets, so it must run before initData. initData then fires five
 * independent GET requests. Each callback parses the JSON with Gson and passes the result in a
 * Message with what 100 to its own Handler, which fills a list and builds that section's grid.
 * Item taps open detail activities, and pull-to-refresh only closes its spinner after one second.
 */
package com.tellano.yhbang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.BaseActivity;
import com.tellano.yhbang.activity.LotteryActivity;
import com.tellano.yhbang.activity.MallThemeCateringActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.adapter.MallHorzontolFourAdapter;
import com.tellano.yhbang.adapter.MallHorzontolOneAdapter;
import com.tellano.yhbang.adapter.MallHorzontolThreeAdapter;
import com.tellano.yhbang.adapter.MallHorzontolTwoAdapter;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.LunBoTu;
import com.tellano.yhbang.bean.LunBoTuBean;
import com.tellano.yhbang.bean.MallMenuTreeBean;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.MallTuiJianShoppingBean;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.CircleFlowIndicator;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.diyview.PullToRefreshView.OnFooterRefreshListener;
import com.tellano.yhbang.diyview.PullToRefreshView.OnHeaderRefreshListener;
import com.tellano.yhbang.diyview.ViewFlow;
import com.tellano.yhbang.model.MallHorzontolFourModel;
import com.tellano.yhbang.model.MallHorzontolOneModel;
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
 * @title：商城MallFrag.java
 */
public class MallFrag extends MyBaseFragment implements OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener
{

	/**
	 * Both the header and footer listeners point at this fragment, and setCanLoad(false) is
	 * applied to it in initView.
	 */
	PullToRefreshView mPullToRefreshView;
	private int[] urlsForNet =
	{ R.drawable.guanggao1, R.drawable.guanggao2, R.drawable.guanggao3, R.drawable.guanggao4, R.drawable.guanggao5,
			R.drawable.guanggao6,R.drawable.guanggao7,R.drawable.guanggao8 }; // 本地URL
	/**
	 * Root view inflated in initView; every Handler passes it to the grid builders to find their
	 * GridViews, so it must be set before any response is handled.
	 */
	View view;
	private ViewFlow viewFlow;
	/**
	 * Created on the first non-empty banner response and then only notified, because it holds
	 * lunBoList by reference rather than a copy.
	 */
	private CirculateAdapter lunbotuAdapter;// 轮播图适配器
	private CircleFlowIndicator CFIndic; // 自定义圆点
	// 菜单
	private ImageView ib_lucky_mall;// 抽奖图标
	private TextView tvLunBoNoData;// 轮播图无数据
	private FrameLayout flLunBoTu; // 轮播图
	
	// 一级横向gridview菜单
	private GridView hGridViewOne;
	private MallHorzontolOneAdapter hGridViewOneAdapter;
	// 二级横向gridview菜单
	private GridView hGridViewTwo; 
	private MallHorzontolTwoAdapter hGridViewTwoAdapter;
	// 三级横向gridview菜单
	private GridView hGridViewThree;
	private MallHorzontolThreeAdapter hGridViewThreeAdapter; 
	// 四级横向gridview菜单
	private GridView hGridViewFour; 
	private MallHorzontolFourAdapter hGridViewFourAdapter;
	
	/**
	 * The theme icons map to the first six theme-tree entries by index, and this array length sets
	 * the most theme cells that are built.
	 */
	private int[] themeIdArr =
	{ R.drawable.mall_beverage_delicious,R.drawable.mall_life_supermarket,R.drawable.mall_fashion_shopping,R.drawable.mall_modern_industry,R.drawable.mall_modern_agriculture,R.drawable.mall_furnishing};
	private String[] themeNameArr =
	{ "餐饮美食", "生活超市", "时尚购物","现代工业","现代农业","时尚家居" };
	/**
	 * Rebuilt from scratch on each theme response; the icon and label pairs are handed to
	 * MallHorzontolOneAdapter.
	 */
	private List<MallHorzontolOneModel> dataOne;
	//模块四：时尚热销
	private List<MallHorzontolFourModel> dataFour;
	
	@Override
	public View initView(Context context)
	{
		// Inflated with a null parent; the returned root is also kept in the view field for later
		// findViewById calls from the Handlers.
		view = View.inflate(context, R.layout.fragment_mall, null);
		// 控件初始化
		ib_lucky_mall = (ImageView) view.findViewById(R.id.ib_lucky_mall);
		// The icon shows on the mall tab; its click opens the prize wheel.
		ib_lucky_mall.setVisibility(View.VISIBLE);
		ib_lucky_mall.setOnClickListener(this);
		ib_lucky_mall.setFocusable(true);
		
		// The header and footer callbacks both route to onHeaderRefresh and onFooterRefresh below,
		// which reload nothing.
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mall_frag_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setCanLoad(false);
		
		tvLunBoNoData = (TextView) view.findViewById(R.id.tv_mall_lunbotu_no_data);
		// The starting state shows the banner frame and hides the no-data label until a banner
		// response says otherwise.
		tvLunBoNoData.setVisibility(View.GONE);
		// 初始化轮播图
		flLunBoTu = (FrameLayout) view.findViewById(R.id.mall_framelayout);
		flLunBoTu.setVisibility(View.VISIBLE);
		viewFlow = (ViewFlow) view.findViewById(R.id.mall_viewflow);
		CFIndic = (CircleFlowIndicator) view.findViewById(R.id.mall_viewflowindic);
		
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Only the lottery icon is registered with this listener, so the switch has a single case.
		int id = v.getId();
		switch (id)
		{
		// 点击抽奖图标
		case R.id.ib_lucky_mall:
			LotteryActivity.startActivity(getActivity());
			break;
		}
	}

	@Override
	public void initData()
	{
		// The five requests start in this order, but their responses can arrive in any order; each
		// Handler touches only its own section's views and list, so the order does not matter.
		getGuangGao();
		getThemeData();
		getReTuiData();
		getShengHuoChaoShiData();
		getShiShangReXiaoData();
	}

	// 初始化轮播图
	private void initCircleView(View headView)
	{
		// Visibility is reset here because an earlier empty banner response may have hidden the
		// frame and shown the no-data label.
		tvLunBoNoData.setVisibility(View.GONE);
		flLunBoTu.setVisibility(View.VISIBLE);
		CFIndic.setFillColor(Color.rgb(1, 152, 255));
		CFIndic.setStrokeColor(Color.rgb(137, 137, 137));
		viewFlow.setFlowIndicator(CFIndic);
		// The carousel advances every 2000 ms once the timer starts.
		viewFlow.setTimeSpan(2000);
		viewFlow.startAutoFlowTimer();
		viewFlow.setFocusable(true);
		// The adapter shares lunBoList, which the Handler has already refilled in place, so a
		// later call only needs notifyDataSetChanged.
		if (lunbotuAdapter == null)
		{
			lunbotuAdapter = new CirculateAdapter(lunBoList);
			viewFlow.setAdapter(lunbotuAdapter);
		} else
		{
			lunbotuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Caches the single ImageView of circulate_item so that recycled views skip findViewById.
	 */
	private class CirculateViewHolder
	{
		ImageView img_photo;
	}

	/**
	 * Banner adapter backed directly by the list it is given; getCount is the list size, so
	 * positions passed in stay below that size.
	 */
	private class CirculateAdapter extends BaseAdapter
	{
		List<LunBoTu> urls;

		public CirculateAdapter(List<LunBoTu> urls)
		{
			this.urls = urls;
		}

		@Override
		public int getCount()
		{
			return urls.size();
		}

		@Override
		public Object getItem(int position)
		{
			// The modulo wraps the position onto the list, e.g. with 3 banners position 4 maps to
			// index 1; for positions below the size it returns the same index.
			return urls.get(position % urls.size());
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView reuses its tagged holder, and a null one inflates
			// circulate_item and tags a new holder.
			int i = position % urls.size();
			CirculateViewHolder holder = null;
			if (convertView == null)
			{
				holder = new CirculateViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.circulate_item, null);
				holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
				convertView.setTag(holder);
			} else
			{
				holder = (CirculateViewHolder) convertView.getTag();
			}
			ImageView imageView = holder.img_photo;
			// 加载网络图片
			String url = UrlUtil.getOnlyUrl("address") + urls.get(position).getImageurl().substring(1);
			System.out.println("mall-lunbo-url:"+url);
			PicasooUtil.setpicBackground(getActivity(), url, R.drawable.guanggao1, imageView);

			imageView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

				}
			});
			return convertView;
		}
	}

	// ---------------------------轮播图-------------------------------------------
	private ConnectionDetector connectionDetector = null;
	//轮播图
	private List<LunBoTu> lunBoList = new ArrayList<LunBoTu>();
	//轮播图
	private Handler handlerGuangGao = new Handler()
	{

		// The getActivity() check drops responses that arrive after the fragment has detached.
		// Only r_code "0" changes the screen: a non-empty list replaces the banners and restarts
		// the carousel, and a null or empty list shows the no-data label. Any other code leaves
		// the view as it was.
		public void handleMessage(android.os.Message responseMsg)
		{
			if (responseMsg.what == 100 && getActivity() != null)
			{
				LunBoTuBean response = (LunBoTuBean) responseMsg.obj;
				if (response.getR_code().equals("0"))
				{
					if(response.getR_value()!=null && response.getR_value().size()>0)
					{
						// removeAll with the list itself empties it, keeping the same list object
						// the adapter holds.
						lunBoList.removeAll(lunBoList);
						lunBoList.addAll(response.getR_value());
						initCircleView(view);
					}else
					{
						tvLunBoNoData.setVisibility(View.VISIBLE);
						flLunBoTu.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	// 获取轮播图广告
	public void getGuangGao()
	{
		// A fresh detector is built on every request; when it reports no connection, a toast is
		// shown and no request is sent.
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet())
		{
			// Requests banners with location "2" and the cityId of GlobalApplication's current
			// location, so a city change needs a new call (see changeCity).
			OkHttpUtils.get()
					.url(UrlUtil.getUrl("lun_bo_tu"))
					.addParams("location","2")
					.addParams("cityId",GlobalApplication.getMyLocation().getId()+"")
					.build()
					.execute(new StringCallback()
					{

						@Override
						public void onResponse(String response)
						{
							Gson gson = new Gson();
							Type type = new TypeToken<LunBoTuBean>() {}.getType();
							// The parsed bean travels as Message.obj with what 100, the only code
							// handlerGuangGao acts on.
							LunBoTuBean bean = gson.fromJson(response, type);
							Message responseMsg = new Message();
							responseMsg.what = 100;
							responseMsg.obj = bean;
							handlerGuangGao.sendMessage(responseMsg);
						}

						@Override
						public void onError(Call arg0, Exception arg1)
						{
							// A failed request only shows a toast; the banner keeps whatever it
							// last showed.
							Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
						}
					});
		} else
		{
			Toast.makeText(getActivity(), "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	// ----------------------------------------主题----------------------------
	List<MallMenuTreeBean> treeBeanList = new ArrayList<MallMenuTreeBean>();
	private Handler mThemeHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 100 && getActivity() != null)
			{
				// The whole list is replaced on each response; the cast trusts that msg.obj holds
				// what getThemeData sent.
				treeBeanList.removeAll(treeBeanList);
				treeBeanList.addAll((List<MallMenuTreeBean>) msg.obj);
				initHorzontalGridOne(view); // 生成动态横行gridview
			}
		};
	};

	/**
	 * 获取主题
	 */
	public void getThemeData()
	{
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet())
		{
			OkHttpUtils.get().url(UrlUtil.getUrl("mall_type_tree")).build().execute(new StringCallback()
			{

				@Override
				public void onResponse(String response)
				{
					System.out.println("获取主题结果：" + response);
					Gson gson = new Gson();
					// An anonymous TypeToken subclass is needed because
					// List<MallMenuTreeBean>.class cannot carry the element type through erasure.
					Type type = new TypeToken<List<MallMenuTreeBean>>() {
					}.getType();
					List<MallMenuTreeBean> bean = gson.fromJson(response, type);
					Message msg = new Message();
					msg.what = 100;
					msg.obj = bean;
					mThemeHandler.sendMessage(msg);
				}

				@Override
				public void onError(Call arg0, Exception arg1)
				{
					Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
				}

			});
		} else
		{
			((BaseActivity) getActivity()).showToast("您的网络连接已经中断");
		}
	}
	
	
	/**
	 * @desp:初始化横向gridview--主题
	 */
	public void initHorzontalGridOne(View view)
	{
		// Cells are capped by both themeIdArr and the tree size, e.g. a tree of 4 entries gives 4
		// cells with the first 4 icons, and a tree of 9 gives 6.
		dataOne = new ArrayList<MallHorzontolOneModel>();
		for (int i = 0; i < themeIdArr.length && i < treeBeanList.size(); i++)
		{
			// Labels come from the theme tree by index, so only as many cells are built as the
			// tree has entries, up to the length of themeIdArr (six).
			dataOne.add(new MallHorzontolOneModel(themeIdArr[i], treeBeanList.get(i).getName()));
		}
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int widthScreen = display.getWidth();
		// Each cell is a quarter of the screen width. On a 1080 px screen that is 270 px, and 6
		// cells make a grid 1620 px wide, wider than the screen.
		int width = widthScreen / 4;
		hGridViewOne = (GridView) view.findViewById(R.id.m_h_g_one);
		LayoutParams params = new LinearLayout.LayoutParams(dataOne.size() * width, LayoutParams.WRAP_CONTENT);
		hGridViewOne.setLayoutParams(params);
		hGridViewOne.setColumnWidth(width);
		hGridViewOne.setStretchMode(GridView.NO_STRETCH);
		// One column per item puts all cells in a single row; together with NO_STRETCH this keeps
		// every column at exactly the computed width.
		hGridViewOne.setNumColumns(dataOne.size());
		hGridViewOneAdapter = new MallHorzontolOneAdapter(getActivity(), dataOne);
		hGridViewOneAdapter.notifyDataSetChanged();
		hGridViewOne.setAdapter(hGridViewOneAdapter);
		// The listener must be attached after hGridViewOne is looked up above, since it uses that
		// field.
		setThemeOnClickListener();
	}

	/**
	 * @desp:设置主题点击事件
	 */
	public void setThemeOnClickListener()
	{
		hGridViewOne.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intentToCanYin = new Intent(getActivity(), MallThemeCateringActivity.class);
				// The tapped position indexes treeBeanList directly, which holds because dataOne
				// was built from its leading entries in the same order. The bean goes as the
				// "theme" extra.
				intentToCanYin.putExtra("theme", treeBeanList.get(position));
				getActivity().startActivity(intentToCanYin);
			}
		});
	}

	
	//-----------------------------热推餐饮--------------------------------
	private List<MallTuiJianShopping> reTuiCanYinDatas = new ArrayList<MallTuiJianShopping>();
	private Handler handlerReTuiCanYin = new Handler()
	{

		public void handleMessage(android.os.Message responseMsg)
		{
			if (responseMsg.what == 100 && getActivity() != null)
			{
				MallTuiJianShoppingBean response = (MallTuiJianShoppingBean) responseMsg.obj;
				if (response.getR_code().equals("0"))
				{
					reTuiCanYinDatas.addAll(response.getR_value());
					// The grid must be built first: initTwoOnClickListener uses the hGridViewTwo
					// field that initHorzontalGridTwo assigns.
					initHorzontalGridTwo(view);
					initTwoOnClickListener();
				}
			}
		}
	};

	public void getReTuiData()
	{
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet())
		{
			OkHttpUtils.get().url(UrlUtil.getUrl("retui_canyin")).build().execute(new StringCallback() {

				@Override
				public void onResponse(String response)
				{
					System.out.println("热推餐饮response:"+response);
					Gson gson = new Gson();
					Type type = new TypeToken<MallTuiJianShoppingBean>() {
					}.getType();
					MallTuiJianShoppingBean bean = gson.fromJson(response, type);
					Message responseMsg = new Message();
					responseMsg.what = 100;
					responseMsg.obj = bean;
					handlerReTuiCanYin.sendMessage(responseMsg);
				}

				@Override
				public void onError(Call arg0, Exception arg1)
				{
					Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
				}
			});
		} else
		{
			Toast.makeText(getActivity(), "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
		}
	}

	public void initHorzontalGridTwo(View view)
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int widthScreen = display.getWidth();
		// Three cells per screen width, e.g. 1080 px gives 360 px cells, and 5 items make an 1800
		// px single-row grid.
		int width = widthScreen / 3;
		hGridViewTwo = (GridView) view.findViewById(R.id.m_h_g_two);
		LayoutParams params = new LinearLayout.LayoutParams(reTuiCanYinDatas.size() * width, LayoutParams.WRAP_CONTENT);
		hGridViewTwo.setLayoutParams(params);
		hGridViewTwo.setColumnWidth(width);
		hGridViewTwo.setStretchMode(GridView.NO_STRETCH);
		hGridViewTwo.setNumColumns(reTuiCanYinDatas.size());
		hGridViewTwoAdapter = new MallHorzontolTwoAdapter(getActivity(), reTuiCanYinDatas);
		hGridViewTwo.setAdapter(hGridViewTwoAdapter);
	}

	// 推荐餐饮点击事件
	private void initTwoOnClickListener()
	{
		hGridViewTwo.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intoMerchantDetalis = new Intent(getActivity(), ShoppingDetailsActivity.class);
				// Only the goods id is passed to the detail screen, under the key "id".
				intoMerchantDetalis.putExtra("id", reTuiCanYinDatas.get(position).getGoodsId());
				startActivity(intoMerchantDetalis);
			}
		});
	}

	// -----------------------------生活超市-------------------------------
	private List<MallTuiJianShopping> shengHuoCaiShiDatas = new ArrayList<MallTuiJianShopping>();
	private Handler handlerShenghuoChaoShi = new Handler()
	{

		public void handleMessage(android.os.Message responseMsg)
		{
			if (responseMsg.what == 100 && getActivity() != null)
			{
				MallTuiJianShoppingBean response = (MallTuiJianShoppingBean) responseMsg.obj;
				if (response.getR_code().equals("0"))
				{
					// The list object comes straight from the parsed bean; the click listener
					// reads the same field, so taps index the list currently on screen.
					shengHuoCaiShiDatas = response.getR_value();
					initHorzontalGridThree(view);
					initThreeOnClickListener();
				}
			}
		}
	};

	// 获取生活超市数据
	public void getShengHuoChaoShiData()
	{
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet())
		{
			OkHttpUtils.get().url(UrlUtil.getUrl("shenghuo_chaoshi")).build().execute(new StringCallback() {

						@Override
						public void onResponse(String response)
						{
							System.out.println("生活超市response:"+response);
							Gson gson = new Gson();
							Type type = new TypeToken<MallTuiJianShoppingBean>() {
							}.getType();
							MallTuiJianShoppingBean bean = gson.fromJson(response, type);
							Message responseMsg = new Message();
							responseMsg.what = 100;
							responseMsg.obj = bean;
							handlerShenghuoChaoShi.sendMessage(responseMsg);
						}

						@Override
						public void onError(Call arg0, Exception arg1)
						{
							Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
						}
					});
		} else
		{
			Toast.makeText(getActivity(), "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
		}
	}

	public void initHorzontalGridThree(View view)
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int widthScreen = display.getWidth();
		// Same third-of-screen sizing as the hot-recommend grid, with one column per item.
		int width = widthScreen / 3;
		hGridViewThree = (GridView) view.findViewById(R.id.m_h_g_three);
		LayoutParams params = new LinearLayout.LayoutParams(shengHuoCaiShiDatas.size() * width,
				LayoutParams.WRAP_CONTENT);
		hGridViewThree.setLayoutParams(params);
		hGridViewThree.setColumnWidth(width);
		hGridViewThree.setStretchMode(GridView.NO_STRETCH);
		hGridViewThree.setNumColumns(shengHuoCaiShiDatas.size());
		hGridViewThreeAdapter = new MallHorzontolThreeAdapter(getActivity(), shengHuoCaiShiDatas);
		hGridViewThree.setAdapter(hGridViewThreeAdapter);
	}

	/**
	 * @desp:生活超市点击事件
	 */
	private void initThreeOnClickListener()
	{
		hGridViewThree.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intoLifeShoppingDetails = new Intent(getActivity(), ShoppingDetailsActivity.class);
				// The position indexes shengHuoCaiShiDatas, the list the adapter was built from,
				// so it stays in range.
				intoLifeShoppingDetails.putExtra("id", shengHuoCaiShiDatas.get(position).getGoodsId());
				startActivity(intoLifeShoppingDetails);
			}
		});
	}
	
	
	//----------------------------模块四：时尚热销---------------------------------------
	private List<MallTuiJianShopping> shiShangReXiaoDatas = new ArrayList<MallTuiJianShopping>();
	/**
	 * As in the supermarket section, the list is replaced per response and the grid and listener
	 * are rebuilt.
	 */
	private Handler handlerShiShangReXiao = new Handler()
	{

		public void handleMessage(android.os.Message responseMsg)
		{
			if (responseMsg.what == 100 && getActivity() != null)
			{
				MallTuiJianShoppingBean response = (MallTuiJianShoppingBean) responseMsg.obj;
				if (response.getR_code().equals("0"))
				{
					shiShangReXiaoDatas = response.getR_value();
					// initHorzontalGridFour must run before initFourOnClickListener, which uses
					// the hGridViewFour field it assigns.
					initHorzontalGridFour(view);
					initFourOnClickListener();
				}
			}
		}
	};
	
	/**
	 * 获取时尚热销数据
	 */
	public void getShiShangReXiaoData()
	{
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet())
		{
			OkHttpUtils.get().url(UrlUtil.getUrl("shishang_gouwu")).build().execute(new StringCallback() {

						@Override
						public void onResponse(String response)
						{
							System.out.println("时尚热销response:"+response);
							Gson gson = new Gson();
							Type type = new TypeToken<MallTuiJianShoppingBean>() {
							}.getType();
							MallTuiJianShoppingBean bean = gson.fromJson(response, type);
							Message responseMsg = new Message();
							responseMsg.what = 100;
							responseMsg.obj = bean;
							handlerShiShangReXiao.sendMessage(responseMsg);
						}

						@Override
						public void onError(Call arg0, Exception arg1)
						{
							Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
						}
					});
		} else
		{
			Toast.makeText(getActivity(), "您的网络连接已经中断", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 时尚热销点击事件
	 */
	private void initFourOnClickListener()
	{
		hGridViewFour.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intoShoppingDetails = new Intent(getActivity(), ShoppingDetailsActivity.class);
				// The goods id of the tapped item is sent as the "id" extra to the detail
				// activity.
				intoShoppingDetails.putExtra("id", shiShangReXiaoDatas.get(position).getGoodsId());
				startActivity(intoShoppingDetails);
			}
		});
	}
	
	// 时尚热销的gridview
	public void initHorzontalGridFour(View view)
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int widthScreen = display.getWidth();
		// Cells are a quarter of the screen, with a 5 px gap between columns. The total width is n
		// cells plus n-1 gaps, e.g. 4 items at 270 px give 1080 + 15 = 1095 px.
		int width = widthScreen / 4;
		hGridViewFour = (GridView) view.findViewById(R.id.m_h_g_four); // 时尚热销
		LayoutParams params = new LinearLayout.LayoutParams(shiShangReXiaoDatas.size() * width
				+ (shiShangReXiaoDatas.size() - 1) * 5, LayoutParams.WRAP_CONTENT);
		hGridViewFour.setLayoutParams(params);
		hGridViewFour.setColumnWidth(width);
		hGridViewFour.setHorizontalSpacing(5); // 设置列间距
		hGridViewFour.setStretchMode(GridView.NO_STRETCH);
		hGridViewFour.setNumColumns(shiShangReXiaoDatas.size());
		hGridViewFourAdapter = new MallHorzontolFourAdapter(getActivity(), shiShangReXiaoDatas);
		hGridViewFour.setAdapter(hGridViewFourAdapter);
	}
	
	// 重写setMenuVisibility()方法
	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		// The root view's visibility follows the menu-visibility flag; before the view exists,
		// getView() returns null and only the superclass call runs.
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	
	//----------------下拉刷新-----------------------------
	@Override
	public void onFooterRefresh(final PullToRefreshView view)
	{
		// Closes the footer spinner after 1000 ms without loading anything.
		mPullToRefreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view)
	{
		// A pull-down only closes the header spinner after 1000 ms; none of the five requests is
		// sent again.
		mPullToRefreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	//---------------------------------------其他模块的方法--------------
	/**
	 * 切换城市
	 */
	public void changeCity()
	{
		// Only the banner is fetched again, which picks up the new cityId; the theme and product
		// grids keep their current data.
		getGuangGao();
	}
}
