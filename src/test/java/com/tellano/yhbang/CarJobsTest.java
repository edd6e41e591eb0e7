/*
 * Exercises the car-service screens under Robolectric. Each test starts a screen, taps views and
 * list rows, then reads back row texts, toasts, started intents and, for bookings, the last order
 * that the stub server recorded under its "car" seed. The helpers build list rows straight from
 * each adapter and take the most recent popup window. They also pop intents off the application's
 * queue of started activities, so each call to started() consumes one intent and the order of
 * those calls matters. The location and city list kept in YHBActivity statics are shared by every
 * test and filled by the setup method.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellano.yhbang.activity.BookingOrderOfCarMeiRongActivity;
import com.tellano.yhbang.activity.BookingOrderOfChooseCarActivity;
import com.tellano.yhbang.activity.CarServiceActivity;
import com.tellano.yhbang.activity.CarServiceChooseCarActivity;
import com.tellano.yhbang.activity.CarServiceFindStoreActivity;
import com.tellano.yhbang.activity.ChooseLocationActivity;
import com.tellano.yhbang.activity.XuQiuActivity;
import com.tellano.yhbang.activity.CarServiceMeiRongDetalisActivity;
import com.tellano.yhbang.activity.CarServiceMeiRongListActivity;
import com.tellano.yhbang.activity.CarServiceRentActivity;
import com.tellano.yhbang.activity.CarServiceStoreActivity;
import com.tellano.yhbang.activity.CarServiceWeiXiuBaoXiuActivity;
import com.tellano.yhbang.activity.CarServiceWeiXiuListActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.PingJiaActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.CarRentStoreBean;
import com.tellano.yhbang.bean.CarServiceMeiRongResultValue;
import com.tellano.yhbang.bean.ChooseCarBean;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The car services: hub, beauty, repair shops, rental. */
public class CarJobsTest extends JobTest {

	/** The app has started: the device's position and the cities are known (YHBActivity keeps them in statics). */
	@Before
	public void appStarted() {
		// Statics survive from one test to the next, so YHBActivity is started only while the
		// location or the city list is still missing; a later test reuses what an earlier one
		// loaded.
		if (YHBActivity.myBDLocation == null || GlobalApplication.getZoningList().isEmpty()) {
			start(YHBActivity.class);
			waitFor("the cities", () -> YHBActivity.myBDLocation != null && !GlobalApplication.getZoningList().isEmpty());
		}
	}

	/**
	 * Casts without a check, so the id must name a ListView in that activity's layout.
	 */
	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** What row pos of the list shows in its view id. */
	private static String row(ListView lv, int pos, int id) {
		// Passing null as convertView makes the adapter build a new row view, so the text is read
		// whether or not the list has been laid out or the row is on screen.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	private static void clickRow(ListView lv, int pos) {
		// The row's position is passed as its id too; the item listener runs synchronously and
		// idle() then lets posted work, such as a started screen or a request, run before the
		// caller looks.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	private static PopupWindow popup() {
		// Returns the popup window opened last, with no check that it is still showing, so a call
		// made before the expected popup opens gets an earlier one or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Intent started() {
		// Robolectric removes the intent it returns and returns null once the queue is empty,
		// which the assertNull checks rely on.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String startedClass() {
		// Throws a NullPointerException if no screen was started since the last call.
		return started().getComponent().getClassName();
	}

	private static CarServiceMeiRongListActivity beautyList(String typeId) {
		// Only the type id varies; the list screen reads its category from the "meirong_type"
		// extra.
		Intent in = new Intent().putExtra("meirong_type", new CarServiceMeiRongResultValue(typeId, "", 0));
		CarServiceMeiRongListActivity a = start(CarServiceMeiRongListActivity.class, in);
		ListView lv = list(a, R.id.slv_activity_car_service_meirong_list_listview);
		// Returns only after the first page has arrived, so callers can read rows at once.
		waitFor("the beauty items", () -> lv.getCount() > 0);
		return a;
	}

