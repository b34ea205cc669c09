/*
 * Immutable record of one search result: name, address, phone, map point and a precomputed
 * distance, all fixed at construction.
 */
package com.main.zuyaya;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One gas station found near the user; distance in metres. */
public class Mapinfo {

	private final String name, address, phoneNum;
	/**
	 * Kept as a GeoPoint in E6 integers, which tingchechang passes to Map unchanged.
	 */
	private final GeoPoint point;
	private final int distance;

	public Mapinfo(String name, String address, String phoneNum, GeoPoint point, int distance) {
		this.name = name;
		this.address = address;
		this.phoneNum = phoneNum;
		this.point = point;
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public int getDistance() {
		return distance;
	}
}
