/*
 * Drives the promoter screens under Robolectric. storeZoning first fills the app's zoning database
 * from the server, so the province, city and county pickers have entries. Each test then walks
 * from 推广商中心 into the promoter or area-agent screens. Waits go through settle, which watches
 * OkHttpUtils' shared client until no calls run or wait, then idles the main looper. Server state
 * is read and changed directly through StubServer rows, for example setting a registration's state
 * to approve it.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tellano.yhbang.activity.AreaAgentActivity;
import com.tellano.yhbang.activity.AreaAgentLookUpInfoActivity;
import com.tellano.yhbang.activity.AreaAgentMyMerchantActivity;
import com.tellano.yhbang.activity.MerchantInfoActivity;
import com.tellano.yhbang.activity.MyMerchantActivity;
import com.tellano.yhbang.activity.PersonalInfoActivity;
import com.tellano.yhbang.activity.MySelfInfoActivity;
import com.tellano.yhbang.activity.TuiGuangShangCenterActivity;
import com.tellano.yhbang.activity.TuiGuangYuanActivity;
import com.tellano.yhbang.activity.TuiGuangYuanImprovementInfoActivity;
import com.tellano.yhbang.activity.TuiGuangYuanManageActivity;
import com.tellano.yhbang.activity.TuiGuangYuanRegisterActivity;
import com.tellano.yhbang.activity.TuiGuangYuanRegisterProtocolActivity;
import com.tellano.yhbang.activity.TuiGuangYuanRegisterStatusActivity;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.diyview.PullToRefreshView;
import com.tellano.yhbang.server.StubServer;
import com.tellano.yhbang.utils.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The promoter area: 推广商中心, the promoter's registration and merchants, the area agent's screens. */
public class PromoterJobsTest extends JobTest {

	/** The zoning data, stored as the app stores it on first start (YHBActivity: zoning_information into DatabaseUtil). */
	@Before
	public void storeZoning() throws Exception {
		// A synchronous GET of zoning_information on the same client the app uses, parsed as a
		// ZoningInfo list and inserted through DatabaseUtil.
		String body = OkHttpUtils.getClient().newCall(new Request.Builder().url(UrlUtil.getUrl("zoning_information"))
				.build()).execute().body().string();
		List<ZoningInfo> list = new Gson().fromJson(body, new TypeToken<List<ZoningInfo>>() {
		}.getType());
		new DatabaseUtil(app()).zoningInsertAll(list);
	}

