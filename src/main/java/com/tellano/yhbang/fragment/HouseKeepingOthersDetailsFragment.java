/*
 * Shows one housekeeping merchant taken from the hosting HouseKeepingOthersDetalisActivity. The
 * screen has a photo carousel, the store's name, description, address and rating, a short
 * appraisal list, and actions for booking, map, calling and viewing appraisals. onActivityCreated
 * copies the service type and merchant bean from the activity, then initView binds the views,
 * fills them and starts the appraisal request. The network callback parses the JSON and hands the
 * result to appraiseHandler, which installs the list adapter. The view pager reads the photos
 * array that initTopPhotoViewpager fills just before setting the adapter.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.BookingOrderOfCleanActivity;
import com.tellano.yhbang.activity.BookingOrderOfMontherSisterActivity;
import com.tellano.yhbang.activity.BookingOrderOfNanyActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.HouseKeepingOthersDetalisActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.adapter.AppraiseAdapter;
import com.tellano.yhbang.bean.AppraiseBean;
import com.tellano.yhbang.bean.AppraiseResultBean;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class HouseKeepingOthersDetailsFragment extends BaseFragment implements OnClickListener {
	/**
	 * Service category copied from the host activity; onClick uses 0, 1 and 2 to pick a booking
	 * screen, and any other value makes the booking link do nothing.
	 */
	int type;
	private Button btnContactMerchant,btnOnlineChat;
	
	private TextView tvTopName,tvTopDiscription,tvTopPhotoSize,tvBookingOrder;
	private TextView tvName,tvDiscription,tvAddress,tvPingFen,tvZhiChi,tvGotoMap,tvGotoAppraise;
	private RatingBar rbGrade;
	private ScrollViewExtend scrollView;
	private ChildViewPager viewPager;
	private ScrollListView listview;
	private ImageView ivGotoLookAppraise;
	private ConnectionDetector connectionDetector = null;
	/**
	 * Merchant shown by this fragment; the displayed texts, the appraisal query id, the phone
	 * number and the map coordinates all come from it, so it must be set before initView runs.
	 */
	HouseKeepingBeen been;
	private List<AppraiseBean> appraiseList;
	private AppraiseAdapter appraiseAdapter;
	
	Handler handler;
	/**
	 * Relative photo paths parsed from the store picture string; the pager adapter's count and
	 * image URLs read this array.
	 */
	String[] photos;
	/**
	 * Receives the parsed appraisal result from the network callback. A result code of "0" with a
	 * non-null list replaces appraiseList and rebuilds the adapter, and any other code shows the
	 * server message as a toast. A "0" result without a list leaves the current list as it was.
	 */
	private Handler appraiseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppraiseResultBean abean = (AppraiseResultBean) msg.obj;
			if(abean.getR_code().equals("0")) {
				if(abean.getR_value() != null && abean.getR_value().getList() != null) {
					appraiseList = abean.getR_value().getList();
					initAppraise();
				}
			}else {
				showToast(abean.getR_msg());
			}
		};
	};
	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_house_keeping_others_details_layout;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both casts require the host to be HouseKeepingOthersDetalisActivity, or a
		// ClassCastException is thrown here; been must be read before initView, which dereferences
		// it throughout.
		type = ((HouseKeepingOthersDetalisActivity)getActivity()).type;
		been = ((HouseKeepingOthersDetalisActivity)getActivity()).getHouseKeepingBeen();
		initView();
	}

	public void initView() {
		scrollView = (ScrollViewExtend) view.findViewById(R.id.scroll_house_keeping_others_detalis_frag_scrollview);
		viewPager = (ChildViewPager) view.findViewById(R.id.vp_house_keeping_others_detalis_frag_viewpager);
		listview = (ScrollListView) view.findViewById(R.id.lv_house_keeping_others_detalis_frag_appraise_listview);
		btnContactMerchant = (Button) view.findViewById(R.id.btn_house_keeping_others_detalis_frag_contact_merchant);
		btnOnlineChat = (Button) view.findViewById(R.id.btn_house_keeping_others_detalis_frag_onilne_chat);
		tvGotoMap = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_map);
		tvGotoMap.getPaint().setFlags(tvGotoMap.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvGotoAppraise = (TextView)view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_pingjia);
		tvGotoAppraise.getPaint().setFlags(tvGotoAppraise.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		ivGotoLookAppraise = (ImageView) view.findViewById(R.id.iv_house_keeping_others_detalis_frag_look_appraise);
		tvBookingOrder = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue);
		
		tvTopPhotoSize = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_top_photo_size);
		tvTopName= (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_top_name);
		tvTopDiscription = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_top_discription);
		tvName = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_name);
		tvDiscription = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_discription);
		tvAddress = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_address);
		tvPingFen = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_pingjia_grade);
		tvZhiChi = (TextView) view.findViewById(R.id.tv_house_keeping_others_detalis_frag_mer_info_bendianzhichi);
		rbGrade = (RatingBar) view.findViewById(R.id.rb_house_keeping_others_detalis_frag_mer_info_pingjia_grade);
		/*商家图片轮播图处理*/
		initTopPhotoViewpager();
		/*商家信息处理*/
		tvTopName.setText(been.getStoreName());
		tvTopDiscription.setText(been.getDescription());
		tvName.setText(been.getStoreName());
		tvDiscription.setText(been.getDescription());
		tvAddress.setText(been.getStoreAddress());
		// The rating text is the level followed by 分, and the same level drives the star bar.
		tvPingFen.setText(new StringBuilder().append(been.getLevel()).append("分").toString());
		tvZhiChi.setText("");
		rbGrade.setRating(been.getLevel());
		
		/*点击事件处理*/
		btnContactMerchant.setOnClickListener(this);
		tvGotoMap.setOnClickListener(this);
		tvGotoAppraise.setOnClickListener(this);
		// The appraisal link gets a listener but is hidden, so from this screen only the image
		// button opens the appraisal list.
		tvGotoAppraise.setVisibility(View.GONE);
		btnOnlineChat.setOnClickListener(this);
		ivGotoLookAppraise.setOnClickListener(this);
		tvBookingOrder.setOnClickListener(this);
		
		listview.setFocusable(false);
		viewPager.setFocusable(true);
		scrollView.scrollTo(10, 10);
		// Started last, once every view is bound, because the response path ends in
		// listview.setAdapter.
		getAppraaise();
	}

	private void initAppraise() {
		// A new adapter is built for each successful response instead of updating the previous
		// one.
		appraiseAdapter = new AppraiseAdapter(activity, appraiseList);
		listview.setAdapter(appraiseAdapter);
	}
	
	/**
	 * 连接服务器取数据
	 */
	private void getAppraaise() {
		// Without a connection no request is made, only a toast is shown, and the appraisal list
		// keeps no adapter.
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet()) {
			// Asks for page 1 with page size 3, keyed by the merchant id converted to a string, so
			// only the first few appraisals are requested.
			OkHttpUtils.get().url(UrlUtil.getUrl("shopping_appraise_lsit")) 
			.addParams("goodsid",new StringBuilder().append(been.getId()).toString()) 
			.addParams("pageNo", "1")
			.addParams("pageSize", "3")
			.build().execute(new StringCallback() {
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					// The dialog shown here is dismissed in both onResponse and onError.
					mProgressDialog.show();
				}

				@Override
				public void onResponse(String arg0) {
					System.out.println("response:" + arg0);
					Type type = new TypeToken<AppraiseResultBean>() {
					}.getType();
					// Parsing happens in the callback; the bean travels in a Message so that the
					// adapter change runs on appraiseHandler's thread.
					AppraiseResultBean appraiseResult = new Gson().fromJson(arg0, type);
					Message msg = new Message();
					msg.obj = appraiseResult;
					appraiseHandler.sendMessage(msg);
					mProgressDialog.dismiss();
				}

				@Override
				public void onError(Call arg0, Exception arg1) {
					showToast(arg1.getMessage()+"连接错误");
					mProgressDialog.dismiss();
				}

			});
		} else {
			showToast("您的网络连接已经中断");
		}
		
	}
	/*商家图片轮播图处理*/
	public void initTopPhotoViewpager() {
		// Null or blank input gives an empty array and the label "0张", so the pager shows no
		// pages.
		String photoUrl = been.getStorePic();
		System.out.println("photoUrl:" + photoUrl);
		if(photoUrl != null && !photoUrl.trim().equals("")) {
			// The first character is always dropped before splitting: "|a.jpg|b.jpg" becomes
			// "a.jpg|b.jpg", then the array [a.jpg, b.jpg] and the label "2张".
			photoUrl = photoUrl.substring(1);
			if(photoUrl.contains("|")) {
				// split removes trailing empty strings, so "a.jpg|b.jpg|" yields two photos, but
				// an empty piece between two bars stays in the array and is counted.
				photos = photoUrl.split("\\|");
				System.out.println("photoUrl:" + photoUrl);
				System.out.println("photos:" + photos.length);
				for (int i = 0; i < photos.length; i++) {
					System.out.println("photos[" + i + "]:" + photos[i]);
				}
				tvTopPhotoSize.setText(new StringBuilder().append(photos.length).append("张").toString());
			}else {
				photos = new String[]{photoUrl};
				tvTopPhotoSize.setText("1张");
			}
			
		}else {
			photos = new String[]{};
			tvTopPhotoSize.setText("0张");
		}
		// Set only after every branch has assigned photos, because getCount reads that array.
		viewPager.setAdapter(new ViewPagerAdapter());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue://跳转预约
			// Each of the three types opens its own booking screen, passing the merchant bean as
			// the "HouseKeepingBeen" extra.
			if(type == 0) {
				Intent intoBookingOrder = new Intent(getActivity(), BookingOrderOfNanyActivity.class);
				intoBookingOrder.putExtra("HouseKeepingBeen", been);
				getActivity().startActivity(intoBookingOrder);
			}
			if(type == 1) {
				Intent intoBookingOrder = new Intent(getActivity(), BookingOrderOfMontherSisterActivity.class);
				intoBookingOrder.putExtra("HouseKeepingBeen", been);
				getActivity().startActivity(intoBookingOrder);
			}
			if(type == 2) {
				Intent intoBookingOrder = new Intent(getActivity(), BookingOrderOfCleanActivity.class);
				intoBookingOrder.putExtra("HouseKeepingBeen", been);
				getActivity().startActivity(intoBookingOrder);
			}
			break;
		case R.id.tv_house_keeping_others_detalis_frag_mer_info_map://跳转地图
			Intent intoMap = new Intent(getActivity(), HotelMerchantMapActivity.class);
			// The map screen gets a Hotel that carries only the merchant's latitude and longitude.
			Hotel hotel = new Hotel();
			hotel.setLat(Double.valueOf(been.getLat()));
			hotel.setLng(Double.valueOf(been.getLng()));
			intoMap.putExtra("hotel", hotel);
			getActivity().startActivity(intoMap);
			break;
		case R.id.tv_house_keeping_others_detalis_frag_mer_info_pingjia:
			// No break follows, so after this toast the case runs on into the next one and also
			// opens the appraisal list.
			showToast("进入评论");
		case R.id.iv_house_keeping_others_detalis_frag_look_appraise:
			Intent intoLookAppraise = new Intent(getActivity(), ShoppingPingJiaActivity.class);
			// The user id read from the "user" preferences is sent along with the merchant id.
			intoLookAppraise.putExtra("userId", getActivity().getSharedPreferences("user", android.content.Context.MODE_PRIVATE).getString("id", ""));
			intoLookAppraise.putExtra("goodsId", been.getId());
			getActivity().startActivity(intoLookAppraise);
			break;
		case R.id.btn_house_keeping_others_detalis_frag_contact_merchant:
			PhoneUtil.callPhone(getActivity(), been.getPhone());
			break;
		case R.id.btn_house_keeping_others_detalis_frag_onilne_chat:
			showToast("进入聊天");
			break;
		default:
			break;
		}
	}
	
	/**
	 * One ImageView page per entry of photos; the view itself is the page key, which is why
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			ImageView imageView = new ImageView(getActivity());
			// The image URL is the base from UrlUtil.getOnlyUrl("address") followed by the
			// relative path at this page's index.
			PicasooUtil.setpicBackground(activity, new StringBuilder().append(UrlUtil.getOnlyUrl("address")).append(photos[arg1]).toString(), R.drawable.friends_sends_pictures_no, imageView);
			
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ChildViewPager) arg0).addView(imageView);
			return imageView;
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

	}
}
