package com.tellano.yhbang.bean;

/**
 * The geocoder's result: the point of the address
 */
public class LatLngResultValue {
	private Location location;

	public static class Location {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	public Location getLocation() {
		return location;
	}
}
