/*
 * Shows a single marker on the map for a hotel or a merchant passed as serializable extras. The
 * hotel wins if both are present. When neither has coordinates it marks GlobalApplication's stored
 * location instead, labelling it with the merchant's name and address when a merchant was given.
 */
package com.tellano.yhbang.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.tellano.yhbang.R;
import com.tellano.yhbang.application.GlobalApplication;
import com.tellano.yhbang.bean.Hotel;
import com.tellano.yhbang.bean.Store;

/**
 * 在地图上标出酒店（"hotel"）或商家（"merchant"）的经纬度；没有坐标时标出当前位置（GlobalApplication.getMyLocation()）
 */
public class HotelMerchantMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_merchant_map_layout);
		MapView mapView = (MapView) findViewById(R.id.mv_activity_hotel_merchant_bmapView);
		Hotel hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		Store store = (Store) getIntent().getSerializableExtra("merchant");
		// A latitude and longitude both equal to 0 count as missing, so the next source is tried.
		if (hotel != null && (hotel.getLat() != 0 || hotel.getLng() != 0)) {
			mapView.setMarker(hotel.getLat(), hotel.getLng(), text(hotel.getName(), hotel.getLocationInfo()));
			return;
		}
		if (store != null && (store.getLat() != 0 || store.getLng() != 0)) {
			mapView.setMarker(store.getLat(), store.getLng(), text(store.getStoreName(), store.getStoreAddress()));
			return;
		}
		// For example, a merchant named X with no coordinates gets the label
		// "X\n<address>\n（当前位置）", while no extras at all gives "当前位置".
		String label = store == null ? "当前位置" : text(store.getStoreName(), store.getStoreAddress()) + "\n（当前位置）";
		// 首次定位时设为本机位置，切换城市后是该城市的坐标
		mapView.setMarker(GlobalApplication.getMyLocation().getLat(), GlobalApplication.getMyLocation().getLng(), label);
	}

	private String text(String name, String address) {
		// Null name or address becomes an empty string, so the label always has two lines.
		return (name == null ? "" : name) + "\n" + (address == null ? "" : address);
	}
}
