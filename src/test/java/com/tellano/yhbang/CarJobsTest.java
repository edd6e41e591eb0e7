package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.tellano.yhbang.activity.CarServiceActivity;
import com.tellano.yhbang.activity.CarServiceMeiRongDetalisActivity;
import com.tellano.yhbang.activity.CarServiceMeiRongListActivity;
import com.tellano.yhbang.activity.CarServiceRentActivity;
import com.tellano.yhbang.activity.CarServiceStoreActivity;
import com.tellano.yhbang.activity.CarServiceWeiXiuBaoXiuActivity;
import com.tellano.yhbang.activity.CarServiceWeiXiuListActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.CarServiceMeiRongResultValue;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.diyview.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The car services: hub, beauty, repair shops, rental. */
public class CarJobsTest extends JobTest {

	/** The device's position, as the app's start takes it from the first fix. */
	@Before
	public void located() {
		LocationClient client = new LocationClient(app());
		client.registerLocationListener(location -> YHBActivity.myBDLocation = location);
		client.start();
		idle();
		client.stop();
		GlobalApplication.getMyLocation().setLat(YHBActivity.myBDLocation.getLatitude());
		GlobalApplication.getMyLocation().setLng(YHBActivity.myBDLocation.getLongitude());
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** What row pos of the list shows in its view id. */
	private static String row(ListView lv, int pos, int id) {
		View v = lv.getAdapter().getView(pos, null, lv);
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}

	private static void clickRow(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static CarServiceMeiRongListActivity beautyList(String typeId) {
		Intent in = new Intent().putExtra("meirong_type", new CarServiceMeiRongResultValue(typeId, "", 0));
		CarServiceMeiRongListActivity a = start(CarServiceMeiRongListActivity.class, in);
		ListView lv = list(a, R.id.slv_activity_car_service_meirong_list_listview);
		waitFor("the beauty items", () -> lv.getCount() > 0);
		return a;
	}

	@Test
	public void hubShowsRepairBeautyTypesAndRental() {
		CarServiceActivity hub = start(CarServiceActivity.class);
		ListView left = list(hub, R.id.lv_activity_car_service_layout_listview_left);
		ListView right = list(hub, R.id.lv_activity_car_service_layout_listview_right);
		assertEquals("汽车美容", row(left, 1, R.id.tv_catering_left_listview_item_name));
		assertEquals("快速维修", row(right, 0, R.id.tv_toursim_activity_right_list_item_type));
		clickRow(right, 0);
		assertEquals(CarServiceWeiXiuListActivity.class.getName(), started().getComponent().getClassName());

		clickRow(left, 1);
		waitFor("the beauty types", () -> right.getCount() == 4);
		assertEquals("打蜡抛光", row(right, 1, R.id.tv_toursim_activity_right_list_item_type));
		clickRow(right, 1);
		CarServiceMeiRongListActivity beauty = next(CarServiceMeiRongListActivity.class);
		ListView items = list(beauty, R.id.slv_activity_car_service_meirong_list_listview);
		waitFor("the waxing items", () -> items.getCount() == 3);
		assertEquals("手工打蜡", row(items, 0, R.id.tv_activity_car_service_meirong_list_item_name));

		clickRow(left, 2);
		assertEquals("汽车凭租", row(right, 0, R.id.tv_toursim_activity_right_list_item_type));
		clickRow(right, 0);
		assertEquals(CarServiceRentActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void beautyListSortsBothWaysAndPagesToTheEnd() throws Exception {
		CarServiceMeiRongListActivity a = beautyList("1");
		ListView lv = list(a, R.id.slv_activity_car_service_meirong_list_listview);
		assertEquals(6, lv.getCount());
		assertEquals("86评价", row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_appraise));
		assertEquals("<6.8km", row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_distance));
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.ptrv_activity_car_service_meirong_list_pull_refresh_view);
		a.onFooterRefresh(pull);
		waitFor("page 2", () -> lv.getCount() == 8);
		a.onFooterRefresh(pull);
		assertEquals("到底了", toast());

		click(a, R.id.rl_activity_car_service_meirong_list_price_order);
		waitFor("cheapest first", () -> row(lv, 1, R.id.tv_activity_car_service_meirong_list_item_price).equals("￥30.00"));
		click(a, R.id.rl_activity_car_service_meirong_list_price_order);
		ListView order = (ListView) popup().getContentView().findViewById(R.id.lv_choose_car_type_pop_listview);
		assertEquals("降序", row(order, 1, R.id.tv_choose_car_type_pop_list_item_name));
		clickRow(order, 1);
		waitFor("dearest first", () -> row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_price).equals("￥199.00"));

		click(a, R.id.rl_activity_car_service_meirong_list_xiaoliang_order);
		waitFor("least sold first", () -> row(lv, 1, R.id.tv_activity_car_service_meirong_list_item_name).equals("底盘清洗"));
		click(a, R.id.rl_activity_car_service_meirong_list_zonghe_order);
		assertEquals("普通洗车（五座）", row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_name));
	}

	@Test
	public void beautyDetailShowsItemAndStoreAndPagesThroughPhotos() {
		CarServiceMeiRongListActivity a = beautyList("1");
		clickRow(list(a, R.id.slv_activity_car_service_meirong_list_listview), 0);
		CarServiceMeiRongDetalisActivity d = next(CarServiceMeiRongDetalisActivity.class);
		waitFor("the detail", () -> d.findViewById(R.id.scroll_activity_car_service_meirong_detalis_scrollview).getVisibility() == View.VISIBLE);
		assertEquals("普通洗车（五座）", text(d, R.id.tv_activity_car_service_meirong_detalis_top_name));
		assertEquals("已售320件", text(d, R.id.tv_activity_car_service_meirong_detalis_top_xiaoliang));
		assertEquals("金水大众特约维修站", text(d, R.id.tv_activity_car_service_meirong_detalis_mer_info_name));
		assertEquals("4.6分", text(d, R.id.tv_activity_car_service_meirong_detalis_mer_info_pingjia_grade));
		assertEquals("外观清洗, 轮毂清洗, 脚垫清洗, ", text(d, R.id.tv_activity_car_service_meirong_detalis_fuwu_xiangmu));
		assertEquals("3张", text(d, R.id.tv_activity_car_service_meirong_detalis_phtot_size));
		ViewPager photos = (ViewPager) d.findViewById(R.id.vp_activity_car_service_meirong_detalis_viewpager);
		photos.setCurrentItem(1, false);
		photos.setCurrentItem(2, false);
		idle();
		assertEquals(2, photos.getCurrentItem());

		click(d, R.id.btn_activity_car_service_meirong_detalis_contact_merchant);
		assertEquals("tel:0371-68100001", started().getData().toString());
		click(d, R.id.tv_activity_car_service_meirong_detalis_mer_info_map);
		Intent map = started();
		assertEquals(HotelMerchantMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(34.8003, ((Hotel) map.getSerializableExtra("hotel")).getLat(), 1e-9);
	}

	@Test
	public void repairShopsPageFilterByBrandAndListNearestFirst() {
		CarServiceWeiXiuListActivity a = start(CarServiceWeiXiuListActivity.class);
		ListView lv = list(a, R.id.slv_frag_car_service_weixiu_car_type_listview);
		waitFor("the shops", () -> lv.getCount() == 10);
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.ptrv_frag_car_service_weixiu_car_type_pull_refresh_view);
		((PullToRefreshView.OnFooterRefreshListener) a.getSupportFragmentManager()
				.findFragmentById(R.id.fl_activity_car_service_weixiu_list_frag)).onFooterRefresh(pull);
		waitFor("page 2", () -> lv.getCount() == 12);

		click(a, R.id.rl_activity_car_service_weixiu_list_chexing);
		ListView brands = (ListView) popup().getContentView().findViewById(R.id.lv_choose_car_type_pop_listview);
		waitFor("the brands", () -> brands.getCount() == 8);
		assertEquals("丰田", row(brands, 1, R.id.tv_choose_car_type_pop_list_item_name));
		clickRow(brands, 1);
		waitFor("the Toyota shops", () -> lv.getCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertTrue(row(lv, i, R.id.tv_car_service_weixiu_car_type_listview_item_pinpai).contains("丰田"));
		}
		assertEquals("丰田", text(a, R.id.tv_activity_car_service_weixiu_list_chexing));

		click(a, R.id.rl_activity_car_service_weixiu_list_fujin);
		View nearby = a.getSupportFragmentManager().findFragmentById(R.id.fl_activity_car_service_weixiu_list_frag).getView();
		ListView near = (ListView) nearby.findViewById(R.id.slv_frag_car_service_weixiu_car_type_listview);
		waitFor("the nearby shops", () -> near.getCount() == 10);
		assertEquals("中原本田汽修厂", row(near, 0, R.id.tv_car_service_weixiu_car_type_listview_item_name));
		assertEquals("<1.1km", row(near, 0, R.id.tv_car_service_weixiu_car_type_listview_item_distance));
	}

	@Test
	public void repairShopCallsAndOpensItsReviewsOnceLoggedIn() {
		CarServiceWeiXiuListActivity list = start(CarServiceWeiXiuListActivity.class);
		ListView lv = list(list, R.id.slv_frag_car_service_weixiu_car_type_listview);
		waitFor("the shops", () -> lv.getCount() > 0);
		String name = row(lv, 0, R.id.tv_car_service_weixiu_car_type_listview_item_name);
		clickRow(lv, 0);
		CarServiceWeiXiuBaoXiuActivity shop = next(CarServiceWeiXiuBaoXiuActivity.class);
		assertEquals(name, text(shop, R.id.tv_activity_car_service_weixiu_baoxiu_name));
		click(shop, R.id.ll_car_service_weixiu_baoxiu_call_phone);
		assertTrue(started().getData().toString().startsWith("tel:0371-681000"));
		click(shop, R.id.tv_car_service_weixiu_baoxiu_pingjia);
		assertEquals("请登录", toast());
		assertNull(started());

		login();
		click(shop, R.id.tv_car_service_weixiu_baoxiu_pingjia);
		Intent reviews = started();
		assertEquals(ShoppingPingJiaActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("1", reviews.getStringExtra("userId"));
		assertTrue(reviews.getStringExtra("goodsId").matches("\\d+"));
	}

	@Test
	public void storeScreenShowsDistrictsAndJumpsToOne() {
		CarServiceStoreActivity a = start(CarServiceStoreActivity.class);
		ListView left = list(a, R.id.lv_car_service_store_left_listview);
		ListView right = list(a, R.id.phlv_car_service_store_pinnedListView);
		assertEquals(6, left.getCount());
		assertEquals("顺德区", row(left, 2, R.id.tv_activity_car_service_store_left_list_item_name));
		assertEquals(21, right.getCount());
		assertEquals("花溪平桥分店", row(right, 6, R.id.tv_activity_car_service_store_right_item_name));
		clickRow(left, 2);
		assertEquals(7, right.getSelectedItemPosition() < 0 ? right.getFirstVisiblePosition() : right.getSelectedItemPosition());
	}
}
