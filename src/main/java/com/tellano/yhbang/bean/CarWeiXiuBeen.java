package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * 汽车维修店; lat and lng are numeric texts. distance is not sent: the list sets it when it shows the row
 */
public class CarWeiXiuBeen implements Serializable {
	private String id;
	private String title;
	private String brand;
	private String phone;
	private String addr;
	private String pic;
	private String lat;
	private String lng;
	private String distance;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBrand() {
		return brand;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public String getPic() {
		return pic;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
