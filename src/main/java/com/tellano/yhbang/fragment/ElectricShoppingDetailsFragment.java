/*
 * Shows one product's detail page: a picture pager, a list of buyer appraisals, and a popup for
 * picking a color and a quantity before ordering. onActivityCreated calls initView, which finds
 * the views, fills the pager, the appraisal list and the popup, and then registers the click
 * listeners. All page and popup clicks go to the single onClick switch. The plus and minus
 * handlers keep the popup's count text and the page's tvChooseCount equal, and the order handler
 * reads the page count. Opening the popup dims the activity window, and any dismissal restores
 * full opacity.
 */
package com.tellano.yhbang.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.OrderActivity;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.FlowRadioGroup;
import com.tellano.yhbang.diyview.MyGridView;
import com.tellano.yhbang.diyview.ScrollListView;
import com.tellano.yhbang.diyview.ScrollViewExtend;
import com.tellano.yhbang.model.Shoping;
import com.tellano.yhbang.model.ShoppingAppraise;
import com.tellano.yhbang.utils.PhoneUtil;
import com.tellano.yhbang.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页的商品Item具体商品信息
 * 
 */
public class ElectricShoppingDetailsFragment extends BaseFragment implements
		OnClickListener {

	ScrollViewExtend scrollView;// 滑动视图
	ChildViewPager viewPager; // 负责展示图片
	/**
	 * Drawable ids shown by ViewPagerAdapter; the pager's page count is the length of this array,
	 * currently two.
	 */
	int[] photos = { R.drawable.shopping_cloth1, R.drawable.shopping_cloth1, }; // 测试的viewPager图片

	ScrollListView listView;
	/**
	 * Filled by initBottomListView and read by position in MyListAdapter.
	 */
	List<ShoppingAppraise> appraises; // 购买者的评价数据集合
	ScrollListView listview; // 展示物品的下方购买过者的评价

	TextView jinRuShangJia; // 进入商家按钮
	TextView jinRuPingJia; // 进入评价按钮

	RelativeLayout rlChooseSize; // 选择物品的大小
	TextView choosedContent; // 已选的内容
	TextView tvLiJiXIaDan; // 立即下单
	/**
	 * Mirrors the popup's count after each plus or minus click; the order handler parses its text
	 * as the quantity to buy.
	 */
	TextView tvChooseCount; // 商品个数

	Button btnContactMerchant; // 联系商家
	Button btnOnlineChat; // 在线聊天

	/**
	 * Built once in initChooseSizePopupWindow and reused every time it is opened.
	 */
	PopupWindow chooseSizePopupWindow; // 选择popwindow
	ImageView ivPopwPthot; // 商品图片
	TextView tvPopwPrice; // 商品价格
	TextView tvPopwShopId; // 商品编号
	RadioGroup colorPopwGroup; // 商品颜色
	/**
	 * Index i here matches the radio button whose id is the fixed offset plus i, which is how the
	 * confirm handler maps the checked id back to a color name.
	 */
	List<String> colorPopwList; // 商品颜色
	TextView tvPopwCount; // 计算商品个数
	TextView tvPopwJia; // 加个数
	TextView tvPopwJian; // 减个数
	LinearLayout llService; // 服务
	Button tvPopwSure; // 确定

	@Override
	protected int getLayoutResource() {
		return R.layout.electric_shop_details_frag_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void initView() {
		// 初始滑动控件
		scrollView = (ScrollViewExtend) view
				.findViewById(R.id.scroll_electric_shop_details_frag_scrollview);
		// 加载图片的viewpager
		viewPager = (ChildViewPager) view
				.findViewById(R.id.vp_electric_shop_details_frag_viewpager);

		// 获取listView对象
		listview = (ScrollListView) view
				.findViewById(R.id.lv_electric_shop_details_frag_shop_listview);

		// 进入商家
		jinRuShangJia = (TextView) view
				.findViewById(R.id.tv_electric_shop_details_frag_shop_jinrushangjia);
		// 设置下划线
		jinRuShangJia.getPaint().setFlags(jinRuShangJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// 进入评价
		jinRuPingJia = (TextView) view
				.findViewById(R.id.tv_electric_shop_details_frag_shop_jinru_pingjia);
		// 设置下划线
		jinRuPingJia.getPaint().setFlags(jinRuPingJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// 选择的大小
		rlChooseSize = (RelativeLayout) view
				.findViewById(R.id.rl_electric_shop_details_frag_choose_size);
		choosedContent = (TextView) view
				.findViewById(R.id.tv_electric_shop_details_frag_choose_size_count_left);

		// 联系商家
		btnContactMerchant = (Button) view
				.findViewById(R.id.btn_electric_shop_details_frag_contact_merchant);
		// 在线聊天
		btnOnlineChat = (Button) view
				.findViewById(R.id.btn_electric_shop_details_frag_onilne_chat);
		btnContactMerchant.setOnClickListener(this);
		btnOnlineChat.setOnClickListener(this);

		// 立即下单
		tvLiJiXIaDan = (TextView) view
				.findViewById(R.id.tv_electric_shop_details_frag_liji_xiadan);
		// 数量
		tvChooseCount = (TextView) view
				.findViewById(R.id.tv_electric_shop_details_frag_liji_xiadan_count);

		// 设置图片的ViewPager
		initTopPhotoViewpager();

		// 设置购买者评价的listview
		initBottomListView();

		// 初始化选择POPUPWINDOW
		initChooseSizePopupWindow();
		// 点击选择布局
		rlChooseSize.setOnClickListener(this);

		// 点击立即下单
		tvLiJiXIaDan.setOnClickListener(this);

	}

	/**
	 * 设置商品下方的listviw，简单的使用Adapter，有待优化
	 */
	public void initBottomListView() {

		// 实例化评价集合
		appraises = new ArrayList<ShoppingAppraise>();
		// 添加测试数据
		for (int i = 0; i < 10; i++) {
			// Each sample appraisal gets min(i, 6) pictures: i = 0 gets none, i = 3 gets three and
			// i = 8 is capped at six.
			List<Integer> images = new ArrayList<Integer>();
			for (int j = 0; j < i && j < 6; j++) {
				images.add(R.drawable.shopping_cloth1);
			}
			// Every sample uses the same avatar, name, 4.5 grade and text, and its time is the
			// current date passed through TimeUtil with the pattern yyyy-MM-dd HH:mm:ss.
			appraises
					.add(new ShoppingAppraise(
							R.drawable.user_photo,
							"示例用户",
							4.5f,
							TimeUtil.stringToDate(new Date(),
									"yyyy-MM-dd HH:mm:ss"), "店主态度很好，我很喜欢，质量也很好", images));
		}

		// 设置listview的Adapter
		listview.setAdapter(new MyListAdapter());

	}

	/**
	 * 测试图片的ViewPager
	 */
	public void initTopPhotoViewpager() {
		// 设置viewPager的Adapter
		viewPager.setAdapter(new ViewPagerAdapter());
	}

	/**
	 * 初始化PopupWindow，并对里面控件进行具体设置
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void initChooseSizePopupWindow() {

		// 将颜色加载进来
		float density = this.getResources().getDisplayMetrics().density;
		// Item height is 20 dp and margins are 10 dp, converted to pixels by density; at density
		// 2.0 that gives items 40 px tall with 20 px on every side.
		RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (20 * density));
		int margin = (int) (10 * density);
		params_rb.setMargins(margin, margin, margin, margin);
		// 初始化colorPopwList列表
		colorPopwList = new ArrayList<String>();
		colorPopwList.add("黄色");
		colorPopwList.add("橘黄色");
		colorPopwList.add("深空灰");
		colorPopwList.add("天空蓝");
		colorPopwList.add("黄金色");
		colorPopwList.add("猪肝红");
		colorPopwList.add("紫红");
		colorPopwList.add("深蓝");

		final View chooseSizeView = getActivity().getLayoutInflater().inflate(
				R.layout.electric_choose_size_popup_window_layout, null);
		// The true argument makes the popup focusable, so it takes input while it is open.
		chooseSizePopupWindow = new PopupWindow(chooseSizeView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		chooseSizePopupWindow.setTouchable(true);
		chooseSizePopupWindow.setOutsideTouchable(true);
		// A background drawable, here wrapping a null bitmap, is set together with
		// setOutsideTouchable so that a touch outside the popup dismisses it.
		chooseSizePopupWindow.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		// Restores the window alpha on every dismissal, including outside touches that never go
		// through closePopupWindow.
		chooseSizePopupWindow.setOnDismissListener(new poponDismissListener());

		/* 初始化控件对象 */
		// 商品图片
		ivPopwPthot = (ImageView) chooseSizeView
				.findViewById(R.id.iv_popw_photo);
		// 商品价格
		tvPopwPrice = (TextView) chooseSizeView
				.findViewById(R.id.tv_popw_price);
		// 商品编号
		tvPopwShopId = (TextView) chooseSizeView
				.findViewById(R.id.tv_popw_shop_id);
		// 数量加
		tvPopwJia = (TextView) chooseSizeView.findViewById(R.id.tv_popw_count_jia);
		// 数量
		tvPopwCount = (TextView) chooseSizeView.findViewById(R.id.tv_popw_count);
		// 数量减
		tvPopwJian = (TextView) chooseSizeView.findViewById(R.id.tv_popw_count_jian);
		// 选择确定的选择
		tvPopwSure = (Button) chooseSizeView.findViewById(R.id.btn_popw_sure);
		// 颜色选择
		colorPopwGroup = (FlowRadioGroup) chooseSizeView
				.findViewById(R.id.rg_popw_color_radiogroup);
		// 加载颜色选择器
		for (int i = 0; i < colorPopwList.size(); i++) {
			// Each color gets its own inflated item, added to the group with the shared
			// density-based layout params.
			View childView = View.inflate(getActivity(),
					R.layout.choose_size_popupwindow_radio_button_layout, null);
			// Ids must stay distinct and follow the list order: the confirm handler turns the
			// checked id back into a list index by subtracting the same two constants, e.g. the
			// offset plus 2 gives index 2.
			RadioButton rb = (RadioButton) childView
					.findViewById(R.id._rb_button);
			// ID按下标递增，确定时据此反算出所选颜色
			rb.setId(2131166031 + i + 1929);
			rb.setText(colorPopwList.get(i));
			colorPopwGroup.addView(childView, params_rb);
		}
		// 默认为第一个选择器
		RadioButton defult = (RadioButton) colorPopwGroup.getChildAt(0);
		// getChildAt(0) is cast to RadioButton, which works only if each inflated item's root is
		// the RadioButton itself; checking it here means a color is already selected the first
		// time the popup opens.
		defult.setChecked(true);

		// 服务
		llService = (LinearLayout) chooseSizeView.findViewById(R.id.ll_popw_service);
		// 加载服务选择器
		for (int i = 0; i < 2; i++) {
			// Adds two identical service rows, each showing the same name and price and starting
			// checked.
			View childView = View.inflate(getActivity(),
					R.layout.electric_choose_popupwindow_service_item_layout,
					null);
			TextView tvServiceName = (TextView) childView
					.findViewById(R.id.electric_popw_service_name);
			tvServiceName.setText("一年保修");
			TextView tvServicePrice = (TextView) childView
					.findViewById(R.id.electric_popw_service_price);
			tvServicePrice.setText("￥39.00");
			CheckBox cbServiceIsChoose = (CheckBox) childView
					.findViewById(R.id.electric_popw_service_is_choose);
			cbServiceIsChoose.setChecked(true);
			llService.addView(childView);
		}

		// These popup controls share the fragment's onClick, which tells them apart from the page
		// controls by view id.
		tvPopwSure.setOnClickListener(this);
		tvPopwJia.setOnClickListener(this);
		tvPopwJian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 加
		case R.id.tv_popw_count_jia: {
			// 数字加
			int tempNum = Integer.parseInt(tvPopwCount.getText().toString());
			// Plus has no upper bound, and the new value is written to both the popup and the page
			// so that the order handler sees it.
			tempNum++;
			// 设置PopupWindow的数字
			tvPopwCount.setText(tempNum + "");
			// 设置tvChooseCount的数字
			tvChooseCount.setText(tempNum + "");
			break;
		}
		// 减
		case R.id.tv_popw_count_jian: {
			// 数字减
			int tempNum = Integer.parseInt(tvPopwCount.getText().toString());
			// Minus stops at zero: from 1 the count drops to 0, further clicks leave it at 0, and
			// so neither text ever shows a negative number.
			if (tempNum > 0) {
				tempNum--;
				// 设置PopupWindow的数字
				tvPopwCount.setText(tempNum + "");
				// 设置tvChooseCount的数字
				tvChooseCount.setText(tempNum + "");
			}
			break;
		}
		// 确定
		case R.id.btn_popw_sure: {
			// 关闭popwindow
			closePopupWindow();
			// 获得已选的数字和颜色,然后设置已选
			// 获取颜色选择的RadioButton的ID
			int rtbColorId = colorPopwGroup.getCheckedRadioButtonId();
			// Reverses the id scheme from initChooseSizePopupWindow: subtracting both constants
			// gives the list index, e.g. the button at index 3 maps back to 3 and the color 天空蓝.
			String choose_color = colorPopwList.get(Math.abs(rtbColorId
					- 2131166031 - 1929));

			// 数字
			String countStr = tvPopwCount.getText().toString();

			// 设置已选
			StringBuilder sb = new StringBuilder();
			// For index 3 and a count of 2 this produces 已选：天空蓝，2件.
			sb.append("已选：").append(choose_color).append("，")
					.append(countStr).append("件");
			choosedContent.setText(sb.toString());

			break;
		}

		// 容纳已选的布局点击
		case R.id.rl_electric_shop_details_frag_choose_size: {
			// 选择物品规格
			showPopupWindow();
			break;
		}

		// 联系商家
		case R.id.btn_electric_shop_details_frag_contact_merchant: {
			// 拨打电话
			PhoneUtil.callPhone(getActivity(), "13000000000");
			break;
		}

		// 在线聊天
		case R.id.btn_electric_shop_details_frag_onilne_chat: {
			showToast("进入聊天");
			break;
		}

		// 立即下单
		case R.id.tv_electric_shop_details_frag_liji_xiadan: {
			// 跳转到订单界面，需要传递的参数： List<Shoping> data_list和List<Integer> count_list
			// 获取共有多少件
			int count = Integer.parseInt(tvChooseCount.getText().toString());
			// A zero count, which can be reached by pressing minus down to 0, stops here with a
			// toast and starts nothing.
			if (count <= 0) {
				showToast("您还么有选择商品");
				return;
			}
			Intent intent = new Intent(getActivity(), OrderActivity.class);
			// 商品list和对应的数量
			List<Shoping> dataList = new ArrayList<Shoping>();
			// The lists are parallel, so the count at index i belongs to the product at index i;
			// here each holds one entry, a fixed sample product paired with the chosen count.
			List<Integer> countList = new ArrayList<Integer>();
			dataList.add(new Shoping(0, null, "海尔电冰箱", "100", 40));
			countList.add(count);
			// 转化为json字符串
			Gson gson = new Gson();
			// TypeToken subclasses capture the full generic types, so Gson serializes each list
			// with its element type rather than as a raw List.
			Type type1 = new TypeToken<List<Shoping>>() {
			}.getType();
			Type type2 = new TypeToken<List<Integer>>() {
			}.getType();
			String dataListStr = gson.toJson(dataList, type1);
			String countListStr = gson.toJson(countList, type2);
			// 放入intent
			intent.putExtra("data_list", dataListStr);
			// Extras are keyed data_list, count_list and type, and the two lists travel as JSON
			// strings rather than as parcelled objects.
			intent.putExtra("count_list", countListStr);
			intent.putExtra("type", "electric");
			// 启动
			getActivity().startActivity(intent);
			break;
		}
		}
	}

	/**
	 * 显示PopWindow
	 */
	private void showPopupWindow() {
		backgroundAlpha(0.4f);// 设置背景半透明，关闭时在DismissListener里恢复
		chooseSizePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 显示在屏幕中央
		// onshow then swaps in a transparent background and writes the same 0.4 alpha a second
		// time.
		onshow();
	}

	/**
	 * 关闭popwindow
	 */
	private void closePopupWindow() {
		// dismiss fires poponDismissListener, which sets the alpha to 1, and onDismiss then writes
		// 1 again, so the window ends fully opaque either way.
		chooseSizePopupWindow.dismiss();
		onDismiss();
	}

	/**
	 * 设置背景
	 */
	public void onshow() {
		// 0x000000 has a zero alpha byte, so this drawable is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		chooseSizePopupWindow.setBackgroundDrawable(cd);
		// 设置背景色透明
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
		return;
	}

	/**
	 * 在隐藏的时候调用此方法
	 */
	public void onDismiss() {
		// Called from closePopupWindow; this is a plain method of the fragment, not the listener
		// registered on the popup.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Writes the given alpha, from 0 for invisible to 1 for opaque, to the activity window's
		// attributes.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * PopupWindow关闭时恢复背景透明度
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			// Runs on every dismissal, so outside touches that skip closePopupWindow still bring
			// back full opacity.
			backgroundAlpha(1f);
		}
	}

	/**
	 * 上方商品图片的ViewPagerAdapter
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view itself, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Uses the overload that takes a View container; each page is a new ImageView
			// stretched to fill the pager, added to it and returned as the page's key.
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(photos[position]);
			imageView.setScaleType(ScaleType.FIT_XY);
			((ChildViewPager) container).addView(imageView);
			return imageView;
		}

	}

	/**
	 * 购买者对所购买商品的评价
	 * 
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

			// A new row is inflated on every call and convertView is not used, so each row's views
			// are found and bound from scratch.
			View v = View.inflate(getActivity(),
					R.layout.shop_details_frag_appraise_item_layout, null);

			// 用户头像
			ImageView userPhoto = (ImageView) v.findViewById(R.id.iv_user_photo);
			// 用户名
			TextView userName = (TextView) v.findViewById(R.id.tv_user_name);
			// 评价时间
			TextView appraiseTime = (TextView) v
					.findViewById(R.id.tv_appraise_time);
			// 评分Bar
			RatingBar gradeBar = (RatingBar) v
					.findViewById(R.id.rb_grade_ratingbar);
			// 评分文字
			TextView gradeWenZi = (TextView) v
					.findViewById(R.id.tv_grade_wenzi);
			// 评价内容
			TextView appraiseContent = (TextView) v
					.findViewById(R.id.tv_appraise_content);
			// 容纳图片的容器
			MyGridView imageGrid = (MyGridView) v
					.findViewById(R.id.gv_appraise_images);

			// 设置数据
			userPhoto.setImageResource(appraises.get(position).getUserPtoto());
			userName.setText(appraises.get(position).getUserName());
			appraiseTime.setText(appraises.get(position).getAppraiseTime());
			gradeBar.setRating(appraises.get(position).getGrade());
			// The same float feeds both the bar and the label, e.g. 4.5 shows as 4.5分.
			gradeWenZi.setText(appraises.get(position).getGrade() + "分");
			// Each row then gets its own ImageAdapter over that appraisal's picture list, which is
			// empty for the first sample.
			appraiseContent.setText(appraises.get(position)
					.getAppraiseContent());
			// 设置ImagesAdapter
			imageGrid.setAdapter(new ImageAdapter(appraises.get(position)
					.getAppraiseImags()));
			return v;
		}
	}

	/**
	 * 评价对应的图片
	 */
	class ImageAdapter extends BaseAdapter {

		/**
		 * Drawable resource ids, one per picture; an empty list gives a grid with no cells.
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
			// Each value is a drawable id and is set directly as the image resource.
			ivPic.setImageResource(imageurl.get(position));
			return v;
		}
	}
}
