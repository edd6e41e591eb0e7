/*
 * Runs the app's main tabbed screen and its shared current city. On creation it finds the views,
 * sets up Baidu location, and builds a Baidu voice recognizer driven by a press-and-hold popup.
 * The first location fix fills the shared location object in GlobalApplication and loads the
 * zoning list, from the server when the isFristIntoApp "frist" value is "yes" (its default) or
 * else from the local database. Loading then calls initListener, which wires the top bar, bottom
 * tabs and search box and reveals the layout. Picking a city in ChooseLocationActivity updates
 * that shared location, geocodes it, and asks the home, mall and service fragments to refresh.
 */
package com.tellano.yhbang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.dropbox.Dropbox;
import cn.sharesdk.evernote.Evernote;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.flickr.Flickr;
import cn.sharesdk.foursquare.FourSquare;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.kaixin.KaiXin;
import cn.sharesdk.line.Line;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.mingdao.Mingdao;
import cn.sharesdk.netease.microblog.NetEaseMicroBlog;
import cn.sharesdk.pinterest.Pinterest;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.sohu.microblog.SohuMicroBlog;
import cn.sharesdk.sohu.suishenkan.SohuSuishenkan;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.tumblr.Tumblr;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.vkontakte.VKontakte;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.sharesdk.youdao.YouDao;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.speech.VoiceRecognitionService;
import com.tellano.yhbang.R;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.LatLngResultBean;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.connection.ConnectionDetector;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.diyview.VoicePopupWindow;
import com.tellano.yhbang.fragment.HomepageFragment;
import com.tellano.yhbang.fragment.MallFrag;
import com.tellano.yhbang.fragment.MineFrag;
import com.tellano.yhbang.fragment.ServiceFrag;
import com.tellano.yhbang.utils.LatLngUtils;
import com.tellano.yhbang.utils.PicasooUtil;
import com.tellano.yhbang.utils.UrlUtil;
import com.example.sharetest.Laiwang;
import com.example.sharetest.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is its own speech recognition listener, click listener and tab-change listener, so
 * all three kinds of callback arrive at this one instance.
 */
