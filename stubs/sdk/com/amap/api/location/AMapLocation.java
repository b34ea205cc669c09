package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK's fix: a Location with province, city and district. */
public class AMapLocation extends Location {
	/**
	 * This is never set here, so it reads null. AMap fills province and district from the fix's
	 * address.
	 */
	String province;
	String city;
	String district;

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
