/*
 * Shows the detail page for one life-service product. onActivityCreated casts the host to
 * LifeShoppingDetailsActivity to get the store and product, splits the product's image string into
 * photos, then initView finds every view and fills the top pager, the centre text and the review
 * list. The photos array has to be set before initView runs, because the pager adapter and the
 * photo-count label both read its length. onClick keeps a quantity as digits in two text views,
 * and on ordering it sends the product and that quantity to OrderActivity as JSON strings.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.ChatActivity;
import com.tellano.yhbang.activity.LifeShoppingDetailsActivity;
import com.tellano.yhbang.activity.OrderActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.Store;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.model.Shoping;
import com.tellano.yhbang.model.ShoppingAppraise;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.TimeUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生活商品详情的Fragment
 * 
 */
public class LifeShoppingDetailsFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Each view field is looked up in initView from the inflated view, so it stays null until
	 * onActivityCreated has run.
	 */
	ScrollViewExtend scrollView;
	ChildViewPager viewPager;
	ScrollListView listview;
	Button btnContactMerchant;
	Button btnOnlineChat;
	TextView tvLiJiXIaDan;
	TextView jinRuShangJia;
	TextView jinRuPingJia;
	TextView tvJiaCount;
	TextView tvJianCount;
	/**
	 * tvCenterCount and tvChooseCount always get the same number; onClick parses their text with
	 * Integer.parseInt, so both must hold plain digits.
	 */
	TextView tvCenterCount;
	TextView tvChooseCount;

	TextView tvTopName;
	TextView tvTopYiShou;
	TextView tvTopPrice;
	TextView tvShoppingName;
	TextView tvShoppingMiaoShu;
	RatingBar rbShoppingGrade;
	TextView tvShoppingFenShu;
	TextView tvShoppingSupport;
	TextView tvTopPthotSize;

	private MallTuiJianShopping shopping;
	// 商店信息
	private Store store;
	/**
	 * Filled by initBottomListView and read by MyListAdapter on every call.
	 */
	List<ShoppingAppraise> appraises;
	List<Shoping> datas;
	// 商品图片数组，存储地址
	String[] photos = null;

	@Override
	protected int getLayoutResource() {
		return R.layout.life_shop_details_frag_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获得传递的数据
		store = ((LifeShoppingDetailsActivity) getActivity()).getStore();
		shopping = ((LifeShoppingDetailsActivity) getActivity()).getShopping();
		// Must come before initView, since the pager count and the size label use photos.length.
		initTopPhoto();
		initView();
	}

	/**
	 * 解析以“|”分隔的商品图片地址，去掉首字符
	 */
	private void initTopPhoto() {
		String tempStr1 = shopping.getGoodsImageMor();
		// A missing or empty string gives a zero-length array instead of null, so the pager shows
		// no pages and the label reads "0张".
		if(tempStr1 == null || tempStr1.equals("")){
			photos = new String[0];
			return;
		}
		// Drops the leading separator. For example "|a.jpg|b.jpg" becomes "a.jpg|b.jpg", and a
		// lone "|" becomes "", which later yields one empty entry.
		String tempStr2 = tempStr1.substring(1);
		if(tempStr2.contains("|")){
			// The pipe is escaped because split takes a regex, where a bare | is alternation.
			// "a.jpg|b.jpg" gives {"a.jpg","b.jpg"}.
			photos = tempStr2.split("\\|");
		}else{
			photos = new String[]{tempStr2};
		}
		
	}

	public void initView() {
		scrollView = (ScrollViewExtend) view
				.findViewById(R.id.scroll_life_shop_frag_scrollview);
		viewPager = (ChildViewPager) view
				.findViewById(R.id.vp_life_shop_frag_viewpager);
		listview = (ScrollListView) view
				.findViewById(R.id.lv_life_shop_frag_listview);
		jinRuShangJia = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_jinrushangjia);
		// ORing in the underline keeps the paint's existing flags instead of replacing them.
		jinRuShangJia.getPaint().setFlags(jinRuShangJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		jinRuPingJia = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_jinru_pingjia);
		jinRuPingJia.getPaint().setFlags(jinRuPingJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		jinRuPingJia.setOnClickListener(this);
		btnContactMerchant = (Button) view
				.findViewById(R.id.btn_life_shop_frag_contact_merchant);
		btnOnlineChat = (Button) view
				.findViewById(R.id.btn_life_shop_frag_onilne_chat);
		btnContactMerchant.setOnClickListener(this);
		btnOnlineChat.setOnClickListener(this);
		tvLiJiXIaDan = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_liji_xiadan);
		tvChooseCount = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_liji_xiadan_count);
		tvLiJiXIaDan.setOnClickListener(this);
		tvJiaCount = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_count_jia);
		tvJianCount = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_count_jian);
		tvCenterCount = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_count);
		tvTopName = (TextView) view
				.findViewById(R.id.tv_life_shop_details_frag_top_name);
		tvTopYiShou = (TextView) view
				.findViewById(R.id.tv_life_shop_details_frag_top_yishou);
		tvTopPrice = (TextView) view
				.findViewById(R.id.tv_life_shop_details_frag_top_price);
		tvShoppingName = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_name);
		tvShoppingMiaoShu = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_miaoshu);
		rbShoppingGrade = (RatingBar) view
				.findViewById(R.id.rb_life_shop_frag_pingjia_grade);
		tvShoppingFenShu = (TextView) view
				.findViewById(R.id.tv_life_shop_frag_pingjia_fenshu);
		tvShoppingSupport = (TextView) view
				.findViewById(R.id.tv_shop_details_frag_shop_bendianzhichi);
		tvTopPthotSize = (TextView) view
				.findViewById(R.id.tv_life_shop_details_frag_top_photo_size);
		// These run only after every lookup above, because they write into the fields just
		// assigned.
		initTopPhotoViewpager();
		initCenterInfo();
		initBottomListView();
		tvLiJiXIaDan.setOnClickListener(this);
		// The plus, minus and count views are wired here; only the plus and minus ids have cases
		// in onClick.
		tvJiaCount.setOnClickListener(this);
		tvJianCount.setOnClickListener(this);
		tvCenterCount.setOnClickListener(this);
	}

	/**
	 * 初始化商品中间信息，如名字，价格等
	 */
	public void initCenterInfo() {
		tvTopName.setText(shopping.getGoodsName());
		tvTopYiShou.setText("已售" + shopping.getSaleNum());
		tvTopPrice.setText("￥" + shopping.getPrice());
		tvShoppingName.setText(shopping.getGoodsName());
		// Shows the image count, for example three addresses give "3张".
		tvTopPthotSize.setText(photos.length + "张");
	}

	/**
	 * 初始化底部的ListView中的数据
	 */
	public void initBottomListView() {
		appraises = new ArrayList<ShoppingAppraise>();
		// Builds ten sample reviews. Review i gets min(i, 6) copies of one drawable, so i=0 has
		// none, i=3 has three and i=9 has six.
		for (int i = 0; i < 10; i++) {
			List<Integer> images = new ArrayList<Integer>();
			for (int j = 0; j < i && j < 6; j++) {
				images.add(R.drawable.shopping_cloth1);
			}
			appraises.add(new ShoppingAppraise(R.drawable.user_photo, "安珀", 4.5f,
					TimeUtil.stringToDate(new Date(), "yyyy-MM-dd HH:mm:ss"),
					"店主态度很好，我很喜欢，质量也很好",
					images));
		}
		// The adapter reads the appraises field, so the list must be built before this line.
		listview.setAdapter(new MyListAdapter());
	}

	/**
	 * 初始化顶部图片的ViewPager
	 */
	public void initTopPhotoViewpager() {
		viewPager.setAdapter(new ViewPagerAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_life_shop_frag_count_jian:
			// Decrements only when the value is above zero, so 1 becomes 0 and 0 stays 0. Both
			// views are updated so the order button sees the new value.
			int tempNum2 = Integer.parseInt(tvCenterCount.getText().toString());
			if (tempNum2 > 0) {
				tvCenterCount.setText((--tempNum2) + "");
				tvChooseCount.setText(tempNum2 + "");
			}
			break;
		case R.id.tv_life_shop_frag_count_jia:
			// Increments without an upper limit, apart from int overflow.
			int tempNum1 = Integer.parseInt(tvCenterCount.getText().toString());
			tvCenterCount.setText((++tempNum1) + "");
			tvChooseCount.setText(tempNum1 + "");
			break;
		case R.id.tv_life_shop_frag_jinru_pingjia:
			Intent in = new Intent(getActivity(), ShoppingPingJiaActivity.class);
			getActivity().startActivity(in);
			break;
		case R.id.btn_life_shop_frag_contact_merchant:
			// Dials the store's phone number, which is why store must be set in onActivityCreated.
			PhoneUtil.callPhone(getActivity(), store.getStoreTel());
			break;
		case R.id.btn_life_shop_frag_onilne_chat:
			showToast("进入聊天");
			// Uses the activity field inherited from BaseFragment rather than getActivity().
			Intent intoChat = new Intent(activity, ChatActivity.class);
			startActivity(intoChat);
			break;
		case R.id.tv_life_shop_frag_liji_xiadan:
			// The order reads tvChooseCount, which the plus and minus cases keep equal to the
			// centre count. A value of zero or less shows a toast and stops before any Intent is
			// built.
			int count = Integer.parseInt(tvChooseCount.getText().toString());
			if (count <= 0) {
				this.showToast("您还么有选择商品");
				return;
			}
			Intent intent = new Intent(getActivity(),OrderActivity.class);
			// Parallel single-element lists: index 0 of dataList is the product and index 0 of
			// countList is its quantity.
			List<MallTuiJianShopping> dataList = new ArrayList<MallTuiJianShopping>();
			List<Integer> countList = new ArrayList<Integer>();
			dataList.add(shopping);
			countList.add(count);
			Gson gson = new Gson();
			Type type1 = new TypeToken<List<Shoping>>() {}.getType();
			Type type2 = new TypeToken<List<Integer>>() {}.getType();
			String dataListStr = gson.toJson(dataList, type1);
			String countListStr = gson.toJson(countList, type2);
			// Both JSON strings go as string extras, together with the marker "life" under "type".
			intent.putExtra("data_list", dataListStr);
			intent.putExtra("count_list", countListStr);
			intent.putExtra("type", "life");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * ListView的适配器
	 * 
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count is the size of appraises, which is always ten after initBottomListView.
			return appraises.size();
		}

		@Override
		public Object getItem(int position) {
			return appraises.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row gets
			// fresh views and its own ImageAdapter.
			View v = View.inflate(getActivity(),
					R.layout.shop_details_frag_appraise_item_layout, null);
			ImageView userPhoto = (ImageView) v.findViewById(R.id.iv_user_photo);
			TextView userName = (TextView) v.findViewById(R.id.tv_user_name);
			TextView appraiseTime =(TextView) v.findViewById(R.id.tv_appraise_time);
			RatingBar gradeBar = (RatingBar) v.findViewById(R.id.rb_grade_ratingbar);
			TextView gradeWenZi = (TextView) v.findViewById(R.id.tv_grade_wenzi);
			TextView appraiseContent = (TextView) v.findViewById(R.id.tv_appraise_content);
			MyGridView imageGrid = (MyGridView) v.findViewById(R.id.gv_appraise_images);
			// The review holds a drawable resource id, not a URL, so it is set with
			// setImageResource.
			userPhoto.setImageResource(appraises.get(position).getUserPtoto());
			userName.setText(appraises.get(position).getUserName());
			appraiseTime.setText(appraises.get(position).getAppraiseTime());
			gradeBar.setRating(appraises.get(position).getGrade());
			// Shows the grade with a suffix, for example 4.5 becomes "4.5分".
			gradeWenZi.setText(appraises.get(position).getGrade() + "分");
			appraiseContent.setText(appraises.get(position).getAppraiseContent());
			// Gives the nested grid this review's image id list. An empty list makes an empty
			// grid.
			imageGrid.setAdapter(new ImageAdapter(appraises.get(position).getAppraiseImags()));
			return v;
		}
	}

	/**
	 * 显示评论图片的子ImageGrid的适配器
	 * 
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * Drawable resource ids, one per grid cell, in display order.
		 */
		List<Integer> imageurl;

		ImageAdapter(List<Integer> imageurl) {
			this.imageurl = imageurl;
		}

		@Override
		public int getCount() {
			return imageurl.size();
		}

		@Override
		public Object getItem(int position) {
			return imageurl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = View.inflate(getActivity(),
					R.layout.shopping_appraise_image_item_layout, null);
			ImageView ivPic = (ImageView) v
					.findViewById(R.id.iv_appraise_images_item_image);
			// The cell's image is the resource id at the same position in imageurl.
			ivPic.setImageResource(imageurl.get(position));
			return v;
		}
	}

	/**
	 * ViewPager的适配器
	 * 
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per parsed address, so an empty or missing image string gives zero pages.
			return photos.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(getActivity());
			// The full URL is the base from UrlUtil.getOnlyUrl("address") plus the relative path,
			// for example base + "a.jpg". friends_sends_pictures_no is passed as the fallback
			// drawable.
			PicasooUtil.setpicBackground(activity, UrlUtil.getOnlyUrl("address")
					+ photos[position], R.drawable.friends_sends_pictures_no,
					imageView);
			// FIT_XY stretches the image to fill the page without keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ChildViewPager) container).addView(imageView);
			// The returned ImageView is the page key, which is why isViewFromObject compares by
			// identity and destroyItem removes that same object.
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ChildViewPager) container).removeView((View) object);
		}
	}
}
