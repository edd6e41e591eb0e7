/*
 * Drives the account screens under Robolectric against the app's server, which is reached through
 * UrlUtil. Each test mixes actions on the screens with direct form posts to the same server
 * endpoints. JobTest's helpers start screens, type, click and wait. The helpers here create
 * members and read their SMS codes by calling the server directly, answer camera, gallery and crop
 * requests, and pick a province, city and county from the zoning dialogs. Most tests create a
 * fresh member with a new phone number, while login() with no arguments signs in the member whose
 * id is 1.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellano.yhbang.activity.*;
import com.tellano.yhbang.bean.ShippingAddress;
import com.tellano.yhbang.bean.ZoningInfo;
import com.tellano.yhbang.db.DatabaseUtil;
import com.tellano.yhbang.service.LoadZoningService;
import com.tellano.yhbang.utils.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The account area's jobs: login, registration, profile, addresses, feedback, favourites, promoter info, bank card. */
public class AccountJobsTest extends JobTest {

	/**
	 * One client shared by every direct server call.
	 */
	private static final OkHttpClient HTTP = new OkHttpClient();

	@Test
	public void loginRefusesAWrongPasswordThenStoresTheUser() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_account_login, "13800000001");
		type(login, R.id.et_password_login, "12345");
		// A five-character password is refused on the screen before any request, so the toast is
		// there without waiting.
		click(login, R.id.btn_login);
		assertEquals("密码必需为6~16位！", toast());
		type(login, R.id.et_password_login, "654321");
		click(login, R.id.btn_login);
		// A six-character wrong password reaches the server, and the refusal leaves the login
		// screen open.
		waitFor("the refusal", () -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		login();
		// A successful login stores the member's state in the "user" preferences.
		assertTrue(user().getBoolean("isLogin", false));
		assertEquals("1", user().getString("id", ""));
		assertFalse(user().getString("app_token", "").isEmpty());
		PersonalCentreActivity centre = start(PersonalCentreActivity.class);
		assertEquals("张三", text(centre, R.id.tv_name_personal_center_activity));
		assertEquals("账户：13800000001", text(centre, R.id.tv_account_personal_center_activity));
	}

	@Test
	public void registerWithTheServersSmsCodeThenLogIn() {
		click(start(LoginActivity.class), R.id.btn_register);
		SMSActivity sms = next(SMSActivity.class);
		// Reached through register, the screen shows the user-agreement row; the
		// forgotten-password path hides it.
		assertEquals(View.VISIBLE, sms.findViewById(R.id.ll_user_prootocol_verification).getVisibility());
		String phone = newPhone();
		type(sms, R.id.edt_phone_verification, phone);
		String code = smsCode(phone, () -> {
			click(sms, R.id.btn_get_verification);
			// The button counts down in seconds and cannot be pressed again meanwhile.
			waitFor("the countdown", () -> text(sms, R.id.btn_get_verification).endsWith("秒"));
		});
		assertFalse(sms.findViewById(R.id.btn_get_verification).isClickable());
		type(sms, R.id.edt_verification_verification, "abcd");
		click(sms, R.id.btn_next_verification);
		// A wrong code is refused by the server.
		waitFor("the wrong code", () -> "验证码错误".equals(toast()));
		type(sms, R.id.edt_verification_verification, code);
		click(sms, R.id.btn_next_verification);
		waitFor("the check", sms::isFinishing);

		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.edt_name_register, "王小丫");
		type(register, R.id.edt_password_register, "abc123");
		type(register, R.id.edt_sure_password_register, "abc124");
		click(register, R.id.btn_register);
		// Mismatched passwords are caught on the screen, without a request.
		assertEquals("密码不能为不一致，请重新输入！", toast());
		type(register, R.id.edt_sure_password_register, "abc123");
		click(register, R.id.rb_sex_girl_register);
		click(register, R.id.btn_register);
		waitFor("the registration", register::isFinishing);

		login(phone, "abc123");
		assertEquals("王小丫", user().getString("fullname", ""));
		// The girl radio button is stored as "女".
		assertEquals("女", user().getString("sex", ""));
	}

	@Test
	public void forgotPasswordChecksTheCodeThenSetsTheNewPassword() {
		String phone = newUser("吴十");
		click(start(LoginActivity.class), R.id.btn_forget_password);
		SMSActivity sms = next(SMSActivity.class);
		assertEquals(View.GONE, sms.findViewById(R.id.ll_user_prootocol_verification).getVisibility());
		type(sms, R.id.edt_phone_verification, phone);
		type(sms, R.id.edt_verification_verification, smsCode(phone, () -> {
			click(sms, R.id.btn_get_verification);
			waitFor("the code", () -> "验证码已发送".equals(toast()));
		}));
		click(sms, R.id.btn_next_verification);
		waitFor("the check", sms::isFinishing);

		ForgetPasswordActivity reset = next(ForgetPasswordActivity.class);
		type(reset, R.id.edt_password_forget_password, "654321");
		type(reset, R.id.edt_sure_password_forget_password, "654322");
		click(reset, R.id.btn_sure_forget_password);
		assertEquals("密码不能为不一致，请重新输入！", toast());
		type(reset, R.id.edt_sure_password_forget_password, "654321");
		click(reset, R.id.btn_sure_forget_password);
		waitFor("the reset", reset::isFinishing);
		// The old password no longer works, and the login endpoint answers 1.
		assertEquals("1", call("loginPath", "account", phone, "passWord", "123456"));
		login(phone, "654321");
		assertEquals(phone, user().getString("account", ""));
	}

	@Test
	public void profileSetsAvatarNameAndPasswordThenLogsOut() {
		String phone = newUser("赵六");
		login(phone, "123456");
		click(start(PersonalCentreActivity.class), R.id.ll_personal_info);
		PersonalInfoActivity info = next(PersonalInfoActivity.class);
		assertEquals(phone, text(info, R.id.tv_phone_personal_info));

		click(info, R.id.rl_head_personal_info);
		// The avatar row opens the picture popup; here the gallery is chosen, and then the crop
		// returns a bitmap.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
		answer(info, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		answer(info, "com.android.camera.action.CROP", new Intent().putExtra("data", photo()));
		waitFor("the new head", () -> "头像修改成功".equals(toast()));
		String head = user().getString("userImg", "");
		// The uploaded avatar's path, under upload/app/, is saved in the preferences.
		assertTrue(head, head.startsWith("upload/app/"));

		click(info, R.id.rl_name_personal_info);
		ChangeNameActivity name = next(ChangeNameActivity.class);
		assertEquals("赵六", text(name, R.id.et_name_old_chang_name));
		type(name, R.id.et_name_new_chang_name, "赵小六");
		click(name, R.id.bt_complete_chang_name);
		waitFor("the new name", name::isFinishing);

		click(info, R.id.rl_password_personal_info);
		ChangePasswordActivity pw = next(ChangePasswordActivity.class);
		type(pw, R.id.edt_old_password_change_password, "000000");
		type(pw, R.id.edt_new_password_change_password, "654321");
		type(pw, R.id.edt_sure_new_password_change_password, "654321");
		click(pw, R.id.btn_sure_change_password);
		// A wrong old password is refused by the server, and the screen stays open.
		waitFor("the refusal", () -> "原密码错误".equals(toast()));
		type(pw, R.id.edt_old_password_change_password, "123456");
		click(pw, R.id.btn_sure_change_password);
		waitFor("the new password", pw::isFinishing);

		click(info, R.id.btn_exist_personal_info);
		waitFor("the logout", info::isFinishing);
		assertFalse(user().getBoolean("isLogin", true));
		// Logout clears the stored id as well as the login flag.
		assertEquals("", user().getString("id", "x"));

		LoginActivity old = start(LoginActivity.class);
		type(old, R.id.et_account_login, phone);
		type(old, R.id.et_password_login, "123456");
		click(old, R.id.btn_login);
		// After the change the old password is refused, and the new name and avatar come back on
		// the next login.
		waitFor("the refusal", () -> "用户名或密码错误".equals(toast()));
		login(phone, "654321");
		assertEquals("赵小六", user().getString("fullname", ""));
		assertEquals(head, user().getString("userImg", ""));
	}

	@Test
	public void aStaleTokenAsksForLoginAgain() {
		login(newUser("钱七"), "123456");
		String token = user().getString("app_token", "");
		PersonalInfoActivity info = start(PersonalInfoActivity.class);
		click(info, R.id.btn_exist_personal_info);
		waitFor("the logout", info::isFinishing);

		// Puts the invalidated token back as if the member were still logged in.
		user().edit().putString("app_token", token).putBoolean("isLogin", true).commit();
		PersonalInfoActivity again = start(PersonalInfoActivity.class);
		click(again, R.id.btn_exist_personal_info);
		// An action made with the stale token sends the app to the login screen.
		waitFor("the login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The server answers -6 to a call made with that token.
		assertEquals("-6", call("shou_cang", "apptoken", token, "title", "x", "objectid", "1", "type", "1", "imgurl", "", "userId", "1"));
	}

	@Test
	public void shippingAddressesAreAddedEditedAndPickedForAnOrder() {
		login(newUser("孙八"), "123456");
		// The province, city and county dialogs read the local zoning table, so it is loaded
		// first.
		loadZoning();
		ShippingAddressActivity list = start(ShippingAddressActivity.class);
		click(list, R.id.rl_add_address);
		EditShipAddressActivity add = next(EditShipAddressActivity.class);
		type(add, R.id.et_receive_name_edit_address, "孙八");
		type(add, R.id.et_ship_phone_edit_address, "13911112222");
		click(add, R.id.btn_save_address_edit_address);
		// Left empty, the province field is what the save is refused for.
		assertEquals("省份不能为空", toast());
		pickZone(add, R.id.tv_province_edit_address, "河南省");
		pickZone(add, R.id.tv_city_edit_address, "郑州市");
		pickZone(add, R.id.tv_county_edit_address, "中原区");
		type(add, R.id.et_receive_details_address_edit_address, "建设路8号");
		type(add, R.id.et_post_edit_address, "450000");
		click(add, R.id.btn_save_address_edit_address);
		waitFor("the new address", add::isFinishing);

		ListView rows = addresses(start(ShippingAddressActivity.class));
		View row = rows.getAdapter().getView(0, null, rows);
		// The row joins province, city, county and detail address.
		assertEquals("河南省郑州市中原区建设路8号", ((TextView) row.findViewById(R.id.tv_ship_address)).getText().toString());
		click(row.findViewById(R.id.rl_edit_address_ship_address_item));
		EditShipAddressActivity edit = next(EditShipAddressActivity.class);
		assertEquals("郑州市", text(edit, R.id.tv_city_edit_address));
		type(edit, R.id.et_ship_phone_edit_address, "13933334444");
		click(edit, R.id.btn_save_address_edit_address);
		waitFor("the edit", edit::isFinishing);

		// flag 2 opens the list for choosing an address for an order.
		ShippingAddressActivity forOrder = start(ShippingAddressActivity.class, new Intent().putExtra("flag", 2));
		rows = addresses(forOrder);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// Choosing a row returns result code 1000 with the address as "addressInfo".
		assertEquals(1000, shadowOf(forOrder).getResultCode());
		ShippingAddress picked = (ShippingAddress) shadowOf(forOrder).getResultIntent().getSerializableExtra("addressInfo");
		assertEquals("13933334444", picked.getMobPhone());
		// The area id holds the county's name.
		assertEquals("中原区", picked.getAreaId());
	}

	@Test
	public void feedbackWithAPhotoFromTheCamera() {
		login();
		click(start(PersonalCentreActivity.class), R.id.ll_advice_info);
		AdviceActivity advice = next(AdviceActivity.class);
		click(advice, R.id.btn_commit_advice);
		assertEquals("请描述问题和意见！", toast());
		// Registered before the camera request so that the screen can get a content Uri for the
		// photo.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		click(advice, R.id.iv_pic_advice);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo));
		// The camera answers with no data; the photo goes to the file named in the request's
		// EXTRA_OUTPUT.
		answer(advice, MediaStore.ACTION_IMAGE_CAPTURE, null);
		answer(advice, "com.android.camera.action.CROP", new Intent().putExtra("data", photo()));
		waitFor("the upload", () -> "上传文件成功".equals(toast()));
		assertNotNull(((ImageView) advice.findViewById(R.id.iv_pic_advice)).getDrawable());
		type(advice, R.id.et_advice_advice, "希望增加夜间配送");
		type(advice, R.id.et_phone_advice, "13800000001");
		click(advice, R.id.btn_commit_advice);
		waitFor("the thanks", () -> "提交成功，感谢您的反馈".equals(toast()));
		waitFor("the screen to close", advice::isFinishing);
	}

	@Test
	public void feedbackWithoutAPhotoIsSent() {
		// Feedback is sent without a login and without a photo.
		AdviceActivity advice = start(AdviceActivity.class);
		type(advice, R.id.et_advice_advice, "页面加载有点慢");
		type(advice, R.id.et_phone_advice, "13800000009");
		click(advice, R.id.btn_commit_advice);
		waitFor("the thanks", () -> "提交成功，感谢您的反馈".equals(toast()));
	}

	@Test
	public void favouritesAreListedOpenedAndDeleted() {
		login(newUser("周九"), "123456");
		String token = user().getString("app_token", ""), id = user().getString("id", "");
		click(start(PersonalCentreActivity.class), R.id.ll_favoritet_info);
		MyCollectActivity empty = next(MyCollectActivity.class);
		// A new member has no favourites, and the screen says so.
		waitFor("the empty list", () -> "没有数据".equals(text(empty, R.id.tv_on_collection)));

		assertEquals("0", call("shou_cang", "apptoken", token, "title", "小龙虾", "objectid", "3", "type", "1", "imgurl", "|upload/goods/3.png", "userId", id));
		// The same favourite added a second time is refused with -3.
		assertEquals("-3", call("shou_cang", "apptoken", token, "title", "小龙虾", "objectid", "3", "type", "1", "imgurl", "|upload/goods/3.png", "userId", id));
		// type 1 is goods and type 0 is a store; the goods image path begins with "|".
		assertEquals("0", call("shou_cang", "apptoken", token, "title", "老街小吃", "objectid", "2", "type", "0", "imgurl", "upload/store/2.png", "userId", id));

		MyCollectActivity mine = start(MyCollectActivity.class, new Intent().putExtra("userId", id));
		ListView rows = (ListView) mine.findViewById(R.id.lv_my_collect);
		waitFor("the list", () -> rows.getAdapter() != null);
		// Row 0 is the goods favourite and row 1 is the store.
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A goods row opens the goods details with its object id as "id"; a store row passes its
		// id as "storeId".
		assertEquals(ShoppingDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("3", goods.getStringExtra("id"));
		rows.performItemClick(null, 1, 1);
		assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("storeId"));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// A long press asks for confirmation, and confirming deletes the favourite on the server.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the deletion", () -> rows.getAdapter().getCount() == 1);
		JsonObject left = post("find_my_collect", "userId", id);
		assertEquals(1, left.getAsJsonArray("r_value").size());
		assertEquals("老街小吃", left.getAsJsonArray("r_value").get(0).getAsJsonObject().get("title").getAsString());
	}

	@Test
	public void promoterInfoIsFilledAndStored() {
		login(newUser("吴十"), "123456");
		start(MySelfInfoActivity.class);
		// A member who is not a promoter is refused.
		waitFor("the refusal", () -> "您还不是推广员".equals(toast()));

		login();
		MySelfInfoActivity info = start(MySelfInfoActivity.class);
		waitFor("the info", () -> "张三".equals(text(info, R.id.tv_name_myself_info)));
		assertEquals("T0001", text(info, R.id.tv_num_myself_info));
		assertEquals("13800000001", text(info, R.id.tv_phone_myself_info));
		assertEquals("13800000001", text(info, R.id.tv_walet_myself_info));
		// The promoter's number and name are also saved in the preferences.
		assertEquals("T0001", user().getString("number", ""));
		assertEquals("张三", user().getString("trueName", ""));
	}

	@Test
	public void bankCardIsBoundWithTheSmsCode() {
		PayWayActivity payWay = start(PayWayActivity.class);
		// The pay-way list holds ten entries.
		assertEquals(10, ((ListView) payWay.findViewById(R.id.my_scroll_listview_pay_way)).getAdapter().getCount());
		click(payWay, R.id.tv_add_pay_way);
		AddBankCardActivity add = next(AddBankCardActivity.class);
		click(add, R.id.btn_sure_add_bank_card);
		assertEquals("姓名不能为空", toast());
		type(add, R.id.edt_name_add_bank_card, "张三");
		type(add, R.id.edt_card_num_add_bank_card, "6217000010001234567");
		click(add, R.id.btn_sure_add_bank_card);
		BankCardInfoActivity card = next(BankCardInfoActivity.class);
		// The bank and card type are shown for the card number entered.
		assertEquals("建设银行-储蓄卡", text(card, R.id.tv_bank_card_type_bank_card_info));
		type(card, R.id.edt_phone_bank_card_info, "13800000001");
		click(card, R.id.btn_next_bank_card_info);
		BankVerificationActivity verify = next(BankVerificationActivity.class);
		assertEquals("验证码已经发送", toast());
		// The SMS code is the last four characters of the first message logged under the SMSSDK
		// tag.
		String log = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
		type(verify, R.id.edt_verification_bank_verification, log.substring(log.length() - 4));
		click(verify, R.id.btn_next_bank_verification);
		// The code is checked on the spot, so the screen is already finishing without waiting.
		assertTrue(verify.isFinishing());
		FinishBangDingActivity done = next(FinishBangDingActivity.class);
		click(done, R.id.btn_sure_finish_bang_ding);
		assertTrue(done.isFinishing());
	}

	@Test
	public void bookingAddressPickersReturnWhatTheCallersSplit() {
		loadZoning();
		// The requestCode extra becomes the result code.
		BookingOrderFinishAddressInfoActivity info = start(BookingOrderFinishAddressInfoActivity.class, new Intent().putExtra("requestCode", 7));
		click(info, R.id.btn_activity_booking_order_choose_address_sure);
		assertEquals("请填写联系人", toast());
		type(info, R.id.et_activity_booking_order_finish_address_info_name, "王五");
		type(info, R.id.et_activity_booking_order_finish_address_info_phone, "13900000000");
		pickRegion(info, "中原区");
		click(info, R.id.btn_activity_booking_order_choose_address_sure);
		assertEquals(7, shadowOf(info).getResultCode());
		// The result Uri carries the name, phone and address separated by semicolons.
		String[] parts = shadowOf(info).getResultIntent().getData().toString().split(";");
		assertEquals("王五|13900000000|河南省郑州市中原区建设路8号", String.join("|", parts));

		BookingOrderChooseAddressActivity place = start(BookingOrderChooseAddressActivity.class, new Intent().putExtra("requestCode", 2));
		pickRegion(place, "二七区");
		click(place, R.id.btn_activity_booking_order_choose_address_sure);
		assertEquals(2, shadowOf(place).getResultCode());
		// The place picker returns only the address.
		assertEquals("河南省郑州市二七区建设路8号", shadowOf(place).getResultIntent().getData().toString());
	}

	// ---- helpers

	private static SharedPreferences user() {
		// Mode 0 is MODE_PRIVATE; this is the preferences file in which the app keeps its member
		// state.
		return app().getSharedPreferences("user", 0);
	}

	private static String newPhone() {
		// "139" plus eight digits from the microsecond clock, zero-padded to 11 characters in all:
		// 123456789012 µs gives "13956789012", and 42 gives "13900000042".
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Runs what sends an SMS code to the phone and returns the code that the server's log shows in its place. */
	private static String smsCode(String phone, Runnable send) {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Anything printed to System.out while send runs lands in this buffer.
		System.setOut(new PrintStream(log, true));
		try {
			send.run();
		} finally {
			// Restored even if send throws, so later output is not swallowed.
			System.setOut(out);
		}
		// Takes the first four-digit code printed for this phone.
		Matcher m = Pattern.compile(phone + " 验证码: (\\d{4})").matcher(log.toString());
		assertTrue("no code in the server's log", m.find());
		return m.group(1);
	}

	/** A member registered through the server's calls (code, check, registration), password 123456. */
	private static String newUser(String name) {
		String phone = newPhone();
		String code = smsCode(phone, () -> call("get_yan_zheng_ma", "phoneNum", phone));
		// The check, and then the registration, must each answer r_code 0.
		assertEquals("0", call("yan_zheng_code", "phoneNum", phone, "code", code));
		assertEquals("0", call("registPath", "account", phone, "passWord", "123456", "secPassword", "123456", "fullName", name, "sex", "1", "email", ""));
		return phone;
	}

	private static JsonObject post(String key, String... params) {
		FormBody.Builder form = new FormBody.Builder();
		// params alternate name and value; an odd count throws.
		for (int i = 0; i < params.length; i += 2) {
			form.add(params[i], params[i + 1]);
		}
		// The response is closed when the block ends, and its body must be a JSON object.
		try (Response r = HTTP.newCall(new Request.Builder().url(UrlUtil.getUrl(key)).post(form.build()).build()).execute()) {
			return JsonParser.parseString(r.body().string()).getAsJsonObject();
		} catch (IOException e) {
			// A network failure fails the test instead of needing a throws clause.
			throw new AssertionError(e);
		}
	}

	/** The r_code of a call, made as the screens make it. */
	private static String call(String key, String... params) {
		return post(key, params).get("r_code").getAsString();
	}

	/** Answers the screen's pending request for a result (camera, gallery, crop) as that screen would. */
	private static void answer(Activity activity, String action, Intent data) {
		// Takes the next pending startActivityForResult and checks that it has the expected
		// action.
		IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
		// Lets the work the screen posts from onActivityResult run.
		idle();
	}

	/** The device's media store, as far as a camera request needs it: it gives a content Uri for a file. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call gets the same Uri, whatever the method.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		// @formatter:off
		@Override public boolean onCreate() { return true; }
		/**
		 * The other operations do nothing.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		// @formatter:on
	}

	private static Bitmap photo() {
		// A small solid-colour bitmap returned as the crop result.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		return b;
	}

	/** The province, city and county table that the app stores on its first start. */
	private static void loadZoning() {
		// Runs the service's start command as the app does when it loads the zoning table.
		Robolectric.buildService(LoadZoningService.class).create().startCommand(0, 1);
		// Waits until rows under parent id 410100 are stored.
		waitFor("the zoning table", () -> !new DatabaseUtil(app()).loadZoningByPid(410100).isEmpty());
	}

	private static void pickZone(Activity activity, int id, String name) {
		click(activity, id);
		// The field opens a dialog listing ZoningInfo rows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.window_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((ZoningInfo) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				idle();
				// Choosing a row must also close the dialog.
				assertFalse(dialog.isShowing());
				return;
			}
		}
		// The name was not among the rows offered.
		throw new AssertionError(name + " not offered");
	}

	/** 河南省 郑州市 and the county, then the detail, in a booking picker. */
	private static void pickRegion(Activity activity, String county) {
		pickZone(activity, R.id.tv_activity_booking_order_choose_address_province, "河南省");
		pickZone(activity, R.id.tv_activity_booking_order_choose_address_city, "郑州市");
		pickZone(activity, R.id.tv_activity_booking_order_choose_address_county, county);
		// The detail address with which the expected result strings end.
		type(activity, R.id.et_activity_booking_order_choose_address_details_address, "建设路8号");
	}

	private static ListView addresses(ShippingAddressActivity activity) {
		ListView rows = (ListView) activity.findViewById(R.id.lv_address);
		// Waits until the screen has set an adapter on the list.
		waitFor("the addresses", () -> rows.getAdapter() != null);
		return rows;
	}
}
