/*
 * Drives the housekeeping screens under Robolectric. The hub lists providers per category, a
 * provider's detail screen opens one of four booking forms, and each form is filled through
 * popups, pickers and result screens. Each booking is then read back from the stub server's
 * "housekeeping" seed. Setup fills the location static and the zoning table before any screen
 * starts. The helpers fetch the latest popup and the next started intent and assert that each is
 * present; the detail helper reaches every provider through the hub. Bookings are found by contact
 * phone, which differs per test.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellano.yhbang.activity.BookingOrderChooseAddressActivity;
import com.tellano.yhbang.activity.BookingOrderFinishAddressInfoActivity;
import com.tellano.yhbang.activity.BookingOrderOfCleanActivity;
import com.tellano.yhbang.activity.BookingOrderOfMontherSisterActivity;
import com.tellano.yhbang.activity.BookingOrderOfMoveHouseActivity;
import com.tellano.yhbang.activity.BookingOrderOfNanyActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.HouseKeepingMoveHouseDetalisActivity;
import com.tellano.yhbang.activity.HouseKeepingOthersDetalisActivity;
import com.tellano.yhbang.activity.HouseKeepingServiceActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.activity.XuQiuActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.HouseKeepingBeen;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.server.StubServer;
import com.tellano.yhbang.service.LoadZoningService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Housekeeping: the hub, the providers, the four booking forms. */
public class HouseKeepingJobsTest extends JobTest {

	@Before
	public void locateAndLoadZoning() {
		// What the app's start does: the first location fix (YHBActivity), the zoning table (LoadZoningService).
		YHBActivity.myBDLocation = new BDLocation("郑州市", 34.7466, 113.6253);
		// Every test gets the same fixed position; the service is created and sent one start
		// command with flags 0 and start id 1, and the wait ends once zones whose parent id is
		// 410100 are stored.
		Robolectric.buildService(LoadZoningService.class).create().startCommand(0, 1);
		waitFor("the zoning table", () -> !new DatabaseUtil(app()).loadZoningByPid(410100).isEmpty());
	}

