/*
 * Shows one goods item inside ShoppingDetailsActivity. Once the activity exists, it reads the
 * goods id from the host and posts it to the detail endpoint. A Handler then fills the page,
 * builds the spec-choice popup and requests the first three reviews. Three pieces of state are
 * shared by the callbacks: shoppingDetalis (null until the detail reply arrives), attrMap and
 * shoppingCount. The popup's confirm button folds the last two into shoppingDetalis, and the order
 * button hands that object to OrderActivity. Each network reply is parsed with Gson in its
 * callback and passed to a Handler as Message.obj. Favoriting, calling the store, QQ chat and
 * window dimming hang off the same click switch.
 */
package com.tellano.yhbang.fragment;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellano.yhbang.R;
import com.tellano.yhbang.activity.MerchantDetailsActivity;
import com.tellano.yhbang.activity.OrderActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.adapter.AllDetalisTopViewPagerAdapter;
import com.tellano.yhbang.adapter.AppraiseAdapter;
import com.tellano.yhbang.bean.AppraiseBean;
import com.tellano.yhbang.bean.AppraiseResultBean;
import com.tellano.yhbang.bean.GlobalResultBeen;
import com.tellano.yhbang.bean.ShoppingAttributeBeen;
import com.tellano.yhbang.bean.ShoppingAttributeValue;
import com.tellano.yhbang.bean.ShoppingDetalisBeen;
import com.tellano.yhbang.bean.ShoppingDetalisResultBeen;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.diyview.ChildViewPager;
import com.tellano.yhbang.diyview.FlowRadioGroup;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;