public class YHBActivity extends BaseActivity implements RecognitionListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Event type matched in onEvent; when it arrives, the bundle's "reason" entry is logged.
	 */
	private static final int EVENT_ERROR = 11;
	private static final String TAG = "Touch";
	private LinearLayout mainLayout;
	private FrameLayout frame;
	/**
	 * Used three ways: as the request code for ChooseLocationActivity, as the "requestCode" extra
	 * sent to it, and as the resultCode value onActivityResult checks before reading the chosen
	 * city.
	 */
	public int chooseLocationRequestCode = 100;
	private ImageView ivLocation, ivSearch, ivShare, iv_head;
	/**
	 * Shows the current city name; written by the first location fix and by both city branches of
	 * onActivityResult.
	 */
	public static TextView tvLocationNmae;
	private TextView tv_name;
	private EditText etInputService;
	private RadioGroup yhb_radiogroup;
	private LinearLayout llOtherTopNav;
	private RelativeLayout rlMineTopNav;
	/**
	 * Overwritten by every location fix and null until the first one arrives; onActivityResult and
	 * showShare read its city and coordinates.
	 */
	public static BDLocation myBDLocation;
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;
	private OnLocationClientBackCall backCall;
	private ServiceFrag serviceFrag;
	private HomepageFragment homePageFragment;
	private MallFrag mallFrag;
	private String fullname;
	private String userImg;
	private boolean isLogin;
	private LinearLayout ll_head_and_name;
	private ConnectionDetector connectionDetector = null;
	/**
	 * The full zoning list parsed from the server on the network path; ininListDatas filters it
	 * into cityList.
	 */
	public List<ZoningInfo> dataList;
	/**
	 * Filtered city list that setMyCityId searches by name; comes from ininListDatas on the
	 * network path or from the database otherwise.
	 */
	public static List<ZoningInfo> cityList;
	/**
	 * Used without a ViewPager: onCheckedChanged drives it directly with frame as the container
	 * and a tab id of 10, 20, 30 or 40 as the position. getItem builds a new fragment for that id
	 * and keeps the home, mall and service instances so changeCityNotifyData can reach them; the
	 * Mine fragment is not kept.
	 */
	FragmentStatePagerAdapter fragmentadapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			switch (arg0) {
			case 10:
				homePageFragment = new HomepageFragment();
				fragment = homePageFragment;
				break;
			case 20:
				mallFrag = new MallFrag();
				fragment = mallFrag;
				break;
			case 30:
				serviceFrag = new ServiceFrag();
				fragment = serviceFrag;
				break;
			case 40:
				fragment = new MineFrag();
				break;

			default:
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
	};
	// 语音识别
	private SpeechRecognizer speechRecognizer;
	/**
	 * Popup holding the press-to-talk button; recognition results are written into it and into its
	 * target view.
	 */
	public VoicePopupWindow voiceWindow;
	private View speechTips;
	private View speechWave;
	private ImageView voice;
	/**
	 * Lets the location listener do its one-time setup only on the first fix; later fixes just
	 * replace myBDLocation.
	 */
	private boolean isFirstIn = true;
	private long speechEndTime = -1;
	private TextView tvZhanWei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_yhb);
		// Views must be found first, because the first location callback writes tvLocationNmae and
		// initListener later uses every field found here.
		initView();
		initBaiduLocation();
		initBauDuVoice();
		// 百度语音：去除之前记录的infile参数
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes synchronously, so the key is already gone when bindParams later checks
		// sp.contains("infile").
		sp.edit().remove("infile").commit();
	}

	/**
	 * Only looks up views and hides the main layout; listeners are attached later in initListener,
	 * once zoning data is ready, and that is also when the layout becomes visible.
	 */
	public

	void initView() {

		mainLayout = (LinearLayout) findViewById(R.id.main_activity);
		mainLayout.setVisibility(View.INVISIBLE);
		frame = (FrameLayout) findViewById(R.id.frame);
		yhb_radiogroup = (RadioGroup) findViewById(R.id.yhb_radiogroup);

		llOtherTopNav = (LinearLayout) findViewById(R.id.other_top_nav);
		rlMineTopNav = (RelativeLayout) findViewById(R.id.me_top_nav);

		ivLocation = (ImageView) findViewById(R.id.iv_nav_where);
		tvLocationNmae = (TextView) findViewById(R.id.tv_nav_where);
		etInputService = (EditText) findViewById(R.id.et_nav_service_con);
		ivSearch = (ImageView) findViewById(R.id.iv_nav_search);
		ivShare = (ImageView) findViewById(R.id.iv_nav_share);
		voice = (ImageView) findViewById(R.id.homepage_top_voice);

		ll_head_and_name = (LinearLayout) findViewById(R.id.ll_head_and_name_mine_frag);
		iv_head = (ImageView) findViewById(R.id.iv_head_mine_frag);
		tv_name = (TextView) findViewById(R.id.tv_name_mine_frag);
		tvZhanWei = (TextView) findViewById(R.id.iv_share_zhanwei);
	}

	/**
	 * Called once the city list is ready, from getZoningInfoData on the database path or from the
	 * zoning response. The tab listener is registered before the first radio button is checked, so
	 * that check fires onCheckedChanged and shows the home fragment before the layout is revealed.
	 */
	public void initListener() {
		llOtherTopNav.setVisibility(View.VISIBLE);
		ivShare.setVisibility(View.VISIBLE);
		rlMineTopNav.setVisibility(View.GONE);
		tvZhanWei.setVisibility(View.GONE);
		ivLocation.setOnClickListener(this);

		tvLocationNmae.setOnClickListener(this);
		etInputService.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		voice.setOnClickListener(this);
		ll_head_and_name.setOnClickListener(this);
		yhb_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) yhb_radiogroup.getChildAt(0)).setChecked(true);
		mainLayout.setVisibility(View.VISIBLE);

		etInputService.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled: the keyboard is hidden and the
				// trimmed text opens SearchListActivity, or a toast appears when it is empty.
				// Returning true consumes the action; any other action returns false for default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager inputMethodManager = (InputMethodManager) etInputService.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String searchContent = etInputService.getText().toString().trim();
					if (!searchContent.equals("")) {
						Intent intoSearch = new Intent(YHBActivity.context, SearchListActivity.class);
						intoSearch.putExtra("search_content", searchContent);
						startActivity(intoSearch);
					} else {
						showToast("请输入内容");
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("luo", "---onResume-yhb--");
		SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
		fullname = spUser.getString("fullname", "登录");
		userImg = spUser.getString("userImg", "null");
		isLogin = spUser.getBoolean("isLogin", false);

		// 设置头像
		PicasooUtil.setpicBackground(YHBActivity.this, UrlUtil.getOnlyUrl("address") + userImg, R.drawable.bg_head,
				iv_head);
		tv_name.setText(fullname);
	}

	@Override
	public void onClick(View v) {
		// The cursor is hidden on every click; only a click on the search box itself turns it back
		// on.
		etInputService.setCursorVisible(false);// 不让光标显示在文本框内
		switch (v.getId()) {
		case R.id.iv_nav_where:
		case R.id.tv_nav_where:
			// The chosen city comes back through onActivityResult.
			Intent intent = new Intent(this, ChooseLocationActivity.class);
			intent.putExtra("requestCode", chooseLocationRequestCode);
			startActivityForResult(intent, chooseLocationRequestCode);
			break;

		case R.id.homepage_top_voice:

			// The search box becomes the popup's result target, so onResults and onPartialResults
			// write recognized text straight into it.
			voiceWindow.setOnPopDismissToResultView(etInputService);
			voiceWindow.setButtonText("按住开始说话");
			voiceWindow.setResultContent("");
			voiceWindow.showAtLocation((View) findViewById(R.id.main_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.et_nav_service_con:
			etInputService.setCursorVisible(true);
			break;

		case R.id.iv_nav_search:
			String searchContent = etInputService.getText().toString().trim();
			if (!searchContent.equals("")) {
				Intent intoSearch = new Intent(YHBActivity.context, SearchListActivity.class);
				intoSearch.putExtra("search_content", searchContent);
				startActivity(intoSearch);
			} else {
				showToast("请输入内容");
			}
			break;
		case R.id.iv_nav_share:
			// Not silent, no preset platform, and no view capture, so the share panel opens with
			// empty image path and image URL.
			showShare(false, null, false);
			break;

		case R.id.ll_head_and_name_mine_frag:
			// The header opens LoginActivity only when the login flag, refreshed in onResume, is
			// false.
			if (!isLogin) {
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("TAG", "onActivityResult");
		if (resultCode == RESULT_OK) {
			onResults(data.getExtras());
		}
		if (resultCode == chooseLocationRequestCode && data != null) {
			ZoningInfo zoningInfo = (ZoningInfo) data.getSerializableExtra("city");
			// Picking the city that is already current returns from the whole method and leaves
			// the label and location unchanged.
			if (zoningInfo.getName().trim().equals(GlobalApplication.getMyLocation().getName().trim())) {
				return;
			}
			tvLocationNmae.setText(zoningInfo.getName());
			// 这里接收返回，设置城市的ID，切换城市的名字
			if (zoningInfo.getName().trim().equals(myBDLocation.getCity())) {
				// 模拟当前定位
				GlobalApplication.getMyLocation().setLat(myBDLocation.getLatitude());
				GlobalApplication.getMyLocation().setLng(myBDLocation.getLongitude());
				GlobalApplication.getMyLocation().setName(myBDLocation.getCity());
				GlobalApplication.getMyLocation().setId(zoningInfo.getId());
				findCityLatLng(GlobalApplication.getMyLocation().getName(), 0);
			} else {
				// 切换城市
				GlobalApplication.getMyLocation().setId(zoningInfo.getId());
				GlobalApplication.getMyLocation().setName(zoningInfo.getName());
				findCityLatLng(GlobalApplication.getMyLocation().getName(), 1);
			}
		}

		if (resultCode == 10000 && data != null) {// 定位城市和当前城市不一样时
			// Nothing to do when the current city already is the located one.
			if (GlobalApplication.getMyLocation().getName().equals(myBDLocation.getCity())) {
				return;
			}
			tvLocationNmae.setText(((ZoningInfo) data.getSerializableExtra("city")).getName());
			GlobalApplication.getMyLocation().setLat(myBDLocation.getLatitude());
			GlobalApplication.getMyLocation().setLng(myBDLocation.getLongitude());
			GlobalApplication.getMyLocation().setName(myBDLocation.getCity());
			// The city id is found by name in cityList, since the intent's city is only used for
			// the label.
			setMyCityId();
			findCityLatLng(GlobalApplication.getMyLocation().getName(), 0);
		}
	}

	/**
	 * Needs a connection, otherwise it only shows a toast. It geocodes cityName followed by "人民政府"
	 * within cityName through LatLngUtils, and the progress dialog is dismissed in both callbacks.
	 * On status 0 it copies the returned coordinates into the shared location only when flag is
	 * not 0, then refreshes the fragments in either case. For example, flag 0 from the
	 * located-city branch keeps the GPS coordinates just set.
	 */
	public void findCityLatLng(String cityName, final int flag) {
		// 0位置和名字未变
		connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			mProgressDialog.show();
			mProgressDialog.setMessage("切换城市中...");
			LatLngUtils.getIntance().getLatLng(cityName + "人民政府", cityName, new StringCallback() {

				@Override
				public void onResponse(String response) {
					mProgressDialog.dismiss();
					showToast("切换城市成功");
					Gson gson = new Gson();
					Type type = new TypeToken<LatLngResultBean>() {
					}.getType();
					LatLngResultBean bean = gson.fromJson(response, type);
					System.out.println("LatLngUtils--------------地址：response" + response);
					if (bean.getStatus() == 0) {
						// 0表示成功
						if (flag != 0) {
							// 经纬度只设置给切换城市用
							GlobalApplication.getMyLocation().setLat(bean.getResult().getLocation().getLat());

							GlobalApplication.getMyLocation().setLng(bean.getResult().getLocation().getLng());
						}
						changeCityNotifyData();
					} else {
						showToast("解析你所选的城市信息失败");
					}
				}

				@Override
				public void onError(Call call, Exception exception) {
					mProgressDialog.dismiss();
					showToast("切换城市错误");
					System.out.println("LatLngUtils--------------错误：" + exception.getMessage());
				}
			});

		} else {
			showToast("请检查网络连接");
		}

	}

	// 定位和切换城市刷新数据的时候
	public void changeCityNotifyData() {
		// Each fragment field stays null until its tab was first opened through getItem, so only
		// tabs already created are refreshed.
		if (homePageFragment != null) {
			homePageFragment.changeCity();
		}
		if (mallFrag != null) {
			mallFrag.changeCity();
		}
		if (serviceFrag != null) {
			serviceFrag.changeCity();
		}

	}

	/**
	 * A "frist" value of "yes", which is also the default when the key is missing, fetches the
	 * zoning list from the network. Any other value loads cities from the database and finishes
	 * setup at once. On the network path initListener runs only inside a successful response.
	 */
	private void getZoningInfoData() {
		String frist = getSharedPreferences("isFristIntoApp", MODE_PRIVATE).getString("frist", "yes");
		System.out.println("frist:" + frist);
		if (frist.equals("yes")) {
			getZoningInformation();
		} else {
			// 区域信息存在数据库中
			cityList = loadCity();
			setMyCityId();
			initListener();
		}
	}

	private

	void getZoningInformation() {
		// The dialog is shown before the connection check, so the no-network branch dismisses it
		// as well.
		mProgressDialog.show();
		mProgressDialog.setMessage("获取城市信息中...");
		connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			OkHttpUtils.get().url(UrlUtil.getUrl("zoning_information")).build().execute(new StringCallback() {
				@Override
				public void onResponse(String response) {
					mProgressDialog.dismiss();
					mProgressDialog.setMessage("数据加载中...");
					System.out.println("访问成功：" + response);
					getSharedPreferences("isFristIntoApp", MODE_PRIVATE);
					Gson gson = new Gson();
					Type type = new TypeToken<List<ZoningInfo>>() {
					}.getType();
					// The order matters: cityList must exist before setMyCityId searches it, and
					// initListener reveals the screen. The insert into the database runs last, on
					// its own thread.
					dataList = gson.fromJson(response, type);
					GlobalApplication.setZoningList(dataList);
					cityList = ininListDatas();
					setMyCityId();
					initListener();
					saveIntoDB(dataList);
				}

				@Override
				public void onError(Call call, Exception exception) {
					mProgressDialog.dismiss();
					showToast("获取城市信息失败");
				}
			});
		} else {
			mProgressDialog.dismiss();
			showToast("您的网络连接已经中断");
		}

	}

	// 这里城市，包含直辖市和特别行政区的下方市，其他地方值包含市
	private List<ZoningInfo> ininListDatas() {
		// Builds the city list in three passes over dataList. Pass one adds entries from the first
		// 50 with pId 1 whose name ends in "市". Pass two collects the ids of entries in the first
		// 50 with pId 1 whose name ends in "省" or "区". Pass three adds every entry whose pId is
		// one of those ids. For example, a city whose pId equals a province's id is added in pass
		// three. dataList must hold at least 50 entries, since get(i) runs to index 49.
		List<ZoningInfo> cityLists = new ArrayList<ZoningInfo>();
		for (int i = 0; i < 50; i++) {
			ZoningInfo info = dataList.get(i);
			if (info.getpId() == 1) {
				if (!info.getName().endsWith("市")) {
					continue;
				} else {
					cityLists.add(info);
				}
				// 所有城市的前面都是1
			}
		}

		List<Integer> cityPidList = new ArrayList<Integer>();
		// 用来存放省级的id
		for (int i = 0; i < 50; i++) {
			ZoningInfo info = dataList.get(i);
			if (info.getpId() == 1) {
				if (!info.getName().endsWith("省") && !info.getName().endsWith("区")) {
					continue;
				} else {
					cityPidList.add(info.getId());
				}
				// 所有城市的前面都是1
			}
		}

		for (int i = 0; i < dataList.size(); i++) {
			ZoningInfo info = dataList.get(i);
			// Children of a province or region are kept except the two direct-administration
			// placeholder names.
			if (cityPidList.contains(info.getpId())
					&& !info.getName().equals("省直辖县级行政区划")
					&& !info.getName().equals("自治区直辖县级行政区划")) {
				cityLists.add(info);
			}
		}
		return cityLists;
	}

	/**
	 * The insert runs on a new thread so the database write does not block the UI thread; the list
	 * passed in is the same one assigned to dataList.
	 */
	private void saveIntoDB(final List<ZoningInfo> list) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new DatabaseUtil(YHBActivity.this).zoningInsertAll(list);
			}
		}).start();

	}

	/**
	 * On later launches this database read replaces the network request as the source of cityList.
	 */
	private List<ZoningInfo> loadCity() {
		return new DatabaseUtil(this).loadCity();
	}

	// 在cityList赋值后执行
	private void setMyCityId() {
		// Does nothing when the shared location has no name yet. Matching uses contains, and every
		// match overwrites the id, so the last match in cityList wins. For example, a located name
		// "北京" would match an entry "北京市".
		String cityName = GlobalApplication.getMyLocation().getName();
		if (cityName == null) {
			return;
		}
		for (ZoningInfo city : cityList) {
			if (city.getName().contains(cityName)) {
				GlobalApplication.getMyLocation().setId(city.getId());
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Defaults to 10, so an unknown checked id shows the home fragment. The Mine tab swaps the
		// search bar for the profile header. The share icon appears only on the home tab, and
		// tvZhanWei is shown on exactly the mall and service tabs.
		int currenttabid = 10;
		switch (checkedId) {
		case R.id.rb_home_page:
			currenttabid = 10;
			llOtherTopNav.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.VISIBLE);
			rlMineTopNav.setVisibility(View.GONE);
			tvZhanWei.setVisibility(View.GONE);
			break;
		case R.id.rb_mall:
			llOtherTopNav.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.GONE);
			rlMineTopNav.setVisibility(View.GONE);
			currenttabid = 20;
			tvZhanWei.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_service:
			llOtherTopNav.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.GONE);
			rlMineTopNav.setVisibility(View.GONE);
			tvZhanWei.setVisibility(View.VISIBLE);
			currenttabid = 30;
			break;

		case R.id.rb_mine:
			llOtherTopNav.setVisibility(View.GONE);
			ivShare.setVisibility(View.GONE);
			rlMineTopNav.setVisibility(View.VISIBLE);
			currenttabid = 40;
			tvZhanWei.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// instantiateItem returns the fragment for the tab id, calling getItem when the adapter
		// has none for it, and adds it to frame. setPrimaryItem marks it as the current item, and
		// finishUpdate commits the pending fragment transaction so the fragment actually attaches.
		Fragment fragment = (Fragment) fragmentadapter.instantiateItem(frame, currenttabid);
		fragmentadapter.setPrimaryItem(frame, 0, fragment);
		fragmentadapter.finishUpdate(frame);
	}

	public void initBaiduLocation() {
		// The progress dialog stays up until the listener dismisses it on the first fix. The
		// client only starts in onStart, and setIsNeedAddress is what makes getCity available in
		// the callback.
		mProgressDialog.show();
		mProgressDialog.setMessage("正在获取您的位置信息...");
		mLocationClient = new LocationClient(this);
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置定位结果类型为百度经纬度坐标
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// 每1000ms定时定位一次
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	public void setOnLocationClientBackCall(OnLocationClientBackCall backCall) {
		this.backCall = backCall;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The isStarted check avoids a second start. onStop halts the repeating fixes while the
		// screen is not visible; after a restart isFirstIn is already false, so fixes only refresh
		// myBDLocation.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	}

	/**
	 * Callback type for passing a located city name; an instance is stored through
	 * setOnLocationClientBackCall.
	 */
	public interface OnLocationClientBackCall {
		void getLocationCity(String cityName);
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 步骤1 获得定位的城市
			myBDLocation = location;
			// Only the first fix shows the city, fills the shared location, closes the dialog and
			// starts the zoning load. The flag is then cleared so the fixes repeating every second
			// do not reload the zoning data.
			if (isFirstIn) {
				Toast.makeText(context, location.getCity(), Toast.LENGTH_SHORT).show();
				tvLocationNmae.setText(location.getCity());
				GlobalApplication.getMyLocation().setLat(location.getLatitude());
				GlobalApplication.getMyLocation().setLng(location.getLongitude());
				GlobalApplication.getMyLocation().setName(location.getCity());
				mProgressDialog.dismiss();
				// 获取区域信息
				getZoningInfoData();
				isFirstIn = false;
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the activity is not finished directly; a confirm
		// dialog opens instead. Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			existDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出对话框
	 */
	private void existDialog() {
		// Confirming calls GlobalApplication's exit; cancelling only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(YHBActivity.this);
		builder.setTitle("退出程序");
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				GlobalApplication.getInstance().exit();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		// Releases the recognizer created in initBauDuVoice during onCreate, before the superclass
		// teardown.
		speechRecognizer.destroy();
		super.onDestroy();
	}

	private static final String FILE_NAME = "pic_beauty_on_sofa.jpg";
	public static String TEST_IMAGE;
	public static String TEST_IMAGE_URL;
	View view;

	/**
	 * Writes the app logo as a JPEG at quality 100 into the share library's cache directory, but
	 * only when the file is not there yet. Any Throwable clears TEST_IMAGE to null, so callers
	 * must handle a missing path.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);

			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * Fills an OnekeyShare panel with the download links, text from string resources and the last
	 * location fix. That fix's doubles go through a string into Float.parseFloat, for example
	 * 31.2304 becoming "31.2304" and then 31.2304f. It then applies the silent flag, the optional
	 * platform and dialog mode, disables SSO, and hides every platform added below, so only
	 * platforms not listed stay in the grid.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.app_logo, getString(R.string.app_name));
		oks.setAddress("http://www.shopapp.example/download/getApp");
		oks.setTitle(getString(R.string.evenote_title));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://www.shopapp.example/download/getApp");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(getString(R.string.share_content));
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数

		if (captureView) {
			// With captureView set, the view field is shared; otherwise the image path and image
			// URL are set to empty strings.
			oks.setViewToShare(view);
		} else {
			oks.setImagePath("");
			oks.setImageUrl("");
		}
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.shopapp.example/download/getApp");
		// filePath是待分享应用程序的本地路径，仅在微信中使用
		oks.setFilePath("");
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment(getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.shopapp.example");

		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName(getString(R.string.app_name));
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("这是购物软件");

		// 位置纬度，仅在Foursquare、微信好友和微信朋友圈使用
		oks.setLatitude(Float.parseFloat(myBDLocation.getLatitude() + ""));
		// 位度经度，仅在Foursquare、微信好友和微信朋友圈使用
		oks.setLongitude(Float.parseFloat(myBDLocation.getLongitude() + ""));

		oks.setSilent(silent);
		// With a null platform the user chooses from the grid; otherwise the share goes straight
		// to the named platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 编辑页面显示为Dialog模式
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize(); // 授权时禁用SSO方式
		// 隐藏的平台
		// 在九宫格设置隐藏分享平台，不显示在九宫格中
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(Douban.NAME);
		oks.addHiddenPlatform(YouDao.NAME);
		oks.addHiddenPlatform(Facebook.NAME);
		oks.addHiddenPlatform(Twitter.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(SohuSuishenkan.NAME);
		oks.addHiddenPlatform(Dropbox.NAME);
		oks.addHiddenPlatform(Mingdao.NAME);
		oks.addHiddenPlatform(GooglePlus.NAME);
		oks.addHiddenPlatform(Instagram.NAME);
		oks.addHiddenPlatform(LinkedIn.NAME);
		oks.addHiddenPlatform(Yixin.NAME);
		oks.addHiddenPlatform(Tumblr.NAME);
		oks.addHiddenPlatform(VKontakte.NAME);
		oks.addHiddenPlatform(Line.NAME);
		oks.addHiddenPlatform(FourSquare.NAME);
		oks.addHiddenPlatform(Pinterest.NAME);
		oks.addHiddenPlatform(NetEaseMicroBlog.NAME);
		oks.addHiddenPlatform(Flickr.NAME);
		oks.addHiddenPlatform(YixinMoments.NAME);
		oks.addHiddenPlatform(Renren.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(SohuMicroBlog.NAME);
		oks.addHiddenPlatform(KaiXin.NAME);
		oks.addHiddenPlatform(Evernote.NAME);
		oks.addHiddenPlatform(Laiwang.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);
		oks.addHiddenPlatform(QZone.NAME);

		oks.setEditPageBackground(view);

		oks.show(this);
	}

	/**
	 * Binds SpeechRecognizer to Baidu's VoiceRecognitionService component and registers this
	 * activity for its callbacks. The tips overlay is added hidden at full size; -1 is
	 * MATCH_PARENT. The popup's touch listener shows the overlay and starts listening on press,
	 * then stops listening and hides it on release.
	 */
	public void initBauDuVoice() {
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
				new ComponentName(this, VoiceRecognitionService.class));
		speechRecognizer.setRecognitionListener(this);

		speechTips = View.inflate(this, R.layout.bd_asr_popup_speech, null);
		speechWave = speechTips.findViewById(R.id.wave);
		speechTips.setVisibility(View.GONE);

		this.addContentView(speechTips, new FrameLayout.LayoutParams(-1, -1));
		voiceWindow = new VoicePopupWindow(this, new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 显示语音提示
					speechTips.setVisibility(View.VISIBLE);
					// 先取消上一次识别
					speechRecognizer.cancel();
					Intent recognizeintent = new Intent();
					bindParams(recognizeintent);
					// Put after bindParams so "touch" overrides any vad value taken from
					// preferences.
					recognizeintent.putExtra("vad", "touch");
					speechRecognizer.startListening(recognizeintent);

					// Returning true on ACTION_DOWN keeps the gesture on this view so ACTION_UP is
					// delivered; returning false would stop further events.
					return true;
				case MotionEvent.ACTION_UP:
					speechRecognizer.stopListening(); // 结束语音输入
					speechTips.setVisibility(View.GONE);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Copies recognizer settings from the default preferences into the intent. tips_sound, which
	 * defaults to true, adds five sound resource ids. Each string setting is cut at its first
	 * comma and trimmed, so a stored "5,text" becomes "5". sample and prop are parsed as integers
	 * and throw NumberFormatException on non-numeric text. Empty values are skipped, except
	 * infile, which is added even when empty.
	 */
	public void bindParams(Intent intent) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getBoolean("tips_sound", true)) {
			intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
			intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
			intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
			intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
			intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
		}
		// onCreate removes infile, so it is present only if set again during this run.
		if (sp.contains("infile")) {
			String tmp = sp.getString("infile", "").replaceAll(",.*", "").trim();
			intent.putExtra("infile", tmp);
		}
		if (sp.getBoolean("outfile", false)) {
			intent.putExtra("outfile", "sdcard/outfile.pcm");
		}
		if (sp.contains("sample")) {
			String tmp = sp.getString("sample", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("sample", Integer.parseInt(tmp));
			}
		}
		if (sp.contains("language")) {
			String tmp = sp.getString("language", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("language", tmp);
			}
		}
		if (sp.contains("nlu")) {
			String tmp = sp.getString("nlu", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("nlu", tmp);
			}
		}
		if (sp.contains("vad")) {
			String tmp = sp.getString("vad", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("vad", tmp);
			}
		}
		String prop = null;
		if (sp.contains("prop")) {
			String tmp = sp.getString("prop", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("prop", Integer.parseInt(tmp));
				prop = tmp;
			}
		}
		// offline asr
		{
			// The offline block always runs. It adds fixed base and license paths, and adds a
			// language model path only for prop 10060 or 20000.
			intent.putExtra("asr-base-file-path", "/sdcard/easr/s_1");
			intent.putExtra("license-file-path", "/sdcard/easr/license-tmp-20150530.txt");
			if (null != prop) {
				int propInt = Integer.parseInt(prop);
				if (propInt == 10060) {
					intent.putExtra("lm-res-file-path", "/sdcard/easr/s_2_Navi");
				} else if (propInt == 20000) {
					intent.putExtra("lm-res-file-path", "/sdcard/easr/s_2_InputMethod");
				}
			}
			intent.putExtra("slot-data", buildTestSlotData());
		}
	}

	private String buildTestSlotData() {
		JSONObject slotData = new JSONObject();
		JSONArray name = new JSONArray().put("张三").put("李四");
		JSONArray song = new JSONArray().put("七里香").put("发如雪");
		JSONArray artist = new JSONArray().put("周杰伦").put("王五");
		JSONArray app = new JSONArray().put("手机百度").put("百度地图");
		JSONArray usercommand = new JSONArray().put("关灯").put("开门");
		return slotData.toString();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	/**
	 * The view's height before any scaling is cached under a tag on first use, so each update
	 * scales from that and not from the last scaled value. The new height is raw × rmsdB × 0.01,
	 * floored at the measured width; for example, raw 200 and rmsdB 8 give 16, raised to 30 when
	 * the width is 30.
	 */
	@Override
	public void onRmsChanged(float rmsdB) {
		Integer rawHeight = (Integer) speechWave.getTag(0xff00aa01);
		if (rawHeight == null) {
			rawHeight = speechWave.getLayoutParams().height;
			speechWave.setTag(0xff00aa01, rawHeight);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speechWave.getLayoutParams();
		params.height = (int) ((rawHeight * rmsdB) * 0.01);
		params.height = Math.max(params.height, speechWave.getMeasuredWidth());
		speechWave.setLayoutParams(params);
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error) {
		// Maps the platform's SpeechRecognizer error constants to Chinese text and appends the
		// numeric code. An unmatched code logs only ":" and the number.
		StringBuilder sb = new StringBuilder();
		switch (error) {
		case SpeechRecognizer.ERROR_AUDIO:
			sb.append("音频问题");
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			sb.append("其它客户端错误");
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			sb.append("权限不足");
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			sb.append("网络问题");
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			sb.append("没有匹配的识别结果");
			break;
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			sb.append("连接超时");
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			sb.append("引擎忙");
			break;
		case SpeechRecognizer.ERROR_SERVER:
			sb.append("服务端错误");
			break;
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			sb.append("没有语音输入");
			break;
		}
		sb.append(":" + error);
		print("识别失败：" + sb.toString());
	}

	/**
	 * Also receives the extras from onActivityResult when the result is RESULT_OK. It logs the
	 * candidate list and origin_result, pretty-printed with four-space indents or raw when it is
	 * not valid JSON. It then resets the button text, writes the top candidate into the popup and
	 * its target EditText, and closes the popup. nbest must hold at least one entry, since get(0)
	 * is read.
	 */
	@Override
	public void onResults(Bundle results) {

		long end2finish = System.currentTimeMillis() - speechEndTime;
		ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		print("识别成功：" + Arrays.toString(nbest.toArray(new String[nbest.size()])));
		String json_res = results.getString("origin_result");
		try {
			print("origin_result=\n" + new JSONObject(json_res).toString(4));
		} catch (Exception e) {
			print("origin_result=[warning: bad json]\n" + json_res);
		}

		voiceWindow.setButtonText("按住开始说话");
		String strEnd2Finish = "";
		// end2finish is only formatted when under 60,000 ms, that is one minute.
		if (end2finish < 60 * 1000) {
			strEnd2Finish = "(waited " + end2finish + "ms)";
		}
		voiceWindow.setResultContent(nbest.get(0) + "");
		((EditText) voiceWindow.getOnPopDismissToResultView()).setText(nbest.get(0) + "");
		voiceWindow.dismiss();

	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		// Interim results update the popup and the target field only when non-empty, and the popup
		// stays open until onResults.
		ArrayList<String> nbest = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (nbest.size() > 0) {
			print("~临时识别结果：" + Arrays.toString(nbest.toArray(new String[0])));
			voiceWindow.setResultContent(nbest.get(0) + "");
			((EditText) voiceWindow.getOnPopDismissToResultView()).setText(nbest.get(0) + "");
		}
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
		// Only EVENT_ERROR is handled; string concatenation turns a missing "reason" into the text
		// "null".
		switch (eventType) {
		case EVENT_ERROR:
			String reason = params.get("reason") + "";
			print("EVENT_ERROR, " + reason);
			break;
		default:
			break;
		}
	}

	/**
	 * All recognizer logging goes to debug level under the "Touch" tag with a "----" prefix.
	 */
	private void print(String msg) {
		Log.d(TAG, "----" + msg);
	}
}
