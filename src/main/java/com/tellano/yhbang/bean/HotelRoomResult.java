/*
 * Wraps a reply's list of HotelRoomBeen rows, with no paging fields.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class HotelRoomResult implements Serializable {
	private List<HotelRoomBeen> list;

	public List<HotelRoomBeen> getList() {
		return list;
	}
}
