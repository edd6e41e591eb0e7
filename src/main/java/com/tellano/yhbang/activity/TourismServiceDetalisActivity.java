/*
 * Shows the details of one travel product and lets the user act on it. onCreate reads a
 * TourismBeen from the intent extra "tourism" and hides the main layout, then getDatas fetches the
 * full record by its id over HTTP. The response is parsed with Gson and posted to mHandler, which
 * stores the first result in tourismBeen and calls initView. initView binds the views, fills the
 * texts and photo pager, registers click handlers and reveals the layout. Every click handler
 * reads tourismBeen, so clicks only work once the detail request has succeeded.
 */
package com.tellano.yhbang.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.bean.TourismDetalisResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.utils.PhoneUtil;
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
 * 旅游类产品详情
 */
public class TourismServiceDetalisActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the "user" preferences, read for isLogin, id and app_token.
	 */
	private SharedPreferences sp;
	
	private ImageView ivShouCang;

	private TextView tvTourismName;

	private TextView tvTourismPrice;

	private TextView tvTourismXingCheng;
	
	private TextView tvGotoPingJia;
	
	private Button btnSubmit,btnConnectMerchant,btnChatMerchant;

	/**
	 * Relative image paths; the pager and the favorite request both prefix them with
	 * UrlUtil.getOnlyUrl("address").
	 */
	private List<String> photosUrlList;
	
	private ChildViewPager viewPager;
	private TextView tvPhotoCount;
	private RelativeLayout rlFeiYongMingXi;
	
	private ConnectionDetector connectionDetector = null;
	

	/**
	 * The detail record returned by the server, assigned only in mHandler; intentTourismBeen only
	 * supplies the id used to fetch it.
	 */
	private TourismBeen tourismBeen;
	
	private TourismBeen intentTourismBeen;
	
	private LinearLayout llMain;

	/**
	 * The HTTP callback hands its parsed bean here through a Message, so the views are updated by
	 * this handler rather than directly inside the callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			TourismDetalisResultBeen bean = (TourismDetalisResultBeen) msg.obj;
			// Only r_code "0" leads to display; any other code leaves the layout invisible and
			// shows nothing.
			if (bean.getR_code().equals("0")) {
				tourismBeen = bean.getR_value().get(0);
				initView();
			}
		};
	};
	
	/**
	 * Maps the favorite response code: 0 (success) and -3 (already favorited) both turn the icon
	 * red, -1 shows the server message, -6 asks the user to log in again, and any other code is
	 * ignored.
	 */
	private Handler shouCangHandler = new Handler(){
		public void handleMessage(Message msg) {
			GlobalResultBeen bean = (GlobalResultBeen) msg.obj;
			// r_code must be a numeric string for this switch.
			switch(Integer.parseInt(bean.getR_code())){
			case 0:
				showToast(bean.getR_msg());
				ivShouCang.setImageResource(R.drawable.shou_cang_red);
				break;
			case -1:
				showToast(bean.getR_msg());
				break;
			case -3:
				showToast("您已经收藏过了");
				ivShouCang.setImageResource(R.drawable.shou_cang_red);
				break;
			case -6:
				showToast("请重新登录你的账号");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourism_service_detalis_layout);
		
		sp = getSharedPreferences("user", MODE_PRIVATE);
		
		// The caller must put a serializable TourismBeen under "tourism"; getDatas reads its id.
		intentTourismBeen = (TourismBeen) getIntent().getSerializableExtra("tourism");
		
		System.out.println("旅游测试查看-intentTourismBeen："+intentTourismBeen);
		
		llMain = (LinearLayout) findViewById(R.id.main_tourism_detalis);
		// Kept invisible until initView has filled every field, so a half-filled screen is never
		// shown.
		llMain.setVisibility(View.INVISIBLE);
		
		getDatas();
	}

	/**
	 * Checks connectivity first, then sends a GET to the "tourism_detalis" URL with the product
	 * id. A failure only shows a toast, so the screen stays invisible.
	 */
	public void getDatas() {

		connectionDetector = new ConnectionDetector(this);
		// 检测网络连接
		boolean netState = connectionDetector.isConnectingToInternet();

		if (netState) {
			OkHttpUtils.get().url(UrlUtil.getUrl("tourism_detalis"))
					.addParams("id",intentTourismBeen.getId()).build().execute(
							new StringCallback() {

								@Override
								public void onResponse(String response) {
									System.out.println("response:" + response);

									// 这里是对Gson进行的解析
									Type type = new TypeToken<TourismDetalisResultBeen>() {
									}.getType();
									TourismDetalisResultBeen bean = new Gson()
											.fromJson(response, type);

									// msg.obj carries the parsed bean to mHandler.
									Message msg = new Message();
									msg.obj = bean;
									mHandler.sendMessage(msg);
								}

								@Override
								public void onError(Call call, Exception e) {
									showToast("连接错误");
								}
							});
		} else {
			showToast("您的网络连接已经中断");
		}

	}

	/**
	 * 数据完成更新显示
	 */
	private void initView(){
		viewPager = (ChildViewPager) findViewById(R.id.vp_activity_toursim_service_detalis_top_viewpager);
		tvPhotoCount = (TextView) findViewById(R.id.tv_activity_toursim_service_detalis_top_photo_size);
		ivShouCang = (ImageView) findViewById(R.id.iv_activity_toursim_service_detalis_top_shou_cang);
		// The favorite icon and the review link are hidden, although their click listeners are
		// still registered below.
		ivShouCang.setVisibility(View.GONE);
		tvTourismName = (TextView) findViewById(R.id.tv_activity_toursim_service_detalis_top_name);
		tvTourismPrice = (TextView) findViewById(R.id.tv_activity_toursim_service_detalis_top_price);
		tvTourismXingCheng = (TextView) findViewById(R.id.tv_activity_toursim_service_detalis_route_info);
		tvGotoPingJia = (TextView) findViewById(R.id.tv_activity_toursim_service_detalis_top_pingjia);
		// ORs in the underline flag so the paint's existing flags are kept.
		tvGotoPingJia.getPaint().setFlags(tvGotoPingJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvGotoPingJia.setVisibility(View.GONE);
		tvTourismName.setText(tourismBeen.getTitle());
		tvTourismPrice.setText(tourismBeen.getAdultPrice());
		
		tvTourismXingCheng.setText(tourismBeen.getRouteInfo());

		btnSubmit = (Button) findViewById(R.id.btn_activity_toursim_service_detalis_submit);
		
		
		btnConnectMerchant = (Button) findViewById(R.id.btn_activity_toursim_service_detalis_contact_merchant);
		btnChatMerchant = (Button) findViewById(R.id.btn_activity_toursim_service_detalis_onilne_chat);
		rlFeiYongMingXi = (RelativeLayout) findViewById(R.id.ll_activity_toursim_service_detalis_feiyong_mingxi);
		
		// Must run after viewPager and tvPhotoCount are bound, because it writes to both.
		initTopPhotoViewpager();
		
		ivShouCang.setOnClickListener(this);
		tvGotoPingJia.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnConnectMerchant.setOnClickListener(this);
		btnChatMerchant.setOnClickListener(this);
		rlFeiYongMingXi.setOnClickListener(this);
		
		llMain.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//收藏
		case R.id.iv_activity_toursim_service_detalis_top_shou_cang:
			// Login state is the "isLogin" boolean in preferences and defaults to false.
			if(sp.getBoolean("isLogin", false)){
				gotoShouCang();
			}else{
				showToast("请先登录");
			}
			break;
		//去评价
		case R.id.tv_activity_toursim_service_detalis_top_pingjia:
			boolean isLogin = sp.getBoolean("isLogin", false);
			if(isLogin){
				Intent intoAppraise = new Intent(TourismServiceDetalisActivity.this,ShoppingPingJiaActivity.class);
				intoAppraise.putExtra("userId", sp.getString("id", ""));
				intoAppraise.putExtra("goodsId", tourismBeen.getId());
				startActivity(intoAppraise);
			}else{
				showToast("请登录");
			}
			break;
		case R.id.ll_activity_toursim_service_detalis_feiyong_mingxi:
			// The cost details are shown by a generic activity that takes a fixed title and the
			// content text.
			Intent intoMingXi = new Intent(context, FeiYongMingXiActivity.class);
			intoMingXi.putExtra("title", "费用明细");
			intoMingXi.putExtra("content", tourismBeen.getCostInfo());
			startActivity(intoMingXi);
			break;
		case R.id.btn_activity_toursim_service_detalis_contact_merchant:
			// Calls the store's phone number from the detail record.
			PhoneUtil.callPhone(TourismServiceDetalisActivity.this, tourismBeen.getStoreTel());
			break;
		case R.id.btn_activity_toursim_service_detalis_onilne_chat:
			String qq = tourismBeen.getQq();
			if(qq==null||qq.trim().equals("")){
				showToast("商家没有提供QQ号码");
			}else{
				// The mqqwpa scheme asks the QQ client to open a chat with the store's number as
				// uin. If no installed app handles it, startActivity throws
				// ActivityNotFoundException.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					showToast("请先安装QQ客户端");
				}
			}
			break;
		case R.id.btn_activity_toursim_service_detalis_submit:
			Intent intoChooseTime = new Intent(TourismServiceDetalisActivity.this,ToursimOrderChooseTimeActivity.class);
			// Passes the whole detail bean on to date selection.
			intoChooseTime.putExtra("tourism", tourismBeen);
			startActivity(intoChooseTime);
			break;
		}
	}
	
	public void initTopPhotoViewpager() {
		// A new list is built on each call, so the pager never shows stale paths.
		photosUrlList = new ArrayList<>();
		String urlStr = tourismBeen.getImg();
		// A null or empty string leaves the list empty, giving a count of "0张" and an empty pager.
		if (urlStr == null || urlStr.equals("")) {
		} else {
			// 解析出来
			urlStr = urlStr.substring(1);
			if (urlStr.contains("|")) {
				// The bar is escaped because split takes a regex, where an unescaped "|" means
				// alternation.
				String[] urls = urlStr.split("\\|");
				for (int i = 0; i < urls.length; i++) {
					photosUrlList.add(urls[i]);
				}
			} else {
				photosUrlList.add(urlStr);
			}
		}
		tvPhotoCount.setText(photosUrlList.size() + "张");
		// The adapter is set only after the list is complete, since getCount reads it directly.
		viewPager.setAdapter(new ViewPagerAdapter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 收藏请求
	 */
	private void gotoShouCang(){
		// Sends the favorite request with type "1", the app token, title, object id, the first
		// photo's full URL and the user id. The parsed result goes to shouCangHandler.
		connectionDetector = new ConnectionDetector(this);
		// 检测网络连接
		boolean netState = connectionDetector.isConnectingToInternet();

		if (netState) {
			OkHttpUtils.get().url(UrlUtil.getUrl("shou_cang"))
					.addParams("apptoken",sp.getString("app_token", "")).addParams("title", tourismBeen.getTitle())
					.addParams("objectid", tourismBeen.getId()).addParams("type", "1")
					.addParams("imgurl", UrlUtil.getOnlyUrl("address")+photosUrlList.get(0))
					.addParams("userId", sp.getString("id", "")).build().execute(
							new StringCallback() {

								@Override
								public void onResponse(String response) {
									System.out.println("response:" + response);

									// 这里是对Gson进行的解析
									Type type = new TypeToken<GlobalResultBeen>() {
									}.getType();
									GlobalResultBeen bean = new Gson().fromJson(
											response, type);

									Message msg = new Message();
									msg.obj = bean;
									shouCangHandler.sendMessage(msg);
								}

								@Override
								public void onError(Call call, Exception e) {
									// The exception message is prefixed to the error toast text.
									showToast(e.getMessage() + "连接错误");
								}
							});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	// viewpager适配器
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows photosUrlList, which is filled before the adapter is created.
			return photosUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// Each page is a fresh ImageView, loaded through PicasooUtil with the
			// friends_sends_pictures_no placeholder and stretched with FIT_XY. The view itself is
			// returned as the page key, so isViewFromObject compares by identity.
			ImageView imageView = new ImageView(TourismServiceDetalisActivity.this);
			String url = UrlUtil.getOnlyUrl("address") + photosUrlList.get(position);
			PicasooUtil.setpicBackground(TourismServiceDetalisActivity.this, url,
					R.drawable.friends_sends_pictures_no, imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ChildViewPager) container).addView(imageView);

			return imageView;

		}

		/**
		 * Removes the same view that instantiateItem returned for this page.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

}
