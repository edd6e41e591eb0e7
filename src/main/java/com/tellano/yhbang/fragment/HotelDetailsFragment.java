/*
 * Shows one hotel merchant's details, using the hotel id that the host activity supplies. The
 * order is onActivityCreated, then initView, then getHotelMerchantInfo. Its response reaches
 * handler as message 0, which calls initInfoData. That call fills the header, the photo pager and
 * the room list, and the room list then requests room types as message 1. Network callbacks never
 * touch views themselves: they parse the JSON with Gson and post the bean to handler or
 * shouCangHandler by message code. The click handlers read mHotel and the "user" preferences. They
 * assume the hotel info has already arrived.
 */
package com.tellano.yhbang.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.HotelDetalisActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.HotelOrderActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.HotelInfoResultBeen;
import com.tellano.yhbang.bean.HotelRoomBeen;
import com.tellano.yhbang.bean.HotelRoomResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.model.Shoping;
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
 *酒店商家详细信息界面
 */
public class HotelDetailsFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ConnectionDetector connectionDetector=null;
	private Hotel mHotel;//酒店信息对象
	private List<String> photosUrlList;//图片url集合
	private LinearLayout mainView;//主界面的根布局view
	private ScrollViewExtend scrollView;//整个滑动界面
	private ChildViewPager viewPager;//顶部滑动
	private TextView tvTopName,tvTopAddress,tvTopAppraiseAndLevel,tvImgCount,tvMerchantInfo;//顶部数据
	private ImageView ivShouCang;//收藏按钮
	private ScrollListView listView;
	private Button btnContactMerchant,btnOnlineChat;//联系商家按钮，线上洽谈按钮
	/**
	 * Dispatches on msg.what: 0 carries the hotel info bean, 1 and 2 carry room-list beans that
	 * are both appended to the list, and 1315 turns off footer loading.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				HotelInfoResultBeen resultBeen=(HotelInfoResultBeen) msg.obj;
				// The main layout stays INVISIBLE, as set in initView, unless the result code is
				// "0", a hotel came back and the fragment is still attached. Nothing else loads in
				// that case, because the room list request depends on mHotel.
				if(resultBeen.getR_code().equals("0")&&resultBeen.getR_value()!=null&&getActivity()!=null){
					mHotel=resultBeen.getR_value();
					mainView.setVisibility(View.VISIBLE);
					initInfoData();
				}
				break;
			case 1:
				roomResultBeen=(HotelRoomResultBeen) msg.obj;
				// Case 1 is the first page requested from initBottomListView. Case 2 is the
				// footer's "load more", and it appends to the same list rather than replacing it.
				if(roomResultBeen.getR_code().equals("0")&&roomResultBeen.getR_value().getList()!=null){
					setBottomListViewDatas(roomResultBeen.getR_value().getList());
				}
				break;
			case 1315:
				// Clearing this flag makes later footer clicks do nothing.
				isFristLoad=false;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				HotelRoomResultBeen bean=(HotelRoomResultBeen) msg.obj;
				if(bean.getR_code().equals("0")&&bean.getR_value().getList()!=null){
					setBottomListViewDatas(bean.getR_value().getList());
				}
				break;

			default:
				break;
			}
		};
	};
	private ScrollListView listview;
	private String hotelId;
	private List<Shoping> datas;
	List<HotelRoomBeen> roomTypeList;
	HotelRoomTypeAdapter adapter;
	private HotelRoomResultBeen roomResultBeen;
	private ImageView ivGotoMap;
	private ImageView ivGotoAppraise;
	private SharedPreferences sp;
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_hotel_details_layout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The "user" preferences supply isLogin, id and app_token, which the favorite and appraise
		// clicks read.
		sp = getActivity().getSharedPreferences("user", activity.MODE_PRIVATE);
		// The cast requires the host to be HotelDetalisActivity, which also owns the hotel id used
		// by every request here.
		hotelId=((HotelDetalisActivity)getActivity()).getHotelId();  
		initView();
		getHotelMerchantInfo();//获取初始信息
	}
	public void initView() {
		mainView=(LinearLayout) view.findViewById(R.id.ll_hotel_details_frag_main);
		scrollView=(ScrollViewExtend) view.findViewById(R.id.scroll_hotel_details_frag_scrollview);
		viewPager=(ChildViewPager) view.findViewById(R.id.vp_hotel_details_frag_viewpager);
		ivShouCang=(ImageView) view.findViewById(R.id.iv_hotel_details_frag_top_shou_cang);
		ivShouCang.setVisibility(View.GONE);
		tvImgCount=(TextView) view.findViewById(R.id.tv_hotel_details_frag_top_url_count);
		listview=(ScrollListView) view.findViewById(R.id.lv_hotel_details_frag_shop_listview);
		btnContactMerchant=(Button) view.findViewById(R.id.btn_hotel_details_frag_contact_merchant);
		btnOnlineChat=(Button) view.findViewById(R.id.btn_hotel_details_frag_onilne_chat);
		ivGotoMap=(ImageView) view.findViewById(R.id.iv_hotel_details_frag_top_hotel_address);
		ivGotoAppraise=(ImageView) view.findViewById(R.id.iv_hotel_details_frag_top_hotel_appraise);
		btnContactMerchant.setOnClickListener(this);
		ivGotoMap.setOnClickListener(this);
		ivGotoAppraise.setOnClickListener(this);
		ivShouCang.setOnClickListener(this);
		btnOnlineChat.setOnClickListener(this);
		listview.setFocusable(false);
		viewPager.setFocusable(true);
		scrollView.scrollTo(10, 10);
		// Hidden until the hotel info has loaded and initInfoData has run.
		mainView.setVisibility(View.INVISIBLE);
	}
	private void initInfoData() {
		// Puts the id into the hotel object before that object is passed in intents to the map and
		// order screens.
		mHotel.setHotleId(hotelId);
		tvTopName=(TextView) view.findViewById(R.id.tv_hotel_details_frag_top_name);
		tvTopAddress=(TextView) view.findViewById(R.id.tv_hotel_details_frag_top_hotel_address);
		tvTopAppraiseAndLevel=(TextView) view.findViewById(R.id.tv_hotel_details_frag_top_hotel_pingjia);
		tvMerchantInfo=(TextView) view.findViewById(R.id.tv_hotel_details_frag_merchant_info);
		tvTopName.setText(mHotel.getName());
		tvTopAddress.setText("地点："+mHotel.getLocationInfo());
		// A null or blank comment count is shown as 0. For example, level "4.5" with count "12"
		// becomes "评价：4.5分/12人评论", and a blank count becomes "评价：4.5分/0人评论".
		if(mHotel.getCommentCount()!=null&&!mHotel.getCommentCount().trim().equals("")){
			tvTopAppraiseAndLevel.setText("评价："+mHotel.getLevel()+"分/"+mHotel.getCommentCount()+"人评论");
		}else{
			tvTopAppraiseAndLevel.setText("评价："+mHotel.getLevel()+"分/0人评论");
		}
		tvMerchantInfo.setText(mHotel.getStoreInfo());
		((HotelDetalisActivity) getActivity()).showDetalis(mHotel.getStoreInfo());
		// Both calls need mHotel, so they can only run here, after the info response arrives.
		initTopPhotoViewpager();
		initBottomListView();
	}
	/**
	 * 获取酒店商家详情
	 */
	public void getHotelMerchantInfo() {
		connectionDetector = new ConnectionDetector(getActivity());
		if(connectionDetector.isConnectingToInternet()){
			OkHttpUtils//
			.get()//
			.url(UrlUtil.getUrl("hotel_merchant_detalis"))//
			.addParams("hotleId",hotelId)//
			.build()//
			.execute(new StringCallback()
			{
				@Override
				public void onError(Call call, Exception e)
				{
					showToast("连接错误");
				}
				@Override
				public void onResponse(String response)
				{
					System.out.println(UrlUtil.getUrl("hotel_merchant_detalis")+"?hotelId="+hotelId);
					System.out.println("酒店详情：onResponse:" + response);
					// The TypeToken gives Gson the target class. The bean is posted as message 0
					// and not applied to views inside the callback.
					Type type=new TypeToken<HotelInfoResultBeen>(){}.getType();
					HotelInfoResultBeen bean=new Gson().fromJson(response, type);
					Message msg=new Message();
					msg.what=0;
					msg.obj=bean;
					handler.sendMessage(msg);
				}
			});
		}else{
			showToast("您的网络连接已经中断");
		}
		
	}
	/**
	 * 初始化下面列表的初始休息
	 */
	public void initBottomListView() {
		// Each call starts with a new empty list and adapter, so any rows from an earlier load are
		// dropped before page 1 is requested with flag 1.
		roomTypeList=new ArrayList<HotelRoomBeen>();
		adapter = new HotelRoomTypeAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		getRoomTypeList(1);
	}
	/**
	 * 设置底部数据
	 */
	public void setBottomListViewDatas(List<HotelRoomBeen> list) {
		// Appends rather than replaces, so loading the same page twice shows duplicate rows.
		roomTypeList.addAll(list);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 获取房型列表
	 * @param flag 返回结果的消息类型
	 */
	public void getRoomTypeList(final int flag) {
		// Always requests page 1 with 30 rows, whatever the flag is. The flag only picks which
		// handler case receives the result. The request uses mHotel.getId(), so mHotel must
		// already be set.
		connectionDetector = new ConnectionDetector(getActivity());
		if(connectionDetector.isConnectingToInternet()){
			OkHttpUtils//
			.get()//
			.url(UrlUtil.getUrl("hotel_room_list"))//
			.addParams("hotleId",mHotel.getId())//
			.addParams("pageNo","1")//
			.addParams("pageSize","30")//
			.build()//
			.execute(new StringCallback()
			{
				@Override
				public void onError(Call call, Exception e)
				{
					showToast("连接错误");
				}
				@Override
				public void onResponse(String response)
				{
					System.out.println("onResponse:" + response);
					Type type=new TypeToken<HotelRoomResultBeen>(){}.getType();
					HotelRoomResultBeen bean=new Gson().fromJson(response, type);
					Message msg=new Message();
					// The caller's flag becomes the message code: 1 for the first load and 2 for
					// the footer.
					msg.what=flag;
					msg.obj=bean;
					handler.sendMessage(msg);
				}
			});
		}else{
			showToast("您的网络连接已经中断");
		}
	}
	/**
	 * 加载初始化viewpager上widget的数据
	 */
	public void initTopPhotoViewpager() {
		// The image string starts with a separator character, which is dropped before splitting on
		// '|'. For example, "|a.jpg|b.jpg" becomes ["a.jpg","b.jpg"] and the count reads "2张".
		// "|a.jpg" gives one entry. A null or empty string gives an empty list and "0张".
		photosUrlList = new ArrayList<String>();
		String urlStr = mHotel.getImg();
		if (urlStr != null && !urlStr.equals("")) {
			urlStr = urlStr.substring(1);
			if (urlStr.contains("|")) {
				String[] str = urlStr.split("\\|");
				for (int i = 0; i < str.length; i++) {
					photosUrlList.add(str[i]);
				}
			} else {
				photosUrlList.add(urlStr);
			}
		}
		tvImgCount.setText(photosUrlList.size()+"张");
		viewPager.setAdapter(new ViewPagerAdapter());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hotel_details_frag_top_shou_cang:
			// Adding a favorite requires the login flag stored in preferences. The icon starts
			// GONE in initView.
			if(sp.getBoolean("isLogin", false)){
			    gotoShouCang();
			}else{
			    showToast("请先登录");
			}
			break;
		case R.id.iv_hotel_details_frag_top_hotel_address:
			Intent intoMap=new Intent(getActivity(),HotelMerchantMapActivity.class);
			// The whole hotel object goes to the map screen as an extra. For putExtra to accept
			// it, Hotel must be Serializable or Parcelable.
			intoMap.putExtra("hotel", mHotel);
			getActivity().startActivity(intoMap);
			break;
		case R.id.iv_hotel_details_frag_top_hotel_appraise:
			boolean isLogin = sp.getBoolean("isLogin", false);//获取用户登录状态
			if (isLogin) {
				Intent intoAppraise=new Intent(activity,ShoppingPingJiaActivity.class);
				// The user id comes from preferences, with "" when it is missing. The hotel id is
				// sent as goodsId.
				intoAppraise.putExtra("userId", sp.getString("id", ""));
				intoAppraise.putExtra("goodsId",mHotel.getId());
				startActivity(intoAppraise);
			} else {
				showToast("请登录");
			}
			break;
		case R.id.btn_hotel_details_frag_contact_merchant://联系商家
			// Dials the merchant phone from the loaded hotel info.
			PhoneUtil.callPhone(getActivity(), mHotel.getPhone());
			break;
			
		case R.id.btn_hotel_details_frag_onilne_chat://QQ聊天/
		    String qq=mHotel.getQq();
		    if(qq==null||qq.trim().equals("")){
		        showToast("商家没有提供QQ号码");
		    }else{
		        // 调用QQ客户端进行聊天
		        String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;//uin是发送过去的qq号码
		        try {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		        } catch (ActivityNotFoundException e) {
		            showToast("请先安装QQ客户端");
		        }
            }
            break;
		case R.id.rl_hotel_detalis_frag_listview_footview://添加更多
			// The footer fetches more only while isFristLoad is true. The result arrives as
			// message 2 and is appended.
			if (isFristLoad) {
				//加载更多数据
				getRoomTypeList(2);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 收藏信息
	 */
	private void gotoShouCang() {
	    // Sends the stored app token, the hotel name, the hotel id, type "0" and the first photo's
	    // full URL (address base plus path) to the favorite endpoint. The parsed GlobalResultBeen
	    // goes to shouCangHandler.
	    connectionDetector = new ConnectionDetector(activity);
	    if(connectionDetector.isConnectingToInternet()){
	        OkHttpUtils//
	        .get()//
	        .url(UrlUtil.getUrl("shou_cang"))//
	        .addParams("apptoken",sp.getString("app_token", ""))//
	        .addParams("title", mHotel.getHotleName())//
	        .addParams("objectid",hotelId)//
	        .addParams("type","0")//
	        .addParams("imgurl", UrlUtil.getOnlyUrl("address")+photosUrlList.get(0))//
	        .addParams("userId", sp.getString("id", ""))
	        .build()//
	        .execute(new StringCallback()
	        {
	            @Override
	            public void onResponse(String response)
	            {
	                System.out.println("response:"+response);
	                Type type = new TypeToken<GlobalResultBeen>(){}.getType();
	                GlobalResultBeen bean = new Gson().fromJson(response, type);
	                Message msg=new Message();
	                msg.obj=bean;
	                shouCangHandler.sendMessage(msg);
	            }
	            @Override
	            public void onError(Call call, Exception e)
	            {
	                showToast(e.getMessage()+"连接错误");
	            }
	        });
	    }else{
	        showToast("您的网络连接已经中断");
	    }
	    
	    
	}
	/**
	 * R_code is parsed as an integer. Codes 0 and -3 (already a favorite) both turn the icon red,
	 * -1 shows the server's message, -6 asks the user to log in again, and other codes are
	 * ignored.
	 */
	private Handler shouCangHandler=new Handler(){
	    public void handleMessage(android.os.Message msg) {
	        GlobalResultBeen bean=(GlobalResultBeen) msg.obj;
	        switch (Integer.parseInt(bean.getR_code())) {
	        case -1:
	            showToast(bean.getR_msg());
	            break;
	        case 0:
	            showToast(bean.getR_msg());
	            ivShouCang.setImageResource(R.drawable.shou_cang_red);
	            break;
	        case -3:
	            showToast("您已经收藏过了");
	            ivShouCang.setImageResource(R.drawable.shou_cang_red);
	            break;
	        case -6:
	            showToast("请重新登录你的账号");
	            break;
	            
	        default:
	            break;
	        }
	        
	        
	        
	    }
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {//下面listview点击事件
		// The row position indexes roomTypeList directly. The order screen receives that room and
		// the full hotel.
		Intent in=new Intent(getActivity(),HotelOrderActivity.class);
		in.putExtra("hotelRoom", roomTypeList.get(position));
		in.putExtra("hotel", mHotel);
		startActivity(in);
	}
	/**
	 * Reads roomTypeList each time it is called, so after the list is appended
	 * notifyDataSetChanged is enough to show the new rows.
	 */
	class HotelRoomTypeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return roomTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return roomTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row already holds its Holder in the tag, so findViewById runs only when a
			// row is first inflated.
			if(convertView==null){
				convertView=View.inflate(getActivity(), R.layout.fragment_hotel_detalis_listview_item_layout, null);
				holder=new Holder();
				holder.tvName=(TextView) convertView.findViewById(R.id.tv_frag_hotel_detalis_layout_type_name);
				holder.tvService=(TextView) convertView.findViewById(R.id.tv_frag_hotel_detalis_layout_type_service);
				holder.tvPrice=(TextView) convertView.findViewById(R.id.tv_frag_hotel_detalis_layout_type_price);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			holder.tvName.setText(roomTypeList.get(position).getTypeName());
			holder.tvService.setText(roomTypeList.get(position).getService());
			// The price gets the "from" suffix. For example, "199" is shown as "199起".
			holder.tvPrice.setText(roomTypeList.get(position).getPrice()+"起");
			return convertView;
		}
		class Holder {
			TextView tvName;
			TextView tvService;
			TextView tvPrice;
		}
	}
	/**
	 * Starts true, so the footer can load more. Message 1315 sets it to false.
	 */
	boolean isFristLoad=true;
	
	/**
	 * One ImageView per photo path. Each page's URL is the "address" base followed by that path.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photosUrlList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view itself is the key object that instantiateItem returns.
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView=new ImageView(getActivity());
			// For example, with the base at index position 0 and "a.jpg", the image is loaded from
			// the base followed directly by "a.jpg". If loading fails, the placeholder drawable is
			// shown.
			String url = UrlUtil.getOnlyUrl("address") + photosUrlList.get(position);
			PicasooUtil.setpicBackground(activity, // 上下文
					url,
					R.drawable.friends_sends_pictures_no,// 图片网络加载失败图
					imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ChildViewPager)container).addView(imageView);
			return imageView;
		}

		// 视图销毁(将滑出屏幕的视图销毁)
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