	@Test
	public void hubShowsRepairBeautyTypesAndRental() {
		CarServiceActivity hub = start(CarServiceActivity.class);
		ListView left = list(hub, R.id.lv_activity_car_service_layout_listview_left);
		ListView right = list(hub, R.id.lv_activity_car_service_layout_listview_right);
		// Left row 1 is the beauty category, and right row 0, before any left click, is the
		// quick-repair entry, which opens the repair list.
		assertEquals("汽车美容", row(left, 1, R.id.tv_catering_left_listview_item_name));
		assertEquals("快速维修", row(right, 0, R.id.tv_toursim_activity_right_list_item_type));
		clickRow(right, 0);
		assertEquals(CarServiceWeiXiuListActivity.class.getName(), startedClass());

		clickRow(left, 1);
		// Tapping the beauty category reloads the right list to four types; the second one opens a
		// beauty list filtered to its three items.
		waitFor("the beauty types", () -> right.getCount() == 4);
		assertEquals("打蜡抛光", row(right, 1, R.id.tv_toursim_activity_right_list_item_type));
		clickRow(right, 1);
		CarServiceMeiRongListActivity beauty = next(CarServiceMeiRongListActivity.class);
		ListView items = list(beauty, R.id.slv_activity_car_service_meirong_list_listview);
		waitFor("the waxing items", () -> items.getCount() == 3);
		assertEquals("手工打蜡", row(items, 0, R.id.tv_activity_car_service_meirong_list_item_name));

		// Left row 2 switches the right list to the rental entry, which opens the rental screen
		// rather than another list.
		clickRow(left, 2);
		assertEquals("汽车凭租", row(right, 0, R.id.tv_toursim_activity_right_list_item_type));
		clickRow(right, 0);
		assertEquals(CarServiceRentActivity.class.getName(), startedClass());
	}

