/*
 * Drives the app's top-level screens end to end under Robolectric, against a stub server whose
 * seeded rows set the expected counts, ids and texts. Each test starts an activity through the
 * inherited helpers and acts on views by id. Before asserting, it polls with waitFor until
 * asynchronous loads have landed. Navigation is checked without launching the next screen: asked
 * pops the application's next started intent and compares its component class, so expected
 * launches are consumed one by one in order. Shared state sits in GlobalApplication, shared
 * preferences and the stub's seed; the update test changes the seed and restores it in a finally
 * block.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tellano.yhbang.activity.CarServiceActivity;
import com.tellano.yhbang.activity.ChooseLocationActivity;
import com.tellano.yhbang.activity.HotelActivity;
import com.tellano.yhbang.activity.HotelDetalisActivity;
import com.tellano.yhbang.activity.HouseKeepingServiceActivity;
import com.tellano.yhbang.activity.LoginActivity;
import com.tellano.yhbang.activity.MerchantDetailsActivity;
import com.tellano.yhbang.activity.MessageSettingActivity;
import com.tellano.yhbang.activity.OrderManagerActivity;
import com.tellano.yhbang.activity.PersonalCentreActivity;
import com.tellano.yhbang.activity.SearchListActivity;
import com.tellano.yhbang.activity.ServicePhoneActivity;
import com.tellano.yhbang.activity.SettingsActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.activity.StartActvity;
import com.tellano.yhbang.activity.TourismServiceActivity;
import com.tellano.yhbang.activity.TourismServiceDetalisActivity;
import com.tellano.yhbang.activity.TuiGuangShangCenterActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.ServiceBean;
import com.tellano.yhbang.bean.TourismBeen;
import com.tellano.yhbang.bean.XunNiSuoAiBeen;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.diyview.SettingItemView;
import com.tellano.yhbang.diyview.SideBar;
import com.tellano.yhbang.fragment.HomepageFragment;
import com.tellano.yhbang.fragment.ServiceFrag;
import com.tellano.yhbang.server.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The shell's jobs: launch, the main screen and its tabs, cities, search, voice, share, settings, service phones. */
public class ShellJobsTest extends JobTest {

	@Test
	public void launchShowsTheGuideOnTheFirstRunAndGoesOnByItselfLater() {
		StartActvity guide = start(StartActvity.class);
		ViewGroup dots = guide.findViewById(R.id.ll_activity_start_linearlayout);
		ViewPager pages = guide.findViewById(R.id.vp_activity_start_viewpager);
		View enter = guide.findViewById(R.id.btn_activity_start_into_main);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(shown(guide, R.id.btn_activity_start_tiaoguo));
		assertFalse(enter.isShown());
		// Clicking the third dot must select page index 2, the last of the three pages, before the
		// enter button is used.
		click(dots.getChildAt(2));
		assertEquals(2, pages.getCurrentItem());
		click(enter);
		asked(YHBActivity.class);
		assertTrue(guide.isFinishing());

		// The second start runs with the state the first one left. The pager stays hidden and
		// nothing is launched until two seconds of idle time pass; peekNextStartedActivity looks
		// at the queue without consuming it.
		StartActvity later = start(StartActvity.class);
		assertFalse(shown(later, R.id.vp_activity_start_viewpager));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		idleFor(2000);
		asked(YHBActivity.class);
		assertTrue(later.isFinishing());
	}

