package com.baidu.platform.comapi.map.a;

/** Stand-in for the Baidu map SDK's logo overlay: the bitmap overlay on layer "logo". */
public class p extends com.baidu.platform.comapi.map.base.p {

	public p(c mapView) {
		super(mapView);
		c_3 = "logo";
	}
}
