/*
 * Drives the order screens under Robolectric against StubServer: each test logs in or seeds orders
 * over HTTP, opens activities, taps views, then checks both the screen text and what the server
 * stored. Server state is moved forward by form POSTs through post, so the screens later find
 * orders already paid, shipped or received without the UI having done it. These POSTs are
 * newOrder, paid, app/order_ship and que_ren_shou_huo. List checks go through at and row, which
 * match orders by orderSn against the adapter's MyOrder items. Most steps wait with waitFor
 * because the screens' requests finish asynchronously.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellano.yhbang.activity.ApplyTuiKuanActivity;
import com.tellano.yhbang.activity.FeiYongMingXiActivity;
import com.tellano.yhbang.activity.LoginActivity;
import com.tellano.yhbang.activity.LotteryActivity;
import com.tellano.yhbang.activity.OrderActivity;
import com.tellano.yhbang.activity.OrderManagerActivity;
import com.tellano.yhbang.activity.OrderCommentActivity;
import com.tellano.yhbang.activity.OrderNoteActivity;
import com.tellano.yhbang.activity.PayOrderActivity;
import com.tellano.yhbang.activity.PeiSongYuanCommentActivity;
import com.tellano.yhbang.activity.ShippingAddressActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.MyOrder;
import com.tellano.yhbang.bean.ShippingAddress;
import com.tellano.yhbang.bean.ShoppingDetalisBeen;
import com.tellano.yhbang.diyview.LuckyPan;
import com.tellano.yhbang.model.LotteryInfo;
import com.tellano.yhbang.server.StubServer;
import com.tellano.yhbang.utils.LotteryManager;
import com.tellano.yhbang.utils.TimeUtil;
import com.tellano.yhbang.utils.UrlUtil;

import java.time.LocalTime;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The orders area's jobs: placing, paying, listing, refunds and returns, receipt and reviews, the prize wheel. */
public class OrderJobsTest extends JobTest {