	@Test
	public void registerAsPromoterThenPendingThenApproved() {
		// The promoter who used the phone before logs out: the next member's centre doesn't show that promoter.
		login();
		MySelfInfoActivity before = start(MySelfInfoActivity.class);
		// The first member's info has to load before logging out, so the centre checked later
		// could otherwise still show this promoter.
		waitFor("the promoter's info", () -> "张三".equals(text(before, R.id.tv_name_myself_info)));
		PersonalInfoActivity logout = start(PersonalInfoActivity.class);
		click(logout, R.id.btn_exist_personal_info);
		waitFor("the logout", logout::isFinishing);

		login("13800000002", "123456");
		// An unregistered member gets the registration toast, and the name field keeps its "xxxx"
		// placeholder.
		TuiGuangYuanActivity centre = promoterCentre();
		assertEquals("您还不是推广员，请先注册", toast());
		assertEquals("xxxx", text(centre, R.id.tv_name_tui_guang_yuan_center_activity));

		click(centre, R.id.tgy_register_tui_guang_yuan);
		TuiGuangYuanRegisterProtocolActivity protocol = next(TuiGuangYuanRegisterProtocolActivity.class);
		settle();
		assertTrue(text(protocol, R.id.tv_content_register_protocol).contains("推广员须年满十八周岁"));
		// The next button only becomes clickable once the agreement checkbox is tapped.
		assertFalse(protocol.findViewById(R.id.btn_next_register_protocol).isClickable());
		click(protocol, R.id.rpiv_checkbox);
		assertTrue(protocol.findViewById(R.id.btn_next_register_protocol).isClickable());
		click(protocol, R.id.btn_next_register_protocol);

		TuiGuangYuanRegisterActivity form = next(TuiGuangYuanRegisterActivity.class);
		type(form, R.id.edt_name_tui_register, "李四");
		click(form, R.id.rb_sex_girl_tui_register);
		type(form, R.id.edt_id_card_tui_register, "410102199202021234");
		type(form, R.id.edt_phone_tui_register, "13800000002");
		type(form, R.id.edt_birthday_tui_register, "1992-02-02");
		// Each place field opens a list dialog, and choose taps the entry with that text.
		choose(form, R.id.tv_province_tui_register, "河南省");
		choose(form, R.id.tv_city_tui_register, "郑州市");
		choose(form, R.id.tv_county_tui_register, "中原区");
		type(form, R.id.edt_address_tui_register, "建设路1号");
		click(form, R.id.btn_next_tui_register);

		TuiGuangYuanImprovementInfoActivity info = next(TuiGuangYuanImprovementInfoActivity.class);
		// The checks come in order: first the Alipay account, then the ID front photo, before all
		// three photos are added through pickPhoto.
		click(info, R.id.btn_next_tui_improvement_info);
		assertEquals("支付宝账户不能为空", toast());
		type(info, R.id.edt_alipay_tui_register, "lisi@alipay.com");
		click(info, R.id.btn_next_tui_improvement_info);
		assertEquals("请上传身份证正面照", toast());
		for (int id : new int[] { R.id.iv_card1_tui_improvement_info, R.id.iv_card2_tui_improvement_info,
				R.id.iv_card3_tui_improvement_info }) {
			pickPhoto(info, id);
		}
		click(info, R.id.btn_next_tui_improvement_info);
		settle();
		// A successful submit finishes the info screen and opens the status screen titled 信息审核中.
		assertEquals("提交成功，请等待审核", toast());
		assertTrue(info.isFinishing());
		assertEquals("信息审核中", text(next(TuiGuangYuanRegisterStatusActivity.class), R.id.tv_title_tui_status));

		JsonObject stored = promoter("2");
		assertEquals("0", StubServer.str(stored, "state"));
		assertEquals("2", StubServer.str(stored, "sex"));
		// The stored row keeps the girl radio as sex "2" and the chosen places joined without
		// separators in areaInfo.
		assertEquals("410102", StubServer.str(stored, "districtId"));
		assertEquals("河南省郑州市中原区", StubServer.str(stored, "areaInfo"));
		assertTrue(StubServer.str(stored, "idCardHand").startsWith("upload/app/"));

		// pending: every row but 个人中心's unknown state leads to the status screen
		centre = promoterCentre();
		click(centre, R.id.tgy_my_merchant_tui_guang_yuan);
		assertEquals("信息审核中", text(next(TuiGuangYuanRegisterStatusActivity.class), R.id.tv_title_tui_status));

		// approved by the back office: the member's merchants, none yet
		stored.addProperty("state", "1");
		// Approval only changes the stored row's state to "1", and the test relies on promoter
		// returning StubServer's own row object.
		centre = promoterCentre();
		click(centre, R.id.tgy_my_merchant_tui_guang_yuan);
		MyMerchantActivity merchants = next(MyMerchantActivity.class);
		settle();
		assertEquals(0, list(merchants).getAdapter().getCount());
		assertEquals("没有数据", text(merchants, R.id.tv_no_data_hint_my_merchant));
	}