	@Test
	public void mainScreenShowsTheLocatedCitySwitchesTabsAndAsksBeforeLeaving() {
		YHBActivity main = main();
		assertEquals("郑州市", text(main, R.id.tv_nav_where));
		assertEquals(410100, GlobalApplication.getMyLocation().getId());
		// After each tab click, its own list must be shown and the previous tab's hidden; the
		// share icon is checked hidden on the mall tab and shown again on the home tab.
		click(main, R.id.rb_mall);
		assertTrue(shown(main, R.id.mall_frag_pull_refresh_view));
		assertFalse(shown(main, R.id.home_page_pull_refresh_view) || shown(main, R.id.iv_nav_share));
		click(main, R.id.rb_service);
		assertTrue(shown(main, R.id.service_frag_pull_refresh_view));
		assertFalse(shown(main, R.id.mall_frag_pull_refresh_view));
		// The mine tab swaps the top bar from other_top_nav to me_top_nav.
		click(main, R.id.rb_mine);
		assertTrue(shown(main, R.id.tv_settings_mine_frag) && shown(main, R.id.me_top_nav));
		assertFalse(shown(main, R.id.other_top_nav) || shown(main, R.id.service_frag_pull_refresh_view));
		click(main, R.id.rb_home_page);
		assertTrue(shown(main, R.id.home_page_pull_refresh_view) && shown(main, R.id.iv_nav_share));

		// Back is delivered straight to onKeyDown, which must open a confirmation dialog instead
		// of finishing; the activity finishes only after the positive button is clicked.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
		click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
	}