	@Test
	public void placeAnOrderFromTheGoodsDetail() throws Exception {
		login();
		// What the goods detail's 立即下单 passes: the goods with the chosen count and attributes.
		ShoppingDetalisBeen goods = new Gson().fromJson("{goodsId:'3',goodsName:'羊肉烩面',price:'25.00',"
				+ "goodsImage:'|upload/goods/3.png',chooseShoppingCount:2,attrbuite:'规格:大碗,数量:2'}", ShoppingDetalisBeen.class);
		OrderActivity order = start(OrderActivity.class, new Intent().putExtra("shopping", goods));
		// Price 25.00 times chooseShoppingCount 2 gives 50, shown as a double's text "50.0".
		assertEquals("50.0", text(order, R.id.tv_order_bottom_xuzhifu_detalis));

		click(order, R.id.rl_order_tianxie_address);
		ShippingAddressActivity addresses = next(ShippingAddressActivity.class);
		ListView rows = (ListView) addresses.findViewById(R.id.lv_address);
		waitFor("the addresses", () -> rows.getAdapter() != null);
		// Picks the address by its id "1" rather than by position, so the row order of the address
		// list does not matter.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((ShippingAddress) rows.getAdapter().getItem(i)).getId().equals("1")) {
				rows.performItemClick(null, i, i);
			}
		}
		// The address picked on ShippingAddressActivity must then appear on the order screen as
		// name, phone and post code over the full address.
		returnResult(order, addresses);
		assertEquals("张三  13800000001   450000\n河南省郑州市金水区花园路1号", text(order, R.id.tv_order_address));

		click(order, R.id.rl_order_remark);
		OrderNoteActivity note = next(OrderNoteActivity.class);
		type(note, R.id.edt_content_order_note, "少放辣");
		click(note, R.id.btn_activity_order_note_submit);
		returnResult(order, note);
		// A returned note switches the remark icon, which is checked through the resource id the
		// drawable was created from.
		assertEquals(R.drawable.order_choose_yes, shadowOf(((ImageView) order.findViewById(R.id.iv_order_remark))
				.getDrawable()).getCreatedFromResId());

		click(order, R.id.rl_order_peisong);
		ListView yesNo = (ListView) popup().getContentView().findViewById(R.id.lv_order_peisong_layout);
		// Position 1 of the delivery popup list is 否, as the following assertion shows.
		yesNo.performItemClick(null, 1, 1);
		assertEquals("否", text(order, R.id.tv_order_peisong_right));

		click(order, R.id.rl_order_chooose_time);
		View times = popup().getContentView();
		// Depends on the clock: the first row's 06:00 is only in the past after six in the
		// morning, so the refusal toast is only checked then.
		if (LocalTime.now().isAfter(LocalTime.of(6, 0))) {
			// The first row is today 06:00, already past.
			click(times.findViewById(R.id.order_time_popupwindow_sure));
			assertEquals("请选择正确的时间", toast());
			assertEquals("请选择时间", text(order, R.id.tv_order_chooose_time_right));
		}
		((ListView) times.findViewById(R.id.order_time_popupwindow_day)).setSelection(1);
		idle();
		click(times.findViewById(R.id.order_time_popupwindow_sure));
		assertEquals(TimeUtil.getDateStrNowAfter(2).get(1) + " 06:00", text(order, R.id.tv_order_chooose_time_right));

		click(order, R.id.tv_order_submit);
		// Submitting is asynchronous, so the test waits until an activity start is queued before
		// asking next for PayOrderActivity.
		waitFor("the order", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		PayOrderActivity pay = next(PayOrderActivity.class);
		assertEquals("订单总价：￥50.00元", text(pay, R.id.pay_order_price));
		// The new order is looked up by the PayOrder extra in member 1's orders of state "10". Its
		// deliverExplain took the goods attributes, orderMessage the typed note, and goodsNum the
		// chosen count.
		JSONObject stored = find(orders("10"), pay.getIntent().getStringExtra("PayOrder"));
		assertEquals("规格:大碗,数量:2", stored.getString("deliverExplain"));
		assertEquals("少放辣", stored.getString("orderMessage"));
		assertEquals("2", stored.getJSONArray("orderGoodsList").getJSONObject(0).getString("goodsNum"));
		// Delivery choice and time are read from StubServer's stored row rather than from the
		// my_order answer.
		JsonObject held = StubServer.byId("orders", pay.getIntent().getStringExtra("PayOrder"));
		assertEquals("否 " + TimeUtil.getDateStrNowAfter(2).get(1) + " 06:00", held.get("isDelivery").getAsString() + " " + held.get("deliveryTime").getAsString());
	}

	@Test
	public void anOrderNeedsALoginAndAnAddress() {
		// Without a login, both the address row and the submit button lead to LoginActivity.
		ShoppingDetalisBeen goods = new Gson().fromJson("{goodsId:'5',price:'10.00',chooseShoppingCount:1}", ShoppingDetalisBeen.class);
		OrderActivity order = start(OrderActivity.class, new Intent().putExtra("shopping", goods));
		click(order, R.id.rl_order_tianxie_address);
		next(LoginActivity.class);
		click(order, R.id.tv_order_submit);
		next(LoginActivity.class);

		// The second member has chosen no address yet, so submit is stopped on the screen with a
		// toast before any request.
		login("13800000002", "123456");
		order = start(OrderActivity.class, new Intent().putExtra("shopping", goods));
		click(order, R.id.tv_order_submit);
		assertEquals("请选择收货地址", toast());
		// Another member's address: the server's refusal is shown.
		click(order, R.id.rl_order_tianxie_address);
		// Skips the address screen and feeds the order screen a result with code 1000 and address
		// id "1". The server refuses that address on submit, and its message comes back as a
		// toast.
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, 1000,
				new Intent().putExtra("addressInfo", new Gson().fromJson("{id:'1'}", ShippingAddress.class)));
		click(order, R.id.tv_order_submit);
		waitFor("the refusal", () -> "收货地址不存在".equals(toast()));
	}

	@Test
	public void payAnOrder() throws Exception {
		// Goods 5 costs 10.00 in the test above, so 3 of them make the 30.00 checked below.
		JSONObject o = newOrder("5", 3);
		Intent intent = new Intent().putExtra("PayOrder", o.getString("orderId")).putExtra("orderSn", o.getString("orderSn"))
				.putExtra("orderAmount", o.getString("orderAmount"));
		PayOrderActivity pay = start(PayOrderActivity.class, intent);
		assertEquals("订单编号：" + o.getString("orderSn"), text(pay, R.id.pay_order_num));
		assertEquals("订单总价：￥30.00元", text(pay, R.id.pay_order_price));
		// With PayTask's test flag off, the first attempt ends in the failure toast.
		click(pay, R.id.btn_pay);
		waitFor("the billing answer", () -> "支付失败".equals(toast()));

		// The WeChat and card ways only toast 待开发中. The card checkbox stays checked because it was
		// tapped last.
		for (int way : new int[] { R.id.rl_pay_way_wexin, R.id.rl_pay_way_card }) {
			click(pay, way);
			click(pay, R.id.btn_pay);
			assertEquals("待开发中...", toast());
		}
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_card_check)).isChecked());

		click(pay, R.id.rl_pay_way_alipay);
		// Makes the Alipay call succeed. The finally block resets the flag, so a failing assertion
		// cannot leave later tests paying successfully.
		PayTask.setPaidForTest(true);
		try {
			click(pay, R.id.btn_pay);
			waitFor("the payment", pay::isFinishing);
			assertEquals("支付成功", toast());
		} finally {
			PayTask.setPaidForTest(false);
		}

		// Once the payment service has told the server, the order is no longer payable.
		paid(o);
		pay = start(PayOrderActivity.class, intent);
		click(pay, R.id.btn_pay);
		waitFor("the refusal", () -> "该订单已支付".equals(toast()));
	}

	@Test
	public void myOrdersListByStateAndAnUnpaidOrderIsDeletedOrPaid() throws Exception {
		login();
		// Four orders of member 1. Paid and shipped get the payment notice, shipped is also
		// shipped, and unpaid and toDelete stay unpaid.
		JSONObject unpaid = newOrder("4", 1), toDelete = newOrder("6", 1), paid = newOrder("7", 1), shipped = newOrder("8", 2);
		paid(paid);
		paid(shipped);
		post("app/order_ship", "id", shipped.getString("orderId"));

		OrderManagerActivity m = start(OrderManagerActivity.class);
		// The tab lists load asynchronously, so each check waits until at finds the order. A paid
		// order must not be in the unpaid list.
		waitFor("the unpaid orders", () -> at(m, R.id.lv_no_pay_money, toDelete) >= 0);
		assertTrue(at(m, R.id.lv_no_pay_money, paid) < 0);
		click(m, R.id.rb_wait_deliver_order_manager);
		waitFor("the paid orders", () -> at(m, R.id.lv_wait_deliver_order, paid) >= 0);
		click(m, R.id.rb_wait_comment_order_manager);
		waitFor("the shipped orders", () -> at(m, R.id.lv_wait_comment, shipped) >= 0);
		// The row's count matches the num 2 that newOrder passed for this order.
		assertEquals("数量:2", text(row(m, R.id.lv_wait_comment, shipped), R.id.tv_goods_num_wait_comment));

		// Going back to the unpaid tab reloads its list, so the test waits again before taking a
		// row from it.
		click(m, R.id.rb_wait_pay_order_manager);
		waitFor("the unpaid orders again", () -> at(m, R.id.lv_no_pay_money, toDelete) >= 0);
		// The delete button asks for confirmation. After confirming, the row disappears and the
		// server no longer lists the order under state "10".
		click(row(m, R.id.lv_no_pay_money, toDelete).findViewById(R.id.ib_delete_wait_pay));
		confirm("确定要删除吗？");
		waitFor("the delete", () -> at(m, R.id.lv_no_pay_money, toDelete) < 0);
		assertEquals(null, find(orders("10"), toDelete.getString("orderId")));

		ListView list = (ListView) m.findViewById(R.id.lv_no_pay_money);
		int i = at(m, R.id.lv_no_pay_money, unpaid);
		// Tapping the row itself asks whether to pay. Confirming opens PayOrderActivity with that
		// order's id and number.
		list.performItemClick(row(m, R.id.lv_no_pay_money, unpaid), i, i);
		confirm("确定要支付吗？");
		PayOrderActivity pay = next(PayOrderActivity.class);
		assertEquals("订单编号：" + unpaid.getString("orderSn"), text(pay, R.id.pay_order_num));
		assertEquals(unpaid.getString("orderId"), pay.getIntent().getStringExtra("PayOrder"));
	}

	@Test
	public void refundBeforeDeliveryAndReturnAfterReceipt() throws Exception {
		login();
		// toRefund is only paid. toReturn is paid, shipped and confirmed as received through
		// que_ren_shou_huo, which puts it in the wait-comment list.
		JSONObject toRefund = newOrder("12", 1), toReturn = newOrder("13", 1);
		paid(toRefund);
		paid(toReturn);
		post("app/order_ship", "id", toReturn.getString("orderId"));
		post(UrlUtil.getOnlyUrl("que_ren_shou_huo"), "id", toReturn.getString("orderId"));

		OrderManagerActivity m = start(OrderManagerActivity.class);
		click(m, R.id.rb_wait_deliver_order_manager);
		waitFor("the paid orders", () -> at(m, R.id.lv_wait_deliver_order, toRefund) >= 0);
		// The refund button opens ApplyTuiKuanActivity titled 申请退款, and an empty description is
		// refused on the screen.
		click(row(m, R.id.lv_wait_deliver_order, toRefund).findViewById(R.id.btn_apply_return_money_wait_deliver));
		ApplyTuiKuanActivity refund = next(ApplyTuiKuanActivity.class);
		assertEquals("申请退款", text(refund, R.id.tv_title_tui_kuan));
		click(refund, R.id.btn_sure_apply_tui_kuan);
		assertEquals("问题描述不能为空！", toast());
		type(refund, R.id.edt_content_apply_tui_kuan, "不想要了");
		click(refund, R.id.btn_sure_apply_tui_kuan);
		waitFor("the refund", refund::isFinishing);
		// The description is stored on the order as refundContent.
		assertEquals("不想要了", StubServer.str(StubServer.byId("orders", toRefund.getString("orderId")), "refundContent"));
		// Once the result is back, the row's button reads 已申请 after the list reloads.
		returnResult(m, refund);
		waitFor("the refund asked", () -> at(m, R.id.lv_wait_deliver_order, toRefund) >= 0
				&& "已申请".equals(text(row(m, R.id.lv_wait_deliver_order, toRefund), R.id.btn_apply_return_money_wait_deliver)));

		click(m, R.id.rb_wait_comment_order_manager);
		waitFor("the received orders", () -> at(m, R.id.lv_wait_comment, toReturn) >= 0);
		// The return reuses ApplyTuiKuanActivity, titled 申请退货. Afterwards the row's return button
		// is hidden.
		click(row(m, R.id.lv_wait_comment, toReturn).findViewById(R.id.btn_apply_tui_huo_wait_comment));
		ApplyTuiKuanActivity giveBack = next(ApplyTuiKuanActivity.class);
		assertEquals("申请退货", text(giveBack, R.id.tv_title_tui_kuan));
		type(giveBack, R.id.edt_content_apply_tui_kuan, "尺码不合适");
		click(giveBack, R.id.btn_sure_apply_tui_kuan);
		waitFor("the return", giveBack::isFinishing);
		returnResult(m, giveBack);
		waitFor("the return asked", () -> at(m, R.id.lv_wait_comment, toReturn) >= 0
				&& row(m, R.id.lv_wait_comment, toReturn).findViewById(R.id.btn_apply_tui_huo_wait_comment).getVisibility() == View.GONE);

		// Built with a controller instead of start, so the same screen can be paused and resumed
		// below.
		ActivityController<OrderManagerActivity> screen = Robolectric.buildActivity(OrderManagerActivity.class,
				new Intent(app(), OrderManagerActivity.class)).setup();
		OrderManagerActivity again = screen.get();
		click(again, R.id.rb_after_sale);
		waitFor("the after-sale orders", () -> at(again, R.id.lv_after_sale, toRefund) >= 0 && at(again, R.id.lv_after_sale, toReturn) >= 0);
		assertEquals("审核中", text(row(again, R.id.lv_after_sale, toRefund), R.id.tv_status_after_sale));
		assertEquals("审核中", text(row(again, R.id.lv_after_sale, toReturn), R.id.tv_status_after_sale));

		// The merchant refunds the one and takes the other back; coming back to the screen shows both done.
		StubServer.byId("orders", toRefund.getString("orderId")).addProperty("refundState", "1");
		StubServer.byId("orders", toReturn.getString("orderId")).addProperty("returnState", "1");
		// The check relies on resuming to fetch the after-sale list again, so the changed
		// refundState and returnState show as 已退款 and 已退货.
		screen.pause().resume();
		waitFor("the after-sale orders again", () -> at(again, R.id.lv_after_sale, toRefund) >= 0 && at(again, R.id.lv_after_sale, toReturn) >= 0);
		assertEquals("已退款", text(row(again, R.id.lv_after_sale, toRefund), R.id.tv_status_after_sale));
		assertEquals("已退货", text(row(again, R.id.lv_after_sale, toReturn), R.id.tv_status_after_sale));
	}

	@Test
	public void confirmReceiptThenRateTheDeliveryPersonAndReviewTheGoods() throws Exception {
		login();
		JSONObject o = newOrder("14", 1);
		paid(o);
		post("app/order_ship", "id", o.getString("orderId"));
		OrderManagerActivity m = start(OrderManagerActivity.class);
		click(m, R.id.rb_wait_comment_order_manager);
		waitFor("the shipped orders", () -> at(m, R.id.lv_wait_comment, o) >= 0);
		// A shipped order shows 未收货 until the receipt button is tapped. The row then turns to 已收货
		// once the request is answered.
		assertEquals("未收货", text(row(m, R.id.lv_wait_comment, o), R.id.tv_shou_huo_wait_comment));
		click(row(m, R.id.lv_wait_comment, o).findViewById(R.id.btn_sure_shou_huo_wait_comment));
		waitFor("the receipt", () -> "已收货".equals(text(row(m, R.id.lv_wait_comment, o), R.id.tv_shou_huo_wait_comment)));

		click(row(m, R.id.lv_wait_comment, o).findViewById(R.id.btn_comment_pei_song_yuan_wait_comment));
		PeiSongYuanCommentActivity rate = next(PeiSongYuanCommentActivity.class);
		// An empty delivery person number is refused with a toast before any request.
		click(rate, R.id.tv_commit_pei_song_yuan);
		assertEquals("配送员编号不能为空", toast());
		type(rate, R.id.edt_number_pei_song_yuan, "A007");
		type(rate, R.id.edt_content_pei_song_yuan, "送货很快");
		click(rate, R.id.tv_commit_pei_song_yuan);
		waitFor("the rating", rate::isFinishing);
		returnResult(m, rate);
		JsonObject stored = StubServer.byId("orders", o.getString("orderId"));
		// The stored evaluation holds the typed number and text plus 满意, which the test never
		// chose.
		assertEquals("2", stored.get("diliverymanEvaluationStatus").getAsString());
		assertEquals("{\"number\":\"A007\",\"content\":\"送货很快\",\"evaluate\":\"满意\"}", stored.get("diliverymanEvaluation").toString());
		// After the rating, that row's rating button is hidden.
		assertEquals(View.GONE, row(m, R.id.lv_wait_comment, o).findViewById(R.id.btn_comment_pei_song_yuan_wait_comment).getVisibility());

		click(row(m, R.id.lv_wait_comment, o).findViewById(R.id.btn_comment_goods_wait_comment));
		OrderCommentActivity review = next(OrderCommentActivity.class);
		// Photo path: popup, then gallery pick returning a content URI, then a crop request asking
		// outputX 100, then the crop's 100×100 bitmap.
		click(review, R.id.iv_pic_order_comment);
		click(popup().getContentView().findViewById(R.id.btn_pick_photo));
		IntentForResult gallery = shadowOf(review).getNextStartedActivityForResult();
		shadowOf(review).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(review).getNextStartedActivityForResult();
		assertEquals(100, crop.intent.getIntExtra("outputX", 0));
		ImageView photo = (ImageView) review.findViewById(R.id.iv_pic_order_comment);
		shadowOf(review).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Keeps the drawable shown right after the crop. The upload replaces it, so the wait is
		// for a different drawable object.
		Drawable cropped = photo.getDrawable();
		// Once uploaded, the photo is shown from the server.
		waitFor("the upload", () -> photo.getDrawable() != cropped);
		((RatingBar) review.findViewById(R.id.rb_order_comment)).setRating(4);
		type(review, R.id.edt_content_order_comment, "面很筋道");
		click(review, R.id.btn_commit_order_comment);
		waitFor("the review", review::isFinishing);
		returnResult(m, review);
		assertEquals(View.GONE, row(m, R.id.lv_wait_comment, o).findViewById(R.id.btn_comment_goods_wait_comment).getVisibility());
		// Reads goods 14's appraisals back from the server. The first one holds the review text
		// and an image URL ending in advice.png.
		JSONObject written = new JSONObject(post(UrlUtil.getOnlyUrl("shopping_appraise_lsit"), "goodsid", "14"))
				.getJSONObject("r_value").getJSONArray("list").getJSONObject(0);
		assertEquals("面很筋道", written.getString("evalution"));
		assertTrue(written.getString("imgUrl").endsWith("advice.png"));
	}

	@Test
	public void aTextPageShowsWhatItIsGivenOrItsNotice() {
		// Given content is shown as is. Without a content extra, the page shows the notice
		// 商家暂未提供内容.
		FeiYongMingXiActivity page = start(FeiYongMingXiActivity.class, new Intent().putExtra("title", "费用明细").putExtra("content", "含门票"));
		assertEquals("费用明细", text(page, R.id.tv_activity_feiyong_mingxi_title));
		assertEquals("含门票", text(page, R.id.tv_activity_feiyong_mingxi_content));
		page = start(FeiYongMingXiActivity.class, new Intent().putExtra("title", "预约须知"));
		assertEquals("商家暂未提供内容", text(page, R.id.tv_activity_feiyong_mingxi_content));
	}

	@Test
	public void thePrizeWheelDrawsUntilTheDaysDrawsAreUsed() {
		login();
		// Emptying LotteryManager's list makes the wheel fetch the prizes again, which the wait
		// for six entries depends on.
		LotteryManager.updateLotteryList(new ArrayList<LotteryInfo>());
		YHBActivity main = mainScreen();
		click(main, R.id.rb_mall);
		waitFor("the mall tab", () -> main.findViewById(R.id.ib_lucky_mall) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ib_lucky_mall).getVisibility());
		click(main, R.id.ib_lucky_mall);
		LotteryActivity wheel = next(LotteryActivity.class);
		waitFor("the prizes and the count", () -> LotteryManager.getLotteryInfoList().size() == 6
				&& "0".equals(text(wheel, R.id.lottery_count)));
		LuckyPan pan = wheel.findViewById(R.id.lucky_pan);
		// Two draws. The count goes up once per spin even with a double tap, and idleFor(2000)
		// lets the spin end before its result dialog is read and dismissed.
		for (int draw = 1; draw <= 2; draw++) {
			String count = "" + draw;
			click(wheel, R.id.lucky_start);
			click(wheel, R.id.lucky_start); // a second tap while it turns draws nothing more
			waitFor("the draw", () -> count.equals(text(wheel, R.id.lottery_count)));
			idleFor(2000);
			waitFor("the wheel at rest", () -> !pan.isStart());
			assertEquals(count, text(wheel, R.id.lottery_count));
			String said = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(said, said.equals("恭喜您中奖了，请在中奖记录查看！") || said.equals("很遗憾！没中奖，下次再来！"));
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// A third tap shows the used-up message, so two draws are the day's limit for this member
		// here.
		click(wheel, R.id.lucky_start);
		assertEquals("抽奖次数已用完，明天再来", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Each fetched prize picture (80 px, unlike the decoder's default for a missing file) is drawn in this same open.
		waitFor("the prize pictures", () -> LotteryManager.getLotteryInfoList().stream()
				.allMatch(i -> i.getImgBitmap() != null && i.getImgBitmap().getWidth() == 80));

		// Leaving before the result is due shows no dialog on the closed screen.
		login("13800000002", "123456");
		// The second member draws once on a fresh controller, which is destroyed before the 2000
		// ms result. Resetting ShadowAlertDialog first means any later dialog would be seen.
		ActivityController<LotteryActivity> left = Robolectric.buildActivity(LotteryActivity.class,
				new Intent(app(), LotteryActivity.class)).setup();
		waitFor("the count", () -> "0".equals(text(left.get(), R.id.lottery_count)));
		click(left.get(), R.id.lucky_start);
		waitFor("the draw", () -> "1".equals(text(left.get(), R.id.lottery_count)));
		left.pause().stop().destroy();
		ShadowAlertDialog.reset();
		idleFor(2000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A refused prize request (the session has ended) stops the wheel.
		StubServer.logout(app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("app_token", ""));
		// The app_token from the user preferences was logged out on the server, so this screen's
		// draw request is refused and the wheel must come to rest.
		LotteryActivity refused = start(LotteryActivity.class);
		click(refused, R.id.lucky_start);
		LuckyPan turning = refused.findViewById(R.id.lucky_pan);
		waitFor("the wheel to stop", () -> !turning.isStart());
	}

	// ---- helpers

	private static PopupWindow popup() {
		// Robolectric's most recently shown popup window, used for the delivery, time and photo
		// popups.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void confirm(String message) {
		// Checks the latest dialog's message, taps its positive button, then idles so the button's
		// handler runs before the next step.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The position of the order in the screen's list; -1 when it isn't shown. */
	private static int at(Activity a, int listId, JSONObject order) {
		// Also returns -1 while the list or its adapter is missing, so it can be polled in waitFor
		// before the tab has loaded.
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (((MyOrder) list.getAdapter().getItem(i)).getOrderSn().equals(order.optString("orderSn"))) {
				return i;
			}
		}
		return -1;
	}

	/** The order's row as the list draws it. */
	private static View row(Activity a, int listId, JSONObject order) {
		ListView list = (ListView) a.findViewById(listId);
		// Draws a fresh view with no convertView, so it reflects the adapter's current data. The
		// order must be listed, or the position passed is -1.
		return list.getAdapter().getView(at(a, listId, order), null, list);
	}

	/** An order of the seeded member placed on the server: {orderId, orderSn, orderAmount}. */
	private static JSONObject newOrder(String goodsId, int num) throws Exception {
		// Places the order for member 1 at address 1 with an empty message and deliverExplain
		// "数量:" plus the count. It returns r_value, which holds orderId, orderSn and orderAmount.
		return new JSONObject(post(UrlUtil.getOnlyUrl("new_add_order"), "memberId", "1", "goodsId", goodsId, "num", "" + num,
				"addressId", "1", "orderMessage", "", "deliverExplain", "数量:" + num)).getJSONObject("r_value");
	}

	/** The payment service's notice that the order was paid. */
	private static void paid(JSONObject order) throws Exception {
		// The notice is keyed by orderSn with TRADE_SUCCESS, and the server must answer "success".
		assertEquals("success", post("app/pay_notify", "out_trade_no", order.getString("orderSn"), "trade_status", "TRADE_SUCCESS"));
	}

	private static JSONArray orders(String state) throws Exception {
		// Member 1's orders in the given orderState, taken from r_value.
		return new JSONObject(post(UrlUtil.getOnlyUrl("my_order"), "memberId", "1", "orderState", state)).getJSONArray("r_value");
	}

	private static JSONObject find(JSONArray orders, String id) throws Exception {
		// Matches on the "id" field and returns null when no order has that id.
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("id").equals(id)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/** A form POST to a path of the stand-in server; the answer's text. */
	private static String post(String path, String... params) throws Exception {
		// params alternate names and values, so an odd count throws at params[i + 1].
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < params.length; i += 2) {
			form.add(params[i], params[i + 1]);
		}
		// Each call uses a new OkHttpClient. It is not OkHttpUtils' shared client, so settle in
		// PromoterJobsTest would not wait for it. try-with-resources closes the response.
		Request request = new Request.Builder().url(UrlUtil.getOnlyUrl("url") + path).post(form.build()).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return response.body().string();
		}
	}
}
