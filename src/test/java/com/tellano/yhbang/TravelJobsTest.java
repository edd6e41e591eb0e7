/*
 * Walks the hotel and tourism booking screens through their forms, lists, popups and detail pages,
 * checking on-screen text, toasts, launched intents and the orders that StubServer stores. Each
 * test starts one activity, drives it through clicks, typed text and tapped rows, and follows each
 * launched screen with `next` or reads the launch intent with `started`. Server replies arrive
 * later, so list contents and finished screens are awaited with `waitFor` rather than read at
 * once. Every test runs after `deviceLocation` has reset the static location, and the booking
 * tests read the newest stored order after the screen finishes.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.tellano.yhbang.activity.ChooseLocationActivity;
import com.tellano.yhbang.activity.FeiYongMingXiActivity;
import com.tellano.yhbang.activity.HotelActivity;
import com.tellano.yhbang.activity.HotelDetalisActivity;
import com.tellano.yhbang.activity.HotelGuanJianCiActivity;
import com.tellano.yhbang.activity.HotelListActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.HotelOrderActivity;
import com.tellano.yhbang.activity.TourismServiceActivity;
import com.tellano.yhbang.activity.TourismServiceDetalisActivity;
import com.tellano.yhbang.activity.ToursimListActivity;
import com.tellano.yhbang.activity.ToursimOrderActivity;
import com.tellano.yhbang.activity.ToursimOrderChooseTimeActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.calendar.CalendarCard;
import com.tellano.yhbang.calendar.CalendarViewAdapter;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Hotels and tourism, from the service tab's two entries, against the stand-in server. */
public class TravelJobsTest extends JobTest {

	/**
	 * Runs before every test, so each one starts with the same static location whatever an earlier
	 * test left in that static field.
	 */
	@Before
	public void deviceLocation() {
		// what YHBActivity keeps from the device's first fix
		YHBActivity.myBDLocation = new BDLocation("郑州市", 34.7466, 113.6253);
	}

	/**
	 * Walks the search form in order: it is refused without a destination, a destination is
	 * chosen, a keyword is taken first from the grid and then typed, a grade and price are picked,
	 * and finally search and nearby open result lists.
	 */
	@Test
	public void hotelSearchFormAndNearby() {
		HotelActivity form = start(HotelActivity.class);
		click(form, R.id.rl_hotel_search);
		assertEquals("请选择目的地", toast());

		click(form, R.id.rl_destination);
		chooseCity(form, 100);
		assertEquals("郑州市", text(form, R.id.tv_hotel_destination));

		click(form, R.id.rl_hotel_guan_jian_ci);
		HotelGuanJianCiActivity words = next(HotelGuanJianCiActivity.class);
		tapRow((AdapterView<?>) words.findViewById(R.id.gv_hotel_guanjianci_gridview), 0);
		returnResult(form, words);
		assertEquals("如家", text(form, R.id.tv_hotel_guanjianci));
		click(form, R.id.rl_hotel_guan_jian_ci);
		words = next(HotelGuanJianCiActivity.class);
		click(words, R.id.btn_hotel_guanjianci_search_sure);
		assertEquals("请输入或选择内容", toast());
		// The padded entry checks trimming: " 花园 " must come back as "花园".
		type(words, R.id.et_hotel_guanjianci_search_text, " 花园 ");
		click(words, R.id.btn_hotel_guanjianci_search_sure);
		returnResult(form, words);
		assertEquals("花园", text(form, R.id.tv_hotel_guanjianci));

		click(form, R.id.rl_hotel_grade_price);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup grades = (ViewGroup) pop.findViewById(R.id.frg_choose_grade_pop_xinji);
		// The grade buttons are filled in after the popup opens, so the test waits for all five
		// before looking one up by label.
		waitFor("the grades", () -> grades.getChildCount() == 5);
		click(button(grades, "四星级"));
		click(button((ViewGroup) pop.findViewById(R.id.frg_choose_grade_pop_price), "￥300-500"));
		click(pop.findViewById(R.id.btn_choose_grade_pop_sure));
		// Both popup choices appear joined by "|" in one label.
		assertEquals("四星级|￥300-500", text(form, R.id.tv_hotel_xingji_price));

		click(form, R.id.rl_hotel_search);
		// With destination 郑州市, keyword 花园, four stars and ￥300-500 all set, the search must
		// return exactly one hotel.
		ListView list = rows(next(HotelListActivity.class), R.id.ll_activity_hotel_list_listview, 1);
		assertEquals("绿城花园酒店", cell(list, 0, R.id.tv_activity_hotel_list_item_name));
		assertEquals("5.9km", cell(list, 0, R.id.tv_activity_hotel_list_item_distance));

		// The nearby entry on the same form opens its own list of five hotels.
		click(form, R.id.rl_hotel_fujin);
		list = rows(next(HotelListActivity.class), R.id.ll_activity_hotel_list_listview, 5);
		assertEquals("郑州火车站宾馆", cell(list, 0, R.id.tv_activity_hotel_list_item_name));
		assertEquals("2.5km", cell(list, 0, R.id.tv_activity_hotel_list_item_distance));
		assertEquals("郑东快捷酒店", cell(list, 4, R.id.tv_activity_hotel_list_item_name));
	}