	@Test
	public void beautyListSortsBothWaysAndPagesToTheEnd() {
		CarServiceMeiRongListActivity a = beautyList("1");
		ListView lv = list(a, R.id.slv_activity_car_service_meirong_list_listview);
		assertEquals(6, lv.getCount());
		assertEquals("86评价", row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_appraise));
		// The distance carries a leading "<" and one decimal.
		assertEquals("<6.8km", row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_distance));
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.ptrv_activity_car_service_meirong_list_pull_refresh_view);
		// Page 1 holds six items; a footer refresh appends two to make eight, and a second refresh
		// finds nothing more and shows the end-of-list toast instead of adding rows.
		a.onFooterRefresh(pull);
		waitFor("page 2", () -> lv.getCount() == 8);
		a.onFooterRefresh(pull);
		assertEquals("到底了", toast());

		// A first tap on the price header sorts ascending, putting ￥30.00 in row 1; a second tap
		// opens a popup of order choices instead, whose row 1 is descending and puts ￥199.00
		// first.
		click(a, R.id.rl_activity_car_service_meirong_list_price_order);
		waitFor("cheapest first", () -> row(lv, 1, R.id.tv_activity_car_service_meirong_list_item_price).equals("￥30.00"));
		click(a, R.id.rl_activity_car_service_meirong_list_price_order);
		ListView order = (ListView) popup().getContentView().findViewById(R.id.lv_choose_car_type_pop_listview);
		assertEquals("降序", row(order, 1, R.id.tv_choose_car_type_pop_list_item_name));
		clickRow(order, 1);
		waitFor("dearest first", () -> row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_price).equals("￥199.00"));

		// The sales header sorts ascending, least sold first; the overall header then restores the
		// default order, asserted without waiting, so the default first row must be back when the
		// click returns.
		click(a, R.id.rl_activity_car_service_meirong_list_xiaoliang_order);
		waitFor("least sold first", () -> row(lv, 1, R.id.tv_activity_car_service_meirong_list_item_name).equals("底盘清洗"));
		click(a, R.id.rl_activity_car_service_meirong_list_zonghe_order);
		assertEquals("普通洗车（五座）", row(lv, 0, R.id.tv_activity_car_service_meirong_list_item_name));
	}

	@Test
	public void beautyDetailShowsItemAndStoreThenBooksIt() {
		// Logged in first because the order stored at the end must carry memberId "1".
		login();
		CarServiceMeiRongListActivity a = beautyList("1");
		clickRow(list(a, R.id.slv_activity_car_service_meirong_list_listview), 0);
		CarServiceMeiRongDetalisActivity d = next(CarServiceMeiRongDetalisActivity.class);
		// The scroll view becomes visible only once the detail has loaded, so its visibility marks
		// when the fields can be read.
		waitFor("the detail", () -> d.findViewById(R.id.scroll_activity_car_service_meirong_detalis_scrollview).getVisibility() == View.VISIBLE);
		assertEquals("普通洗车（五座）", text(d, R.id.tv_activity_car_service_meirong_detalis_top_name));
		assertEquals("已售320件", text(d, R.id.tv_activity_car_service_meirong_detalis_top_xiaoliang));
		assertEquals("金水大众特约维修站", text(d, R.id.tv_activity_car_service_meirong_detalis_mer_info_name));
		assertEquals("4.6分", text(d, R.id.tv_activity_car_service_meirong_detalis_mer_info_pingjia_grade));
		// The service list is expected with ", " after every item, the last one included.
		assertEquals("外观清洗, 轮毂清洗, 脚垫清洗, ", text(d, R.id.tv_activity_car_service_meirong_detalis_fuwu_xiangmu));
		assertEquals("3张", text(d, R.id.tv_activity_car_service_meirong_detalis_phtot_size));
		ViewPager photos = (ViewPager) d.findViewById(R.id.vp_activity_car_service_meirong_detalis_viewpager);
		// Pages through the three photos without smooth scrolling; after idle() the pager must
		// still rest on the last one, index 2.
		photos.setCurrentItem(1, false);
		photos.setCurrentItem(2, false);
		idle();
		assertEquals(2, photos.getCurrentItem());

		click(d, R.id.btn_activity_car_service_meirong_detalis_contact_merchant);
		// The call button starts an intent whose data is a tel: URI carrying the store's number.
		assertEquals("tel:0371-68100001", started().getData().toString());
		click(d, R.id.tv_activity_car_service_meirong_detalis_mer_info_map);
		Intent map = started();
		assertEquals(HotelMerchantMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen receives the store as a Hotel extra; its latitude is compared within
		// 1e-9.
		assertEquals(34.8003, ((Hotel) map.getSerializableExtra("hotel")).getLat(), 1e-9);

		click(d, R.id.btn_activity_car_service_meirong_detalis_top_lijiyuyue);
		BookingOrderOfCarMeiRongActivity form = next(BookingOrderOfCarMeiRongActivity.class);
		click(form, R.id.rl_activity_booking_order_of_car_meirong_xiadan_choose_service_type);
		// The second checkbox of the service-type popup sets the type text on the form.
		click(popup().getContentView().findViewById(R.id.cb_pop_activity_booking_order_of_car_meirong_xiandan_service_cycle_er));
		assertEquals("五座以上", text(form, R.id.tv_activity_booking_order_of_car_meirong_xiadan_choose_service_type_right));
		click(form, R.id.rl_activity_booking_order_of_car_meirong_xiadan_yuyuetime);
		// Day row 1 and hour row 2 of the time popup; the form shows the result as 9时30分.
		pickTime(1, 2);
		assertEquals("9时30分", text(form, R.id.tv_activity_booking_order_of_car_meirong_xiadan_yuyuetime_right));
		click(form, R.id.rl_activity_booking_order_of_car_meirong_xiadan_other_xuqiu);
		XuQiuActivity xuQiu = next(XuQiuActivity.class);
		// Confirming empty text is refused with a toast and the screen stays, so the typed text is
		// confirmed again before its result goes back to the form.
		click(xuQiu, R.id.tv_activity_xuqiu_sure);
		assertEquals("请输入需求", toast());
		type(xuQiu, R.id.et_activity_xuqiu_content, "顺便检查胎压");
		click(xuQiu, R.id.tv_activity_xuqiu_sure);
		returnResult(form, xuQiu);
		assertEquals("顺便检查胎压", text(form, R.id.tv_activity_booking_order_of_car_meirong_xiadan_other_xuqiu_right));
		// The first submit lacks the contact name and phone and is refused; once both are typed,
		// the form finishes after the order is accepted.
		click(form, R.id.tv_activity_booking_order_of_car_meirong_xiadan_submit);
		waitFor("the refusal", () -> "请填写联系人和联系电话".equals(toast()));
		type(form, R.id.et_activity_booking_order_of_car_meirong_xiadan_call_person, "李四");
		type(form, R.id.et_activity_booking_order_of_car_meirong_xiadan_call_phone, "13911110000");
		click(form, R.id.tv_activity_booking_order_of_car_meirong_xiadan_submit);
		waitFor("the booking", form::isFinishing);
		// The last entry of the stub server's "meirongOrders" array is this test's order; six of
		// its fields are joined with spaces so that one assertion checks them in order: item id,
		// service type, time, extra need, contact name and phone.
		JsonArray orders = StubServer.seed("car").getAsJsonObject().getAsJsonArray("meirongOrders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("1", order.get("memberId").getAsString());
		assertEquals("1 五座以上 9时30分 顺便检查胎压 李四 13911110000", String.join(" ", Stream.of("itemId", "serviceType",
				"serviceTime", "otherNeed", "linkName", "linkMob").map(k -> order.get(k).getAsString()).toArray(String[]::new)));
	}

	/** Scrolls the shown time popup's two lists to the given rows and confirms. */
	private static void pickTime(int left, int right) {
		// The popup is laid out before selecting, so its lists have a height to scroll in, and
		// again afterwards, so the new selections take effect before the confirm button reads
		// them.
		View pop = popup().getContentView();
		layout(pop);
		((ListView) pop.findViewById(R.id.order_time_popupwindow_day)).setSelection(left);
		((ListView) pop.findViewById(R.id.order_time_popupwindow_hour)).setSelection(right);
		layout(pop);
		click(pop.findViewById(R.id.order_time_popupwindow_sure));
	}

	/** Lays the popup out a few rows high, so that its lists scroll. */
	private static void layout(View pop) {
		// Width 720 and height 200, both exact.
		pop.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pop.layout(0, 0, 720, 200);
	}

	/** Taps the city in the city chooser that the screen opened. */
	private static void chooseCity(Activity caller, String name) {
		ChooseLocationActivity chooser = next(ChooseLocationActivity.class);
		ListView cities = list(chooser, R.id.lv_city);
		// Row 0 is skipped; from row 1 on each item is cast to ZoningInfo, and every row whose
		// name matches is clicked with a null view before the chooser's result is handed back to
		// the caller.
		for (int i = 1; i < cities.getCount(); i++) {
			if (((ZoningInfo) cities.getItemAtPosition(i)).getName().equals(name)) {
				cities.performItemClick(null, i, i);
			}
		}
		returnResult(caller, chooser);
	}

	private static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		// Today plus n calendar days as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the
		// default locale is.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	@Test
	public void rentalTakesCitiesStoresAndTimesInOrderThenOffersTheCars() {
		CarServiceRentActivity a = start(CarServiceRentActivity.class);
		// The choose-car button checks city, then store, then times, in that order, and each
		// missing step has its own toast; the store row starts nothing while no city is chosen.
		click(a, R.id.btn_activity_car_service_choose_car);
		assertEquals("请选择租车城市", toast());
		click(a, R.id.rl_activity_car_service_rent_car_dianpu);
		assertNull(started());
		click(a, R.id.rl_activity_car_service_rent_car);
		chooseCity(a, "郑州市");
		assertEquals("郑州市", text(a, R.id.tv_activity_car_service_rent_car_place));
		click(a, R.id.btn_activity_car_service_choose_car);
		assertEquals("请选择租车地点", toast());

		// The chosen city's stores, nearest to the device first.
		click(a, R.id.rl_activity_car_service_rent_car_dianpu);
		CarServiceFindStoreActivity stores = next(CarServiceFindStoreActivity.class);
		ListView lv = list(stores, R.id.lv_activity_car_service_find_store_layout_listview);
		waitFor("the stores", () -> lv.getCount() == 3);
		assertEquals("郑州火车站店", row(lv, 0, R.id.tv_activity_car_service_store_right_item_name));
		// The chosen city has three stores, nearest first at 3.0km; row 1 becomes the rental
		// store.
		assertEquals("3.0km", row(lv, 0, R.id.tv_activity_car_service_store_right_item_distance));
		clickRow(lv, 1);
		returnResult(a, stores);
		assertEquals("郑州东站店", text(a, R.id.tv_activity_car_service_rent_car_dianpu));

		click(a, R.id.rl_activity_car_service_also_car);
		chooseCity(a, "石家庄市");
		// The return city may differ from the rental one; its store list shows 10 rows, 12 after
		// page 2, and row 11, the last, becomes the return store.
		click(a, R.id.rl_activity_car_service_also_car_dianpu);
		CarServiceFindStoreActivity backStores = next(CarServiceFindStoreActivity.class);
		ListView back = list(backStores, R.id.lv_activity_car_service_find_store_layout_listview);
		waitFor("the stores", () -> back.getCount() == 10);
		assertEquals("栾城区店", row(back, 0, R.id.tv_activity_car_service_store_right_item_name));
		backStores.onFooterRefresh((PullToRefreshView) backStores.findViewById(R.id.ptrv_activity_car_service_find_store_layout_pull_refresh_view));
		waitFor("page 2", () -> back.getCount() == 12);
		backStores.onFooterRefresh((PullToRefreshView) backStores.findViewById(R.id.ptrv_activity_car_service_find_store_layout_pull_refresh_view));
		assertEquals("到底了", toast());
		clickRow(back, 11);
		returnResult(a, backStores);
		assertEquals("石家庄机场店", text(a, R.id.tv_activity_car_service_also_car_dianpu));
		click(a, R.id.btn_activity_car_service_choose_car);
		assertEquals("请选择租车时间", toast());

		// The return-time row refuses to open until a pickup time exists.
		click(a, R.id.rl_activity_car_service_also_car_time);
		assertEquals("请选择取车时间", toast());
		click(a, R.id.rl_activity_car_service_rent_car_time);
		// Only from 07:00 on is today's first time row expected to be refused as a pickup time;
		// earlier in the day that check is skipped.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 7) {
			pickTime(0, 0);
			assertEquals("请选择正确的取车时间", toast());
		}
		// Day row 1 is tomorrow and hour row 4 shows 10:00 on this screen.
		pickTime(1, 4);
		assertEquals(day(1) + " 10:00", text(a, R.id.tv_activity_car_service_rent_car_time));
		click(a, R.id.rl_activity_car_service_also_car_time);
		// Hour row 3 on the same day lies before the pickup, so the return time is refused and its
		// field is left empty.
		pickTime(1, 3);
		assertEquals("时间冲突，重新选择", toast());
		assertEquals("", text(a, R.id.tv_activity_car_service_also_car_time));
		// Day 3 at 12:00 against day 1 at 10:00 is two days and two hours, which the screen shows
		// as 3天, so a part day counts as a whole one.
		pickTime(3, 6);
		assertEquals(day(3) + " 12:00", text(a, R.id.tv_activity_car_service_also_car_time));
		assertEquals("3天", text(a, R.id.tv_activity_car_service_tianshu_cha));

		click(a, R.id.btn_activity_car_service_choose_car);
		CarServiceChooseCarActivity cars = next(CarServiceChooseCarActivity.class);
		ListView carList = list(cars, R.id.slv_activity_car_service_choose_car_listview);
		// The rental store's own cars.
		waitFor("the cars", () -> carList.getCount() == 3);
		// Row 1 is chosen; its booking form gets the per-day price, the day count as the string
		// "3", and both chosen stores as serializable extras, whose ids are checked together.
		assertEquals("别克GL8 2.0T 自动", row(carList, 1, R.id.tv_activity_car_service_choose_car_listview_item_name));
		clickRow(carList, 1);
		BookingOrderOfChooseCarActivity form = next(BookingOrderOfChooseCarActivity.class);
		assertEquals("￥398/日", text(form, R.id.tv_activity_booking_order_of_choose_car_car_price));
		assertEquals("3", form.getIntent().getStringExtra("days"));
		assertEquals("r13 r2", ((CarRentStoreBean) form.getIntent().getSerializableExtra("rentStore")).getStoreId() + " "
				+ ((CarRentStoreBean) form.getIntent().getSerializableExtra("alsoStore")).getStoreId());
	}

	@Test
	public void rentalOrderChecksNameIdTypeNumberPhoneInOrderAndNeedsALogin() {
		Gson gson = new Gson();
		// Gson parses leniently, so these single-quoted strings with unquoted keys build the beans
		// that the rental screens would otherwise pass along.
		CarRentStoreBean rent = gson.fromJson("{storeId:'r2',stroename:'石家庄机场店'}", CarRentStoreBean.class);
		CarRentStoreBean back = gson.fromJson("{storeId:'r1',stroename:'石家庄火车站店'}", CarRentStoreBean.class);
		ZoningInfo city = new ZoningInfo();
		city.setName("石家庄市");
		Intent in = new Intent().putExtra("rentCity", city).putExtra("alsoCity", city)
				.putExtra("rentStore", rent).putExtra("alsoStore", back).putExtra("days", "3")
				.putExtra("rentCarTime", day(1) + " 10:00").putExtra("alsoCarTime", day(3) + " 12:00")
				.putExtra("chooseCarBean", gson.fromJson("{id:'c3',carName:'本田CR-V 1.5T 自动',price:'268',imgUrl:'|upload/car/3.png'}", ChooseCarBean.class));
		BookingOrderOfChooseCarActivity form = start(BookingOrderOfChooseCarActivity.class, in);
		int submit = R.id.tv_activity_booking_order_of_choose_car_submit;
		// Each submit is refused with the first missing field's toast: name, then document type,
		// then its number, then phone; filling one field at a time walks that order.
		click(form, submit);
		assertEquals("请填写姓名", toast());
		type(form, R.id.et_activity_booking_order_of_choose_car_name, "李四");
		click(form, submit);
		assertEquals("请选择证件", toast());
		click(form, R.id.ll_activity_booking_order_of_choose_car_zhengjian);
		// Row 1 of the document popup fills the document field.
		clickRow((ListView) popup().getContentView().findViewById(R.id.id_order_online_payment_listview), 1);
		assertEquals("驾驶证", text(form, R.id.et_activity_booking_order_of_choose_car_zhengjian));
		click(form, submit);
		assertEquals("请填写证件号码", toast());
		type(form, R.id.et_activity_booking_order_of_choose_car_zhengjian_num, "410105199001011234");
		click(form, submit);
		assertEquals("请填写电话", toast());
		type(form, R.id.et_activity_booking_order_of_choose_car_phone_num, "13900000002");
		click(form, R.id.rl_activity_booking_order_of_choose_car_other_xuqiu);
		XuQiuActivity xuQiu = next(XuQiuActivity.class);
		type(xuQiu, R.id.et_activity_xuqiu_content, "需要儿童座椅");
		click(xuQiu, R.id.tv_activity_xuqiu_sure);
		returnResult(form, xuQiu);

		// Without a login the submit is refused and the form stays open; after login() the same
		// form is submitted again and finishes.
		click(form, submit);
		waitFor("the refusal", () -> "您登陆信息失效，请重新登陆".equals(toast()));
		login();
		click(form, submit);
		waitFor("the order", form::isFinishing);
		assertEquals("提交成功！", toast());
		// The last "rentOrders" entry holds the order; its car name comes from the chooseCarBean
		// extra, and the store ids and day count come from the other extras.
		JsonArray orders = StubServer.seed("car").getAsJsonObject().getAsJsonArray("rentOrders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("1", order.get("memberId").getAsString());
		assertEquals("本田CR-V 1.5T 自动", order.get("carName").getAsString());
		assertEquals("李四 驾驶证 410105199001011234 13900000002 需要儿童座椅 r2 r1 3", String.join(" ",
				Stream.of("name", "card", "cardId", "phone", "otherNeed", "rentstoreid", "rebackstoreid", "days")
						.map(k -> order.get(k).getAsString()).toArray(String[]::new)));
	}

	@Test
	public void repairShopsPageFilterByBrandAndListNearestFirst() {
		CarServiceWeiXiuListActivity a = start(CarServiceWeiXiuListActivity.class);
		ListView lv = list(a, R.id.slv_frag_car_service_weixiu_car_type_listview);
		// The first page lists ten shops.
		waitFor("the shops", () -> lv.getCount() == 10);
		int photo = R.id.iv_car_service_weixiu_car_type_listview_item_photo, none = R.drawable.friends_sends_pictures_no;
		ImageView first = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(photo);
		// A new row shows the placeholder drawable until the photo arrives; the wait ends once the
		// ImageView holds a drawable made from any other resource.
		waitFor("the photo", () -> shadowOf(first.getDrawable()).getCreatedFromResId() != none);
		// Drawn again, the row takes the photo from memory and keeps it.
		ImageView again = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(photo);
		assertTrue(shadowOf(again.getDrawable()).getCreatedFromResId() != none);
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.ptrv_frag_car_service_weixiu_car_type_pull_refresh_view);
		((PullToRefreshView.OnFooterRefreshListener) a.getSupportFragmentManager()
				.findFragmentById(R.id.fl_activity_car_service_weixiu_list_frag)).onFooterRefresh(pull);
		waitFor("page 2", () -> lv.getCount() == 12);

		click(a, R.id.rl_activity_car_service_weixiu_list_chexing);
		// The brand popup lists eight entries; row 1 filters the shops to three, each naming that
		// brand, and that brand also becomes the header's label.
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
		// The nearby tab puts another fragment in the frame, so its list is looked up again
		// instead of reusing lv; the nearest shop comes first.
		View nearby = a.getSupportFragmentManager().findFragmentById(R.id.fl_activity_car_service_weixiu_list_frag).getView();
		ListView near = (ListView) nearby.findViewById(R.id.slv_frag_car_service_weixiu_car_type_listview);
		waitFor("the nearby shops", () -> near.getCount() == 10);
		assertEquals("中原本田汽修厂", row(near, 0, R.id.tv_car_service_weixiu_car_type_listview_item_name));
		assertEquals("<1.1km", row(near, 0, R.id.tv_car_service_weixiu_car_type_listview_item_distance));
	}

	@Test
	public void repairShopCallsAndTakesReviewsAndFavouritesOnceLoggedIn() {
		CarServiceWeiXiuListActivity list = start(CarServiceWeiXiuListActivity.class);
		ListView lv = list(list, R.id.slv_frag_car_service_weixiu_car_type_listview);
		waitFor("the shops", () -> lv.getCount() > 0);
		// The first shop's name is read from the list, so the detail screen can be matched against
		// it.
		String name = row(lv, 0, R.id.tv_car_service_weixiu_car_type_listview_item_name);
		clickRow(lv, 0);
		CarServiceWeiXiuBaoXiuActivity shop = next(CarServiceWeiXiuBaoXiuActivity.class);
		assertEquals(name, text(shop, R.id.tv_activity_car_service_weixiu_baoxiu_name));
		click(shop, R.id.ll_car_service_weixiu_baoxiu_call_phone);
		// Only the number's prefix is checked.
		assertTrue(started().getData().toString().startsWith("tel:0371-681000"));
		click(shop, R.id.tv_car_service_weixiu_baoxiu_pingjia);
		// Without a login the review button shows a toast and starts nothing, so the queue of
		// started intents stays empty.
		assertEquals("请登录", toast());
		assertNull(started());

		login();
		click(shop, R.id.tv_car_service_weixiu_baoxiu_pingjia);
		ShoppingPingJiaActivity reviews = next(ShoppingPingJiaActivity.class);
		// The review screen receives the shop's id as goodsId.
		assertEquals("w9", reviews.getIntent().getStringExtra("goodsId"));
		click(reviews, R.id.tv_activity_shopping_appraise_list_goto_appraise);
		PingJiaActivity write = next(PingJiaActivity.class);
		type(write, R.id.et_activity_pingjia_layout_pingjia_content, "换机油很快，师傅认真");
		click(write, R.id.btn_activity_pingjia_layout_pingjia_submit);
		waitFor("the review", write::isFinishing);
		// The written review's result goes back to the review list, which must reload and show it
		// first, under the logged-in member's name.
		returnResult(reviews, write);
		ListView lines = list(reviews, R.id.sll_activity_shopping_appraise_list_listview);
		waitFor("the shop's review", () -> lines.getCount() > 0 && row(lines, 0, R.id.tv_appraise_content).equals("换机油很快，师傅认真"));
		assertEquals("张三", row(lines, 0, R.id.tv_user_name));
		// The first favourite succeeds and turns the star red; a second tap on the same star is
		// refused with its own toast.
		click(shop, R.id.iv_car_service_weixiu_baoxiu_shou_cang);
		waitFor("the favourite", () -> "收藏成功".equals(toast()));
		ImageView star = (ImageView) shop.findViewById(R.id.iv_car_service_weixiu_baoxiu_shou_cang);
		assertEquals(R.drawable.shou_cang_red, shadowOf(star.getDrawable()).getCreatedFromResId());
		click(star);
		waitFor("the second favourite", () -> "您已经收藏过了".equals(toast()));
	}

	@Test
	public void storeScreenShowsDistrictsAndJumpsToOne() {
		CarServiceStoreActivity a = start(CarServiceStoreActivity.class);
		ListView left = list(a, R.id.lv_car_service_store_left_listview);
		ListView right = list(a, R.id.phlv_car_service_store_pinnedListView);
		// Six districts on the left and 21 rows on the right; tapping district row 2 must scroll
		// the pinned list so that position 7 is the first visible one, checked after idleFor(100)
		// rather than straight after the click.
		assertEquals(6, left.getCount());
		assertEquals("顺德区", row(left, 2, R.id.tv_activity_car_service_store_left_list_item_name));
		assertEquals(21, right.getCount());
		assertEquals("花溪平桥分店", row(right, 6, R.id.tv_activity_car_service_store_right_item_name));
		clickRow(left, 2);
		idleFor(100);
		assertEquals(7, right.getFirstVisiblePosition());
	}
}
