// Stand-in for the Baidu location SDK: the options of a LocationClient; only the scan span is used.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
