/*
 * Computes the great-circle distance with the haversine formula on a sphere of the equatorial
 * radius, then formats it in m or km.
 */
package com.tellano.yhbang.utils;

/**
 * 两点间的球面距离，带单位的文字：不足 1 公里为 "850m"，否则 "1.2km"。
 */
public class MapDistanceUtil {

	private static final double EARTH_RADIUS = 6378137; // 米
	private static final MapDistanceUtil instance = new MapDistanceUtil();

	public static MapDistanceUtil getInstance() {
		return instance;
	}

	/** 参数顺序：经度1，纬度1，经度2，纬度2 */
	public String getShortDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		// a and b are the sines of half the latitude and longitude differences; the result is the
		// diameter times the arcsine, that is, the radius times the central angle.
		double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
		if (meters < 1000) {
			return Math.round(meters) + "m";
		}
		// Locale.US keeps a dot as the decimal separator, so 1234 m gives "1.2km".
		return String.format(java.util.Locale.US, "%.1fkm", meters / 1000);
	}
}
