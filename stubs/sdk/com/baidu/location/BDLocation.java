package com.baidu.location;

/** Stand-in for the Baidu location SDK's fix: latitude, longitude, city and address. */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String address;

	BDLocation(double latitude, double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Returns the address whatever addrType is set. Baidu returns it only when addrType is "all".
	 */
	public String getAddrStr() {
		return address;
	}
}
