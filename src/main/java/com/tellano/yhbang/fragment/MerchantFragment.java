/*
 * Shows one store's details inside MerchantDetailsActivity: it takes the Store from the host
 * activity, fills a photo pager and text fields from it, then posts a request for the store's
 * goods and lists them. Network callbacks parse the JSON with Gson and pass the bean to a Handler,
 * which either builds the list adapter or shows the server message. Clicks open a map, a phone
 * call, a favourite request, a review screen or an in-app chat. The favourite and review actions
 * first check the isLogin flag in the "user" preferences. initTopPhotoViewpager must fill photos
 * before initMerchantDatas reads its length.
 */
package com.tellano.yhbang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.MerchantDetailsActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.adapter.AllDetalisTopViewPagerAdapter;
import com.tellano.yhbang.adapter.MerchantDetalisListItemAdapter;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.MerchantShopping;
import com.tellano.yhbang.bean.MerchantShoppingListResultBean;
import com.tellano.yhbang.bean.Store;
import com.tellano.yhbang.bean.UserBean;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MerchantFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private TextView tvGoToMap;
	private TextView tvPhotoCount;//头部图片张数
	private ScrollViewExtend scrollView;
	private ChildViewPager viewPager;
	private ScrollListView listView;
	/**
	 * Replaced whole by each successful list response; onItemClick indexes it by the clicked row
	 * position.
	 */
	private List<MerchantShopping> datas;
	private MerchantDetalisListItemAdapter adapter;
	private Button btnContactMerchant;
	private Button btnOnlineChat;
	private ImageView ivShouCang;
	private TextView tvPingJia;
	int[] photoArr = {R.drawable.shop,R.drawable.shopping1};
	/**
	 * Holds only the current user built in onActivityCreated; the chat user-info provider searches
	 * it by id.
	 */
	private List<UserBean> userInfoList=new ArrayList<>();
	private SharedPreferences spUser;
	/**
	 * Chat connect token read from the "chatToken" preference; "" if the key is missing.
	 */
	private String token=null;
	private String otherUserId=null;
	private Store store;
	
	private TextView tvMerchantName;
	private TextView tvAddress;
	private RatingBar rbGrade;
	private TextView tvGrade;
	private TextView tvBusinessTime;
	private TextView tvStoreSupport;
	
	

	/**
	 * Only messages with what == 100 are handled. An r_code of "0" counts as success. A null value
	 * or a null list leaves the list as it was, and any other code shows r_msg.
	 */
	private Handler handlerShoppingList = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 100){
				MerchantShoppingListResultBean bean = (MerchantShoppingListResultBean) msg.obj;
				if(bean.getR_code().equals("0")){
					if(bean.getR_value() != null && bean.getR_value().getList() != null){
						datas = bean.getR_value().getList();
						initListDatas();
					}
				}else{
					showToast(bean.getR_msg());
				}
			}
		};
	};
	/**
	 * Null until initTopPhotoViewpager runs; empty rather than null when the store has no
	 * pictures.
	 */
	private String[] photos = null;
	/**
	 * Recreated before each request in getShoppingList and gotoShouCang.
	 */
	private ConnectionDetector connectionDetector = null;
	
	@Override
	protected int getLayoutResource() {
		return R.layout.frag_mer_merchant;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Same "user" preferences file that MineFrag reads for the login flag; missing string keys
		// fall back to "".
		spUser = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		
		String id=spUser.getString("id", "");
		token = spUser.getString("chatToken", "");
		
		String name =spUser.getString("fullname", "");
		//需传头像路径
		String photo = "http://www.qqtn.com/up/2014-6/14026204057337568.jpg";
		otherUserId="1a361bd03fdb4074bdfd30111f89d0c9";
		UserBean user=new UserBean(id,name,photo);
		System.out.println("user:"+user);
		System.out.println("otherUserId:"+otherUserId);
		userInfoList.add(user);
		
		// Throws ClassCastException if the fragment is hosted by any activity other than
		// MerchantDetailsActivity.
		store = ((MerchantDetailsActivity)getActivity()).getStore();
		// Must run first, because every later step writes to the views found here.
		initView();
		
		// Runs before initMerchantDatas because that method reads photos.length, which is set
		// here.
		initTopPhotoViewpager();
		initMerchantDatas();
		getShoppingList();
	}
	
	public void initView() {
		scrollView = (ScrollViewExtend) view.findViewById(R.id.sllv_merchant);
		viewPager = (ChildViewPager) view.findViewById(R.id.vp_merchant_info_frag_viewpager);
		listView = (ScrollListView) view.findViewById(R.id.sl_merchat_listview);
		btnContactMerchant = (Button) view.findViewById(R.id.btn_contact_merchant);
		
		ivShouCang = (ImageView) view.findViewById(R.id.id_merchant_info_frag_top_shou_cang);
		tvGoToMap = (TextView) view.findViewById(R.id.tv_right_go_map);
		tvPhotoCount = (TextView) view.findViewById(R.id.tv_merchant_info_frag_top_photo_size);
		// OR-ing keeps the paint's existing flags and only adds underlining.
		tvGoToMap.getPaint().setFlags(tvGoToMap.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);	
		
		tvPingJia = (TextView) view.findViewById(R.id.tv_right_go_to_appraise);
		tvPingJia.getPaint().setFlags(tvPingJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);	
		btnOnlineChat = (Button) view.findViewById(R.id.btn_onilne_chat);
		
		tvMerchantName = (TextView) view.findViewById(R.id.tv_merchant_name);
		tvAddress = (TextView) view.findViewById(R.id.tv_merchant_address);
		rbGrade = (RatingBar) view.findViewById(R.id.rb_merchant_grade);
		tvGrade = (TextView) view.findViewById(R.id.tv_merchant_fen);
		tvBusinessTime = (TextView) view.findViewById(R.id.tv_business_time);
		tvStoreSupport = (TextView) view.findViewById(R.id.tv_store_support);
	}
	public void initMerchantDatas(){
		System.out.println("store:----------:"+store);
		// For example, three picture URLs show "3张"; no pictures show "0张".
		tvPhotoCount.setText(photos.length+"张");
		tvMerchantName.setText(store.getStoreName());
		tvAddress.setText(store.getStoreAddress());
		// The evaluation string must parse as a float. For example, "4.5" gives 4.5 stars and the
		// text "4.5分".
		rbGrade.setRating(Float.parseFloat(store.getEvalution()));
		tvGrade.setText(store.getEvalution()+"分");
		tvBusinessTime.setText(store.getStoreEndTime());
		tvStoreSupport.setText(store.getDescription());
		
		tvGoToMap.setOnClickListener(this);
		btnContactMerchant.setOnClickListener(this);
		btnOnlineChat.setOnClickListener(this);
		ivShouCang.setOnClickListener(this);
		tvPingJia.setOnClickListener(this);
		// The review link still gets a listener but starts hidden, so it cannot be tapped until
		// something makes it visible.
		tvPingJia.setVisibility(View.INVISIBLE);
	}
	
	public void initTopPhotoViewpager(){
		// 图片地址以"|"分隔,去掉开头多余的分隔符
		String photoUrl = store.getStorePic();
		// Null or blank input becomes an empty array, so the pager is empty and the count reads
		// zero.
		if(photoUrl == null || photoUrl.trim().equals("")){
			photos = new String[]{};
		}else{
			// Example: "|a.jpg|b.jpg" becomes "a.jpg|b.jpg", which the next step splits into
			// ["a.jpg", "b.jpg"].
			if(String.valueOf(photoUrl.charAt(0)).equals("|")){
				photoUrl = photoUrl.substring(1);
			}
			if(photoUrl.contains("|")){
				// The bar is escaped because split takes a regex, in which a bare | means
				// alternation.
				photos = photoUrl.split("\\|");
			}else{
				photos = new String[]{photoUrl};
			}
		}
		
		viewPager.setAdapter(new AllDetalisTopViewPagerAdapter(activity,photos));
	}
	
	private void initListDatas() {
		//2.创建适配器
		adapter =new MerchantDetalisListItemAdapter(getActivity(),datas);
		//3.调用适配器
		listView.setAdapter(adapter);
		//4.监听事件
		listView.setOnItemClickListener(this);
		
		//5.一打开页面就在顶部
		viewPager.setFocusable(false);
		// Reset after the adapter is set, so the page opens at the top instead of jumping to the
		// list.
		scrollView.scrollTo(0, 0);
		//6.强制解决子listview和scorll view的焦点冲突
		listView.setFocusable(false);
	}

	public void getShoppingList(){
		connectionDetector = new ConnectionDetector(getActivity());
		if(connectionDetector.isConnectingToInternet()){
			// Asks for page 1 with up to 100 goods in one request. The progress dialog is shown in
			// onBefore and dismissed on both response and error.
			OkHttpUtils
			.post()
			.url(UrlUtil.getUrl("mer_get_shop_by_storeid"))
			.addParams("storeId", store.getId())
			.addParams("pageNo", "1")
			.addParams("pageSize", "100")
			.build()
			.execute(new StringCallback() {
				
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					mProgressDialog.show();
				}
				
				@Override
				public void onResponse(String response) {
					System.out.println("MerchantFragment--response:"+response);
					Type type = new TypeToken<MerchantShoppingListResultBean>() {}.getType();
					MerchantShoppingListResultBean bean = new Gson().fromJson(response, type);
					// The parsed bean is handed over as a Message with what 100, the only value
					// handlerShoppingList acts on.
					Message msg = new Message();
					msg.what = 100;
					msg.obj = bean;
					handlerShoppingList.sendMessage(msg);
					mProgressDialog.dismiss();
				}
				
				@Override
				public void onError(Call call, Exception exception) {
					showToast("连接错误");
					mProgressDialog.dismiss();
				}
				});
		}else{
			showToast("您的网络连接已经中断");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_merchant_info_frag_top_shou_cang:
			// Favouriting needs the login flag; without it only a toast is shown.
			if(spUser.getBoolean("isLogin", false)){
				gotoShouCang();
			}else{
				showToast("请先登录");
			}
			break;
		case R.id.tv_right_go_map:
			Intent intoMap=new Intent(activity,HotelMerchantMapActivity.class);
			// The whole Store goes as an extra, which compiles only if Store is Serializable or
			// Parcelable.
			intoMap.putExtra("merchant", store);
			startActivity(intoMap);
			break;
		case R.id.tv_right_go_to_appraise:
			boolean isLogin=spUser.getBoolean("isLogin", false);
			if(isLogin){
				Intent intoAppraise=new Intent(activity, ShoppingPingJiaActivity.class);
				intoAppraise.putExtra("userId", spUser.getString("id", ""));
				// The store id is sent under the key "goodsId".
				intoAppraise.putExtra("goodsId", store.getId());
				startActivity(intoAppraise);
			}else{
				showToast("请登录");
			}
			break;
		case R.id.btn_contact_merchant:
			PhoneUtil.callPhone(getActivity(), store.getStoreTel());
			break;
		case R.id.btn_onilne_chat:
			contectRongYunService();
			break;
		default:
			break;
		}
	}
	private void gotoShouCang() {
		// Sends a GET with the app token, store name, id, type "0", the raw picture string and
		// user id. The reply goes to shouCangHandler without a what code.
		connectionDetector = new ConnectionDetector(getActivity());
		if(connectionDetector.isConnectingToInternet()){
			
			OkHttpUtils
			.get()
			.url(UrlUtil.getUrl("shou_cang"))
			.addParams("apptoken", spUser.getString("app_token", ""))
			.addParams("title", store.getStoreName())
			.addParams("objectid", store.getId()+"")
			.addParams("type", "0")
			.addParams("imgurl", store.getStorePic())
			.addParams("userId", spUser.getString("id", ""))
			.build()
			.execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					System.out.println("response:"+response);
					Type type = new TypeToken<GlobalResultBeen>() {}.getType();
					GlobalResultBeen bean = new Gson().fromJson(response, type);
					Message msg = new Message();
					msg.obj = bean;
					shouCangHandler.sendMessage(msg);
				}
				@Override
				public void onError(Call call, Exception exception) {
					showToast(exception.getMessage()+"连接错误");
				}
			});
		}else{
			showToast("您的网络连接已经中断");
		}
	}
	
	private Handler shouCangHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			GlobalResultBeen bean = (GlobalResultBeen) msg.obj;
			// r_code must be an integer string. -3 (already saved) and 0 both turn the icon red,
			// -6 asks the user to log in again, -1 shows the message, and other codes do nothing.
			switch (Integer.parseInt(bean.getR_code())) {
			case -6:
				showToast("请重新登录你的账号");
				break;
			case -3:
				showToast("您已经收藏过了");
				ivShouCang.setImageResource(R.drawable.shou_cang_red);
				break;
			case -1:
				showToast(bean.getR_msg());
				break;
			case 0:
				showToast(bean.getR_msg());
				ivShouCang.setImageResource(R.drawable.shou_cang_red);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 连接融云服务器
	 */
	public void contectRongYunService(){
		try {
			// On success this opens a private conversation with otherUserId; on failure it shows a
			// toast. The try catches only what is thrown synchronously by connect.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				
				@Override
				public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
					Toast.makeText(getActivity(), "链接聊天服务器失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(String userId) {
					RongIM.getInstance().startConversation(getActivity(), RongIMClient.ConversationType.PRIVATE, otherUserId , "聊天标题");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//设置最新的用户信息
		RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
			
			@Override
			public RongIMClient.UserInfo getUserInfo(String userId) {
				for(UserBean userInfo : userInfoList){
					if(userInfo.getUserId().equals(userId)){
						return new RongIMClient.UserInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri());
					}
				}
				return null;
			}
		}, true);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Opens the goods details for the tapped row, then finishes the host activity.
		Intent intoShoppingDetalis = new Intent(activity,ShoppingDetailsActivity.class);
		System.out.println("商品："+String.valueOf(datas.get(position)));
		intoShoppingDetalis.putExtra("id", datas.get(position).getId());
		startActivity(intoShoppingDetalis);
		getActivity().finish();
	}

}
