/*
 * Shows a product detail screen with a top image pager, a sample review list and a popup where the
 * user picks colour, size and quantity. initView, run from onActivityCreated, finds the views,
 * fills the pager and the list, builds the popup once and registers this fragment as the click
 * listener, so onClick dispatches every button by view id. The popup's quantity is copied into
 * tvChooseCount, which the order button later parses to decide whether to start OrderActivity and
 * how many items to pass as JSON extras. Opening the popup dims the activity window and closing it
 * restores full opacity.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.OrderActivity;
import com.tellano.yhbang.adapter.PingJiaListAdapter;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.FlowRadioGroup;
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
 * 商品详情
 */
public class ShoppingDetailsFragment extends BaseFragment implements View.OnClickListener {
	ScrollViewExtend scrollView;

	ChildViewPager viewPager;
	ScrollListView listview;// 底部的展示评论列表
	TextView jinRuShangJia;// 进入商家
	TextView jinRuPingJia;// 进入商家评价
	RelativeLayout rlChooseSize;// 选择尺寸
	TextView choosedContent;// 已选择框里的数据

	Button btnContactMerchant;
	Button btnOnlineChat;

	/**
	 * Built once in initChooseSizePopupWindow and reused for every open and close.
	 */
	PopupWindow chooseSizePopupWindow;
	RadioGroup colorPopwGroup;// 颜色
	RadioGroup sizePopwGroup;// 尺寸
	/**
	 * Labels for the popup buttons; onClick recovers an index into these lists from the checked
	 * RadioButton id.
	 */
	List<String> colorPopwList;
	List<String> sizePopwList;
	Button tvPopwSure;// 确定
	TextView tvPopwJia;// 数量追加
	TextView tvPopwJian;// 数量减
	/**
	 * Holds the popup quantity as text; the plus and minus handlers parse it with
	 * Integer.parseInt, so it must always hold a plain integer.
	 */
	TextView tvPopwCount;
	TextView tvPopwPrice;// 价格
	TextView tvPopwShopId;
	ImageView ivPopwPthot;// 图片

	TextView tvLiJiXIaDan;// 立即下单
	/**
	 * Copy of the popup quantity on the main screen; the order button reads its text as the item
	 * count.
	 */
	TextView tvChooseCount;// 选择的数量

	/**
	 * Drawable ids shown by ViewPagerAdapter; the array length is the page count.
	 */
	int[] photos = new int[] { R.drawable.shopping_cloth1,
			R.drawable.shopping_cloth1 };

	ScrollListView listView;
	List<Shoping> datas;
	List<ShoppingAppraise> appraises;