	@Test
	public void hotelListSortsRefreshesEndsAndOpensAHotel() {
		// The list takes its city from the "city" extra instead of from the form.
		HotelListActivity screen = start(HotelListActivity.class, new Intent().putExtra("city", zhengzhou()));
		ListView list = rows(screen, R.id.ll_activity_hotel_list_listview, 5);
		assertEquals("郑州中原大酒店", cell(list, 0, R.id.tv_activity_hotel_list_item_name)); // best rated first
		assertEquals("￥588.00起", cell(list, 0, R.id.tv_activity_hotel_list_item_price));
		assertEquals("326评价", cell(list, 0, R.id.tv_activity_hotel_list_item_appraise));

		click(screen, R.id.rl_activity_hotel_list_layout_price_order);
		// The first tap on the price header sorts by price at once. The second tap opens a popup,
		// and row 1 of that popup picks descending order.
		waitFor("price order", () -> cell(list, 0, R.id.tv_activity_hotel_list_item_name).equals("郑州火车站宾馆"));
		click(screen, R.id.rl_activity_hotel_list_layout_price_order);
		tapRow(popupList(), 1); // 降序
		waitFor("descending price", () -> cell(list, 0, R.id.tv_activity_hotel_list_item_name).equals("郑州中原大酒店"));
		click(screen, R.id.rl_activity_hotel_list_layout_grade_order);
		waitFor("star order", () -> cell(list, 0, R.id.tv_activity_hotel_list_item_type).equals("经济型"));

		PullToRefreshView pull = (PullToRefreshView) screen.findViewById(R.id.ptrv_activity_hotel_list_pull_refresh_view);
		// Hotel 6's review count is changed in StubServer before the header refresh. Row 1 then
		// showing 250 proves that the refresh fetched the rows again rather than reusing the old
		// ones.
		StubServer.byId("hotels", "6").addProperty("commentCount", "250"); // a new review meanwhile
		screen.onHeaderRefresh(pull);
		waitFor("the refresh", () -> cell(list, 1, R.id.tv_activity_hotel_list_item_appraise).equals("250评价"));
		// All five hotels are already loaded, so a footer refresh finds no further page and only
		// shows the end toast.
		screen.onFooterRefresh(pull);
		assertEquals("到底了", toast());

		// Row 4 in the current star order is hotel "1", which the detail intent must carry as
		// "hotelId".
		tapRow(list, 4);
		Intent open = started();
		assertEquals(HotelDetalisActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("hotelId"));
	}

