/*
 * Loads and shows the detail of one car beauty service item: a photo pager, title, sales count,
 * price, store name, description, address, rating and the list of service contents. onCreate takes
 * the list item from the intent, hides the scroll view and requests details by the item's id. A
 * Handler receives the parsed result and, when the code is "0", stores the merchant info and runs
 * initView. initView looks up the views, fills them from merInfo, builds the photo pager, reveals
 * the scroll view and then attaches click listeners. Clicks open booking with the original item, a
 * map of the store's coordinates, or a phone call; the other options only show toasts.
 */
package com.tellano.yhbang.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.bean.CarMeiRongDetalisCosmetologyContent;
import com.tellano.yhbang.bean.CarMeiRongDetalisResultBeen;
import com.tellano.yhbang.bean.CarMeiRongListItemBeen;
import com.tellano.yhbang.bean.CarMeiRongMerInfoBeen;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 车服务详情界面
 **/
public class CarServiceMeiRongDetalisActivity extends BaseActivity implements View.OnClickListener{
	private ChildViewPager viewPager;
	private Button btnContactMerchant, btnOnlineChat, btnBookingOrder;
	private TextView tvGotoMap, tvGotoAppraise, tvJinRuMer;
	private TextView tvTopDiscription,tvTopName, tvTopXiaoLiang  , tvTopPrice  ;
	private TextView tvPhotoSize ;
	private TextView tvMerName  , tvMerDiscription  , tvMerAddress  , 
		tvPingJiaFenShu  , tvMerZhiChi  , tvMerFuWu ;
	private RatingBar rbPingJiaGrade ;
	
	private ScrollViewExtend scrollView ;
	
	/**
	 * The item passed in by the list screen under "meirong_item"; its id drives the detail request
	 * and it is forwarded unchanged to the booking screen.
	 */
	private CarMeiRongListItemBeen been ;
	