	@Test
	public void hubListsEachCategorysProvidersNearestFirst() {
		HouseKeepingServiceActivity hub = start(HouseKeepingServiceActivity.class);
		ListView left = hub.findViewById(R.id.lv_activity_house_keeping_service_left_listview);
		ListView right = hub.findViewById(R.id.lv_activity_house_keeping_service_right_listview);
		// Four categories; row 3 is the moving category, and the right list first shows category
		// 0's three providers.
		assertEquals(4, left.getCount());
		assertEquals("搬家公司", left.getItemAtPosition(3));
		waitFor("the nannies", () -> right.getCount() == 3);
		View row = right.getAdapter().getView(0, null, right);
		assertEquals("二七贴心保姆", text(row, R.id.tv_house_keeping_activity_right_listview_item_name));
		assertEquals("21评价", text(row, R.id.tv_house_keeping_activity_right_listview_item_appraise));
		assertEquals("2.1km", text(row, R.id.tv_house_keeping_activity_right_listview_item_distance));
		// Rating compared within 0.01.
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rb_house_keeping_activity_right_listview_item_grade)).getRating(), 0.01);
		assertEquals("金水好保姆家政", provider(right, 2).getStoreName());
		// A click with a null view still fires the item listener; the right list then reloads to
		// the two moving companies.
		left.performItemClick(null, 3, 3);
		waitFor("the movers", () -> provider(right, 0).getStoreName().equals("大众搬家公司"));
		assertEquals(2, right.getCount());
	}

	@Test
	public void providerShowsPhotosReviewsMapCallDetailsAndBooks() {
		login();
		// Category 1's first provider.
		HouseKeepingOthersDetalisActivity detail = detail(1, "金牌月嫂之家", HouseKeepingOthersDetalisActivity.class);
		assertEquals("金牌月嫂之家", text(detail, R.id.tv_house_keeping_others_detalis_frag_top_name));
		assertEquals("1张", text(detail, R.id.tv_house_keeping_others_detalis_frag_top_photo_size));
		assertEquals("4.6分", text(detail, R.id.tv_house_keeping_others_detalis_frag_mer_info_pingjia_grade));
		ListView reviewList = (ListView) detail.findViewById(R.id.lv_house_keeping_others_detalis_frag_appraise_listview);
		// The review adapter is set only once its data arrives, so its presence marks when row 0
		// can be read.
		waitFor("the reviews", () -> reviewList.getAdapter() != null);
		assertEquals("王芳", ((TextView) reviewList.getAdapter().getView(0, null, reviewList).findViewById(R.id.tv_user_name)).getText());
		click(detail, R.id.tv_house_keeping_others_detalis_frag_mer_info_map);
		Hotel place = (Hotel) nextIntent(HotelMerchantMapActivity.class).getSerializableExtra("hotel");
		assertEquals(34.7402, place.getLat(), 1e-6);
		click(detail, R.id.btn_house_keeping_others_detalis_frag_contact_merchant);
		assertEquals("tel:0371-68000712", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
		click(detail, R.id.iv_house_keeping_others_detalis_frag_look_appraise);
		Intent reviews = nextIntent(ShoppingPingJiaActivity.class);
		// The review screen gets the provider's id as goodsId and the logged-in member's id as
		// userId.
		assertEquals("712", reviews.getStringExtra("goodsId"));
		assertEquals("1", reviews.getStringExtra("userId"));
		// The details tab moves the pager to page 1, where the web view was loaded with HTML data
		// containing the service text.
		click(detail, R.id.rb_activity_house_keeping_other_detalis_layout_detalis);
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_activity_house_keeping_other_detalis_layout_viewpager)).getCurrentItem());
		idle();
		WebView web = (WebView) detail.findViewById(R.id.merchant_detalis_webView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("26天全程护理"));
		click(detail, R.id.rb_activity_house_keeping_other_detalis_layout_mer);
		// Back on the merchant tab, booking this provider opens the maternity form, whose due-date
		// field starts with the prompt text.
		click(detail, R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue);
		BookingOrderOfMontherSisterActivity form = next(BookingOrderOfMontherSisterActivity.class);
		assertEquals("请选择预产期", text(form, R.id.et_activity_booking_order_of_month_sister_due_date));
	}

	@Test
	public void nannyBookingIsRefusedUntilCompleteThenStored() {
		login();
		click(detail(0, "二七贴心保姆", HouseKeepingOthersDetalisActivity.class), R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue);
		BookingOrderOfNanyActivity form = next(BookingOrderOfNanyActivity.class);
		// Each submit shows the first missing item's toast: room area, then the address info.
		click(form, R.id.tv_activity_booking_order_of_nanny_submit);
		assertEquals("请填写房间面积", toast());
		type(form, R.id.et_activity_booking_order_of_nanny_room_mianji, "90");
		click(form, R.id.tv_activity_booking_order_of_nanny_submit);
		assertEquals("请填写完善地址信息", toast());
		click(form, R.id.rl_activity_booking_order_of_nanny_lixiang_price);
		// Row 2 of the price popup shows 3000(月) and is stored as 3000.
		popupList(R.id.lv_pop_activity_booking_order_dream_price_listview).performItemClick(null, 2, 2);
		assertEquals("3000(月)", text(form, R.id.tv_activity_booking_order_of_nanny_lixiang_price_right));
		click(form, R.id.cb_activity_booking_order_of_nanny_kouwei_la);
		click(form, R.id.cb_activity_booking_order_of_nanny_kouwei_mianshi);
		click(form, R.id.cb_activity_booking_order_of_nanny_chongwu_mao);
		click(form, R.id.rl_activity_booking_order_of_nanny_other_xuqiu);
		// The extra need comes back as the text of the result's data URI.
		answer(form, XuQiuActivity.class, "接送孩子");
		addressInfo(form, R.id.rl_activity_booking_order_of_nanny_address_info_finish, "李四", "13900000702", "二七区", "大学路1号");
		assertEquals("李四", text(form, R.id.tv_activity_booking_order_of_nanny_call_person));
		click(form, R.id.tv_activity_booking_order_of_nanny_submit);
		waitFor("the booking", form::isFinishing);
		assertEquals("提交成功！", toast());
		// Each test uses its own phone, so booking() finds this test's entry; the expected string
		// joins area, the two flavours, pet, price, extra need and the full address built from the
		// picker's province, city, county and street.
		JsonObject b = booking("linkMob", "13900000702");
		assertEquals("nanny", b.get("kind").getAsString());
		assertEquals("702", b.get("storeId").getAsString());
		assertEquals("1", b.get("memberId").getAsString());
		assertEquals("90|偏辣;面食|猫|3000|接送孩子|河南省郑州市二七区大学路1号", b.get("houseArea").getAsString() + "|"
				+ b.get("flavor").getAsString() + "|" + b.get("pet").getAsString() + "|" + b.get("ideaPrice").getAsString() + "|"
				+ b.get("otherNeed").getAsString() + "|" + b.get("addr").getAsString());
	}

	@Test
	public void maternityNurseDueDateMustExistThenBookingIsStored() {
		login();
		click(detail(1, "金牌月嫂之家", HouseKeepingOthersDetalisActivity.class), R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue);
		BookingOrderOfMontherSisterActivity form = next(BookingOrderOfMontherSisterActivity.class);
		click(form, R.id.tv_activity_booking_order_of_month_sister_submit);
		assertEquals("请选择预产期", toast());
		click(form, R.id.rl_activity_booking_order_of_month_sister_due_date);
		// Year row 1 is next year, computed here so that the expected date matches whenever the
		// test runs.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// The row below the top one is the pick: next year, February, the 31st.
		popupList(R.id.due_date_popupwindow_year).setSelection(1);
		popupList(R.id.due_date_popupwindow_month).setSelection(1);
		popupList(R.id.due_date_popupwindow_day).setSelection(30);
		idle();
		click(popup().getContentView().findViewById(R.id.due_date_popupwindow_sure));
		// Day row 30 is the 31st, which February never has, so the popup refuses it; row 27, the
		// 28th, exists in every February.
		assertEquals("您选择的时间已经超出了这个月的最大天数，请重新选择", toast());
		popupList(R.id.due_date_popupwindow_day).setSelection(27);
		idle();
		click(popup().getContentView().findViewById(R.id.due_date_popupwindow_sure));
		assertEquals(year + "-02-28", text(form, R.id.et_activity_booking_order_of_month_sister_due_date));
		click(form, R.id.cb_activity_booking_order_of_month_sister_not_at_home);
		click(form, R.id.cb_activity_booking_order_of_month_sister_chongwu_xiao);
		addressInfo(form, R.id.rl_activity_booking_order_of_month_sister_address_info_finish, "王五", "13900000711", "金水区", "经八路2号");
		click(form, R.id.tv_activity_booking_order_of_month_sister_submit);
		waitFor("the booking", form::isFinishing);
		JsonObject b = booking("linkMob", "13900000711");
		// The due date is stored with midnight appended; the not-at-home box stores "0", the pet
		// ends with ";", and the price, never picked here, is 20.
		assertEquals(year + "-02-28 00:00:00|0|小型犬;|20", b.get("predicted").getAsString() + "|"
				+ b.get("isHomes").getAsString() + "|" + b.get("pet").getAsString() + "|" + b.get("ideaPrice").getAsString());
	}

	@Test
	public void cleaningNeedsAreaAndTimesThenBookingIsStored() {
		login();
		click(detail(2, "洁净家保洁清洗", HouseKeepingOthersDetalisActivity.class), R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue);
		BookingOrderOfCleanActivity form = next(BookingOrderOfCleanActivity.class);
		click(form, R.id.tv_activity_booking_order_of_clean_submit);
		// Area is checked before the start time.
		assertEquals("请选择房间面积", toast());
		type(form, R.id.et_activity_booking_order_of_clean_room_mianji, "120");
		click(form, R.id.tv_activity_booking_order_of_clean_submit);
		assertEquals("请选择开始时间", toast());
		click(form, R.id.cb_activity_booking_order_of_clean_service_cycle_san);
		// Day row 1, hour row 2 shows as 09:30; the end picker uses day row 3, hour row 0.
		pickTime(form, R.id.rl_activity_booking_order_of_clean_start_time, 1, 2);
		assertEquals("09:30", text(form, R.id.tv_activity_booking_order_of_clean_start_time));
		pickTime(form, R.id.rl_activity_booking_order_of_clean_end_time, 3, 0);
		click(form, R.id.cb_activity_booking_order_of_clean_chongwu_mao);
		addressInfo(form, R.id.rl_activity_booking_order_of_clean_address_info_finish, "赵六", "13900000721", "二七区", "福华街3号");
		click(form, R.id.tv_activity_booking_order_of_clean_submit);
		waitFor("the booking", form::isFinishing);
		// Three spans of 86 400 000 ms ahead, in the default locale; both stored times are
		// expected on that date, the end at 11:00.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		JsonObject b = booking("linkMob", "13900000721");
		assertEquals("baojie", b.get("kind").getAsString());
		// The stored cycle equals the label of the chosen cycle checkbox.
		assertEquals(text(form, R.id.cb_activity_booking_order_of_clean_service_cycle_san), b.get("serviceCycle").getAsString());
		assertEquals(day + " 09:30:00|" + day + " 11:00:00|猫|120", b.get("startTime").getAsString() + "|"
				+ b.get("endTime").getAsString() + "|" + b.get("pet").getAsString() + "|" + b.get("houseArea").getAsString());
	}

	@Test
	public void movingCompanysCarTypeIsBookedForAPickedTime() {
		login();
		HouseKeepingMoveHouseDetalisActivity detail = detail(3, "大众搬家公司", HouseKeepingMoveHouseDetalisActivity.class);
		ListView types = detail.findViewById(R.id.lv_house_keeping_move_house_detalis_frag_shop_listview);
		// Three car types; row 1's name and price carry into the form.
		waitFor("the car types", () -> types.getCount() == 3);
		View row = types.getAdapter().getView(1, null, types);
		assertEquals("金杯车", text(row, R.id.tv_frag_house_keeping_move_house_detalis_layout_type_name));
		assertEquals("￥200", text(row, R.id.tv_frag_house_keeping_move_house_detalis_layout_type_price));
		types.performItemClick(row, 1, 1);
		BookingOrderOfMoveHouseActivity form = next(BookingOrderOfMoveHouseActivity.class);
		assertEquals("金杯车", text(form, R.id.tv_activity_booking_order_of_move_house_use_car_type));
		pickTime(form, R.id.rl_activity_booking_order_of_move_house_use_car_time, 0, 1);
		// Day row 0 shows 今日 and hour row 1 shows 10:00; the stored time is today's date at
		// 10:00:00.
		assertEquals("今日 10:00", text(form, R.id.tv_activity_booking_order_of_move_house_use_car_time));
		click(form, R.id.tv_activity_booking_order_of_move_house_submit);
		// Without addresses and contact, the form refuses with a single toast.
		assertEquals("请完善预约信息", toast());
		place(form, R.id.rl_activity_booking_order_of_move_house_start_place, "金水区", "花园路1号");
		place(form, R.id.rl_activity_booking_order_of_move_house_end_place, "中原区", "建设路9号");
		type(form, R.id.tv_activity_booking_order_of_move_house_call_person, "钱七");
		type(form, R.id.tv_activity_booking_order_of_move_house_call_phone, "13900000731");
		click(form, R.id.cb_activity_booking_order_of_move_house_banyun);
		click(form, R.id.tv_activity_booking_order_of_move_house_submit);
		waitFor("the booking", form::isFinishing);
		JsonObject b = booking("linkMob", "13900000731");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10:00:00", b.get("useTime").getAsString());
		// Expected: car type id 7312, store 731, carry flag 0, and the two full addresses.
		assertEquals("7312|731|0|河南省郑州市金水区花园路1号|河南省郑州市中原区建设路9号", b.get("carType").getAsString() + "|"
				+ b.get("storeId").getAsString() + "|" + b.get("isCarry").getAsString() + "|"
				+ b.get("startAddr").getAsString() + "|" + b.get("endAddr").getAsString());
	}

	@Test
	public void bookingsNeedAMemberKnownToTheServer() {
		// No login in this test.
		click(detail(0, "二七贴心保姆", HouseKeepingOthersDetalisActivity.class), R.id.tv_house_keeping_others_detalis_frag_top_lijiyuyue);
		BookingOrderOfNanyActivity nanny = next(BookingOrderOfNanyActivity.class);
		type(nanny, R.id.et_activity_booking_order_of_nanny_room_mianji, "60");
		// The picker accepts an empty street.
		addressInfo(nanny, R.id.rl_activity_booking_order_of_nanny_address_info_finish, "孙八", "13900000799", "中原区", "");
		click(nanny, R.id.tv_activity_booking_order_of_nanny_submit);
		// The refusal returns after the booking is sent, and the form stays open.
		waitFor("the refusal", () -> "您登陆信息失效，请重新登陆".equals(toast()));
		assertFalse(nanny.isFinishing());
		HouseKeepingMoveHouseDetalisActivity mover = detail(3, "大众搬家公司", HouseKeepingMoveHouseDetalisActivity.class);
		ListView types = mover.findViewById(R.id.lv_house_keeping_move_house_detalis_frag_shop_listview);
		waitFor("the car types", () -> types.getCount() == 3);
		types.performItemClick(null, 0, 0);
		BookingOrderOfMoveHouseActivity form = next(BookingOrderOfMoveHouseActivity.class);
		click(form, R.id.tv_activity_booking_order_of_move_house_submit);
		// The moving form refuses at once, read without waiting, with a different toast.
		assertEquals("请先登录", toast());
	}

	/** From the hub: the category's first provider (named name), its detail screen. */
	private static <T extends Activity> T detail(int category, String name, Class<T> screen) {
		HouseKeepingServiceActivity hub = start(HouseKeepingServiceActivity.class);
		ListView left = hub.findViewById(R.id.lv_activity_house_keeping_service_left_listview);
		ListView right = hub.findViewById(R.id.lv_activity_house_keeping_service_right_listview);
		// The hub first loads category 0; after the switch, the wait for the chosen category's
		// first name covers the reload.
		waitFor("the nannies", () -> right.getCount() > 0);
		left.performItemClick(null, category, category);
		waitFor(name, () -> provider(right, 0).getStoreName().equals(name));
		// Row 0 is opened by an item click with a null view, and next() takes the detail screen.
		right.performItemClick(null, 0, 0);
		return next(screen);
	}

	private static HouseKeepingBeen provider(ListView list, int position) {
		// The cast assumes the hub's right list holds HouseKeepingBeen items.
		return (HouseKeepingBeen) list.getItemAtPosition(position);
	}

	/** Opens the time popup of a row and confirms it with these top rows of its two lists. */
	private static void pickTime(Activity form, int row, int dayTop, int hourTop) {
		click(form, row);
		// Selections are applied and idled before confirming, with no explicit measure or layout.
		popupList(R.id.order_time_popupwindow_day).setSelection(dayTop);
		popupList(R.id.order_time_popupwindow_hour).setSelection(hourTop);
		idle();
		click(popup().getContentView().findViewById(R.id.order_time_popupwindow_sure));
	}

	private static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A missing or dismissed popup fails here instead of returning a stale one.
		assertTrue("no popup is showing", popup != null && popup.isShowing());
		return popup;
	}

	private static ListView popupList(int id) {
		return (ListView) popup().getContentView().findViewById(id);
	}

	/** The service address and contact, through the picker that the form's row opens. */
	private static void addressInfo(Activity form, int row, String name, String phone, String county, String street) {
		click(form, row);
		BookingOrderFinishAddressInfoActivity info = next(BookingOrderFinishAddressInfoActivity.class);
		type(info, R.id.et_activity_booking_order_finish_address_info_name, name);
		type(info, R.id.et_activity_booking_order_finish_address_info_phone, phone);
		region(info, county, street);
		returnResult(form, info);
	}

	/** A start or end address, through the picker that the row opens. */
	private static void place(Activity form, int row, String county, String street) {
		click(form, row);
		BookingOrderChooseAddressActivity place = next(BookingOrderChooseAddressActivity.class);
		region(place, county, street);
		returnResult(form, place);
	}

	/** 河南省 郑州市 and the county from the picker's dialogs, the street typed, then 完成. */
	private static void region(Activity picker, String county, String street) {
		// Province, city and county are picked top-down, each through its own dialog, and the
		// picker must finish after its confirm button.
		zone(picker, R.id.tv_activity_booking_order_choose_address_province, "河南省");
		zone(picker, R.id.tv_activity_booking_order_choose_address_city, "郑州市");
		zone(picker, R.id.tv_activity_booking_order_choose_address_county, county);
		type(picker, R.id.et_activity_booking_order_choose_address_details_address, street);
		click(picker, R.id.btn_activity_booking_order_choose_address_sure);
		assertTrue(picker.isFinishing());
	}

	private static void zone(Activity picker, int id, String name) {
		click(picker, id);
		// Takes the dialog opened last and searches only its window_list.
		ListView zones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.window_list);
		for (int i = 0; i < zones.getCount(); i++) {
			if (((ZoningInfo) zones.getItemAtPosition(i)).getName().equals(name)) {
				zones.performItemClick(null, i, i);
				return;
			}
		}
		// Fails, naming the zone, when no row matches.
		throw new AssertionError(name + " not offered");
	}

	/** Answers the screen that the caller started for a result, as that screen does: its data text, the request code. */
	private static void answer(Activity caller, Class<?> screen, String data) {
		Intent started = nextIntent(screen);
		// Sends the int read from the requestCode extra, 0 if absent, with a result intent whose
		// data URI is the given text.
		shadowOf(caller).receiveResult(started, started.getIntExtra("requestCode", 0), new Intent().setData(Uri.parse(data)));
		idle();
	}

	private static Intent nextIntent(Class<?> screen) {
		// Pops the next started intent and checks its target class.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View root, int id) {
		// Works on any view root, including rows built by getView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The booking that the server stored with this field value. */
	private static JsonObject booking(String field, String value) {
		// Scans the bookings in order and returns the first whose field equals value.
		for (JsonElement e : StubServer.seed("housekeeping").getAsJsonObject().getAsJsonArray("bookings")) {
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no booking with " + field + " " + value);
	}
}
