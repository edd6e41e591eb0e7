/*
 * Holds a reply with an int status and a LatLngResultValue result, not the r_code and r_msg fields
 * used by the other result beans.
 */
package com.tellano.yhbang.bean;

public class LatLngResultBean {
	/**
	 * A primitive int, so it reads as 0 until it is set.
	 */
	private int status;
	private LatLngResultValue result;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public LatLngResultValue getResult() {
		return result;
	}
	public void setResult(LatLngResultValue result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "LatLngResultBean [status=" + status + ", result=" + result
				+ "]";
	}
	
	
}
