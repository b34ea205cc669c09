package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the Baidu search SDK's place search result: the places found, nearest first. */
public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