	@Test
	public void citiesComeFromTheServerOnceAndChoosingOneReloadsTheCityLists() {
		main();
		// The first main() triggers the city download; completion is detected when the "frist" key
		// in the "isFristIntoApp" preferences becomes "no", and the stored cities are then read
		// from the database.
		waitFor("the cities stored", () -> "no".equals(prefs("isFristIntoApp").getString("frist", "")));
		assertTrue(names(new DatabaseUtil(app()).loadCity()).contains("开封市"));
		// Emptying the in-memory list before the second main() shows that a later start does not
		// fetch the cities again.
		GlobalApplication.setZoningList(new ArrayList<ZoningInfo>());
		YHBActivity main = main();
		assertTrue(GlobalApplication.getZoningList().isEmpty());

		click(main, R.id.tv_nav_where);
		ChooseLocationActivity chooser = next(ChooseLocationActivity.class);
		assertEquals("郑州市", text(chooser, R.id.tv_here_cityname));
		ListView list = chooser.findViewById(R.id.lv_city);
		// Clicking row 0 must not finish the chooser. The loop below then reads sort letters from
		// row 1 onward and expects them to be already in ascending order.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse(chooser.isFinishing());
		String letters = "";
		for (int i = 1; i < list.getCount(); i++) {
			letters += ((ZoningInfo) list.getItemAtPosition(i)).getSortLetters();
		}
		char[] sorted = letters.toCharArray();
		Arrays.sort(sorted);
		assertEquals(new String(sorted), letters);
		SideBar index = chooser.findViewById(R.id.sidrbar);
		// The touch lands in the middle of the K cell, because the sidebar height is split evenly
		// across SideBar.LETTERS: y = height * (k + 0.5) / count. For example, with a height of
		// 540, 27 letters and K at index 10, y = 540 * 10.5 / 27 = 210.
		float y = index.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("K") + 0.5f) / SideBar.LETTERS.length;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		idleFor(100);
		int first = list.getFirstVisiblePosition();
		assertEquals("开封市", ((ZoningInfo) list.getItemAtPosition(first)).getName());
		// Moving to y = 1, inside the top cell, must scroll the list back to position 0.
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1, 0));
		idleFor(100);
		assertEquals(0, list.getFirstVisiblePosition());
		// Clicking the first visible row chooses 开封市. returnResult hands the chooser's result to
		// main, which must reload the home stores for city id 410200 before the name and latitude
		// are checked.
		list.performItemClick(null, first, 0);
		returnResult(main, chooser);
		waitFor("开封's stores", () -> storesOf(main, "410200"));
		assertEquals("开封市", text(main, R.id.tv_nav_where));
		assertEquals(34.7973, GlobalApplication.getMyLocation().getLat(), 0.01);

		click(main, R.id.tv_nav_where);
		ChooseLocationActivity back = next(ChooseLocationActivity.class);
		// Clicking tv_here_cityname picks the located city again, which brings the location id
		// back to 410100.
		click(back, R.id.tv_here_cityname);
		returnResult(main, back);
		waitFor("郑州's stores", () -> storesOf(main, "410100"));
		assertEquals(410100, GlobalApplication.getMyLocation().getId());

		// HotelActivity asks with its own request code, and the answer comes under it
		ChooseLocationActivity forHotel = start(ChooseLocationActivity.class, new Intent().putExtra("requestCode", 520));
		((ListView) forHotel.findViewById(R.id.lv_city)).performItemClick(null, 1, 0);
		assertEquals(520, shadowOf(forHotel).getResultCode());
	}

	@Test
	public void searchFromTheTopBarPagesTheResultsAndOpensAGoods() {
		YHBActivity main = main();
		// The query typed into the top-bar field is sent by the search icon, which must open
		// SearchListActivity.
		type(main, R.id.et_nav_service_con, "茶");
		click(main, R.id.iv_nav_search);
		SearchListActivity search = next(SearchListActivity.class);
		AdapterView<?> grid = search.findViewById(R.id.gv_activity_search_list_gridview);
		// The expected total is counted from the stub's goods rows whose goodsName contains the
		// query, so the paging check follows whatever the seed holds.
		int tea = (int) StubServer.rows("goods").stream().filter(g -> StubServer.str(g, "goodsName").contains("茶")).count();
		pageThrough(grid, tea, () -> search.onFooterRefresh(null));
		assertEquals("到底了", toast());
		for (int i = 0; i < grid.getCount(); i++) {
			assertTrue(((MallTuiJianShopping) grid.getItemAtPosition(i)).getGoodsName().contains("茶"));
		}
		// Clicking the last row, at index tea - 1, shows that a row from a later page opens
		// details with its own goodsId.
		grid.performItemClick(null, tea - 1, 0);
		assertEquals(((MallTuiJianShopping) grid.getItemAtPosition(tea - 1)).getGoodsId(),
				asked(ShoppingDetailsActivity.class).getStringExtra("id"));

		// A query with no matches must end in the empty-state view rather than a list.
		SearchListActivity none = start(SearchListActivity.class, new Intent().putExtra("search_content", "没有这种商品"));
		waitFor("the empty answer", () -> shown(none, R.id.tv_activity_search_list_no_datas));
	}

	@Test
	public void voiceInputFillsTheSearchField() {
		YHBActivity main = main();
		click(main, R.id.homepage_top_voice);
		assertTrue(main.voiceWindow.isShowing());
		View talk = main.voiceWindow.getContentView().findViewById(R.id.btn_voice_take_photo);
		// Pressing the talk button starts recognition, and the intent the recognizer receives must
		// carry "touch" in its vad extra.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertEquals("touch", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("vad"));
		// Partial results already write into the search field. The final result after ACTION_UP
		// replaces them, and once the looper is idle the voice window must be closed.
		shadowOf(recognizer).triggerOnPartialResults(heard("花生"));
		assertEquals("花生", text(main, R.id.et_nav_service_con));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(recognizer).triggerOnResults(heard("花生糕"));
		idle();
		assertEquals("花生糕", text(main, R.id.et_nav_service_con));
		assertFalse(main.voiceWindow.isShowing());
	}

	@Test
	public void shareHandsTheAppsTitleTextAndLinkToTheChooser() {
		YHBActivity main = main();
		click(main, R.id.iv_nav_share);
		// getNextStartedActivity consumes the chooser intent; the actual send intent travels
		// wrapped inside it under EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.evenote_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the share_content string followed by one space and the download link.
		assertEquals(main.getString(R.string.share_content) + " http://www.shopapp.example/download/getApp",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void homeTabShowsBannersAndStoresAndPagesTheGoodsYouLove() throws Exception {
		YHBActivity main = main();
		waitFor("the banners", () -> banners(main, R.id.viewflow) == 3);
		AdapterView<?> stores = main.findViewById(R.id.homepage_center_gridview);
		// Clicking the first store must open merchant details carrying that store's storeId.
		stores.performItemClick(null, 0, 0);
		assertEquals(((MallTuiJianShopping) stores.getItemAtPosition(0)).getStoreId(),
				asked(MerchantDetailsActivity.class).getStringExtra("storeId"));

		// The private fragment is read by reflection so that its pull-refresh callbacks can be
		// called directly with a null view.
		HomepageFragment home = field(main, "homePageFragment");
		AdapterView<?> goods = main.findViewById(R.id.gridview);
		pageThrough(goods, StubServer.rows("goods").size(), () -> home.onFooterRefresh(null));
		assertEquals("已全部加载完毕", toast());
		// A header refresh must drop the goods grid back to a first page of ten rows.
		home.onHeaderRefresh(null);
		waitFor("the first page again", () -> goods.getCount() == 10);
		goods.performItemClick(null, 1, 0);
		assertEquals(((XunNiSuoAiBeen) goods.getItemAtPosition(1)).getGoodsId(),
				asked(ShoppingDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void serviceTabOpensTheFourThemesAndPagesTheHotList() throws Exception {
		YHBActivity main = main();
		click(main, R.id.rb_service);
		ServiceFrag service = field(main, "serviceFrag");
		waitFor("the banners", () -> banners(main, R.id.service_viewflow) == 3);
		AdapterView<?> themes = service.getView().findViewById(R.id.m_h_g_one);
		// Items 0 to 3 of the theme grid map in order to these four screens. Each launch is
		// consumed by asked before the next click, so a wrong order fails at once.
		Class<?>[] opens = { HotelActivity.class, CarServiceActivity.class, HouseKeepingServiceActivity.class,
				TourismServiceActivity.class };
		for (int i = 0; i < opens.length; i++) {
			themes.performItemClick(null, i, i);
			asked(opens[i]);
		}
		ListView hot = main.findViewById(R.id.service_listview);
		// The hot list holds hotel and tourism rows together, so its full length is the sum of
		// both stub tables.
		pageThrough(hot, StubServer.rows("hotels").size() + StubServer.rows("tourism").size(), () -> service.onFooterRefresh(null));
		assertEquals("到底了", toast());
		for (int i = 0; i < hot.getCount(); i++) {
			ServiceBean row = (ServiceBean) hot.getItemAtPosition(i);
			hot.performItemClick(null, i, i);
			// A row whose role name is the hotel label opens hotel details by hotelId. Any other
			// row opens tourism details carrying a serialized TourismBeen whose id must equal the
			// row's storeId.
			if (row.getRoleName().equals("酒店")) {
				assertEquals(row.getStoreId(), asked(HotelDetalisActivity.class).getStringExtra("hotelId"));
			} else {
				TourismBeen tourism = (TourismBeen) asked(TourismServiceDetalisActivity.class).getSerializableExtra("tourism");
				assertEquals(row.getStoreId(), tourism.getId());
			}
		}
	}

	@Test
	public void mineTabShowsTheLoginStateAndAsksForALogin() {
		YHBActivity main = main();
		click(main, R.id.rb_mine);
		assertEquals("登录", text(main, R.id.tv_name_mine_frag));
		click(main, R.id.ll_head_and_name_mine_frag);
		asked(LoginActivity.class);
		click(main, R.id.tv_personal_center_mine_frag);
		asked(PersonalCentreActivity.class);
		// While logged out, each of these two entries must only show the login prompt toast and
		// start no screen, which a null from getNextStartedActivity confirms.
		for (int id : new int[] { R.id.tv_tui_guang_shang_mine_frag, R.id.tv_order_mine_frag }) {
			click(main, id);
			assertEquals("请先登录", toast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}

		// login() changes the state a freshly started main screen reads, so a new activity is
		// started rather than reusing the old one.
		login();
		YHBActivity member = main();
		click(member, R.id.rb_mine);
		assertEquals("张三", text(member, R.id.tv_name_mine_frag));
		click(member, R.id.tv_tui_guang_shang_mine_frag);
		asked(TuiGuangShangCenterActivity.class);
		click(member, R.id.tv_order_mine_frag);
		asked(OrderManagerActivity.class);
	}

	@Test
	public void settingsClearTheCacheAndKeepTheMessageSettings() throws Exception {
		YHBActivity main = main();
		click(main, R.id.rb_mine);
		// A file of 3 * 1024 = 3072 bytes in the cache dir must show as "3.00KB"; after clearing,
		// the label must read "0B".
		Files.write(new File(app().getCacheDir(), "kept.tmp").toPath(), new byte[3 * 1024]);
		click(main, R.id.tv_settings_mine_frag);
		SettingsActivity settings = next(SettingsActivity.class);
		assertEquals("3.00KB", text(settings, R.id.tv_clear_size));
		click(settings, R.id.rl_clear_setting);
		assertEquals("已清除", toast());
		assertEquals("0B", text(settings, R.id.tv_clear_size));

		click(settings, R.id.rl_message_setting);
		MessageSettingActivity messages = next(MessageSettingActivity.class);
		SettingItemView trade = messages.findViewById(R.id.siv_trade);
		assertEquals("交易提醒", text(trade, R.id.tv_title));
		// The trade switch starts unchecked, so one click turns it on; vibrate is toggled the same
		// way.
		assertFalse(trade.isCheck());
		click(trade);
		click(messages, R.id.siv_vibrate);
		// Reopening the screen reads the switches back. Exactly the two that were toggled, trade
		// and vibrate, must be on, so the choices persist while the other three stay off.
		MessageSettingActivity again = start(MessageSettingActivity.class);
		int[] ids = { R.id.siv_send_message, R.id.siv_trade, R.id.siv_new_message, R.id.siv_ring, R.id.siv_vibrate };
		boolean[] on = new boolean[ids.length];
		for (int i = 0; i < ids.length; i++) {
			on[i] = ((SettingItemView) again.findViewById(ids[i])).isCheck();
		}
		assertTrue(Arrays.equals(new boolean[] { false, true, false, false, true }, on));
	}

	@Test
	public void updateCheckOffersTheServersVersionWhenItDiffers() throws Exception {
		// The update path is run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsActivity settings = start(SettingsActivity.class);
		click(settings, R.id.rl_update_setting);
		waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The server's version 1.1 is offered in a dialog, and the same version text is recorded
		// in the "update" preferences.
		assertEquals("检查到新版本1.1版", shadowOf(offer).getMessage().toString());
		assertEquals("检查到最新版本1.1版", prefs("update").getString("update", ""));
		// Accepting must download the apk. The install intent's file must match the stub's bytes
		// exactly, and the process is expected to be killed afterwards.
		click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor("the download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/images/upload/apk/yhbang-1.1.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Keeping the last dialog lets the second check prove that no new dialog was opened.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();

		// The seed object is changed in place to 1.0, so the server's answer leads to the
		// up-to-date text and no dialog. finally puts 1.1 back so later tests see the original
		// seed.
		JsonObject version = StubServer.seed("version").getAsJsonObject();
		version.addProperty("version", "1.0");
		try {
			click(settings, R.id.rl_update_setting);
			waitFor("the answer", () -> prefs("update").getString("update", "").equals("当前为最新版本"));
			assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			version.addProperty("version", "1.1");
		}
	}

	@Test
	public void servicePhonesAreListedAndARowCalls() {
		ServicePhoneActivity phones = start(ServicePhoneActivity.class);
		ViewGroup rows = phones.findViewById(R.id.ll_my_phone_service_phone);
		// Three phone rows must arrive. Row 1 is checked for its label and number, and clicking it
		// must produce an ACTION_DIAL intent whose tel: URI carries that number.
		waitFor("the phones", () -> rows.getChildCount() == 3);
		View complaints = rows.getChildAt(1);
		assertEquals("投诉电话:", text(complaints, R.id.tv_type_name_service_phone));
		assertEquals("0371-60000002", text(complaints, R.id.tv_phone_service_phone));
		click(complaints.findViewById(R.id.rl_service_phone));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0371-60000002", dial.getDataString());
	}

	/** The main screen once the location fix, the cities and the home tab's lists have arrived. */
	private static YHBActivity main() {
		YHBActivity main = start(YHBActivity.class);
		// The screen counts as ready once the main layout and the home goods grid are shown, the
		// grid has rows, and every store on the home tab belongs to city 410100.
		waitFor("the main screen", () -> shown(main, R.id.main_activity) && shown(main, R.id.gridview)
				&& ((AdapterView<?>) main.findViewById(R.id.gridview)).getCount() > 0 && storesOf(main, "410100"));
		return main;
	}

	private static int banners(Activity main, int id) {
		AdapterView<?> flow = main.findViewById(id);
		// Returns 0 while the adapter is still unset, so waitFor can poll before the banners load.
		return flow.getAdapter() == null ? 0 : flow.getAdapter().getCount();
	}

	/** True when the home tab shows stores, all of the city. */
	private static boolean storesOf(Activity main, String cityId) {
		AdapterView<?> stores = main.findViewById(R.id.homepage_center_gridview);
		for (int i = 0; stores != null && i < stores.getCount(); i++) {
			String id = ((MallTuiJianShopping) stores.getItemAtPosition(i)).getStoreId();
			// Each store's cityId is looked up in the stub's stores table by its storeId, and a
			// single store from another city fails the check.
			if (!cityId.equals(StubServer.str(StubServer.byId("stores", id), "cityId"))) {
				return false;
			}
		}
		// A missing or empty grid also returns false, so a list that is still loading never counts
		// as reloaded.
		return stores != null && stores.getCount() > 0;
	}

	/** Pulls up page after page (ten rows each) until the list holds all rows, then once more past the end. */
	private static void pageThrough(AdapterView<?> list, int total, Runnable pullUp) {
		// First waits for min(10, total) rows, then expects each pull to add ten rows or the
		// remainder; for example, total 23 goes 10, 20, 23. The last pull, past the end, triggers
		// the end-of-list toast that callers check.
		waitFor("the first page", () -> list.getCount() == Math.min(10, total));
		while (list.getCount() < total) {
			int more = Math.min(list.getCount() + 10, total);
			pullUp.run();
			waitFor("the next page", () -> list.getCount() == more);
		}
		pullUp.run();
	}

	/** The screen the app asked for last, checked by its class; it is not started. */
	private static Intent asked(Class<?> cls) {
		// getNextStartedActivity removes the intent from the queue, so each call checks a
		// different launch. When nothing was started, the assertion fails on a null class name.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	private static boolean shown(Activity activity, int id) {
		View v = activity.findViewById(id);
		// isShown also requires every ancestor to be visible, so the views of a hidden tab fail
		// here even though they exist.
		return v != null && v.isShown();
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	private static android.content.SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static ArrayList<String> names(java.util.List<ZoningInfo> cities) {
		ArrayList<String> names = new ArrayList<String>();
		for (ZoningInfo c : cities) {
			names.add(c.getName());
		}
		return names;
	}

	private static Bundle heard(String words) {
		Bundle b = new Bundle();
		// The same words go both into the standard results list and into an origin_result JSON
		// string under content.item, so both forms carry identical text.
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		b.putString("origin_result", "{\"content\":{\"item\":[\"" + words + "\"]}}");
		return b;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not at its superclasses; the unchecked
		// cast lets callers assign the value straight to the field's type.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