	@Test
	public void hotelDetailShowsRoomsAndLeadsOn() {
		HotelDetalisActivity detail = start(HotelDetalisActivity.class, new Intent().putExtra("hotelId", "1"));
		ListView rooms = rows(detail, R.id.lv_hotel_details_frag_shop_listview, 3);
		assertEquals("郑州中原大酒店", text(detail, R.id.tv_hotel_details_frag_top_name));
		assertEquals("地点：郑州市金水区金水路115号", text(detail, R.id.tv_hotel_details_frag_top_hotel_address));
		assertEquals("评价：4.8分/326人评论", text(detail, R.id.tv_hotel_details_frag_top_hotel_pingjia));
		assertEquals("2张", text(detail, R.id.tv_hotel_details_frag_top_url_count));
		assertEquals("豪华大床房", cell(rooms, 1, R.id.tv_frag_hotel_detalis_layout_type_name));
		assertEquals("788.00起", cell(rooms, 1, R.id.tv_frag_hotel_detalis_layout_type_price));

		click(detail, R.id.rb_activity_hotel_detalis_detalis);
		// Lets the tab switch finish and the web view load before its last loaded data is read.
		idle();
		WebView web = (WebView) detail.findViewById(R.id.merchant_detalis_webView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("市中心五星级酒店"));

		click(detail, R.id.iv_hotel_details_frag_top_hotel_appraise);
		// No login has happened in this test, so appraising is refused.
		assertEquals("请登录", toast());
		click(detail, R.id.iv_hotel_details_frag_top_hotel_address);
		// The address tap passes the whole Hotel object as a serializable extra, and its latitude
		// is compared to within 1e-6.
		Hotel onMap = (Hotel) next(HotelMerchantMapActivity.class).getIntent().getSerializableExtra("hotel");
		assertEquals(34.7723, onMap.getLat(), 1e-6);
		click(detail, R.id.btn_hotel_details_frag_contact_merchant);
		assertEquals("tel:0371-65000001", started().getData().toString());
		click(detail, R.id.btn_hotel_details_frag_onilne_chat);
		assertTrue(started().getData().toString().endsWith("uin=20001"));

		tapRow(rooms, 1);
		HotelOrderActivity order = next(HotelOrderActivity.class);
		assertEquals("豪华大床房", text(order, R.id.tv_activity_hotel_order_layout_top_type_name));
	}

	@Test
	public void hotelBookingNeedsDatesAndALogin() {
		HotelDetalisActivity detail = start(HotelDetalisActivity.class, new Intent().putExtra("hotelId", "2"));
		tapRow(rows(detail, R.id.lv_hotel_details_frag_shop_listview, 2), 0);
		HotelOrderActivity order = next(HotelOrderActivity.class);
		click(order, R.id.tv_hotel_order_submit);
		assertEquals("请选择入住时间", toast());

		Calendar in = Calendar.getInstance();
		in.add(Calendar.DATE, 1);
		// Check-out is two days after check-in, which gives the two nights in the price below.
		Calendar out = (Calendar) in.clone();
		out.add(Calendar.DATE, 2);
		click(order, R.id.tv_activity_hotel_order_ruzhushijian);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		click(pop.findViewById(R.id.btnPreMonth));
		// An empty unit leaves the label whole. Calendar months count from zero, so March gives 2
		// + 1, which is "3月"; in January the previous month is 11 + 1, which is "12月".
		assertEquals(last.get(Calendar.MONTH) + 1 + "月", text(pop, R.id.tvCurrentMonth, ""));
		// Returns to the current month, so `tap` starts from there and only moves forward.
		click(pop.findViewById(R.id.btnNextMonth));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Yesterday is in the past, so tapping it must leave the check-in field empty.
		tap(pop, yesterday); // refused
		assertEquals("", text(order, R.id.tv_activity_hotel_order_ruzhushijian));
		tap(pop, in);
		assertEquals(ymd(in), text(order, R.id.tv_activity_hotel_order_ruzhushijian));
		click(order, R.id.tv_activity_hotel_order_likaijian);
		tap(pop, out);
		assertEquals(ymd(out), text(order, R.id.tv_activity_hotel_order_likaijian));

		click(order, R.id.tv_activity_hotel_order_room_count);
		tapRow(popupList(), 1);
		assertEquals("2间", text(order, R.id.tv_activity_hotel_order_room_count));
		assertEquals("￥872.0", text(order, R.id.tv_hotel_order_bottom_xuzhifu_detalis)); // 218 x 2 rooms x 2 nights
		type(order, R.id.tv_activity_hotel_order_lianxiren, "王五");
		type(order, R.id.tv_activity_hotel_order_lianxifangshi, "13900000011");
		click(order, R.id.tv_hotel_order_submit);
		// The submit goes to the server without a login, and the refusal comes back as a toast
		// later. The screen must stay open.
		waitFor("the refusal", () -> toastIs("您登陆信息失效，请重新登陆"));
		assertFalse(order.isFinishing());

		login();
		click(order, R.id.tv_hotel_order_submit);
		// Checked right after the click, before the server's reply finishes the screen.
		assertFalse(order.findViewById(R.id.tv_hotel_order_submit).isClickable());
		waitFor("the booking", order::isFinishing);
		JsonObject stored = last("hotelOrders");
		assertEquals("王五", StubServer.str(stored, "linkName"));
		// Member "1" is the account that `login()` signed in.
		assertEquals("1", StubServer.str(stored, "memberId"));
		assertEquals("4", StubServer.str(stored, "houseTypeId"));
		assertEquals("2", StubServer.str(stored, "houseSum"));
		assertEquals("872.0", StubServer.str(stored, "price"));
		// The stored time is zero-padded yyyy-MM-dd followed by midnight. Compare `ymd`, which
		// does not pad.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(in.getTime()) + " 00:00:00", StubServer.str(stored, "settledTime"));
	}

