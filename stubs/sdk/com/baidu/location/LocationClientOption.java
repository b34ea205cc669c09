package com.baidu.location;

/** Stand-in for the Baidu location SDK's options: kept; only the scan span changes what the client does. */
public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	/**
	 * Unlike the SDK's class, which has getters for these options, this stub offers none; the
	 * fields are package-private, so only code in com.baidu.location can read them.
	 */
	int priority;
	boolean openGps;
	String addrType;
	String coorType;
	int scanSpan;
	int poiNumber;
	float poiDistance;
	boolean poiExtraInfo;
	String prodName;

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
