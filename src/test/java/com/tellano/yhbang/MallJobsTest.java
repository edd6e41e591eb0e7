/*
 * Drives the mall screens end to end against the in-process server that JobTest starts, as a user
 * would. Each test starts a screen, clicks views or adapter items, runs the main looper until the
 * server's replies fill the views, and then checks texts, toasts and the intents the screen fired.
 * Screens reached by navigation are opened with next(), which reuses the intent the app asked for,
 * so extras pass from screen to screen as in the app. The private helpers at the end read and
 * click adapter rows by drawing them with getView, so no layout pass is needed.
 */
package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellano.yhbang.StickyGridHeaders.ShoppingType;
import com.tellano.yhbang.activity.ChatActivity;
import com.tellano.yhbang.activity.ElectricShoppingDetailsActivity;
import com.tellano.yhbang.activity.HotelMerchantMapActivity;
import com.tellano.yhbang.activity.LifeShoppingDetailsActivity;
import com.tellano.yhbang.activity.MallThemeCateringActivity;
import com.tellano.yhbang.activity.MallThemeOthersActivity;
import com.tellano.yhbang.activity.MerchantDetailsActivity;
import com.tellano.yhbang.activity.MyCollectActivity;
import com.tellano.yhbang.activity.OrderActivity;
import com.tellano.yhbang.activity.PersonalCentreActivity;
import com.tellano.yhbang.activity.PingJiaActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.activity.ShoppingListActivity;
import com.tellano.yhbang.activity.ShoppingPingJiaActivity;
import com.tellano.yhbang.activity.YHBActivity;
import com.tellano.yhbang.bean.ChatMsgBean;
import com.tellano.yhbang.bean.MallTuiJianShopping;
import com.tellano.yhbang.bean.ShoppingDetalisBeen;
import com.tellano.yhbang.fragment.ItemIsMerchantFragment;
import com.tellano.yhbang.fragment.ItemIsShopFragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MallJobsTest extends JobTest {

	@Test
	public void mallTabShowsBannerThemesAndRowsThatOpenTheirGoods() {
		YHBActivity main = mainScreen();
		// The mall tab loads its parts with separate requests, so one wait polls every adapter at
		// once: three banner pages, six themes in the first grid and at least one item in each of
		// the other three grids. count() gives 0 while a view or adapter is missing, so polling
		// can start before anything is bound.
		click(main, R.id.rb_mall);
		waitFor("the mall tab", () -> count(main, R.id.mall_viewflow) == 3 && count(main, R.id.m_h_g_one) == 6
				&& count(main, R.id.m_h_g_two) > 0 && count(main, R.id.m_h_g_three) > 0 && count(main, R.id.m_h_g_four) > 0);
		assertEquals("[餐饮美食, 生活超市, 时尚购物, 现代工业, 现代农业, 时尚家居]", texts(main.findViewById(R.id.m_h_g_one)).toString());
		int[] rows = { R.id.m_h_g_two, R.id.m_h_g_three, R.id.m_h_g_four };
		// Expected goods id of the first item in each row, index-aligned with rows.
		String[] bestSellers = { "8", "16", "31" };
		for (int i = 0; i < 3; i++) {
			clickItem(main.findViewById(rows[i]), 0);
			// next() checks that the detail screen was requested and starts it with that same
			// intent, so getGoodsId reads the id the row put into it.
			assertEquals(bestSellers[i], next(ShoppingDetailsActivity.class).getGoodsId());
		}
		// Position 1 is the second theme cell; its screen shows the theme name as title and the
		// theme's categories on the left.
		clickItem(main.findViewById(R.id.m_h_g_one), 1);
		MallThemeCateringActivity a = next(MallThemeCateringActivity.class);
		assertEquals("生活超市", text(a, R.id.id_cating_activity_title));
		assertEquals("[生鲜粮油, 酒水茶饮]", texts(a.findViewById(R.id.ll_catering_listview)).toString());
		AdapterView<?> grid = a.findViewById(R.id.gv_catering_con_right_gridview);
		// The right grid lists the selected category followed by its subcategories; each empty
		// string is a cell whose drawn view has no text, since firstText returns "" for it.
		assertEquals("[生鲜粮油, , , 生鲜, 粮油特产, ]", texts(grid).toString());
		// Choosing the second left category redraws the same grid object, so the earlier grid
		// reference still reads the new contents.
		clickItem(a.findViewById(R.id.ll_catering_listview), 1);
		assertEquals("[酒水茶饮, , , 茶饮, , ]", texts(grid).toString());
		// Index 3 is the subcategory cell in the list above; the list screen receives that
		// category's ShoppingType, whose id is checked.
		clickItem(grid, 3);
		ShoppingListActivity list = next(ShoppingListActivity.class);
		assertEquals("202", ((ShoppingType) list.getIntent().getSerializableExtra("ShoppingTypeBeen")).getTypeId());
	}

	@Test
	public void goodsListSortsPagesRefreshesAndOpensGoods() {
		// Built by hand with id 202, the category reached in the previous test, so the list screen
		// starts without navigating there.
		ShoppingType type = new ShoppingType("", "茶饮");
		type.setTypeId("202");
		ShoppingListActivity a = start(ShoppingListActivity.class, new Intent().putExtra("ShoppingTypeBeen", type));
		AdapterView<?> grid = a.findViewById(R.id.gv_shop_list_gridview);
		// A page holds 10 goods.
		waitFor("page 1", () -> grid.getCount() == 10);
		// The first click on the price header orders by price; the second opens a popup of orders,
		// and its item 1 gives the descending order.
		click(a, R.id.rl_activity_shooping_list_layout_price_order);
		waitFor("by price", () -> "柠檬红茶饮料".equals(name(grid, 0)));
		click(a, R.id.rl_activity_shooping_list_layout_price_order);
		// The shadow application records the latest popup shown, here the one from the second
		// click.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		clickItem(pop.getContentView().findViewById(R.id.lv_choose_car_type_pop_listview), 1);
		waitFor("descending", () -> "大红袍岩茶".equals(name(grid, 0)));
		// Calling the pull-to-refresh listener directly with a null view stands for pulling the
		// footer; page 2 adds 2 goods, giving 12.
		a.onFooterRefresh(null);
		waitFor("page 2", () -> grid.getCount() == 12);
		a.onFooterRefresh(null);
		// Checked without waiting, so the end-of-list toast must be shown within the third footer
		// call itself.
		assertEquals("到底了", toast());
		// A header pull reloads from page 1, replacing the 12 goods with 10.
		a.onHeaderRefresh(null);
		waitFor("page 1 again", () -> grid.getCount() == 10);
		click(a, R.id.rl_activity_shooping_list_layout_zonghe_order);
		// Read right after the click with no waitFor, so the overall order must be in place once
		// the main looper idles.
		assertEquals("普洱茶饼", name(grid, 0));
		clickItem(grid, 0);
		assertEquals("19", next(ShoppingDetailsActivity.class).getGoodsId());
	}

	@Test
	public void goodsDetailShowsTheGoodsAndHandsTheChosenSpecToTheOrder() {
		ShoppingDetailsActivity a = start(ShoppingDetailsActivity.class, new Intent().putExtra("id", "27"));
		// The name is set only after the goods reply arrives, so it marks the whole header as
		// filled.
		waitFor("the goods", () -> "真丝连衣裙".equals(text(a, R.id.tv_new_life_shop_details_frag_top_name)));
		// Price, sold count, photo count and score are joined into one string so a failure shows
		// all four together.
		assertEquals("￥399.00 已售104 2张 4.7分", text(a, R.id.tv_new_life_shop_details_frag_top_price) + " "
				+ text(a, R.id.tv_new_life_shop_details_frag_top_yishou) + " " + text(a, R.id.tv_new_life_shop_details_frag_top_photo_size)
				+ " " + text(a, R.id.tv_new_life_shop_frag_pingjia_fenshu));
		assertEquals(4.7f, ((RatingBar) a.findViewById(R.id.rb_new_life_shop_frag_pingjia_grade)).getRating(), 0.01);
		// The reviews come from their own request, so they need their own wait.
		waitFor("the reviews", () -> ((ListView) a.findViewById(R.id.lv_new_life_shop_frag_listview)).getCount() > 0);
		click(a, R.id.rb_merchant_detalis);
		// The detail tab loads its HTML through loadDataWithBaseURL, which the shadow WebView
		// records.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.merchant_detalis_webView)).getLastLoadDataWithBaseURL().data.contains("<p>真丝连衣裙</p>"));

		// The spec popup holds two attribute groups, each a RadioGroup; child 1 of the first and
		// child 2 of the second give the white colour and size L checked below.
		click(a, R.id.ll_choose_guige_main);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup attrs = pop.findViewById(R.id.ll_new_choose_guige_pop_attr_container);
		assertEquals(2, attrs.getChildCount());
		click(((ViewGroup) attrs.getChildAt(0).findViewById(R.id.rg_new_shopping_detalis_attr_pop_item_radiogroup)).getChildAt(1));
		click(((ViewGroup) attrs.getChildAt(1).findViewById(R.id.rg_new_shopping_detalis_attr_pop_item_radiogroup)).getChildAt(2));
		// Minus at a count of 1 leaves it at 1; the two pluses after it make 3.
		click(pop.findViewById(R.id.tv_new_choose_guige_pop_count_jian));
		assertEquals("1", ((TextView) pop.findViewById(R.id.tv_new_choose_guige_pop_count)).getText().toString());
		click(pop.findViewById(R.id.tv_new_choose_guige_pop_count_jia));
		click(pop.findViewById(R.id.tv_new_choose_guige_pop_count_jia));
		// Confirming writes the chosen attributes and count into the detail screen, whose text is
		// then expected verbatim on the order.
		click(pop.findViewById(R.id.btn_new_choose_guige_pop_sure));
		String choice = text(a, R.id.tv_shop_details_frag_choose_size_count_left);
		assertTrue(choice, choice.contains("颜色:白色") && choice.contains("尺码:L") && choice.endsWith("数量:3"));

		click(a, R.id.tv_new_life_shop_frag_liji_xiadan);
		// The order intent is only inspected, not started; its serialized goods carries id 27,
		// count 3 and the same attribute text.
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		ShoppingDetalisBeen goods = (ShoppingDetalisBeen) order.getSerializableExtra("shopping");
		assertEquals("27 3 " + choice, goods.getGoodsId() + " " + goods.getChooseShoppingCount() + " " + goods.getAttrbuite());
		click(a, R.id.tv_new_life_shop_frag_jinrushangjia);
		// The merchant screen gets the goods' store id, 4.
		assertEquals("4", next(MerchantDetailsActivity.class).getIntent().getStringExtra("storeId"));
		click(a, R.id.btn_new_life_shop_frag_contact_merchant);
		// Calling and chatting only fire intents with the store's phone number or chat number in
		// their data URI.
		assertEquals("tel:0371-66000004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		click(a, R.id.btn_new_life_shop_frag_onilne_chat);
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void favouriteNeedsLoginAndThenIsListed() {
		ShoppingDetailsActivity a = start(ShoppingDetailsActivity.class, new Intent().putExtra("id", "28"));
		waitFor("the goods", () -> "羊毛针织衫".equals(text(a, R.id.tv_new_life_shop_details_frag_top_name)));
		ImageView heart = a.findViewById(R.id.id_new_life_shop_details_frag_top_shou_cang);
		// Without a login the click only shows a toast and the heart keeps its drawable.
		click(heart);
		assertEquals("请先登录", toast());
		login();
		click(heart);
		// The heart switches to the red drawable only after the server confirms, hence the wait.
		waitFor("the favourite", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.shou_cang_red);
		// The personal centre's favourites row opens the favourites screen, whose adapter stays
		// null until the list arrives.
		click(start(PersonalCentreActivity.class), R.id.ll_favoritet_info);
		ListView list = next(MyCollectActivity.class).findViewById(R.id.lv_my_collect);
		waitFor("the favourites", () -> list.getAdapter() != null && texts(list).contains("羊毛针织衫"));
	}

	@Test
	public void unknownGoodsOrStoreIsRefused() {
		start(ShoppingDetailsActivity.class, new Intent().putExtra("id", "999"));
		// An unknown goods id is refused with a not-found toast, while an unknown store gets the
		// screen's general server-error toast.
		waitFor("the refusal", () -> "商品不存在".equals(toast()));
		start(MerchantDetailsActivity.class, new Intent().putExtra("storeId", "999"));
		waitFor("the refusal", () -> "服务器繁忙".equals(toast()));
	}

	@Test
	public void merchantPageShowsTheStoreItsGoodsMapCallAndChat() {
		// Logged in first so the heart click below succeeds instead of asking for a login.
		login();
		MerchantDetailsActivity m = start(MerchantDetailsActivity.class, new Intent().putExtra("storeId", "3"));
		// The goods list view can be missing until the store reply inflates it, so the wait checks
		// for null before counting its 11 goods.
		waitFor("the goods", () -> m.findViewById(R.id.sl_merchat_listview) != null
				&& ((ListView) m.findViewById(R.id.sl_merchat_listview)).getCount() == 11);
		ListView goods = m.findViewById(R.id.sl_merchat_listview);
		assertEquals("豫茶坊 4.8分 21:30 2张", text(m, R.id.tv_merchant_name) + " " + text(m, R.id.tv_merchant_fen) + " "
				+ text(m, R.id.tv_business_time) + " " + text(m, R.id.tv_merchant_info_frag_top_photo_size));
		ImageView heart = m.findViewById(R.id.id_merchant_info_frag_top_shou_cang);
		click(heart);
		waitFor("the favourite", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.shou_cang_red);
		click(m, R.id.tv_right_go_map);
		HotelMerchantMapActivity map = next(HotelMerchantMapActivity.class);
		// The map screen exposes the store's name, address and coordinates through the map view's
		// content description.
		assertEquals("豫茶坊\n郑州市中原区建设路56号\n纬度：34.748  经度：113.613",
				map.findViewById(R.id.mv_activity_hotel_merchant_bmapView).getContentDescription());
		click(m, R.id.btn_contact_merchant);
		assertEquals("tel:0371-66000003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		click(m, R.id.btn_onilne_chat);
		// The chat button opens a private conversation, read back from RongIM.lastConversation.
		assertEquals(RongIMClient.ConversationType.PRIVATE, RongIM.lastConversation.type);
		clickItem(goods, 0);
		assertEquals("16", next(ShoppingDetailsActivity.class).getGoodsId());
		// Opening a goods row also finishes the merchant screen.
		assertTrue(m.isFinishing());
	}

	@Test
	public void reviewListPagesToItsEnd() {
		ShoppingPingJiaActivity r = start(ShoppingPingJiaActivity.class, new Intent().putExtra("goodsId", "3").putExtra("userId", "1"));
		ListView list = r.findViewById(R.id.sll_activity_shopping_appraise_list_listview);
		// Goods 3 has more reviews than one page of 10.
		waitFor("page 1", () -> list.getCount() == 10);
		r.onFooterRefresh(null);
		waitFor("page 2", () -> list.getCount() > 10);
		// At most three further pulls, stopping once the end-of-list toast shows, so the loop ends
		// even if the toast never comes.
		for (int i = 0; i < 3 && !"到底了".equals(toast()); i++) {
			int n = list.getCount();
			r.onFooterRefresh(null);
			waitFor("a page", () -> "到底了".equals(toast()) || list.getCount() >= n);
		}
		assertEquals("到底了", toast());
		assertTrue(list.getCount() >= 12);
	}

	@Test
	public void writtenReviewWithThreePhotosShowsInTheList() {
		ShoppingPingJiaActivity r = start(ShoppingPingJiaActivity.class, new Intent().putExtra("goodsId", "2").putExtra("userId", "1"));
		click(r, R.id.tv_activity_shopping_appraise_list_goto_appraise);
		PingJiaActivity p = next(PingJiaActivity.class);
		// An empty review is refused locally, so the toast is checked without waiting.
		click(p, R.id.btn_activity_pingjia_layout_pingjia_submit);
		assertEquals("评价内容不能为空", toast());
		// Started with no extras, the form has text but no goods; the server refuses it and the
		// screen stays open.
		PingJiaActivity noGoods = start(PingJiaActivity.class);
		type(noGoods, R.id.et_activity_pingjia_layout_pingjia_content, "好吃");
		click(noGoods, R.id.btn_activity_pingjia_layout_pingjia_submit);
		waitFor("the refusal", () -> "评价内容或商品不能为空".equals(toast()));
		assertFalse(noGoods.isFinishing());
		// The last cell of the photo grid is the add cell; each round clicks it, chooses picking
		// from the popup, then feeds back the gallery and crop results as the system would.
		AdapterView<?> photos = p.findViewById(R.id.gv_activity_pingjia_layout_pingjia_images_gridview);
		for (int i = 0; i < 3; i++) {
			clickItem(photos, photos.getCount() - 1);
			click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
			Intent pick = shadowOf(p).getNextStartedActivity();
			shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
			Intent crop = shadowOf(p).getNextStartedActivity();
			// The crop result carries a 100 by 100 bitmap under "data", which becomes the new
			// photo.
			shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		}
		// Three photos give a count of 3, not 4, so the add cell is gone once three photos are
		// chosen.
		assertEquals(3, photos.getCount());
		clickItem(photos, 2);
		// Clicking a photo cell shows no new popup; the latest one is still the dismissed picker.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		((RatingBar) p.findViewById(R.id.rb_activity_pingjia_layout_pingjia_level)).setRating(4);
		type(p, R.id.et_activity_pingjia_layout_pingjia_content, "鱼很新鲜，做法地道");
		click(p, R.id.btn_activity_pingjia_layout_pingjia_submit);
		waitFor("the review", p::isFinishing);
		assertEquals("评价成功", toast());
		// Handing the form's result back makes the list reload; goods 2 then has just the new
		// review.
		returnResult(r, p);
		ListView list = r.findViewById(R.id.sll_activity_shopping_appraise_list_listview);
		waitFor("the list", () -> list.getCount() == 1);
		// The row is drawn through the adapter; its nested grid holds the three uploaded photos.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三 4分 鱼很新鲜，做法地道", ((TextView) row.findViewById(R.id.tv_user_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_grade_wenzi)).getText() + " " + ((TextView) row.findViewById(R.id.tv_appraise_content)).getText());
		assertEquals(3, ((AdapterView<?>) row.findViewById(R.id.gv_appraise_images)).getCount());
	}

	@Test
	public void olderGoodsScreensOpenFromTheirIntents() {
		ElectricShoppingDetailsActivity e = start(ElectricShoppingDetailsActivity.class);
		// No wait is needed: this screen's 10 goods and its spec popup are filled without a server
		// reply.
		assertEquals(10, ((ListView) e.findViewById(R.id.lv_electric_shop_details_frag_shop_listview)).getCount());
		click(e, R.id.rl_electric_shop_details_frag_choose_size);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(((ViewGroup) pop.findViewById(R.id.rg_popw_color_radiogroup)).getChildAt(2));
		click(pop.findViewById(R.id.tv_popw_count_jia));
		click(pop.findViewById(R.id.btn_popw_sure));
		assertEquals("已选：深空灰，2件", text(e, R.id.tv_electric_shop_details_frag_choose_size_count_left));

		// Gson's fromJson reads single quotes and unquoted names; the image field holds two paths
		// after a leading '|', shown below as a photo count of 2.
		MallTuiJianShopping goods = new Gson().fromJson("{id:'1',storeId:'1',goodsName:'烩面双人套餐',price:'58.00',saleNum:'42',"
				+ "goodsImageMore:'|upload/goods/1.png|upload/goods/2.png'}", MallTuiJianShopping.class);
		LifeShoppingDetailsActivity l = start(LifeShoppingDetailsActivity.class, new Intent().putExtra("shopping", goods));
		// The store reply arrives after the goods view, so both are waited for.
		waitFor("the store", () -> l.getStore() != null && l.findViewById(R.id.tv_life_shop_details_frag_top_name) != null);
		assertEquals("烩面双人套餐 ￥58.00 2张", text(l, R.id.tv_life_shop_details_frag_top_name) + " "
				+ text(l, R.id.tv_life_shop_details_frag_top_price) + " " + text(l, R.id.tv_life_shop_details_frag_top_photo_size));
		click(l, R.id.btn_life_shop_frag_contact_merchant);
		assertEquals("tel:0371-66000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		click(l, R.id.btn_life_shop_frag_onilne_chat);
		ChatActivity chat = next(ChatActivity.class);
		type(chat, R.id.et_activity_chat_message_content, "有货吗");
		click(chat, R.id.btn_activity_chat_send);
		ListView messages = chat.findViewById(R.id.lv_activity_chat_listview);
		// Sending adds the typed message and a canned reply at once, at positions 0 and 1.
		assertEquals("有货吗 你自己看着办吧1", ((ChatMsgBean) messages.getItemAtPosition(0)).getSend_content() + " "
				+ ((ChatMsgBean) messages.getItemAtPosition(1)).getSend_content());
		// A fresh chat screen shows the same 2 messages, so they outlive the screen that sent
		// them.
		assertEquals(2, ((ListView) start(ChatActivity.class).findViewById(R.id.lv_activity_chat_listview)).getCount());

		MallThemeOthersActivity o = start(MallThemeOthersActivity.class);
		// Both fragments are added by hand onto the content view, and executePendingTransactions
		// makes their views present before the lookups below.
		o.getFragmentManager().beginTransaction().add(android.R.id.content, new ItemIsMerchantFragment())
				.add(android.R.id.content, new ItemIsShopFragment()).commit();
		o.getFragmentManager().executePendingTransactions();
		ViewGroup sections = o.findViewById(R.id.ll_right_scroll);
		assertEquals("海鲜水产", firstText(sections.getChildAt(0)));
		// Item 1 of the first section toasts its name and starts a screen with type 0.
		clickItem(sections.getChildAt(0).findViewById(R.id.gv_mall_fenlei_item_gridview), 1);
		assertEquals("虾", toast());
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", -1));
		AdapterView<?> merchants = o.findViewById(R.id.catering_right_gridview);
		// The merchant grid lists 26 stores, and clicking one starts the merchant detail screen.
		assertEquals(26, merchants.getCount());
		clickItem(merchants, 0);
		assertEquals(MerchantDetailsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static int count(Activity a, int id) {
		AdapterView<?> v = a.findViewById(id);
		// Gives 0 instead of failing while the view or its adapter is missing, so waitFor can poll
		// before the screen is bound.
		return v == null || v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	/** The first text of each row of a list or grid, as the adapter draws it ("" for a view without text). */
	private static List<String> texts(View view) {
		AdapterView<?> list = (AdapterView<?>) view;
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so rows are read
			// without being laid out.
			out.add(firstText(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static String name(AdapterView<?> list, int i) {
		// Reads the name text view of a goods cell; the cell layout must have it or this throws.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.homepage_shop_layout_tvName)).getText().toString();
	}

	/**
	 * Depth-first search for the first non-empty text, returning "" when none is found: a row
	 * holding an image and an empty TextView gives "".
	 */
	private static String firstText(View v) {
		// A TextView, including an EditText or Button, returns its own text even when empty, and
		// the parent loop then moves to the next child.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = firstText(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					return t;
				}
			}
		}
		return "";
	}

	private static void clickItem(View list, int position) {
		AdapterView<?> l = (AdapterView<?>) list;
		// The item is clicked with a freshly drawn view and its position as id, then the main
		// looper runs what the click posted.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		idle();
	}
}