	/**
	 * Switching the left category changes the right list of types. The first type opens a paged
	 * trip list that can be re-sorted, and its top trip opens a detail page whose buttons are
	 * checked in turn.
	 */
	@Test
	public void tourismTypesListAndDetail() {
		TourismServiceActivity types = start(TourismServiceActivity.class);
		ListView left = rows(types, R.id.lv_activity_tourism_service_listview_left, 2);
		ListView right = (ListView) types.findViewById(R.id.lv_activity_tourism_service_listview_right);
		assertEquals("河南省内", cell(right, 1, R.id.tv_toursim_activity_right_list_item_type));
		tapRow(left, 1);
		assertEquals("国内长线", cell(right, 0, R.id.tv_toursim_activity_right_list_item_type));
		tapRow(left, 0);
		tapRow(right, 0);

		ToursimListActivity trips = next(ToursimListActivity.class);
		ListView list = rows(trips, R.id.ll_activity_toursim_list_listview, 6);
		assertEquals("焦作云台山二日游", cell(list, 0, R.id.tv_activity_toursim_list_item_layout_name));
		assertEquals("￥398.00", cell(list, 0, R.id.tv_activity_toursim_list_item_layout_price));
		PullToRefreshView pull = (PullToRefreshView) trips.findViewById(R.id.ptrv_activity_tourism_list_pull_refresh_view);
		trips.onFooterRefresh(pull);
		// Page 2 adds two trips to the first six, making eight. The next footer refresh finds
		// nothing more and shows the end toast.
		waitFor("page 2", () -> list.getAdapter().getCount() == 8);
		trips.onFooterRefresh(pull);
		assertEquals("到底了", toast());
		click(trips, R.id.rl_activity_toursim_list_layout_xiaoliang_order);
		waitFor("sales order", () -> cell(list, 0, R.id.tv_activity_toursim_list_item_layout_name).equals("荥阳环翠峪一日游"));
		// A second tap on the sales header opens a popup, and its row 1 gives best-selling order.
		click(trips, R.id.rl_activity_toursim_list_layout_xiaoliang_order);
		tapRow(popupList(), 1);
		waitFor("best sellers", () -> cell(list, 0, R.id.tv_activity_toursim_list_item_layout_name).equals("郑州方特欢乐世界一日游"));

		tapRow(list, 0);
		TourismServiceDetalisActivity detail = next(TourismServiceDetalisActivity.class);
		// The detail root stays hidden until the trip data has arrived.
		waitFor("the trip", () -> detail.findViewById(R.id.main_tourism_detalis).getVisibility() == View.VISIBLE);
		assertEquals("238.00", text(detail, R.id.tv_activity_toursim_service_detalis_top_price));
		assertEquals("1张", text(detail, R.id.tv_activity_toursim_service_detalis_top_photo_size));
		assertTrue(text(detail, R.id.tv_activity_toursim_service_detalis_route_info).startsWith("畅玩方特"));
		click(detail, R.id.ll_activity_toursim_service_detalis_feiyong_mingxi);
		Intent fee = started();
		assertEquals(FeiYongMingXiActivity.class.getName(), fee.getComponent().getClassName());
		assertEquals("含往返大巴、门票。", fee.getStringExtra("content"));
		click(detail, R.id.btn_activity_toursim_service_detalis_contact_merchant);
		assertEquals("tel:0371-67000001", started().getData().toString());
		click(detail, R.id.btn_activity_toursim_service_detalis_onilne_chat);
		assertTrue(started().getData().toString().endsWith("uin=30001"));
		click(detail, R.id.btn_activity_toursim_service_detalis_submit);
		next(ToursimOrderChooseTimeActivity.class);
	}

