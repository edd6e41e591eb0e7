package com.tellano.yhbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellano.yhbang.StickyGridHeaders.ShoppingType;
import com.tellano.yhbang.activity.MallThemeCateringActivity;
import com.tellano.yhbang.activity.ShoppingDetailsActivity;
import com.tellano.yhbang.activity.ShoppingListActivity;
import com.tellano.yhbang.bean.MallMenuTreeBean;
import com.tellano.yhbang.utils.UrlUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MallJobsTest extends JobTest {

	@Test
	public void categoryBrowserShowsSubCategoriesUnderHeadersAndOpensTheGoodsList() throws Exception {
		MallMenuTreeBean theme = themes().get(1);
		MallThemeCateringActivity a = start(MallThemeCateringActivity.class, new Intent().putExtra("theme", theme));
		assertEquals("生活超市", text(a, R.id.id_cating_activity_title));
		assertEquals("[生鲜粮油, 酒水茶饮]", texts((AdapterView<?>) a.findViewById(R.id.ll_catering_listview)).toString());
		AdapterView<?> grid = a.findViewById(R.id.gv_catering_con_right_gridview);
		assertEquals("[生鲜粮油, , , 生鲜, 粮油特产, ]", texts(grid).toString());
		clickItem(a.findViewById(R.id.ll_catering_listview), 1);
		assertEquals("[酒水茶饮, , , 茶饮, , ]", texts(grid).toString());
		clickItem(grid, 3);
		ShoppingListActivity list = next(ShoppingListActivity.class);
		assertEquals("202", ((ShoppingType) list.getIntent().getSerializableExtra("ShoppingTypeBeen")).getTypeId());
	}

	@Test
	public void goodsListSortsPagesRefreshesAndOpensGoods() {
		ShoppingType type = new ShoppingType("", "茶饮");
		type.setTypeId("202");
		ShoppingListActivity a = start(ShoppingListActivity.class, new Intent().putExtra("ShoppingTypeBeen", type));
		AdapterView<?> grid = a.findViewById(R.id.gv_shop_list_gridview);
		waitFor("page 1", () -> grid.getCount() == 10);
		click(a, R.id.rl_activity_shooping_list_layout_price_order);
		waitFor("by price", () -> "柠檬红茶饮料".equals(name(grid, 0)));
		click(a, R.id.rl_activity_shooping_list_layout_price_order);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		clickItem(pop.getContentView().findViewById(R.id.lv_choose_car_type_pop_listview), 1);
		waitFor("descending", () -> "大红袍岩茶".equals(name(grid, 0)));
		a.onFooterRefresh(null);
		waitFor("page 2", () -> grid.getCount() == 12);
		a.onFooterRefresh(null);
		assertEquals("到底了", toast());
		a.onHeaderRefresh(null);
		waitFor("page 1 again", () -> grid.getCount() == 10);
		click(a, R.id.rl_activity_shooping_list_layout_zonghe_order);
		assertEquals("普洱茶饼", name(grid, 0));
		clickItem(grid, 0);
		assertEquals("19", next(ShoppingDetailsActivity.class).getGoodsId());
	}

	private static List<MallMenuTreeBean> themes() throws Exception {
		try (InputStream in = new URL(UrlUtil.getUrl("mall_type_tree")).openStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
					new TypeToken<List<MallMenuTreeBean>>() {}.getType());
		}
	}

	/** The first text of each row of a list or grid, as the adapter draws it ("" for a view without text). */
	private static List<String> texts(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			out.add(firstText(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static String name(AdapterView<?> list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.homepage_shop_layout_tvName)).getText().toString();
	}

	private static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				String t = firstText(((android.view.ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					return t;
				}
			}
		}
		return "";
	}

	private static void clickItem(View list, int position) {
		AdapterView<?> l = (AdapterView<?>) list;
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		idle();
	}
}