	@Override
    protected int getLayoutResource() {
        return R.layout.shop_shopping_details_frag_layout;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void initView() {
		scrollView = (ScrollViewExtend) view
				.findViewById(R.id.scroll_shop_details_scrollview);
		viewPager = (ChildViewPager) view
				.findViewById(R.id.vp_shop_details_viewpager);
		listview = (ScrollListView) view
				.findViewById(R.id.lv_shop_details_frag_shop_listview);

		jinRuShangJia = (TextView) view
				.findViewById(R.id.tv_shop_details_frag_shop_jinrushangjia);
		// OR-ing in UNDERLINE_TEXT_FLAG adds the underline while keeping whatever paint flags the
		// TextView already had.
		jinRuShangJia.getPaint().setFlags(jinRuShangJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		jinRuPingJia = (TextView) view
				.findViewById(R.id.tv_shop_details_frag_shop_jinru_pingjia);
		jinRuPingJia.getPaint().setFlags(jinRuPingJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		rlChooseSize = (RelativeLayout) view
				.findViewById(R.id.rl_shop_details_frag_choose_size);

		choosedContent = (TextView) view
				.findViewById(R.id.tv_shop_details_frag_choose_size_count_left);// 选择框内部文字
		btnContactMerchant = (Button) view
				.findViewById(R.id.btn_shop_contact_merchant);
		btnOnlineChat = (Button) view.findViewById(R.id.btn_shop_onilne_chat);
		btnContactMerchant.setOnClickListener(this);
		btnOnlineChat.setOnClickListener(this);
		tvLiJiXIaDan = (TextView) view
				.findViewById(R.id.tv_shop_details__frag_liji_xiadan);
		tvChooseCount = (TextView) view
				.findViewById(R.id.tv_shop_details__frag_liji_xiadan_count);

		initTopPhotoViewpager();
		initBottomListView();

		initChooseSizePopupWindow();
		// These listeners are set after the popup is built, because onClick uses
		// chooseSizePopupWindow and the popup's child views.
		rlChooseSize.setOnClickListener(this);
		tvLiJiXIaDan.setOnClickListener(this);
		jinRuShangJia.setOnClickListener(this);

	}

	/**
	 * 底部的评价展示列表
	 */
	public void initBottomListView() {
		// Builds ten sample reviews locally rather than loading any.
		appraises = new ArrayList<ShoppingAppraise>();
		for (int i = 0; i < 10; i++) {
			List<Integer> images = new ArrayList<Integer>();
			// Review i gets min(i, 6) images: i = 3 gives three images, and i = 8 gives six
			// because j values of 6 and above are skipped.
			for (int j = 0; j < i; j++) {
				if (j < 6) {
					images.add(R.drawable.shopping_cloth1);
				}
			}
			// Every review shares the same avatar, name, 4.5 rating and text; only the image count
			// differs, and the time is the current moment formatted.
			ShoppingAppraise appraise = new ShoppingAppraise(R.drawable.user_photo, "乐乐", 4.5f, TimeUtil.stringToDate(new Date(), "yyyy-MM-dd HH:mm:ss"), "店主态度很好，我很喜欢，质量也很好", images);
			appraises.add(appraise);
		}
		listview.setAdapter(new PingJiaListAdapter(appraises, getActivity()));
	}

	public void initTopPhotoViewpager() {
		viewPager.setAdapter(new ViewPagerAdapter());

	}

	/**
	 * 选择尺寸对话框
	 */
	@SuppressWarnings("deprecation")
	public void initChooseSizePopupWindow() {
		// Density converts dp to pixels: at density 2.0 each button is 40 px tall with 20 px
		// margins. One params object is shared by all buttons.
		final float scale = getResources().getDisplayMetrics().density;
		RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, (int) (20 * scale));
		int margin = (int) (10 * scale);
		params_rb.setMargins(margin, margin, margin, margin);

		colorPopwList = new ArrayList<String>();
		colorPopwList.add("黄色");
		colorPopwList.add("橘黄色");
		colorPopwList.add("深空灰");
		colorPopwList.add("天空蓝");
		colorPopwList.add("黄金色");
		colorPopwList.add("猪肝红");
		colorPopwList.add("紫红");
		colorPopwList.add("深蓝");

		sizePopwList = new ArrayList<String>();
		sizePopwList.add("S");
		sizePopwList.add("M");
		sizePopwList.add("L");
		sizePopwList.add("XL");
		sizePopwList.add("XXL");
		sizePopwList.add("XXXL");
		sizePopwList.add("XXXXL");
		sizePopwList.add("XXXXXL");

		View chooseSizeView = getActivity().getLayoutInflater().inflate(
				R.layout.choose_size_popupwindow_layout, null);
		// The last argument makes the popup focusable. Together with outside touches and a
		// background drawable, a touch outside closes it, which fires poponDismissListener.
		chooseSizePopupWindow = new PopupWindow(chooseSizeView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		chooseSizePopupWindow.setTouchable(true);
		chooseSizePopupWindow.setOutsideTouchable(true);
		chooseSizePopupWindow
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						(Bitmap) null));
		chooseSizePopupWindow.setOnDismissListener(new poponDismissListener());
		ivPopwPthot = (ImageView) chooseSizeView
				.findViewById(R.id.iv_popw_photo);
		tvPopwPrice = (TextView) chooseSizeView
				.findViewById(R.id.tv_popw_price);
		tvPopwShopId = (TextView) chooseSizeView
				.findViewById(R.id.tv_popw_shop_id);
		tvPopwJia = (TextView) chooseSizeView
				.findViewById(R.id.tv_popw_count_jia);
		tvPopwCount = (TextView) chooseSizeView.findViewById(R.id.tv_popw_count);
		tvPopwJian = (TextView) chooseSizeView
				.findViewById(R.id.tv_popw_count_jian);
		tvPopwSure = (Button) chooseSizeView.findViewById(R.id.btn_popw_sure);
		colorPopwGroup = (FlowRadioGroup) chooseSizeView
				.findViewById(R.id.rg_popw_color_radiogroup);
		sizePopwGroup = (FlowRadioGroup) chooseSizeView
				.findViewById(R.id.rg_popw_size_radiogroup);
		// 颜色按钮的id从基准值向上递增，尺寸按钮的id向下递减，确定时据此反算下标
		for (int i = 0; i < colorPopwList.size(); i++) {
			View childView = View.inflate(getActivity(),
					R.layout.choose_size_popupwindow_radio_button_layout, null);
			RadioButton rb = (RadioButton) childView
					.findViewById(R.id._rb_button);
			// Worked example: the third colour (i = 2) gets id 2131166031 + 2 + 1929. The confirm
			// handler subtracts both constants and takes the absolute value, which gives back 2
			// and colorPopwList.get(2). Colour ids rise from the base and size ids fall from it,
			// so the two ranges never meet.
			rb.setId(2131166031 + i + 1929);
			rb.setText(colorPopwList.get(i));
			colorPopwGroup.addView(childView, params_rb);
		}

		for (int i = 0; i < sizePopwList.size(); i++) {
			View childView = View.inflate(getActivity(),
					R.layout.choose_size_popupwindow_radio_button_layout, null);
			RadioButton rb = (RadioButton) childView
					.findViewById(R.id._rb_button);
			// Worked example: size i = 3 gets id 2131166031 - 3 - 1929. The confirm handler
			// computes abs(2131166031 - id - 1929) = 3 and reads sizePopwList.get(3).
			rb.setId(2131166031 - i - 1929);
			rb.setText(sizePopwList.get(i));
			sizePopwGroup.addView(childView, params_rb);
		}
		((RadioButton) colorPopwGroup.getChildAt(0)).setChecked(true);
		((RadioButton) sizePopwGroup.getChildAt(0)).setChecked(true);

		// The first button in each group is already checked, so the confirm handler finds a
		// checked id even if the user changes nothing.
		tvPopwSure.setOnClickListener(this);
		tvPopwJia.setOnClickListener(this);
		tvPopwJian.setOnClickListener(this);
	}


	/**
	 * Resets the window alpha to 1 on every dismissal, including outside touches that never go
	 * through closePopupWindow.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击选择商品和尺寸弹框中的数量操作
		case R.id.tv_popw_count_jia:
			// Pre-increments the parsed count and writes it to both views, so text "1" becomes "2"
			// in the popup and on the main screen.
			int tempNum1 = Integer.parseInt(tvPopwCount.getText().toString());
			tvPopwCount.setText(++tempNum1 + "");
			tvChooseCount.setText(tempNum1 + "");
			break;
		case R.id.tv_popw_count_jian:
			int tempNum2 = Integer.parseInt(tvPopwCount.getText().toString());
			// The count stops at zero: "1" becomes "0", and "0" is left unchanged.
			if (tempNum2 > 0) {
				tvPopwCount.setText(--tempNum2 + "");
				tvChooseCount.setText(tempNum2 + "");
			}
			break;
		case R.id.btn_popw_sure:
			// The popup is dismissed first; its radio groups keep their checked state, so the
			// selections are still read correctly below.
			closePopupWindow();
			int rtbColorId = colorPopwGroup.getCheckedRadioButtonId();
			String choose_color = colorPopwList.get(Math.abs(rtbColorId
					- 2131166031 - 1929));
			int rtbSizeId = sizePopwGroup.getCheckedRadioButtonId();
			String choose_size = sizePopwList.get(Math.abs(2131166031
					- rtbSizeId - 1929));
			String countStr = tvPopwCount.getText().toString();
			StringBuilder sb = new StringBuilder();
			// For example, the third colour, size L and count 2 give "已选：深空灰，L，2件".
			sb.append("已选：").append(choose_color).append("，")
					.append(choose_size).append("，").append(countStr)
					.append("件");
			choosedContent.setText(sb.toString());
			break;

		case R.id.rl_shop_details_frag_choose_size:
			showPopupWindow();
			break;
		case R.id.tv_shop_details_frag_shop_jinrushangjia:
			// Uses the activity field inherited from BaseFragment rather than getActivity().
			Intent intoMap = new Intent(activity,
					HotelMerchantMapActivity.class);
			startActivity(intoMap);
			break;
		case R.id.btn_shop_contact_merchant:
			// Dials a fixed number through PhoneUtil; nothing here depends on the product shown.
			PhoneUtil.callPhone(getActivity(), "13800000000");
			break;
		case R.id.btn_shop_onilne_chat:
			showToast("进入聊天");
			break;
		case R.id.tv_shop_details__frag_liji_xiadan:
			// The text must parse as an integer. A count of zero or less shows a toast and returns
			// without starting OrderActivity.
			int count = Integer.parseInt(tvChooseCount.getText().toString());
			if (count <= 0) {
				showToast("您还么有选择商品");
				return;
			}
			Intent intent = new Intent(getActivity(), OrderActivity.class);
			List<Shoping> dataList = new ArrayList<Shoping>();
			List<Integer> countList = new ArrayList<Integer>();
			// Sends one fixed product. countList runs in parallel with dataList, so the count at
			// index i belongs to the item at index i.
			dataList.add(new Shoping(0, null, "耐克春夏装", "100", 40));
			countList.add(count);
			Gson gson = new Gson();
			// The TypeToken subclasses capture the generic list types so Gson serializes the
			// element types correctly.
			Type type1 = new TypeToken<List<Shoping>>() {
			}.getType();
			Type type2 = new TypeToken<List<Integer>>() {
			}.getType();
			String dataListStr = gson.toJson(dataList, type1);
			String countListStr = gson.toJson(countList, type2);
			intent.putExtra("data_list", dataListStr);
			intent.putExtra("count_list", countListStr);
			intent.putExtra("type", "cloth");// 类型为衣服
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择衣服尺码的popupwindow
	 */
	private void showPopupWindow() {
		// Dims the window to 0.4 before showing the popup; onshow then swaps in a transparent
		// background and sets the same alpha again.
		backgroundAlpha(0.4f);
		chooseSizePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		onshow();
	}

	/**
	 * Both dismiss, through poponDismissListener, and onDismiss set the alpha to 1, so the window
	 * always ends fully opaque.
	 */
	private void closePopupWindow() {
		chooseSizePopupWindow.dismiss();
		onDismiss();
	}

	public void onshow() {
		ColorDrawable cd = new ColorDrawable(0x00000000);
		chooseSizePopupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
	}

	public void onDismiss() {
		// 此处关闭窗体的同时还原透明度
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * Changes the alpha of the whole host activity window: 1 is opaque and 0.4 is dimmed.
	 * setAttributes must be called for the change to apply.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 顶部图片ViewPager的适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, returned as their own keys from
			// instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each call creates a new ImageView for that position and adds it to the container,
			// which is cast to ChildViewPager.
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(photos[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸铺满
			((ChildViewPager) container).addView(imageView);
			return imageView;
		}
	}

}