	@Test
	public void tourismBookingPicksDayPeopleAndSigningCity() {
		// Only the id is set, so the detail page has to load everything else itself.
		TourismBeen trip = new TourismBeen(); // as the service tab's hot list passes it
		trip.setId("11");
		TourismServiceDetalisActivity detail = start(TourismServiceDetalisActivity.class, new Intent().putExtra("tourism", trip));
		waitFor("the trip", () -> detail.findViewById(R.id.main_tourism_detalis).getVisibility() == View.VISIBLE);
		click(detail, R.id.btn_activity_toursim_service_detalis_submit);
		ToursimOrderChooseTimeActivity when = next(ToursimOrderChooseTimeActivity.class);
		// The form is refused first for lacking people and, once two adults and one child are
		// added, for lacking a date.
		click(when, R.id.tv_activity_toursim_order_choose_time_submit);
		assertEquals("请选择旅游人数", toast());
		click(when, R.id.tv_activity_toursim_order_choose_time_young_count_jia);
		click(when, R.id.tv_activity_toursim_order_choose_time_young_count_jia);
		click(when, R.id.tv_activity_toursim_order_choose_time_child_count_jia);
		click(when, R.id.tv_activity_toursim_order_choose_time_submit);
		assertEquals("请选择旅期", toast());
		AdapterView<?> grid = (AdapterView<?>) when.findViewById(R.id.gv_calender_price_gridview);
		Calendar today = Calendar.getInstance();
		// Scans the price grid for every cell whose item equals today's day number. It builds each
		// such cell fresh and clicks it as a tap would.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i).equals(String.valueOf(today.get(Calendar.DATE)))) {
				grid.getAdapter().getView(i, null, grid).performClick();
			}
		}
		Calendar back = (Calendar) today.clone();
		back.add(Calendar.DATE, 1);
		// The expected return date is the day after the chosen departure, in unpadded
		// year-month-day.
		assertEquals("出发:" + ymd(today) + " 归来:" + ymd(back), text(when, R.id.tv_activity_toursim_order_choose_time_choosed_time));
		click(when, R.id.tv_activity_toursim_order_choose_time_submit);

		ToursimOrderActivity order = next(ToursimOrderActivity.class);
		assertEquals("出行人数：成人x2 儿童x1", text(order, R.id.tv_activity_toursim_order_layout_top_travel_person_count));
		type(order, R.id.et_activity_toursim_order_contect_person, "赵六");
		type(order, R.id.et_activity_toursim_order_phone, "13900000012");
		type(order, R.id.tv_activity_toursim_order_mail, "zl@example.com");
		click(order, R.id.btn_activity_toursim_order_submit);
		assertEquals("请选择签约城市", toast());
		click(order, R.id.rl_activity_toursim_order_qianyue_city);
		// The result code is passed through as given, since this caller answers with a different
		// code from the hotel form.
		chooseCity(order, 1362);
		assertEquals("郑州市", text(order, R.id.tv_activity_toursim_order_qianyue_city));
		click(order, R.id.rl_activity_toursim_order_yuyue_xuzhi);
		// The booking notice opens with its text in the "content" extra.
		assertEquals("请携带身份证，提前两天预约。", started().getStringExtra("content"));
		click(order, R.id.btn_activity_toursim_order_submit);
		waitFor("the booking", order::isFinishing);
		JsonObject stored = last("tourismOrders");
		assertEquals("赵六", StubServer.str(stored, "linkName"));
		assertEquals("郑州市", StubServer.str(stored, "city"));
		assertEquals("2", StubServer.str(stored, "adult"));
		assertEquals("754.00", StubServer.str(stored, "price")); // 298 x 2 + 158
		// Unlike `settledTime`, the expected end time is built from the unpadded `ymd`.
		assertEquals(ymd(back) + " 00:00:00", StubServer.str(stored, "endTime"));
	}

	// ---- helpers

	private static ZoningInfo zhengzhou() {
		// The city used as both chooser result and list extra; nothing else is set on it.
		ZoningInfo city = new ZoningInfo();
		city.setId(410100);
		city.setName("郑州市");
		return city;
	}

	/** Answers the city chooser that the screen started, as it answers a tap on a city. */
	private static void chooseCity(Activity caller, int resultCode) {
		// The chooser intent is consumed here, so it must be the very next activity the caller
		// started.
		Intent chooser = started();
		assertEquals(ChooseLocationActivity.class.getName(), chooser.getComponent().getClassName());
		shadowOf(caller).receiveResult(chooser, resultCode, new Intent().putExtra("city", zhengzhou()));
		// Runs the posted work so the caller's label is updated before the test asserts on it.
		idle();
	}

	private static ListView rows(Activity screen, int id, int count) {
		// Waits until the list exists, has an adapter and holds exactly `count` rows. Any other
		// count keeps the wait going.
		waitFor("rows of " + id, () -> {
			ListView list = (ListView) screen.findViewById(id);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
		return (ListView) screen.findViewById(id);
	}

	private static String cell(ListView list, int position, int id) {
		// Builds a fresh row view with no recycled view, so it works before the list lays out its
		// children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static ListView popupList() {
		// Assumes the root of the latest popup is itself a ListView.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static View button(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child is cast to RadioButton. If no label matches, the AssertionError below
			// fails the test with the missing label.
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(label)) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Taps the day's cell on the calendar card that the popup's pager shows, going to later months first. */
	@SuppressWarnings("unchecked")
	private static void tap(View pop, Calendar day) {
		ViewPager pager = (ViewPager) pop.findViewById(R.id.vp_calendar);
		Calendar first = Calendar.getInstance();
		first.clear();
		// The year and month labels carry units, which are stripped before parsing. The time is
		// set to noon of the 1st so that the day difference below is never a half day.
		first.set(Integer.parseInt(text(pop, R.id.tvCurrentYear, "年")), Integer.parseInt(text(pop, R.id.tvCurrentMonth, "月")) - 1, 1, 12, 0);
		// Compares months as year*12 + month, so December 2024 (24299) comes before January 2025
		// (24300).
		while (first.get(Calendar.YEAR) * 12 + first.get(Calendar.MONTH) < day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH)) {
			click(pop.findViewById(R.id.btnNextMonth));
			first.add(Calendar.MONTH, 1);
		}
		// Takes the card at the pager's current position modulo three.
		CalendarCard card = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
		// An unlaid card has width 0, which would put every touch at 0,0. It is given a 700x600
		// size, which gives seven columns and six rows of cells.
		if (card.getWidth() == 0) {
			card.layout(0, 0, 700, 600);
		}
		Calendar noon = (Calendar) day.clone();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		// Both ends are at noon, and rounding absorbs 23- or 25-hour days.
		long days = Math.round((noon.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
		// The offset of the 1st from Sunday comes first. For a month starting on Thursday (5 - 1 =
		// 4), the 10th is 9 days later, which gives index 13.
		int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + (int) days;
		// Index 13 is column 6, row 1. On 700x600 that gives x = 6.5*100 = 650 and y = 1.5*100 =
		// 150.
		float x = (index % 7 + 0.5f) * card.getWidth() / 7, y = (index / 7 + 0.5f) * card.getHeight() / 6;
		long t = SystemClock.uptimeMillis();
		// A down followed by an up at the same point makes a tap.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String text(View parent, int id, String unit) {
		// Removes every occurrence of `unit`, so "2024年" becomes "2024".
		return ((TextView) parent.findViewById(id)).getText().toString().replace(unit, "");
	}

	private static Intent started() {
		// Each call removes and returns the next recorded start. The order of calls must therefore
		// follow the order of launches.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String ymd(Calendar c) {
		// Month and day are not zero-padded, so 5 March 2024 gives "2024-3-5".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	private static boolean toastIs(String text) {
		return text.equals(toast());
	}

	private static JsonObject last(String section) {
		List<JsonObject> rows = StubServer.rows(section);
		// Returns the newest stored row. An empty section throws an IndexOutOfBoundsException.
		return rows.get(rows.size() - 1);
	}

	/** Taps a row of a list or grid as the user does. */
	private static void tapRow(AdapterView<?> list, int position) {
		// The row's position is also passed as its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}
}