	@Test
	public void myMerchantsPageByTenAndOpenOne() {
		login();
		TuiGuangYuanActivity centre = promoterCentre();
		click(centre, R.id.tgy_register_tui_guang_yuan);
		assertEquals("你已经是推广员了", toast());
		click(centre, R.id.tgy_my_merchant_tui_guang_yuan);
		MyMerchantActivity merchants = next(MyMerchantActivity.class);
		settle();
		ListView list = list(merchants);
		// The first page has 10 rows, and a footer refresh adds a page of 2. That short page ends
		// paging, so a further footer refresh adds nothing. A header refresh reloads only the
		// first page.
		assertEquals(10, list.getAdapter().getCount());
		PullToRefreshView pull = merchants.findViewById(R.id.pull_refresh_view_my_merchant);
		merchants.onFooterRefresh(pull);
		settle();
		assertEquals(12, list.getAdapter().getCount());
		merchants.onFooterRefresh(pull); // the last page had 2 rows: no more to ask for
		settle();
		assertEquals(12, list.getAdapter().getCount());
		merchants.onHeaderRefresh(pull);
		settle();
		assertEquals(10, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		// The merchant's name is shown in quotes, both in the row and on MerchantInfoActivity.
		assertEquals("\"陇海路五金店\" 成功入驻易呼帮平台", text(row, R.id.tv_name_my_merchant_item));
		click(row.findViewById(R.id.btn_detail_my_merchant_item));
		MerchantInfoActivity shop = next(MerchantInfoActivity.class);
		assertEquals("\"陇海路五金店\":", text(shop, R.id.tv_shop_name_merchant_info));
		assertEquals("日用五金、水电材料批发零售。", text(shop, R.id.tv_shop_intro_merchant_info));
	}

	@Test
	public void areaAgentCentreRows() {
		login();
		// The register row only toasts, while the other two rows start activities. Those are
		// checked by the class name of the next started intent.
		click(start(TuiGuangShangCenterActivity.class), R.id.btn_area_dai_li);
		AreaAgentActivity agent = next(AreaAgentActivity.class);
		click(agent, R.id.tgy_register_area_agent);
		assertEquals("注册代理商", toast());
		click(agent, R.id.tgy_my_merchant_area_agent);
		assertEquals(MyMerchantActivity.class.getName(), nextClass());
		click(agent, R.id.tgy_mine_center_area_agent);
		assertEquals(MySelfInfoActivity.class.getName(), nextClass());
	}

	@Test
	public void screensNothingStartsShowTheirLists() {
		// Opened without a login. The list has 30 rows, and tapping the first row's efficiency
		// cell opens the look-up screen with that promoter's name, number and 10 shops.
		TuiGuangYuanManageActivity manage = start(TuiGuangYuanManageActivity.class);
		ListView promoters = manage.findViewById(R.id.svlv_tui_guang_yuan_manage);
		assertEquals(30, promoters.getAdapter().getCount());
		View row = promoters.getAdapter().getView(0, null, promoters);
		assertEquals("T04300", text(row, R.id.tv_num_tui_guang_yuan_manage_item));
		click(row.findViewById(R.id.tv_xiaolv_tui_guang_yuan_manage_item));

		AreaAgentLookUpInfoActivity lookUp = next(AreaAgentLookUpInfoActivity.class);
		assertEquals("张三0 T04300", text(lookUp, R.id.tv_name_area_agent_look_up_info) + " " + text(lookUp, R.id.tv_num_area_agent_look_up_info));
		ListView shops = lookUp.findViewById(R.id.svlv_area_agent_look_up_info);
		assertEquals(10, shops.getAdapter().getCount());
		assertEquals("刘家老店0", text(shops.getAdapter().getView(0, null, shops), R.id.tv_name_area_agent_look_up_info_item));

		AreaAgentMyMerchantActivity agentShops = start(AreaAgentMyMerchantActivity.class);
		// Only checks that the list view is there as a ListView.
		assertTrue(agentShops.findViewById(R.id.lv_area_agent_my_merchant) instanceof ListView);
	}

	/** 推广商中心 → 推广员, with the registration state's answer in. */
	private static TuiGuangYuanActivity promoterCentre() {
		// The centre asks for the registration state when it opens, so settle lets that reply and
		// any toast arrive before the caller checks.
		click(start(TuiGuangShangCenterActivity.class), R.id.btn_tui_guang_yuan);
		TuiGuangYuanActivity centre = next(TuiGuangYuanActivity.class);
		settle();
		return centre;
	}

	/** Runs the main looper until the app's requests have been answered and their replies handled. */
	private static void settle() {
		Dispatcher d = OkHttpUtils.getClient().dispatcher();
		// Counts both running and queued calls, because a reply handler may start another request
		// before the first has left the running list.
		waitFor("the server's replies", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
		idle();
	}

	/** Taps the place field and picks the named entry of the list that opens. */
	private static void choose(Activity form, int id, String name) {
		click(form, id);
		// Takes the latest dialog's list and compares each item's String.valueOf with the name. It
		// taps and idles on the first match, and fails if no entry matches.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** An ID photo: the photo popup → 从相册选择 → the gallery's pick → the crop's picture, uploaded. */
	private static void pickPhoto(TuiGuangYuanImprovementInfoActivity info, int id) {
		// The gallery intent must be ACTION_PICK. Settling at the end lets the upload finish
		// before the next photo or the submit.
		click(info, id);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		settle();
	}

	private static String nextClass() {
		// Takes the next started intent off the queue, so each call sees a different start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static ListView list(MyMerchantActivity merchants) {
		return merchants.findViewById(R.id.list_listview_my_merchant);
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	private static JsonObject promoter(String memberId) {
		// Returns the first registration with that memberId and fails if there is none.
		for (JsonObject p : StubServer.rows("promoters")) {
			if (memberId.equals(StubServer.str(p, "memberId"))) {
				return p;
			}
		}
		throw new AssertionError("no registration of " + memberId);
	}
}