	/**
	 * Details from the server; assigned in the handler right before initView runs, and read by
	 * initView, the photo pager and onClick.
	 */
	private CarMeiRongMerInfoBeen merInfo ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service_meirong_details_layout);
		been = (CarMeiRongListItemBeen) getIntent().getSerializableExtra("meirong_item") ;
		scrollView = (ScrollViewExtend) findViewById(R.id.scroll_activity_car_service_meirong_detalis_scrollview) ;
		//隐藏控件
		scrollView.setVisibility(View.INVISIBLE);
		getDatas() ;
	}
	private ConnectionDetector connectionDetector = null ;
	private void getDatas(){
		connectionDetector = new ConnectionDetector(CarServiceMeiRongDetalisActivity.this);
		// Offline or failed requests only show a toast; initView is not called, so no views are
		// bound and no listeners are set.
		if (connectionDetector.isConnectingToInternet()) {
			 OkHttpUtils.post().url(UrlUtil.getUrl("car_meirong_item_list_detalis"))
        	   .addParams("id", been.getId())
        	   .build()
        	   .execute(new StringCallback() {
                 @Override
                 public void onResponse(String response) {
                	 Type type = new TypeToken<CarMeiRongDetalisResultBeen>() {}.getType();
                	 CarMeiRongDetalisResultBeen bean = new Gson().fromJson(response, type) ;
                	 System.out.println("结果："+bean) ;
                	 Message msg = new Message() ;
                		msg.what = 0 ;
                		msg.obj = bean ;
                	   mHandler.sendMessage(msg);
                 }
     
                 @Override
                 public void onError(Call arg0, Exception arg1) {
					showToast("连接错误") ;
                 }
			} ) ;
		}else {
			showToast("您的网络连接已经中断") ;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CarMeiRongDetalisResultBeen bean = (CarMeiRongDetalisResultBeen) msg.obj ;
			// Any code other than "0" is ignored without a message, leaving the screen hidden.
			if (bean.getR_code().equals("0")) {//初始化
				merInfo = bean.getR_value() ;
				initView() ;
			}
		}
	} ;
	
	public void initView(){
		//控件
		tvPhotoSize = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_phtot_size) ;
		viewPager = (ChildViewPager) findViewById(R.id.vp_activity_car_service_meirong_detalis_viewpager) ;
		//设置顶部图片
		initTopPhotoViewpager() ;
		
		tvTopName = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_top_name) ;
		tvTopXiaoLiang = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_top_xiaoliang) ;
		tvTopDiscription = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_top_discription) ;
		tvTopPrice = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_top_price) ;
		
		tvMerName = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_name) ;
		tvMerDiscription = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_discription) ;
		tvMerAddress = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_address) ;
		rbPingJiaGrade = (RatingBar) findViewById(R.id.rb_activity_car_service_meirong_detalis_mer_info_pingjia_grade) ;
		tvPingJiaFenShu = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_pingjia_grade) ;
		tvMerZhiChi = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_bendianzhichi) ;
		tvMerFuWu = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_fuwu_xiangmu) ;
		
		tvTopName.setText(merInfo.getTitle()) ;
		tvTopXiaoLiang.setText("已售"+merInfo.getSaleNum()+"件") ;
		tvTopDiscription.setText("") ;
		tvTopPrice.setText("￥"+merInfo.getPrice()) ;
		tvMerName.setText(merInfo.getStoreName()) ;
		tvMerDiscription.setText(merInfo.getDescription()) ;
		tvMerAddress.setText(merInfo.getStoreAddress()) ;
		//评价星级
		rbPingJiaGrade.setRating(Float.valueOf(merInfo.getEvalution()));
		tvPingJiaFenShu.setText(new StringBuilder().append(merInfo.getEvalution())
				.append("分").toString()) ;
		tvPingJiaFenShu.setText(new StringBuilder().append(merInfo.getEvalution())
				.append("分").toString()) ;
		tvMerZhiChi.setText("") ;
		// Service contents are joined with a separator after each entry; for example entries A and
		// B give "A, B, ", and a null list shows an empty string.
		StringBuilder sb = new StringBuilder() ;
		if (merInfo.getCosmetologyContentList()!= null) {
			for (CarMeiRongDetalisCosmetologyContent con : merInfo.getCosmetologyContentList()) {
				sb.append(con.getServiceContent()) ;
				sb.append(", ") ;
			}
			tvMerFuWu.setText(sb.toString()) ;
		}else{
			tvMerFuWu.setText("") ;
		}
		
		btnContactMerchant  = (Button) findViewById(R.id.btn_activity_car_service_meirong_detalis_contact_merchant) ;
		btnOnlineChat = (Button) findViewById(R.id.btn_activity_car_service_meirong_detalis_onilne_chat)  ;
		tvGotoMap = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_map)  ;
		tvGotoMap.getPaint().setFlags(tvGotoMap.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);   //设置下划线
		tvGotoAppraise = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_pingjia) ;
		tvGotoAppraise.getPaint().setFlags(tvGotoAppraise.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);   //设置下划线
		tvJinRuMer = (TextView) findViewById(R.id.tv_activity_car_service_meirong_detalis_mer_info_jinrushangjia)  ;
		tvJinRuMer.getPaint().setFlags(tvJinRuMer.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);   //设置下划线
		btnBookingOrder = (Button) findViewById(R.id.btn_activity_car_service_meirong_detalis_top_lijiyuyue) ;
		
		// Revealed only now that the views have their data.
		scrollView.setVisibility(View.VISIBLE);
		
		//设置监听
		btnContactMerchant .setOnClickListener(this);
		tvGotoMap .setOnClickListener(this);
		tvGotoAppraise .setOnClickListener(this);
		btnOnlineChat .setOnClickListener(this);
		tvJinRuMer .setOnClickListener(this);
		btnBookingOrder.setOnClickListener(this);

		viewPager .setFocusable(true);
		scrollView.scrollTo(10, 10);
	}
	
	/**
	 * Pages over the photos array; each page is a new ImageView stretched to fit, loaded through
	 * PicasooUtil with a placeholder drawable, added to the pager on instantiate and removed on
	 * destroy.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(CarServiceMeiRongDetalisActivity.this.context) ;
			PicasooUtil.setpicBackground(context, photos[position], 
					R.drawable.friends_sends_pictures_no, 
					imageView) ;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ChildViewPager) container).addView(imageView) ;
		return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ChildViewPager) container).removeView((View) object);
		}
	}

	/**
	 * Null until initTopPhotoViewpager runs; after that it always holds an array, empty when there
	 * are no pictures, so getCount can read its length.
	 */
	String [] photos ;

	public void initTopPhotoViewpager(){
		String url = merInfo.getPic() ;
		if (url != null && !url.equals("")) {
			// The first character of the pic value is dropped before splitting on "|"; for example
			// "|a|b" becomes "a|b" and yields two photos, while a value with no further "|"
			// becomes a single photo.
			url = url.substring(1) ;
			if (url.contains("|")) {
				//split 接收正则表达式，需转义 "|"
				photos = url.split("\\|") ;
			}else{
				photos = new String[]{url} ;
			}
		}
		//显示图片的长度
		if (null == photos) {
			tvPhotoSize.setText("0"+"张") ;
			photos = new String[0] ;
		}else{
			tvPhotoSize.setText(new StringBuilder().append(photos.length)
					.append("张") .toString()) ;
		}
		//初始化viewPager
		viewPager.setAdapter(new ViewPagerAdapter());
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activity_car_service_meirong_detalis_top_lijiyuyue:
			// Booking receives the original list item, not the loaded details.
			Intent intoXiaDan = new Intent(context, 
					BookingOrderOfCarMeiRongActivity.class) ;
			intoXiaDan.putExtra("meirong_item", been) ;
			startActivity(intoXiaDan);
			break;
		case R.id.tv_activity_car_service_meirong_detalis_mer_info_map:
			// Only latitude and longitude are copied into a Hotel, the object type the map screen
			// reads from the "hotel" extra.
			Hotel hotel = new Hotel() ;
			hotel.setLat(merInfo.getLat()) ;
			hotel.setLng(merInfo.getLng()) ;
			Intent intoMap = new Intent(context, HotelMerchantMapActivity.class) ;
				intoMap.putExtra("hotel", hotel) ;
			startActivity(intoMap);
			break;
		case R.id.tv_activity_car_service_meirong_detalis_mer_info_pingjia:
			showToast("评价") ;
			break;
		case R.id.tv_activity_car_service_meirong_detalis_mer_info_jinrushangjia:
			showToast("进入商家") ;
			break;
		case R.id.btn_activity_car_service_meirong_detalis_contact_merchant:
			// Dials the phone number from the loaded details through PhoneUtil.
			PhoneUtil.callPhone(context, merInfo.getPhone()) ;
			break;
		case R.id.btn_activity_car_service_meirong_detalis_onilne_chat:
			showToast("联系商家") ;
			break;

		default:
			break;
		}
	}
	

}