public class NewShoppingDetailsFragment extends BaseFragment implements
		View.OnClickListener {

	private ScrollViewExtend scrollView;
	private ImageView ivShouChang,ivPopTopPhoto;
	private TextView tvPhotoSize, tvName, tvDiscraption, tvGuiGe, tvFenShu,
			tvGotoPingJia, tvGotoMer, tvBenDianZhiChi, tvShoppingCount,
			tvSubmit,tvPopwJia,tvPopwJian,tvPopwCount;
	private TextView  tvPopTopName,tvPopTopPrice,tvPopTopShopId;
	private Button tvPopwSure,btnContectMer, btnChatMer;
	private RatingBar rbPingFen;
	private ChildViewPager mViewPager;
	/**
	 * Goods id taken from the host activity; sent as "id", "goodsid" or "objectid" depending on
	 * the request.
	 */
	private String goodsId;
	private SharedPreferences sp;
	private ConnectionDetector connectionDetector = null;
	/**
	 * Null until mHandler accepts a successful detail reply; the click branches that read it only
	 * get listeners after it is set.
	 */
	private ShoppingDetalisBeen shoppingDetalis;
	private LinearLayout llChooseGuiGe,llAttributeContainer;
	private PopupWindow chooseGuiGePop;
	private List<AppraiseBean> appraiseList;
	private AppraiseAdapter appraiseAdapter;
	private TextView tvTopPrice, tvTopName, tvTopDiscription, tvTopSaleNum;
	private View main;
	@Override
	protected int getLayoutResource() {
		return R.layout.new_shopping_detalis_frag_layout;
	}
	private ScrollListView appraiseListView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Login state ("isLogin"), user "id" and "app_token" are read from this preference file by
		// the click and favorite code.
		sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		// The host must be ShoppingDetailsActivity, otherwise this cast throws.
		ShoppingDetailsActivity activity = (ShoppingDetailsActivity) getActivity();
		goodsId = activity.getGoodsId();
		System.out.println("goodsId" + goodsId);
		main=view.findViewById(R.id.ll_new_shopping_detalis_frag_main);
		// initView ends by starting the detail request, so goodsId has to be assigned before this
		// call.
		initView();

	}

	public void initView() {
		llChooseGuiGe=(LinearLayout) view.findViewById(R.id.ll_choose_guige_main);
		
		scrollView = (ScrollViewExtend) view
				.findViewById(R.id.scroll_new_life_shop_frag_scrollview);
		appraiseListView = (ScrollListView) view
				.findViewById(R.id.lv_new_life_shop_frag_listview);
		mViewPager = (ChildViewPager) view
				.findViewById(R.id.vp_new_life_shop_frag_viewpager);
		ivShouChang = (ImageView) view
				.findViewById(R.id.id_new_life_shop_details_frag_top_shou_cang);
		tvPhotoSize = (TextView) view
				.findViewById(R.id.tv_new_life_shop_details_frag_top_photo_size);
		tvTopName = (TextView) view
				.findViewById(R.id.tv_new_life_shop_details_frag_top_name);
		tvTopDiscription = (TextView) view
				.findViewById(R.id.tv_new_life_shop_details_frag_top_describe);
		tvTopDiscription.setVisibility(View.GONE);
		tvTopSaleNum = (TextView) view
				.findViewById(R.id.tv_new_life_shop_details_frag_top_yishou);
		tvTopPrice = (TextView) view
				.findViewById(R.id.tv_new_life_shop_details_frag_top_price);
		tvName = (TextView) view.findViewById(R.id.tv_new_life_shop_frag_name);
		tvName.setVisibility(view.GONE);
		tvDiscraption = (TextView) view
				.findViewById(R.id.tv_new_life_shop_frag_miaoshu);
		tvGuiGe = (TextView) view
				.findViewById(R.id.tv_shop_details_frag_choose_size_count_left);
		tvFenShu = (TextView) view
				.findViewById(R.id.tv_new_life_shop_frag_pingjia_fenshu);
		tvGotoPingJia = (TextView) view
				.findViewById(R.id.tv_new_life_shop_frag_jinru_pingjia);
		tvGotoMer = (TextView) view
				.findViewById(R.id.tv_new_life_shop_frag_jinrushangjia);
		tvBenDianZhiChi = (TextView) view
				.findViewById(R.id.tv_shop_details_frag_shop_bendianzhichi);
		rbPingFen = (RatingBar) view
				.findViewById(R.id.rb_new_life_shop_frag_pingjia_grade);
		btnContectMer = (Button) view
				.findViewById(R.id.btn_new_life_shop_frag_contact_merchant);
		btnChatMer = (Button) view
				.findViewById(R.id.btn_new_life_shop_frag_onilne_chat);
		// OR-ing the flag adds the underline without clearing the paint's existing flags.
		tvGotoPingJia.getPaint().setFlags(tvGotoPingJia.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvGotoMer.getPaint().setFlags(tvGotoMer.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvShoppingCount = (TextView) view
				.findViewById(R.id.tv_new_life_shop_frag_liji_xiadan_count);
		tvSubmit = (TextView) view
				.findViewById(R.id.tv_new_life_shop_frag_liji_xiadan);
		tvGotoPingJia.setOnClickListener(this);
		
		
		// The review link gets a listener here and again in initData, but it stays hidden.
		tvGotoPingJia.setVisibility(View.GONE);
		
		mViewPager.setFocusable(true);
		// Only the pager takes focus; the review list sits inside the scroll view and is kept
		// unfocusable.
		appraiseListView.setFocusable(false);
		scrollView.scrollTo(10, 10);
		// Everything else on the page waits for this request's reply.
		getDatas();
	}

	/**
	 * 访问商品详情
	 */
	private void getDatas() {
		// When offline, only a toast is shown and the page stays unfilled, because initData is
		// never reached.
		connectionDetector = new ConnectionDetector(getActivity());
		System.out.println("获取商品详情url:"+UrlUtil.getUrl("shopping_detalis_info")+"?id="+goodsId);
		if (connectionDetector.isConnectingToInternet()) {
			// POSTs the goods id; onBefore shows the progress dialog and both outcomes dismiss it.
			OkHttpUtils
					.post()
					.url(UrlUtil.getUrl("shopping_detalis_info"))
					.addParams("id",goodsId)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							mProgressDialog.show();
						}

						@Override
						public void onResponse(String response) {
							System.out.println("ShoppingDetalisResultBeen-response:"+response);
							// Parses the whole body here, but leaves all view work to mHandler by
							// sending the bean as Message.obj.
							Type type = new TypeToken<ShoppingDetalisResultBeen>() {
							}.getType();
							ShoppingDetalisResultBeen bean = new Gson()
									.fromJson(response, type);
							Message msg = new Message();
							msg.obj = bean;
							mHandler.sendMessage(msg);
							mProgressDialog.dismiss();
						}

						@Override
						public void onError(Call arg0, Exception arg1) {
							mProgressDialog.dismiss();
							showToast("连接错误");
						}
					});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops the reply if the fragment has been detached, since the code below casts and
			// uses getActivity().
			if (getActivity() == null) {
				return;
			}
			ShoppingDetalisResultBeen bean = (ShoppingDetalisResultBeen) msg.obj;
			// r_code "0" means success. Any other code toasts r_msg, and a success with a null
			// value does nothing.
			if (bean.getR_code().equals("0")) {
				if (bean.getR_value()!=null) {
					System.out.println("goodsId---------:"+goodsId);
					shoppingDetalis = bean.getR_value();
					// Seeds the bean with the goods id, the current count (1 at first) and a
					// default attribute text, so ordering works before the spec popup is ever
					// confirmed.
					shoppingDetalis.setGoodsId(goodsId);
					shoppingDetalis.setChooseShoppingCount(shoppingCount);
					shoppingDetalis.setAttrbuite("数量：1");
					System.out.println("shoppingDetalis:"
							+ shoppingDetalis);
					((ShoppingDetailsActivity)getActivity()).setShoppingDetalis(shoppingDetalis.getGoodsBody());
					System.out.println("shoppingDetalis-img---------:"
							+shoppingDetalis.getGoodsImageMore());
					initData();
				}
			} else {
				showToast(bean.getR_msg());
			}
		}
	};

	private String[] photos = null;

	/**
	 * Maps each attribute name to its selected value name. A HashMap keeps no order, so the
	 * confirm text lists attributes in map order, not popup order.
	 */
	private Map<String,String> attrMap=new HashMap<String,String>();
	/**
	 * Starts at 1 and is changed in step with the popup's count text, so the two stay equal.
	 */
	private int shoppingCount=1;
	/**
	 * Requires shoppingDetalis to be set. initTopPhotoViewpager must run first because the next
	 * line reads photos.length.
	 */
	private void initData() {
		initTopPhotoViewpager();
		tvPhotoSize.setText(photos.length + "张");
		tvTopName.setText(shoppingDetalis.getGoodsName());
		tvTopDiscription.setText(shoppingDetalis.getGoodsDescription());
		tvTopPrice.setText("￥" + shoppingDetalis.getPrice());
		tvTopSaleNum.setText("已售" + shoppingDetalis.getSaleNum());
		tvName.setText(shoppingDetalis.getGoodsName());
		tvDiscraption.setText(shoppingDetalis.getGoodsDescription());
		tvFenShu.setText(shoppingDetalis.getEvalutionLevel() + "分");
		tvBenDianZhiChi.setText( "");
		// A non-blank level is parsed as the star rating; for example "4.5" gives 4.5 stars. A
		// null or blank level falls back to 1.5.
		if (shoppingDetalis.getEvalutionLevel()!=null&&!shoppingDetalis.getEvalutionLevel().trim().equals("")) {
			rbPingFen.setRating(Float.parseFloat(shoppingDetalis.getEvalutionLevel()));
		}else{
			rbPingFen.setRating(Float.parseFloat("1.5"));
		}
	    // Most click listeners are attached only now, after shoppingDetalis exists, because their
	    // onClick branches read it.
	    llChooseGuiGe.setOnClickListener(this);
		btnContectMer.setOnClickListener(this);
		btnChatMer.setOnClickListener(this);
		tvGotoPingJia.setOnClickListener(this);
		tvGotoMer.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		ivShouChang.setOnClickListener(this);
		// The popup is built before the reviews are requested, so it is ready as soon as the page
		// is filled.
		initChooseSizePopupWindow();
		getAppraaise();
	}

	/**
	 * 初始化初部轮播图
	 */
	public void initTopPhotoViewpager() {
		// goodsImageMore holds paths separated by '|'. Split takes a regex, so the bar is escaped,
		// and blank pieces are dropped. Example: "|a.jpg|b.jpg" splits to ["", "a.jpg", "b.jpg"]
		// and becomes ["a.jpg", "b.jpg"], so the size label shows "2张". Null or blank input gives
		// an empty array, and a single path without a bar becomes a one-element array.
		String photoUrl = this.shoppingDetalis.getGoodsImageMore();
		if (photoUrl == null||photoUrl.trim().equals("")) {
			this.photos = new String[0];
		}else{
			if (photoUrl.contains("|")) {
				photos = photoUrl.split("\\|");
				List<String> strArr=new ArrayList<String>();
				for (int i = 0; i < photos.length; i++) {
					if (photos[i]==null||photos[i].trim().equals("")) {
						continue;
					}
					strArr.add(photos[i]);
				}
				photos=new String[strArr.size()];
				for (int i = 0; i < strArr.size(); i++) {
					photos[i]=strArr.get(i);
				}
			} else {
				photos = new String[1];
				photos[0] = photoUrl;
			}
		}
		// The pager adapter receives the cleaned path array.
		mViewPager.setAdapter(new AllDetalisTopViewPagerAdapter(activity, photos));
	}
	
	
	
	/**
	 * 选择规格
	 */
	public void initChooseSizePopupWindow() {
		// Inflated without a parent; the PopupWindow owns the view.
		View chooseSizeView = getActivity().getLayoutInflater().inflate(
				R.layout.new_choose_guige_pop_layout, null);
		// Integer math gives 5/9 of the display height; for example 1920 × 5 / 9 = 1066 px.
		int height=getActivity().getWindowManager().getDefaultDisplay().getHeight()*5/9;
		chooseGuiGePop = new PopupWindow(chooseSizeView,
				LayoutParams.MATCH_PARENT, height, true);
		chooseGuiGePop.setTouchable(true);
		chooseGuiGePop.setOutsideTouchable(true);
		chooseGuiGePop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null)); //要为poputwindow设置一个背景才有效 
		// Restores full window alpha whenever the popup closes, including outside taps and back,
		// which do not pass through closePopupWindow.
		chooseGuiGePop.setOnDismissListener(new poponDismissListener());
		initPopViewValue(chooseSizeView);
	}

	
	public void initPopViewValue(View view) {
		// Converts dp to px for the radio buttons: 20 dp high with 10 dp margins. At density 3
		// that is 60 px high with 30 px margins.
		float scale = getResources().getDisplayMetrics().density;
		RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (20 * scale));
		params_rb.setMargins((int) (10 * scale), (int) (10 * scale),
				(int) (10 * scale), (int) (10 * scale));
		
		
		ivPopTopPhoto=(ImageView) view.findViewById(R.id.iv_new_choose_guige_pop_top_photo);
		String photoUrl=this.shoppingDetalis.getGoodsImageMore();
		if (photoUrl==null||photoUrl.equals("")) {
			ivPopTopPhoto.setImageResource(R.drawable.friends_sends_pictures_no);
		}else{
			// Drops the first character and keeps the text before the next '|'; for example
			// "|a.jpg|b.jpg" becomes "a.jpg". The result is joined to the "address" base URL, with
			// a placeholder image used while loading or on failure.
			photoUrl=photoUrl.substring(1);
			if (photoUrl.contains("|")) {
				photoUrl=photoUrl.split("\\|")[0];
			}
			PicasooUtil.setpicBackground(activity, UrlUtil.getOnlyUrl("address") + photoUrl, R.drawable.friends_sends_pictures_no, ivPopTopPhoto);
		}
		tvPopTopPrice=(TextView) view.findViewById(R.id.tv_new_choose_guige_pop_top_price);
		tvPopTopPrice.setText("￥"+shoppingDetalis.getPrice());
		tvPopTopName=(TextView) view.findViewById(R.id.tv_new_choose_guige_pop_top_name);
		tvPopTopName.setText(shoppingDetalis.getGoodsName());
		tvPopTopShopId=(TextView) view.findViewById(R.id.tv_new_choose_guige_pop_top_shop_id);
		tvPopTopShopId.setText(shoppingDetalis.getGoodsSerial());
		
		
		
		llAttributeContainer=(LinearLayout) view.findViewById(R.id.ll_new_choose_guige_pop_attr_container);
		// Each attribute becomes one inflated row: its name plus a FlowRadioGroup holding one
		// button per value.
		List<ShoppingAttributeBeen> attributeList=this.shoppingDetalis.getAttributeList();
		if (attributeList!=null) {
			for (final ShoppingAttributeBeen attribute : attributeList) {
				// 加入RadioGroup
				View attrItem=View.inflate(activity, R.layout.pop_new_shopping_detalis_attr_item, null);
				TextView tvAttrName=(TextView) attrItem.findViewById(R.id.tv_new_shopping_detalis_attr_pop_item_name);
				FlowRadioGroup frgAttrValue=(FlowRadioGroup) attrItem.findViewById(R.id.rg_new_shopping_detalis_attr_pop_item_radiogroup);
				frgAttrValue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Reverses the id scheme from the loop below. The value at position 3 gets
						// id R.id.rb_button + 3 + 39321; subtracting gives 3, and index 2 in the
						// value list.
						int actualId = checkedId - R.id.rb_button - 39321;
						// Overwrites this attribute's entry, so only the latest choice per
						// attribute name is kept.
						attrMap.put(attribute.getAttrName(), attribute.getAttributeValues().get(actualId-1).getAttrValueName());
					}
				});
				
				tvAttrName.setText(attribute.getAttrName());
				
				// i starts at 1, which is why the listener subtracts one before indexing.
				int i = 1;
				for (ShoppingAttributeValue attributeValue : attribute.getAttributeValues()) {
					View childView = View.inflate(getActivity(),
							R.layout.choose_size_popupwindow_radio_button_layout,
							null);
					RadioButton rb = (RadioButton) childView.findViewById(R.id._rb_button);
					// 必须给每个RadioButton设置不同的ID，
					// 以便设置分组，保持相同组的RadioButton的唯一性。
					rb.setId(R.id.rb_button + i + 39321);
					rb.setText(attributeValue.getAttrValueName());
					frgAttrValue.addView(childView, params_rb);
					i++;
				}
				((RadioButton)frgAttrValue.getChildAt(0)).setChecked(true);
				this.attrMap.put(attribute.getAttrName(), attribute.getAttributeValues().get(0).getAttrValueName());
				
				llAttributeContainer.addView(attrItem);
				
			}
			
		}
		
		
		
		
		tvPopwJia=(TextView) view.findViewById(R.id.tv_new_choose_guige_pop_count_jia);
		tvPopwCount=(TextView) view.findViewById(R.id.tv_new_choose_guige_pop_count);
		tvPopwJian=(TextView) view.findViewById(R.id.tv_new_choose_guige_pop_count_jian);
		tvPopwSure=(Button) view.findViewById(R.id.btn_new_choose_guige_pop_sure);
		
		// The count buttons and the confirm button are handled in onClick, alongside the page's
		// own buttons.
		tvPopwJia.setOnClickListener(this);
		tvPopwJian.setOnClickListener(this);
		tvPopwSure.setOnClickListener(this);
		
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_choose_guige_pop_count_jia:
			// The count is read back from the popup's text, and shoppingCount moves with it.
			int tempNum1=Integer.parseInt(tvPopwCount.getText().toString());
			tvPopwCount.setText((tempNum1+1)+"");
			shoppingCount+=1;
			break;
		case R.id.tv_new_choose_guige_pop_count_jian:
			int tempNum2=Integer.parseInt(tvPopwCount.getText().toString());
			// The count never goes below 1; pressing minus at 1 changes nothing.
			if (tempNum2>1) {
				tvPopwCount.setText((--tempNum2)+"");
				shoppingCount-=1;
			}
			break;
		// Confirm closes the popup and stores the count. It builds "name:value," for each
		// attribute and then the quantity. For example, with color=red, size=L and a count of 2
		// the result is "color:red,size:L,数量:2", with the attributes in map order. The text goes
		// to both the bean and the spec label.
		case R.id.btn_new_choose_guige_pop_sure:
			closePopupWindow();
			tvShoppingCount.setText(shoppingCount+"");
			shoppingDetalis.setChooseShoppingCount(shoppingCount);
			Set<String> keySet=this.attrMap.keySet();
			StringBuilder attrStr=new StringBuilder();
			System.out.println("attrStr"+attrStr);
			for (String key : keySet) {
				attrStr.append(key).append(":").append(this.attrMap.get(key)).append(",");
			}
			attrStr.append("数量:").append(shoppingCount+"");
			shoppingDetalis.setAttrbuite(attrStr.toString());
			tvGuiGe.setText(attrStr.toString());
			break;
		case R.id.ll_choose_guige_main:
			showPopupWindow();
			break;
		case R.id.id_new_life_shop_details_frag_top_shou_cang:
			// Favoriting is only attempted when the "isLogin" flag is true.
			if (sp.getBoolean("isLogin", false)) {
				gotoShouCang();
				
			}else{
				showToast("请先登录");
			}
			break;
		case R.id.tv_new_life_shop_frag_jinru_pingjia:
			// The review screen also needs login; it receives the user id and the goods id.
			boolean isLogin=sp.getBoolean("isLogin", false);
			if (isLogin) {
				Intent intoAppraise= new Intent(activity,ShoppingPingJiaActivity.class);
				intoAppraise.putExtra("userId", sp.getString("id", ""));
				intoAppraise.putExtra("goodsId", goodsId);
				startActivity(intoAppraise);
			}else{
				showToast("请登录");
			}
			
			break;
		case R.id.tv_new_life_shop_frag_jinrushangjia:
			Intent intoMer=new Intent(activity,MerchantDetailsActivity.class);
			intoMer.putExtra("storeId", shoppingDetalis.getStoreId());
			System.out.println("storeId:"+shoppingDetalis.getStoreId());
			startActivity(intoMer);
			break;
		case R.id.btn_new_life_shop_frag_contact_merchant:
			// Dials the store phone from the detail reply.
			PhoneUtil.callPhone(activity, shoppingDetalis.getStorePhone());
			break;
		case R.id.btn_new_life_shop_frag_onilne_chat:
			String qq=shoppingDetalis.getQq();
			if (qq==null||qq.trim().equals("")) {
				showToast("商家没有提供QQ号码");
			}else{
				String url="mqqwpa://im/chat?chat_type=wpa&uin=" + qq;//uin是发送过去的qq号码    
				// Starting the QQ chat URI throws ActivityNotFoundException when no installed app
				// handles it; a toast is shown instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					showToast("请先安装QQ客户端");
				}
			}
			
			break;
		case R.id.tv_new_life_shop_frag_liji_xiadan:
			showToast("下单");
			Intent intoOrder=new Intent(activity,OrderActivity.class);
			// This putExtra overload needs ShoppingDetalisBeen to be Serializable or Parcelable.
			// The order screen receives the count and attribute text last set on confirm.
			intoOrder.putExtra("shopping", shoppingDetalis);
			startActivity(intoOrder);
			break;
		}
	}

	private void initAppraise() {
		// A new adapter is built over the latest list on each successful reply.
		appraiseAdapter = new AppraiseAdapter(activity, appraiseList);
		appraiseListView.setAdapter(appraiseAdapter);

	}

	private void getAppraaise() {
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet()) {
			// Requests page 1 with a page size of 3, so only the first three reviews are shown.
			OkHttpUtils
					.get()
					.url(UrlUtil.getUrl("shopping_appraise_lsit"))
					.addParams("goodsid", goodsId+"")
					.addParams("pageNo", "1")
					.addParams("pageSize", "3")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							mProgressDialog.show();
						}

						@Override
						public void onResponse(String response) {
							System.out.println("response:" + response);
							Type type = new TypeToken<AppraiseResultBean>() {
							}.getType();
							AppraiseResultBean bean = new Gson().fromJson(
									response, type);
							Message msg = new Message();
							msg.obj = bean;
							appraiseHandler.sendMessage(msg);
							mProgressDialog.dismiss();
						}

						@Override
						public void onError(Call arg0, Exception arg1) {

							showToast(arg1.getMessage() + "连接错误");
							mProgressDialog.dismiss();
						}
					});
		} else {
			showToast("您的网络连接已经中断");
		}
	}

	private Handler appraiseHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppraiseResultBean bean = (AppraiseResultBean) msg.obj;
			if (bean.getR_code().equals("0")) {
				// A success with no value or a null list leaves the review list as it was.
				if (bean.getR_value()!=null&&bean.getR_value().getList()!=null) {
					appraiseList = bean.getR_value().getList();
					initAppraise();
				}
			} else {
				showToast(bean.getR_msg());
			}
		}
	};

	private Handler shouCangHandler=new Handler(){
		public void handleMessage(Message msg) {
			GlobalResultBeen bean=(GlobalResultBeen) msg.obj;
			// The favorite result code is parsed as an int. 0 (added) and -3 (already added) both
			// turn the icon red; -1 shows the server message; -6 asks for a fresh login. Other
			// codes are ignored.
			switch (Integer.parseInt(bean.getR_code())) {
			case 0:
				showToast(bean.getR_msg());
				ivShouChang.setImageResource(R.drawable.shou_cang_red);
				break;
			case -1:
				showToast(bean.getR_msg());
				break;
			case -3:
				showToast("您已经收藏过了");
				ivShouChang.setImageResource(R.drawable.shou_cang_red);
				break;
			case -6:
				showToast("请重新登录你的账号");
				break;
			}
		}
	};
	
	private void gotoShouCang(){
		connectionDetector = new ConnectionDetector(getActivity());
		if (connectionDetector.isConnectingToInternet()) {
			// Sends the token, the goods name as the title, the goods id, type "1", the main image
			// and the user id. No progress dialog is shown for this request.
			OkHttpUtils
					.get()
					.url(UrlUtil.getUrl("shou_cang"))
					.addParams("apptoken",sp.getString("app_token", ""))
					.addParams("title", shoppingDetalis.getGoodsName())
					.addParams("objectid",goodsId+"")
					.addParams("type","1")
					.addParams("imgurl", shoppingDetalis.getGoodsImage()+"")
					.addParams("userId", sp.getString("id", ""))
					.build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							System.out.println("response:" + response);
							Type type = new TypeToken<GlobalResultBeen>() {
							}.getType();
							GlobalResultBeen bean = new Gson().fromJson(
									response, type);
							Message msg = new Message();
							msg.obj = bean;
							shouCangHandler.sendMessage(msg);
						}

						@Override
						public void onError(Call arg0, Exception arg1) {

							showToast(arg1.getMessage() + "连接错误");
						}
					});
		} else {
			showToast("您的网络连接已经中断");
		}
	}
	
	private void showPopupWindow() {
		
		// Dims the activity window to 40% and shows the popup centered over the fragment's root
		// view.
		backgroundAlpha(0.4f);
		chooseGuiGePop.showAtLocation(view, Gravity.CENTER, 0, 0);
		onshow();
	}

	private void closePopupWindow() {
		// Dismissing fires poponDismissListener as well, so alpha is reset to 1 twice; both paths
		// set the same value.
		chooseGuiGePop.dismiss();
		onDismiss();
	}
	
	public void onshow() {
		// After the popup is showing, its background is swapped for a transparent ColorDrawable.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		chooseGuiGePop.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);

	}
	public void onDismiss() {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}

	class poponDismissListener implements
			PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Sets the alpha of the whole activity window, so everything behind the popup fades together.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

}
